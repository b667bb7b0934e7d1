/*
 * Lists HeNanCityBean entries in a popup whose width the caller sets, reusing the province-list
 * layout. The adapter receives mHandler, and a message with what 1 carrying a HeNanCityBean
 * becomes a "name,code" string for the listener.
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
import net.drarorel.digitalroom_jiangsu.adapter.HeNanSelectProvinceAdapter;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;

public class HeNanCityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private List<HeNanCityBean> mList;
    private String mNowOrderRule;
    private ListView mListView;
    private HeNanSelectProvinceAdapter mSelectProvinceAdapter;
    private int mFlag;


    /**
     * A null list stores an empty list and skips initView, so nothing is shown. A non-null list is
     * shared with the adapter.
     */
    public HeNanCityPopupWindow(Activity context, int width, List<HeNanCityBean> list, OnOrderSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;
            initView(width);
        }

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

        mSelectProvinceAdapter = new HeNanSelectProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    /**
     * Exists before the constructor body runs, so initView can pass it to the adapter; messages
     * with other what values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HeNanCityBean city = (HeNanCityBean) msg.obj;
                // Example: a city named "N" with code "C" is reported as "N,C".
                mListener.getOrderRule(city.getName() + "," + city.getCode());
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
