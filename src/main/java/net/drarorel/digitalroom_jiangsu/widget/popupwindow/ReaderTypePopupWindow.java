/*
 * Shows a popup of radio buttons labelled from a caller-supplied array and reports the label of
 * whichever button is checked. The constructor stores the array and builds the view at once, so
 * names must hold at least six entries before initView reads up to names[5]. onCheckedChanged maps
 * each button id to the array entry at the same position and hands it to the listener. setmiss
 * clears the group, which also fires the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class ReaderTypePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    /**
     * Last reported label. It starts empty and is kept when a callback id matches no case.
     */
    private String mNowOrderRule = "";

    private RadioGroup orderGroup;
    private String[] curnames;

    public ReaderTypePopupWindow(Activity context, int width, String[] names, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        curnames = names;
        initView(width);
    }

    /**
     * Unchecks every button. RadioGroup notifies its listener when cleared, so this also runs
     * onCheckedChanged.
     */
    public void setmiss() {
        if (orderGroup != null) {
            orderGroup.clearCheck();
        }
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_readertype, null);
        orderGroup = view.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);
        RadioButton bar_publish_date = view.findViewById(R.id.bar_publish_date);
        RadioButton bar_browse_count = view.findViewById(R.id.bar_browse_count);
        RadioButton bar_replay_count = view.findViewById(R.id.bar_replay_count);
        RadioButton bar_prize_count = view.findViewById(R.id.bar_prize_count);
        RadioButton bar_hasbuy = view.findViewById(R.id.bar_hasbuy);
        RadioButton bar_manager = view.findViewById(R.id.bar_manager);

        // The third button stays hidden, so curnames[2] becomes its text but cannot be picked from
        // the UI.
        bar_replay_count.setVisibility(View.GONE);
        bar_publish_date.setText(curnames[0]);
        bar_browse_count.setText(curnames[1]);
        bar_replay_count.setText(curnames[2]);
        bar_prize_count.setText(curnames[3]);
        bar_hasbuy.setText(curnames[4]);
        bar_manager.setText(curnames[5]);

        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Clearing the group calls back with -1, which matches no case, so the listener then
        // receives the previous label again.
        switch (checkedId) {
            case R.id.bar_publish_date:
                mNowOrderRule = curnames[0];
                break;
            case R.id.bar_browse_count:
                mNowOrderRule = curnames[1];
                break;
            case R.id.bar_replay_count:
                mNowOrderRule = curnames[2];
                break;
            case R.id.bar_prize_count:
                mNowOrderRule = curnames[3];
                break;
            case R.id.bar_hasbuy:
                mNowOrderRule = curnames[4];
                break;
            case R.id.bar_manager:
                mNowOrderRule = curnames[5];
                break;

        }
        mListener.getOrderRule(mNowOrderRule);
    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }


}
