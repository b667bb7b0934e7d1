/*
 * Shows image thumbnails as square cells sized so that four fit across the screen. A flag fixed at
 * construction picks the mode. In the default mode entries are local file paths and each cell has
 * a delete button that removes its entry. In the other mode entries are passed to the loader as
 * they are, the delete button is hidden and tapping a photo opens a gallery at that index. The
 * adapter itself handles both clicks, telling them apart by view id and reading the position from
 * the view's tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huangfei.library.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

/**
 * 自定义的图片展示adapter
 */

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    /**
     * True marks editable local files with delete buttons; false marks view-only images that open
     * the gallery when tapped.
     */
    private boolean mFlag;

    /**
     * Width and height in pixels of every thumbnail, fixed when the adapter is built.
     */
    private int mItemWidth;

    public PhotoAdapter(Activity activity) {
        this(activity, true);
    }

    public PhotoAdapter(Activity activity, boolean flag) {
        this.mContext = activity;
        this.mFlag = flag;
        this.mInflater = LayoutInflater.from(activity);
        this.mList = new ArrayList<>();
        // Takes 48 density-scaled units of spacing from the screen width and divides the rest by
        // four; for example, 1080 px at density 3 gives (1080 - 144) / 4 = 234 px.
        mItemWidth = (int) ((SystemUtils.getScreenWidth() - SystemUtils.getScreenDensity() * 48) / 4);
    }

    public void addData(String filePath) {
        mList.add(filePath);
        notifyDataSetChanged();
    }

    public void addData(List<String> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_photo, parent, false);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            // The size is set only when a cell is inflated; recycled cells keep it because the
            // width never changes.
            ViewGroup.LayoutParams params = holder.iv_photo.getLayoutParams();
            params.width = mItemWidth;
            params.height = mItemWidth;
            holder.iv_photo.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        if (mFlag) {
            MyImageLoader.getInstance().displayImage("file://" + mList.get(position), holder.iv_photo);
            holder.iv_delete.setOnClickListener(this);
            // The position is stored as the tag so onClick knows which entry to remove.
            holder.iv_delete.setTag(position);
        } else {
            MyImageLoader.getInstance().displayImage(mList.get(position), holder.iv_photo);
            // Once hidden it is never shown again, which holds because the mode cannot change
            // after construction.
            holder.iv_delete.setVisibility(View.GONE);
        }
        holder.iv_photo.setOnClickListener(this);
        holder.iv_photo.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry an Integer position tag set in getView, so the unboxing cast
        // holds for either id.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.iv_delete:
                // Removal shifts later entries down by one, and the rebind that follows gives them
                // new tags; removing index 1 from [a, b, c] leaves [a, c], with c re-tagged 1.
                mList.remove(position);
                notifyDataSetChanged();
                break;
            case R.id.iv_photo:
                // Photo taps in the editable mode do nothing.
                if (!mFlag) {
                    ImageGalleryActivity.startActivity(mContext, position, mList);
                }
                break;
        }
    }

    class ViewHold {
        ImageView iv_photo;
        ImageView iv_delete;
    }
}
