/*
 * Shows a fixed rules layout in a popup whose width the caller gives and whose height wraps the
 * content; it holds no data or listeners, so the caller only needs to show and dismiss it.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.drarorel.digitalroom_jiangsu.R;

public class LuckPanRolePopupWindow extends PopupWindow {

    private Activity mContext;



    private String mNowOrderRule = "";


    public LuckPanRolePopupWindow(Activity context, int viewWidth) {
        mContext = context;
        initView(viewWidth);
    }

    private void initView(int viewWidth) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_luckpanrule, null);

        setContentView(view);
        setWidth(viewWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
