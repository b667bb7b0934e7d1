/*
 * Backs a grid of names in which each cell shows the name, an icon looked up by that name above
 * it, and a small button. The name list is owned here and is changed only by addData, clear,
 * removeView and swapView, and each of these redraws the grid. While the flag set by setSeeFlag is
 * on, the buttons are shown, and a tap sends what 1 with the cell position to the handler given
 * through setmHandler. hideView, showHideView and swapView record a cell position during a drag.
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

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

public class Dao_AppsNameGridAdapter extends BaseAdapter {
    private Handler mHandler;
    private boolean isSeeFlag = false;
    /**
     * Position recorded by the drag methods; -1 means no position is recorded.
     */
    private int hidePosition = -1;
    private Activity mContext;
    private List<String> mList;
    private LayoutInflater mInflater;

    public Dao_AppsNameGridAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Appends the names, clearing the old ones first when fl_reset is true. For example, [A,B]
     * plus [C] gives [A,B,C] without a reset and [C] with one.
     */
    public void addData(List<String> list, boolean fl_reset) {
        if (fl_reset) {//如果是刷新页面，则清空界面数据
			mList.clear();
		}
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    /**
     * Redraws at once so that every visible cell picks up the new button visibility.
     */
    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void clear()
    {
        mList.clear();
        notifyDataSetChanged();
    }

    private List<String> getDatas() {
        if (mList != null) return mList;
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

    String curName;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_appname_daohang, parent,false);
            viewHold.tv_homeAppname = (TextView) convertView.findViewById(R.id.tv_homeAppname);
            viewHold.iv_addorjian = (ImageView) convertView.findViewById(R.id.iv_addorjian);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        //  下面就直接去数据给予绑定就Ok了
        String text = mList.get(position);
        curName = text;
        viewHold.tv_homeAppname.setText(text);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size before the call.
        Drawable d = Util.getDrawable(text);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        viewHold.tv_homeAppname.setCompoundDrawables(null, d, null, null);

        if (isSeeFlag == true) {
            viewHold.iv_addorjian.setVisibility(View.VISIBLE);
        } else {
            viewHold.iv_addorjian.setVisibility(View.GONE);
        }
        // The listener is set again on every bind because cells are recycled. The final position
        // captured here ties the message to the row shown now.
        viewHold.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    class ViewHold {
        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }

    // 移动后调用此方法
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    // 拖动后执行删除时调远方法
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    //    删除操作
    public void removeView(int pos) {
        // Names after pos move down one place, and pos must lie within the list.
        mList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Moves one name to destPos. Dragging forward, a copy goes in after destPos and then the old
     * entry is removed: [A,B,C,D] with 1→3 gives [A,B,C,D,B], then [A,C,D,B]. Dragging back, the
     * copy at destPos pushes the old entry up one place, so draggedPos+1 is removed: 3→1 gives
     * [A,D,B,C,D], then [A,D,B,C]. When the two positions are equal the list is left as it is, but
     * destPos is still recorded and the grid redraws.
     */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动，其他item的position都-1
        if (draggedPos < destPos) {
            mList.add(destPos + 1, getItem(draggedPos));
            mList.remove(draggedPos);
        }
        // 从后向前拖动，其他item的position都+1
        else if (draggedPos > destPos) {
            mList.add(destPos, getItem(draggedPos));
            mList.remove(draggedPos + 1);
        }
        hidePosition = destPos;
        notifyDataSetChanged();
    }
}
