/*
 * Shows a full-screen popup of radio buttons for a time range. It reports the range as a string
 * key on each change and again when the blank area is tapped. The latest key is kept in mTime, so
 * a blank tap re-sends whatever was last chosen.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class TimePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    private OnTimeSelectListener mListener;
    /**
     * Null until a button is first checked, so a blank tap before any choice reports null. The
     * unlimited option reports an empty string instead.
     */
    private String mTime;


    public TimePopupWindow(Activity context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_time, null);
        RadioGroup priceGroup = view.findViewById(R.id.rg_price);
        priceGroup.setOnCheckedChangeListener(this);
        // A tap on the blank view sends the current key to the listener. The window does not
        // dismiss itself here.
        view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.getTime(mTime);
            }
        });
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // An id matching no case, such as -1 on a clear, keeps the previous key.
        switch (id) {
            case R.id.bar_unlimited:
                mTime = "";
                break;
            case R.id.bar_week:
                mTime = "oneWeek";
                break;
            case R.id.bar_one_month:
                mTime = "oneMonth";
                break;
            case R.id.bar_three_month:
                mTime = "thirMonth";
                break;
        }
        mListener.getTime(mTime);
    }

    public interface OnTimeSelectListener {
        void getTime(String time);
    }
}
