/*
 * Shows question-and-answer items (QABean) in the same row layout the micro video list uses. The
 * praise icon and praise count are always hidden. addData and clear change the backing list and
 * notify the view, and getView binds an image, an author line, a title and a browse count for each
 * row. Row views are recycled through a holder kept in the tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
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
import net.drarorel.digitalroom_jiangsu.model.QABean;

public class MicroClassAdapter extends BaseAdapter{
    private LayoutInflater mInflater;

    private Activity mContext;
    private List<QABean> mList;

    public MicroClassAdapter(Activity context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Appends the given items, or replaces the data when isClean is true. The list view is redrawn
     * in both cases.
     */
    public void addData(List<QABean> list , boolean isClean){
        if(isClean){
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
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_micro_video , viewGroup , false);
            viewHold.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            viewHold.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
            viewHold.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            viewHold.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        // Both praise views are hidden on every bind, because this adapter has no praise data to
        // show in the shared layout.
        viewHold.iv_praise.setVisibility(View.GONE);
        viewHold.tv_praise.setVisibility(View.GONE);
        QABean video = mList.get(i);
        // The item's image path is relative and is appended to a fixed base prefix before loading.
        MyImageLoader.getInstance().displayImage("https://resource.example" + video.getImagePath(),
                viewHold.iv_photo);
        // Builds the author line as province, then " : ", then author.
        viewHold.tv_name.setText(video.getProvince() + " : " + video.getAuthor());
        viewHold.tv_title.setText(video.getTitle());
        // The browse count is turned into a string and passed as the argument of the
        // R.string.count format resource.
        viewHold.tv_browse.setText(mContext.getString(R.string.count , video.getBrowse() + ""));
        return view;
    }
    class ViewHold{
        TextView tv_browse, tv_praise , tv_title , tv_name;
        ImageView iv_photo , iv_praise;
    }
}
