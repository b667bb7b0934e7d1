/*
 * Lists ShdtBean posts as rows with a title, an info line and a strip of thumbnails. When
 * setStatus was given "title", getView colors the first match of the setKeyword text in the title
 * through matcherSearchText, using the search_color resource. imgUrl holds image names joined by
 * ';', and each name is prefixed with exFilePath to form the URL that MyImageLoader displays.
 * Tapping the strip passes the whole URL list to ImageZhidaoADDActivity.startActivity.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ImageZhidaoADDActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ShdtBean;

public class ShdtAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ShdtBean> mList;


    public ShdtAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mList = new ArrayList<>();
    }

    /**
     * isFirstPage true replaces the rows; false appends the page.
     */
    public void addData(List<ShdtBean> data, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }



    /**
     * Only the value "title" changes rendering; any other value shows titles plain.
     */
    private String status = "";
    public void setStatus(String status) {
        this.status = status;
    }

    private String keyword= "";
    public void setKeyword(String str) {
      this.keyword = str;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_shdt, parent, false);
            hold.tv_shdttitle = (TextView) convertView.findViewById(R.id.tv_shdttitle);
            hold.tv_shdtinfo = (TextView) convertView.findViewById(R.id.tv_shdtinfo);
            hold.ll_imggroup = (LinearLayout) convertView.findViewById(R.id.img_group);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final ShdtBean shdtBean = mList.get(position);
        // The color is read from resources on each bind.
        if (status.equals("title")){
            hold.tv_shdttitle.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),shdtBean.getTitle(),keyword));
        }else{
            hold.tv_shdttitle.setText(shdtBean.getTitle());
        }
        // Only the text before the first space of insertTime is shown, so a value of the form "D
        // T" shows "D".
        hold.tv_shdtinfo.setText(shdtBean.getRealName() + "  " + shdtBean.getUnit() + " " + shdtBean.getInsertTime().split(" ")[0]);
        // An empty imgUrl hides the strip and leaves its old children and click listener in place,
        // unseen.
        if (shdtBean.getImgUrl().equals("")) {
            hold.ll_imggroup.setVisibility(View.GONE);
        } else {
            hold.ll_imggroup.setVisibility(View.VISIBLE);
            // A recycled row would otherwise keep its previous images and add new ones after them.
            hold.ll_imggroup.removeAllViews();
            // Example: "a.jpg;b.jpg" gives two images. String.split drops trailing empty strings,
            // so "a.jpg;" gives one.
            final String[] imgs = shdtBean.getImgUrl().split(";");
            for (int j = 0; j < imgs.length; j++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_80), mContext.getResources().getDimensionPixelSize(R.dimen.dp_70));
                // This margin is in raw pixels, unlike the dimension-resource width and height.
                layoutParams.leftMargin = 10;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setLayoutParams(layoutParams);
                MyImageLoader.getInstance().displayImage(shdtBean.getExFilePath() + imgs[j], imageView);
                hold.ll_imggroup.addView(imageView);
            }
            // A new listener replaces the old one on every bind, so it always refers to this row's
            // imgs.
            hold.ll_imggroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // paths is shared by all rows and is refilled on each click, so it holds only
                    // the tapped row's URLs.
                    if(paths.size()>0){
                        paths.clear();
                    }
                    for (int k = 0; k < imgs.length; k++) {
                        paths.add(shdtBean.getExFilePath() + imgs[k]);
                    }
                    ImageZhidaoADDActivity.startActivity(mContext, 0, paths);
                }
            });
        }
        return convertView;
    }
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Example: text "abcabc" with keyword "bc" gives index 1 and colors characters 1 to 3. If the
     * keyword is absent, the text is returned uncolored. An empty keyword gives index 0 and a
     * zero-length span.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // highlight the first occurrence of the keyword
        int index = text.indexOf(keyword);
        if(index != -1){
            ssb.setSpan(new ForegroundColorSpan(color), index, index+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }


    class ViewHold {
        TextView tv_shdttitle;
        TextView tv_shdtinfo;
        LinearLayout ll_imggroup;
    }

}
