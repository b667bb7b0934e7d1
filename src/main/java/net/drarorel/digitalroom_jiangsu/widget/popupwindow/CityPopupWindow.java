/*
 * Lists Province entries in a popup. The adapter receives mHandler, and the handler treats a
 * message with what 1 carrying a Province as a selection. It sends that selection to the listener
 * as one "name,id" string. The caller sets the width, and the height wraps the list.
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
import net.drarorel.digitalroom_jiangsu.adapter.BookSelectProvinceAdapter;
import net.drarorel.digitalroom_jiangsu.model.Province;

public class CityPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private List<Province> mList;
    private String mNowOrderRule;
    private ListView mListView;
    private BookSelectProvinceAdapter mSelectProvinceAdapter;
    private int mFlag;


    /**
     * With a null list, an empty list is stored and initView is skipped, so no content view, size
     * or adapter is set. A non-null list is shared with the adapter, not copied.
     */
    public CityPopupWindow(Activity context, int width, List<Province> list, OnOrderSelectListener listener) {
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

        mSelectProvinceAdapter = new BookSelectProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * initView gives it to the adapter. It is bound to the Looper of the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Province pro = (Province) msg.obj;
                // Example: a Province with name "N" and id "7" reaches the listener as "N,7".
                // Messages with other what values are ignored.
                mListener.getOrderRule(pro.getProvinceName() + "," + pro.getProvinceId());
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
