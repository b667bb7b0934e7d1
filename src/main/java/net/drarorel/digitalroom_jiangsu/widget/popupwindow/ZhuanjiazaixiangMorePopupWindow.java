/*
 * Shows a popup with a single toggle text that switches between two filter states and reports "有图"
 * or "全部" on every tap. isSel holds the state. Each tap flips it, recolours the text and notifies
 * the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class ZhuanjiazaixiangMorePopupWindow extends PopupWindow {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private String mNowOrderRule = "";

    private TextView bar_pic;
    /**
     * Starts false, so the first tap selects and reports "有图".
     */
    private boolean isSel=false;
    public boolean isSel() {
        return isSel;
    }

    /**
     * Changes only the flag. The text colour stays as it was until the next tap, which acts on the
     * new value.
     */
    public void setSel(boolean sel) {
        isSel = sel;
    }


    public ZhuanjiazaixiangMorePopupWindow(Activity context, int width, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        initView(width);
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_zhuanjiamore, null);
        bar_pic = view.findViewById(R.id.bar_pic);
        bar_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while selected deselects and reports "全部". Otherwise it selects and
                // reports "有图". Either way the text switches to the matching colour.
                if(isSel){
                    mNowOrderRule = "全部";
                    isSel = false;
                    bar_pic.setTextColor(Color.parseColor("#343434"));
                }else{
                    isSel = true;
                    mNowOrderRule = "有图";
                    bar_pic.setTextColor(Color.parseColor("#27B14B"));
                }

                mListener.getOrderRule(mNowOrderRule);
            }
        });

        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
