/*
 * Bottom-sliding, full-width popup with a DatePicker and OK and Cancel buttons. The picker starts
 * at today, or at a dash-separated year-month-day string. mYear, mMonth and mDay follow every
 * change the user makes. OK formats them as a zero-padded date string for the listener. Cancel
 * dismisses the popup.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import java.util.Calendar;

import net.drarorel.digitalroom_jiangsu.R;

public class DatePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mContext;
    private OnDateSelectListener mListener;
    private int mYear;
    /**
     * Zero-based, like Calendar.MONTH and DatePicker; getDate adds one back.
     */
    private int mMonth;
    private int mDay;

    /**
     * Left empty by the two-argument constructor, which makes initView start from the current
     * date.
     */
    private String curdate = "";
    public DatePopupWindow(Activity context, String curdate, OnDateSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.curdate = curdate;
        initView();
    }

    public DatePopupWindow(Activity context, OnDateSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        initView();
    }

    private void initView() {
        // 获取自定义布局文件的视图
        View v = View.inflate(mContext, R.layout.popupwindow_select_date, null);
        DatePicker contentView = v.findViewById(R.id.datePicker);
        Calendar c = Calendar.getInstance();
        if (curdate.equals("")) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // Needs at least three numeric parts with the year first; the one-based month is
            // shifted to zero-based. Fewer parts or non-numeric text throws.
            String cur[] = curdate.split("-");
            mYear = Integer.parseInt(cur[0]);
            mMonth = Integer.parseInt(cur[1]) - 1;
            mDay = Integer.parseInt(cur[2]);
        }
        // Keeps the fields current so OK reports the last picked date rather than the starting
        // one.
        contentView.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        v.findViewById(R.id.bt_ok).setOnClickListener(this);
        v.findViewById(R.id.bt_cancel).setOnClickListener(this);
        // 设置弹出窗体的布局  
        setContentView(v);
        // 设置弹出窗体的动画
        setAnimationStyle(R.style.AnimBottom);
        // 设置弹出窗体的宽和高  
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pads month and day to two digits but leaves the year as is. Example: mMonth 2 and mDay 7
     * give the suffix "-03-07".
     */
    private String getDate() {
        String m;
        if (mMonth + 1 < 10) {
            m = "0" + (mMonth + 1);
        } else
            m = (mMonth + 1) + "";
        String d;
        if (mDay < 10) {
            d = "0" + (mDay);
        } else
            d = (mDay) + "";
        return (mYear + "-" + m + "-" + (d));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                if (mListener != null) {
                    mListener.getDate(getDate());
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 用于向调用当前popwindow的fragment传递数据
     */
    public interface OnDateSelectListener {
        void getDate(String date);
    }

}
