/*
 * Shows a popup with either four year options or four level options, chosen by isThree, and
 * reports the picked value as a string. Both radio groups use this class as their listener, but
 * only one group is visible. The year labels are computed from the current calendar year when the
 * view is built. onCheckedChanged recomputes the same values from mYear, so each label matches the
 * value it reports.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

public class YearPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";
    /**
     * True shows the year group; false shows the level group.
     */
    private boolean isThree = false;
    private List<String> years = new ArrayList<>();

    public YearPopupWindow(Activity context, int width, boolean isThree, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        this.isThree = isThree;
        initView(width);
    }

    /**
     * initView replaces this with the current year before the view is shown.
     */
    int mYear = 2017;

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_year, null);
        RadioGroup approveGroup = view.findViewById(R.id.rg_approve);
        approveGroup.setOnCheckedChangeListener(this);
        RadioGroup cechanGroup = view.findViewById(R.id.rg_cechan1);
        cechanGroup.setOnCheckedChangeListener(this);

        if (isThree) {
            approveGroup.setVisibility(View.VISIBLE);
            cechanGroup.setVisibility(View.GONE);
        } else {
            approveGroup.setVisibility(View.GONE);
            cechanGroup.setVisibility(View.VISIBLE);
        }
        // Read only once, so a window kept across a year change keeps the old labels and values.
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        RadioButton bar_approve_com = view.findViewById(R.id.bar_approve_com);
        RadioButton bar_approve_ing = view.findViewById(R.id.bar_approve_ing);
        RadioButton bar_approve_back = view.findViewById(R.id.bar_approve_back);
        RadioButton bar_approve_back1 = view.findViewById(R.id.bar_approve_back1);
        // If the current year is Y, the buttons read Y, Y-1, Y-2 and Y-3 in that order.
        bar_approve_com.setText(mYear + "");
        bar_approve_ing.setText((mYear - 1) + "");
        bar_approve_back.setText((mYear - 2) + "");
        bar_approve_back1.setText((mYear - 3) + "");

        setContentView(view);

        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // The level options in the cechan group map to fixed labels.
            case R.id.rg_cechan1_com:
                mNowOrderRule = "部级";
                break;
            case R.id.rg_cechan1_ing:
                mNowOrderRule = "省级";
                break;
            case R.id.rg_cechan2_ing:
                mNowOrderRule = "市级";
                break;
            case R.id.rg_cechan3_ing:
                mNowOrderRule = "县级";
                break;
            // Each year option reports the number its button shows; for example, the third button
            // gives mYear - 2.
            case R.id.bar_approve_com:
                mNowOrderRule = mYear + "";
                break;
            case R.id.bar_approve_ing:
                mNowOrderRule = (mYear - 1) + "";
                break;

            case R.id.bar_approve_back:
                mNowOrderRule = (mYear - 2) + "";
                break;
            case R.id.bar_approve_back1:
                mNowOrderRule = (mYear - 3) + "";
                break;
            default:
                // Any other id, including -1 when a group is cleared, reports an empty string.
                mNowOrderRule = "";
                break;

        }
        mListener.getOrderRule(mNowOrderRule);
    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
