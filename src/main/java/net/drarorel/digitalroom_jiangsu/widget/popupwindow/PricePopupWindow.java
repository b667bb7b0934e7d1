/*
 * A full-screen popup where a RadioGroup picks a price range, which the listener receives as a
 * minimum and a maximum in whole units. Each check change stores the range and reports it at once.
 * Tapping the blank area reports the current range again.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class PricePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener{

    private Activity mContext;

    private OnPriceSelectListener mListener;

    /**
     * Both fields start at 0, so tapping the blank area before any choice reports 0 and 0, the
     * same as the unlimited option.
     */
    private int mMinPrice;

    private int mMaxPrice;

    public PricePopupWindow(Activity context, OnPriceSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_price, null);
        RadioGroup priceGroup = view.findViewById(R.id.rg_price);
        priceGroup.setOnCheckedChangeListener(this);
        // The blank area confirms the current range without changing it; this popup does not
        // dismiss itself here.
        view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.getPrice(mMinPrice,mMaxPrice);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.bar_unlimited:
                mMinPrice = 0;
                mMaxPrice = 0;
                break;
            // Neighboring ranges share their ends: ten is 0 to 10, fifty is 10 to 50, hundred is
            // 50 to 100, and the last option is 100 with 0 as the maximum.
            case R.id.bar_ten:
                mMinPrice = 0;
                mMaxPrice = 10;
                break;
            case R.id.bar_fifty:
                mMinPrice = 10;
                mMaxPrice = 50;
                break;
            case R.id.bar_hundred:
                mMinPrice = 50;
                mMaxPrice = 100;
                break;
            case R.id.bar_greater_than_hundred:
                // a max price of 0 means no upper limit
                mMinPrice = 100;
                mMaxPrice = 0;
        }
        mListener.getPrice(mMinPrice,mMaxPrice);
    }

    public interface OnPriceSelectListener {
        void getPrice(int minPrice, int maxPrice);
    }
}
