/*
 * Shows a list of QiKanQiInYearBean entries in a popup and forwards a chosen entry to the listener
 * as "thname,yearqi". The adapter receives mHandler. A message with what 1 that carries a bean in
 * obj is turned into that string on the handler's thread. When the list is null, the window keeps
 * an empty list and gets no content view, because initView runs only for a non-null list.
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
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadQiKanQiAdapter;
import net.drarorel.digitalroom_jiangsu.model.QiKanQiInYearBean;

public class ShuWuReadQiKanQiPopupWindow extends PopupWindow {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule;
    private ListView mListView;
    private ShuWuReadQiKanQiAdapter mQiKanQiAdapter;
    private List<QiKanQiInYearBean> mList;
    private int mFlag;


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the window.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    QiKanQiInYearBean qiBean = (QiKanQiInYearBean) msg.obj;
                    // For example, a bean with thname "A" and yearqi "3" reaches the listener as
                    // "A,3".
                    mListener.getOrderRule(qiBean.getThname()+","+qiBean.getYearqi());
                    break;
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };


    public ShuWuReadQiKanQiPopupWindow(Activity context, int width, List<QiKanQiInYearBean> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        if (list == null) {
            mList = new ArrayList<QiKanQiInYearBean>();
        } else {
            mList = list;
            initView(width);
        }
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) view.findViewById(R.id.lv_province);

        setContentView(view);

        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The adapter gets the list the caller passed in, together with the handler that reports
        // choices.
        mQiKanQiAdapter =  new ShuWuReadQiKanQiAdapter(mContext, mList,mHandler);
        mListView.setAdapter(mQiKanQiAdapter);

    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
