/*
 * Shows a popup holding one of two radio groups, chosen by isThree, and turns each checked button
 * into a filter string that goes straight to the listener. Both groups share this object as their
 * check listener, so one switch maps ids from either group. Any id not listed falls back to "全部",
 * which is also the starting value. The caller sets the width, and the height wraps the content.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class ApprovePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "全部";
    /**
     * True shows rg_approve with its three status buttons; false shows rg_cechan1 instead.
     */
    private boolean isThree = false;

    public ApprovePopupWindow(Activity context, int width, boolean isThree, OnOrderSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.isThree = isThree;
        initView(width);
    }

    private void initView(int width) {
        View v = View.inflate(mContext, R.layout.popupwindow_select_approve, null);
        RadioGroup rg = v.findViewById(R.id.rg_approve);
        rg.setOnCheckedChangeListener(this);
        RadioGroup cechan = v.findViewById(R.id.rg_cechan1);
        cechan.setOnCheckedChangeListener(this);
        if (isThree) {
            rg.setVisibility(View.VISIBLE);
            cechan.setVisibility(View.GONE);
        } else {
            rg.setVisibility(View.GONE);
            cechan.setVisibility(View.VISIBLE);
        }
        RadioButton radioall = v.findViewById(R.id.bar_approve_com);
        RadioButton radioedit = v.findViewById(R.id.bar_approve_ing);
        RadioButton radiowei = v.findViewById(R.id.bar_approve_back);
        setContentView(v);
        setWidth(width);
        setHeight(LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.bar_approve_com:
                mNowOrderRule = "已完成";
                break;
            case R.id.bar_approve_ing:
                mNowOrderRule = "申请中";
                break;
            case R.id.bar_approve_back:
                mNowOrderRule = "已退回";
                break;
            case R.id.rg_cechan1_com:
                mNowOrderRule = "统计";
                break;
            case R.id.rg_cechan1_ing:
                mNowOrderRule = "测产";
                break;
            // Any id not matched above resets the rule to "全部".
            default:
                mNowOrderRule = "全部";
                break;
        }
        // The listener is called on every change, even if the string is unchanged; a null listener
        // throws here.
        mListener.getOrderRule(mNowOrderRule);
    }

    /**
     * 用于向调用当前popwindow的fragment传递数据
     */
    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }
}
