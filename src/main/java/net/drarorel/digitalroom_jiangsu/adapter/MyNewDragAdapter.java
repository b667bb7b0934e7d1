/*
 * Backs a draggable grid of app entries identified by their display names. Each cell shows the
 * name with an icon chosen from that name, plus a small add-or-remove button shown only while
 * isSeeFlag is on. Tapping that button does not change the list here. Instead it sends a message
 * carrying the cell position to a Handler supplied from outside, which must be set first. During a
 * drag, the grid drives the DragGridBaseAdapter methods: setHideItem blanks the dragged cell and
 * reorderItems moves the name inside the backing list.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.DragGridBaseAdapter;

public class MyNewDragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    String curName;
    /**
     * When true, every cell shows its add-or-remove button. It starts hidden.
     */
    private boolean isSeeFlag = false;
    private Handler mHandler;
    private Activity mContext;
    private List<String> mList;
    private LayoutInflater mInflater;
    public MyNewDragAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * A true isFirstPage replaces the current names, and otherwise the new names are appended
     * after them. The grid is then rebound.
     */
    public void addData(List<String> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    /**
     * Changing the flag rebinds all cells, so the buttons appear or disappear at once.
     */
    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * The click handler in getView calls sendMessage on this Handler directly, so it has to be set
     * before any button can be tapped.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    private List<String> getDatas() {
        if (mList != null) {
            return mList;
        }
        return null;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_appname_daohang, parent, false);
            viewHold.tv_homeAppname = convertView.findViewById(R.id.tv_homeAppname);
            viewHold.iv_addorjian = convertView.findViewById(R.id.iv_addorjian);

            convertView.setTag(viewHold);
        }else {
            viewHold = (ViewHold)convertView.getTag();
        }

        curName = mList.get(position);
        viewHold.tv_homeAppname.setText(curName);
        Drawable drawable = getDrawable(curName);
        // setCompoundDrawables uses the drawable's existing bounds. Sizing it here to its minimum
        // width and height gives it a visible size. The drawable is then placed above the text as
        // the top compound drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHold.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);

        if (isSeeFlag) {
            viewHold.iv_addorjian.setVisibility(View.VISIBLE);
        } else {
            viewHold.iv_addorjian.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled cell always reports the position
        // it currently shows. The message uses what 1 with the position in arg1, and the receiving
        // Handler decides what to do with that entry.
        viewHold.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });

        // The hidden position is made INVISIBLE rather than GONE, so its grid slot keeps its space
        // while the dragged copy floats elsewhere. The else branch restores visibility on recycled
        // cells.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Matches the exact name string to a fixed icon resource. Any name not listed, including a
     * renamed entry, falls back to the empty icon, so the cell still gets a drawable.
     */
    private Drawable getDrawable(String curName) {
        Drawable drawable;
        switch (curName) {
            case "工作日志":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_worklog);
                break;
            case "网络书屋":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_shuwu);
                break;
            case "课程中心":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_classcenter);
                break;
            case "视频咨询":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_vedioques);
                break;
            case "智能问答":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_ques_ans);
                break;
            case "专家在线":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_luntan);
                break;
            case "专家诊室":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_expertroom);
                break;
            case "积分兑换":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_jifen);
                break;
            case "农业头条":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_nongtou);
                break;
            case "通知通告":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_notify);
                break;
            case "农业技术":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_nyjs);
                break;
            case "供求信息":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_znyp);
                break;
            case "教材":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_teachbook);
                break;
            case "习题":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_expercise);
                break;
            case "慕课":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_muke);
                break;
            case "微课":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_micro);
                break;
            case "指导记录":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_zhidaojilu);
                break;
            case "测产统计":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_cechan);
                break;
            case "谚语集锦":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_yanyu);
                break;
            case "任务发布":
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_app_renwu);
                break;
            default:
                drawable = UIUtils.getResources().getDrawable(R.drawable.ic_empty);
                break;
        }
        return drawable;
    }

    /**
     * 重新排列数据
     *
     * @param oldPosition
     * @param newPosition
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Moves one entry by swapping it step by step toward the target, shifting the entries in
        // between by one place. Example: with [A,B,C,D], moving 1 to 3 swaps positions (1,2) and
        // then (2,3), giving [A,C,D,B]. Equal positions do no swaps. No rebind happens here, so
        // the caller is expected to refresh, for example through setHideItem.
        String temp = mList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        mList.set(newPosition, temp);
    }

    /**
     * -1 matches no position, so no cell is hidden until a drag sets one.
     */
    private int mHidePosition = -1;

    /**
     * Records which cell to blank during a drag and rebinds the grid so the change shows at once.
     */
    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }
}
