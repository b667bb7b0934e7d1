/*
 * Shows a list of history addresses in a popup whose width the caller sets and whose height wraps
 * its content, and reports the one the user picks. The constructor copies the given list, then
 * builds the view and gives the adapter a Handler. When the adapter sends a message with what
 * equal to 1 and a HistoryAddressBean as obj, the Handler passes that bean to the listener on the
 * Handler's thread.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.HistoryAddressAdapter;
import net.drarorel.digitalroom_jiangsu.model.HistoryAddressBean;

public class HistoryAddressListPopupWindow extends PopupWindow {

    private Activity mContext;

    private OnOrderSelectListener mListener;

    private HistoryAddressAdapter mAddressAdapter;

    private List<HistoryAddressBean> mList;

    private ListView mListView;

    private String mNowOrderRule;

    private int mFlag;

    public HistoryAddressListPopupWindow(Activity context, int viewWidth, List<HistoryAddressBean> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        mList = new ArrayList<>();
        if (mList.size() > 0) {
            mList.clear();
        }
        // Copying into a new ArrayList means later adds or removes on the caller's list do not
        // change which entries the adapter shows.
        mList.addAll(list);
        initView(viewWidth);
    }

    private void initView(int viewWidth) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = view.findViewById(R.id.lv_province);
        setContentView(view);
        setWidth(viewWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mAddressAdapter = new HistoryAddressAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mAddressAdapter);

    }

    /**
     * Field initializers run before the constructor body, so this Handler already exists when
     * initView passes it to the adapter.
     */
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                HistoryAddressBean obj = (HistoryAddressBean) msg.obj;
                mListener.getOrderRule(obj);
            }
        }
    };

    public interface OnOrderSelectListener {
        void getOrderRule(HistoryAddressBean address);
    }

}
