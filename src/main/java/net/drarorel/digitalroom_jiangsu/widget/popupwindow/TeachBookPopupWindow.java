/*
 * Shows up to four radio buttons whose labels and visibility depend on a flag from 1 to 5, and
 * reports the chosen option as a label string. initView sets the texts for each flag, and
 * onCheckedChanged maps the checked id back to the same label for that flag. Both switches must
 * therefore be edited together when a flag's options change. The flag is fixed at construction.
 * setmiss clears the selection, which also fires the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class TeachBookPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";
    /**
     * Selects the label set. Values outside 1 to 5 leave the layout's own texts and visibility
     * untouched.
     */
    private int mFlag;

    private RadioGroup orderGroup;

    public TeachBookPopupWindow(Activity context, int width, int flag, OnOrderSelectListener listener) {
        mContext = context;
        mFlag = flag;
        mListener = listener;
        initView(width);
    }

    public void setmiss() {
        if (orderGroup != null) {
            orderGroup.clearCheck();
        }
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_order, null);
        orderGroup = view.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);
        RadioButton bar_publish_date = view.findViewById(R.id.bar_publish_date);
        RadioButton bar_browse_count = view.findViewById(R.id.bar_browse_count);
        RadioButton bar_replay_count = view.findViewById(R.id.bar_replay_count);
        RadioButton bar_hasbuy = view.findViewById(R.id.bar_hasbuy);
        // Only flag 2 makes the fourth button visible. For the other flags its visibility is
        // whatever the layout declares.
        if (mFlag == 1) {
            bar_publish_date.setText("最新");
            bar_browse_count.setText("价格");
            bar_replay_count.setText("人气");
            bar_replay_count.setVisibility(View.VISIBLE);
        } else if (mFlag == 2) {
            bar_publish_date.setText("所有");
            bar_browse_count.setText("收费");
            bar_replay_count.setText("免费");
            bar_replay_count.setVisibility(View.VISIBLE);
            bar_hasbuy.setVisibility(View.VISIBLE);
        } else if (mFlag == 3) {
            bar_publish_date.setText("列表");
            bar_browse_count.setText("详情");
            // Flag 3 offers only two options because the third button is hidden.
            bar_replay_count.setVisibility(View.GONE);
        } else if (mFlag == 4) {
            bar_publish_date.setText("最新");
            bar_browse_count.setText("价格");
            bar_replay_count.setText("人气");
            bar_replay_count.setVisibility(View.VISIBLE);
            // Flag 4 hides the second button, leaving the first and third.
            bar_browse_count.setVisibility(View.GONE);
        }else if (mFlag == 5) {
            bar_publish_date.setText("所有");
            bar_browse_count.setText("专家问答库");
            bar_replay_count.setText("微视频库");
            bar_replay_count.setVisibility(View.VISIBLE);
            bar_browse_count.setVisibility(View.VISIBLE);
        }


        setContentView(view);

        // The width is the constructor argument for every flag.
        if (mFlag == 4) {
            setWidth(width);
        } else {
            setWidth(width);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // A checked id of -1 from clearing matches no case. An id with no label for the current
        // flag, such as the second button under flag 4, also leaves the rule unchanged. In both
        // cases the listener gets the previous label.
        switch (checkedId) {
            case R.id.bar_publish_date:
                if (mFlag == 1) {
                    mNowOrderRule = "最新";
                } else if (mFlag == 2) {
                    mNowOrderRule = "所有";
                } else if (mFlag == 3) {
                    mNowOrderRule = "列表";
                } else if (mFlag == 4){
                    mNowOrderRule = "最新";
                }else if (mFlag == 5){
                    mNowOrderRule = "所有";
                }
                break;
            case R.id.bar_browse_count:
                if (mFlag == 1) {
                    mNowOrderRule = "价格";
                } else if (mFlag == 2) {
                    mNowOrderRule = "收费";
                } else if (mFlag == 3) {
                    mNowOrderRule = "详情";
                } else if (mFlag == 5) {
                    mNowOrderRule = "专家问答库";
                }

                break;
            case R.id.bar_replay_count:
                // Flags 1 and 4 share the same third label.
                if (mFlag == 1 || mFlag == 4) {
                    mNowOrderRule = "人气";
                } else if (mFlag == 2) {
                    mNowOrderRule = "免费";
                }else if (mFlag == 5) {
                    mNowOrderRule = "微视频库";
                }
                break;
            case R.id.bar_hasbuy:
                // This label is fixed and does not depend on the flag.
                mNowOrderRule = "已购买";
                break;
        }
        // Runs on every change, including clears, so listeners may receive the same label twice in
        // a row.
        mListener.getOrderRule(mNowOrderRule);
    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
