/*
 * Shows a list of strings in a popup 400 pixels wide, using ExciteSelectQishuAdapter. The adapter
 * receives mHandler, and a message with what 1 carrying a String is sent unchanged to the
 * listener.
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
import net.drarorel.digitalroom_jiangsu.adapter.ExciteSelectQishuAdapter;

public class ExciteActivityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private List<String> mList;
    private ListView mListView;
    private ExciteSelectQishuAdapter mQishuAdapter;

    /**
     * A null list stores an empty list and skips initView, leaving the popup without content. A
     * non-null list is shared with the adapter.
     */
    public ExciteActivityPopupWindow(Activity context, List<String> list, OnOrderSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;
            initView();
        }

    }

    private void initView() {
        // 获取自定义布局文件的视图
        View v = View.inflate(mContext, R.layout.popupwindow_select_exciteactivity, null);
        mListView = (ListView) v.findViewById(R.id.lv_qishu);
        // 设置弹出窗体的布局  
        setContentView(v);
        // 设置弹出窗体的宽和高  
        setWidth(400);
        setHeight(LayoutParams.WRAP_CONTENT);
        mQishuAdapter = new ExciteSelectQishuAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mQishuAdapter);
    }

    /**
     * Initialized before the constructor body runs, so initView can hand it to the adapter. It
     * runs on the Looper of the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String qishu = (String) msg.obj;
                mListener.getOrderRule(qishu);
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
