/*
 * Lists MicroVideo entries. Each row shows a thumbnail, the zone and user name, the title, and
 * browse and like counts. addData appends or replaces the backing list, clear empties it, and both
 * trigger a redraw. getView binds each row from that list by position. getmList exposes the same
 * list to callers, and row views are reused through a holder stored in the view tag.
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
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;

public class MicroVideoAdapter extends BaseAdapter{
    private LayoutInflater mInflater;

    private Activity mContext;
    private List<MicroVideo> mList;

    public MicroVideoAdapter(Activity context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * When isClean is false, a new page is appended to the current rows. When it is true, the rows
     * are replaced. With 20 rows held and 10 passed in, that gives 30 rows or 10.
     */
    public void addData(List<MicroVideo> list , boolean isClean){
       if(isClean){
           mList.clear();
       }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list directly. Callers that change it must notify the adapter
     * themselves.
     */
    public List<MicroVideo> getmList() {
        return mList;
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
        // The row layout is inflated and its views are looked up only when no recycled view is
        // given. Later calls take the cached holder from the tag.
        ViewHold viewHold = null;
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_micro_video , viewGroup , false);
            viewHold.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            viewHold.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
            viewHold.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        MicroVideo video = mList.get(i);
        // The thumbnail URL is a fixed base prefix followed by the video's relative image path.
        MyImageLoader.getInstance().displayImage("https://resource.example" + video.getImagePath(),
                viewHold.iv_photo);
        viewHold.tv_name.setText(video.getVedioZone() + " : " + video.getVedioUserName());
        viewHold.tv_title.setText(video.getVedioTitle());
        // Both counts are converted to strings and formatted through the same R.string.count
        // resource, so they display in the same way.
        viewHold.tv_browse.setText(mContext.getString(R.string.count , video.getVedioBrowseCount() + ""));
        viewHold.tv_praise.setText(mContext.getString(R.string.count , video.getVedioDianZan() + ""));
        return view;
    }
    class ViewHold{
        TextView tv_browse, tv_praise , tv_title , tv_name;
        ImageView iv_photo ;
    }
}
