/*
 * Adapts JchdActivityBean entries in one of two layouts, selected by isBook from the constructor
 * or setBook. Book rows show a title, a description and an author; video rows show a cover, a
 * title and an author. The adapter reports two view types and returns the one for the current
 * mode, so the ListView hands getView only recycled rows of the matching layout. getView inflates
 * and looks up views only when given none, then binds the view, like and activity texts, and
 * covers load through the MyImageLoader singleton.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;

public class ShuWuReadActivity_wzItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<JchdActivityBean> mList;

    private Context mContext;
    /**
     * Read by both getItemViewType and getView on each call, so at any moment all rows share one
     * type and one layout.
     */
    private boolean isBook = false;

    public ShuWuReadActivity_wzItemAdapter(Context context,boolean isBook){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        this.isBook = isBook;
    }

    /**
     * When isfrist is true, earlier pages are dropped first; when false, the items are appended
     * after the current ones.
     */
    public void addData(List<JchdActivityBean> datas, boolean isfrist){
        if (isfrist){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Switching mode triggers a rebind. The view type follows the mode, so rows are inflated
     * again with the layout of the new mode.
     */
    public void setBook(boolean book){
        isBook = book;
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads this count when the adapter is set, so it has to stay 2 while the adapter
        // is attached. Type 0 is the video layout and type 1 the book layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a mode switch moves all rows to the other recycle
        // pool at once.
        return isBook ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold hold = null;
        // A non-null view is assumed to match the current mode because its view type equals
        // getItemViewType; the holder keeps no mode field of its own.
        if (view == null){
            hold = new ViewHold();
            if (isBook){
                view = mInflater.inflate(R.layout.item_activity_book,viewGroup, false);
                hold.tv_booktitle = (TextView) view.findViewById(R.id.tv_booktitle);
                hold.tv_content = (TextView) view.findViewById(R.id.tv_content);
                hold.tv_author = (TextView) view.findViewById(R.id.tv_author);
            }else{
                view = mInflater.inflate(R.layout.item_activity_video,viewGroup, false);
                hold.iv_cover = view.findViewById(R.id.iv_cover);
                hold.tv_content = (TextView) view.findViewById(R.id.tv_content);
                hold.tv_author = (TextView) view.findViewById(R.id.tv_author);
            }
            hold.tv_view = (TextView) view.findViewById(R.id.tv_view);
            hold.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            hold.tv_warn = (TextView) view.findViewById(R.id.tv_warn);
            view.setTag(hold);
        }else{
            hold = (ViewHold)view.getTag();
        }
        if (isBook){
            hold.tv_booktitle.setText(mList.get(i).getWorkName());
            hold.tv_content.setText(Html.fromHtml(mList.get(i).getDes()+"<font color = \"#38CC83\">【阅读全文】</font>"));
            hold.tv_author.setText("作者："+mList.get(i).getRealName());
        }else{
            String cover = mList.get(i).getCover();
            // Any cover string containing http is used as a full URL, and a null cover throws at
            // this call.
            if (cover.contains("http")){
                MyImageLoader.getInstance().displayImage(cover,hold.iv_cover);}
            else {
                // relative cover paths are resolved against the site host
                String url = "https://reading-room.example"+cover;
                MyImageLoader.getInstance().displayImage(url, hold.iv_cover);
            }
            hold.tv_content.setText(mList.get(i).getWorkName());
            hold.tv_author.setText("作者："+mList.get(i).getRealName());
            // The work-type literal picks which icon sits left of the view counter. Each drawable
            // gets bounds of its minimum size because setCompoundDrawables draws only within
            // bounds already set.
            if (mList.get(i).getWorkTypeStr().equals("图片")){
                Drawable nav_up=mContext.getResources().getDrawable(R.drawable.iv_white_view);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                hold.tv_view.setCompoundDrawables(nav_up, null, null, null);
            }else{
                Drawable nav_up=mContext.getResources().getDrawable(R.drawable.ic_start);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                hold.tv_view.setCompoundDrawables(nav_up, null, null, null);
            }
        }
        hold.tv_view.setText(mList.get(i).getLooking());
        hold.tv_zan.setText(mList.get(i).getLiking());
        hold.tv_warn.setText("活动："+mList.get(i).getActivityName());
        return view;
    }

    private class ViewHold{

        ImageView iv_cover;
        TextView tv_booktitle;
        TextView tv_content;
        TextView tv_author;
        TextView tv_view;
        TextView tv_zan;
        TextView tv_warn;

    }
}
