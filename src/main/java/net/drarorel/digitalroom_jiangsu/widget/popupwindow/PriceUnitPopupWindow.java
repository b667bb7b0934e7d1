/*
 * Shows a list of unit strings in a popup whose width the caller sets, and reports the picked
 * string to the listener. The adapter gets a Handler; a message with what equal to 1 and a String
 * as obj is passed straight to the listener. The list is kept by reference, not copied.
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
import net.drarorel.digitalroom_jiangsu.adapter.PriceUnitSelectAdapter;

public class PriceUnitPopupWindow extends PopupWindow {

    private Activity mContext;

    private OnOrderSelectListener mListener;

    private PriceUnitSelectAdapter mUnitAdapter;

    private List<String> mList;

    private ListView mListView;

    private String mNowOrderRule;

    private int mFlag;

    public PriceUnitPopupWindow(Activity context, int viewWidth, List<String> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;

        // A null list leaves an empty list and skips initView, so the popup has no content view or
        // adapter.
        if(list == null)
        {
            mList = new ArrayList<>();
        }
        else
        {
            mList = list;
            initView(viewWidth);
        }


    }

    private void initView(int viewWidth) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_unit, null);
        mListView = view.findViewById(R.id.lv_province);
        setContentView(view);
        setWidth(viewWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mUnitAdapter = new PriceUnitSelectAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mUnitAdapter);

    }

    /**
     * The field initializer runs before the constructor body, so this Handler is set when initView
     * gives it to the adapter.
     */
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                String obj = (String) msg.obj;
                mListener.getOrderRule(obj);
            }
        }
    };

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }

}
