/*
 * Shows two radio options labelled from a caller array and reports the chosen label. It inflates
 * the same order layout as TeachBookPopupWindow and hides the third button. The first two buttons
 * map to names[0] and names[1], so names needs at least two entries. setmiss clears the group,
 * which also triggers the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class UserRolePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";

    private RadioGroup orderGroup;
    private String[] curnames;

    public UserRolePopupWindow(Activity context, int width, String[] names, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        curnames = names;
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

        // Only two choices are offered; the third button is hidden before the labels are set.
        bar_replay_count.setVisibility(View.GONE);
        bar_publish_date.setText(curnames[0]);
        bar_browse_count.setText(curnames[1]);
        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Other ids, such as -1 after setmiss, leave the label unchanged. The listener then
        // receives the previous label again, or an empty string if none was chosen.
        switch (checkedId) {
            case R.id.bar_publish_date:
                mNowOrderRule = curnames[0];
                break;
            case R.id.bar_browse_count:
                mNowOrderRule = curnames[1];

                break;

        }
        mListener.getOrderRule(mNowOrderRule);
    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
