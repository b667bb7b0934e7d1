/*
 * Binds a paged list of course videos to row views of a list, one row per video. Callers feed
 * pages through addData, which either replaces or extends the backing list and then triggers a
 * rebind. getView reuses recycled rows through a tag-attached holder. It fills each row with a
 * loaded image, area and teacher, class name, browse and collect counts, and a price label whose
 * text and color depend on whether the price is zero.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.MukeVideo;

public class MukeVideoAdapter extends BaseAdapter {
    private List<MukeVideo> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public MukeVideoAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * A true isFirstPage empties the list before appending, so a refresh replaces the content. Any
     * other page is added after the rows already loaded. notifyDataSetChanged then makes the list
     * rebind its visible rows.
     */
    public void addData(List<MukeVideo> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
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
        // The id is the row index, so ids are not stable and change whenever items are added
        // before a row or the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A new row is inflated and its child views are looked up once, then cached in the tag. A
        // recycled convertView skips the lookups and reads the holder back from its tag.
        if(convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_mu_video, parent, false);
            viewHold.tv_name = convertView.findViewById(R.id.tv_name);
            viewHold.tv_title = convertView.findViewById(R.id.tv_title);
            viewHold.tv_browse = convertView.findViewById(R.id.tv_browse);
            viewHold.tv_praise = convertView.findViewById(R.id.tv_praise);
            viewHold.iv_photo = convertView.findViewById(R.id.iv_photo);
            viewHold.tv_price = convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold)convertView.getTag();
        }
        MukeVideo video = mList.get(position);

        // The model carries only a path, so a fixed host prefix is added before the image loader
        // fetches it into the row's image view.
        String url = "http://media.example" + video.getImgUrl();
        MyImageLoader.getInstance().displayImage(url, viewHold.iv_photo);
        viewHold.tv_name.setText(video.getArea() + " : " + video.getTeacher());
        viewHold.tv_title.setText(video.getClassName());
        // Concatenating with an empty string hands setText a CharSequence, so a numeric count is
        // shown as text rather than being taken as a resource id.
        viewHold.tv_browse.setText("" + video.getBrowse());
        viewHold.tv_praise.setText("" + video.getCollect());
        // Both branches set the text and the color because a recycled row may still carry the
        // other state from its previous item.
        if(video.getPrice() == 0) {
            viewHold.tv_price.setText("免费");
            viewHold.tv_price.setTextColor(Color.parseColor("#ff8d1f"));
        } else {
            viewHold.tv_price.setText(" ¥ " + video.getPrice());
            viewHold.tv_price.setTextColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_name;
        TextView tv_title;
        TextView tv_browse;
        TextView tv_praise;
        TextView tv_price;
        ImageView iv_photo;
    }
}
