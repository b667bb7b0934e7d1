/*
 * Lists teaching-material books with cover, title, editors, a summary and a price. Pages arrive
 * through addData or are wiped with clear, and setKeyword sets a search term that getView
 * highlights in each title through matcherSearchText. getView keeps the cover's image name in a
 * view tag to avoid reloading, and wraps all binding in a try block, so an exception while binding
 * a row is printed and convertView is returned as it stands.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

//教学教材
public class TeachBookAdapter extends BaseAdapter {
    private Activity mContext;
    private List<TeachBook> mList;
    private LayoutInflater mInflater;
    /**
     * An empty keyword means titles are shown plain; any other value is highlighted at its first
     * match in each title.
     */
    private String keyword="";

    public TeachBookAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<TeachBook>();
    }

    /**
     * isFirstPage true drops existing books first; false appends. Observers are notified either
     * way.
     */
    public void addData(List<TeachBook> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies, so no rows show until the next addData.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Any exception during inflation or binding is caught below and printed, after which the
        // method still returns convertView.
        try {
            ViewHold hold;
            // convertView itself is reused as the row: null means inflate and cache the five views
            // in a ViewHold tag, otherwise read the holder back.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = mInflater.inflate(R.layout.item_teachbook, viewGroup, false);
                hold.bookimg = (ImageView) convertView.findViewById(R.id.bookimg);
                hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                hold.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
                hold.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                hold.tv_prize = (TextView) convertView.findViewById(R.id.tv_prize);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            // Binding runs only when the list holds rows; otherwise the view goes back unbound.
            if (mList != null && mList.size() > 0) {
                TeachBook teachBook = mList.get(i);
                LogUtil.e("listen", "questionAndAnswer::" + teachBook.toString());
                // The last loaded image name is kept in the tag under R.id.indexTag, so a recycled
                // view already showing that image is not reloaded. A null getImg clears the image
                // and its tag.
                if (teachBook.getImg() == null) {
                    hold.bookimg.setImageDrawable(null);
                    hold.bookimg.setTag(R.id.indexTag, null);
                } else if (!teachBook.getImg().equals(hold.bookimg.getTag(R.id.indexTag))) {
                    MyImageLoader.getInstance().displayImage("http://images.example/filedownload/" + teachBook.getImg(), hold.bookimg);
                    hold.bookimg.setTag(R.id.indexTag, teachBook.getImg());
                }

                // A non-empty keyword gives a title styled in the search colour over its first
                // occurrence; an empty one sets the plain title.
                if (!keyword.equals("")) {
                    hold.tv_title.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color),
                            teachBook.getTitle(), keyword));
                } else {
                    hold.tv_title.setText(teachBook.getTitle());
                }
                if (null != teachBook.getInfo()) {
                    // Html.fromHtml parses the markup, and joining the result with a String keeps
                    // only its text, so tags are removed and styling is dropped.
                    hold.tv_info.setText("简介：" + Html.fromHtml(teachBook.getInfo()));
                } else {
                    hold.tv_info.setText("简介：" + "无");
                }

                // A positive price is shown after "¥ ", while zero or a negative price shows 免费.
                if (teachBook.getPrice() > 0) {
                    hold.tv_prize.setText("¥ " + teachBook.getPrice());
                } else {
                    hold.tv_prize.setText("免费");
                }
                // Both editor fields are joined by a single space after 主编：; string concatenation
                // renders a null field as "null".
                hold.tv_browse.setText("主编：" + teachBook.getZhubian1() + " " + teachBook.getZhubian2());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Wraps text in a SpannableStringBuilder and colours only the first occurrence of keyword;
     * with no match the text comes back unstyled. For example text "数学教材" and keyword "教材" give
     * index 2, so characters 2 to 4 (end exclusive) are coloured, and EXCLUSIVE_EXCLUSIVE keeps
     * text inserted at either edge out of the span.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int index = text.indexOf(keyword);

        if (index != -1) {
            ssb.setSpan(new ForegroundColorSpan(color),
                    index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    class ViewHold {
        ImageView bookimg;
        TextView tv_title;
        TextView tv_browse;
        TextView tv_info;
        TextView tv_prize;
    }
}
