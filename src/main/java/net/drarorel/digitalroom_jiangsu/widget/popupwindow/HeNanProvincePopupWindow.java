/*
 * Lists plain strings in a popup whose width the caller sets, using BookSelectHeNanProvinceAdapter
 * and the shared city-list layout. The caller's strings are copied into a list owned by this
 * popup. A message with what 1 carrying a String is sent to the listener unchanged.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.BookSelectHeNanProvinceAdapter;

public class HeNanProvincePopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private List<String> mList;
    private String mNowOrderRule;
    private ListView mListView;
    private BookSelectHeNanProvinceAdapter mSelectProvinceAdapter;
    private int mFlag;


    public HeNanProvincePopupWindow(Activity context, int width, List<String> list, OnOrderSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        // The copy keeps later changes to the caller's list out of the adapter.
        mList = new ArrayList<>();
        if (mList.size() > 0) {
            mList.clear();
        }
        // Unlike the other list popups here, a null list throws at addAll instead of giving an
        // empty popup.
        mList.addAll(list);
        initView(width);
    }

    private void initView(int width) {
        // 获取自定义布局文件的视图
        View v = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) v.findViewById(R.id.lv_province);
        // 设置弹出窗体的布局  
        setContentView(v);
        // 设置弹出窗体的宽和高  
        setWidth(width);
        setHeight(LayoutParams.WRAP_CONTENT);

        mSelectProvinceAdapter = new BookSelectHeNanProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    /**
     * Created by a field initializer before the constructor body, so initView can give it to the
     * adapter; messages with other what values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String pro = (String) msg.obj;
                mListener.getOrderRule(pro);
            }
        }
    };

    /**
     * 用于向调用当前popwindow的fragment传递数据
     */
    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }

}
