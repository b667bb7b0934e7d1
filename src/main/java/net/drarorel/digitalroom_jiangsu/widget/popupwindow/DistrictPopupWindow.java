/*
 * Wraps a DistrictCascadingMenuView in a popup that fills its parent in both directions. The three
 * position indexes and the area code go unchanged into the view's constructor along with the list.
 * The caller's listener is registered on that view, which reports selections directly.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict.DistrictCascadingMenuView;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict.DistrictCascadingMenuView.OnDistrictSelectListener;

public class DistrictPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnDistrictSelectListener mOnDistrictSelectListener;
    private List<ProvinceData> mDisciplineList;
    private boolean mFlag;
    public DistrictPopupWindow( int proposition,int cityposition,int coutryposition,String areajibiecode,Activity context, List<ProvinceData> disciplineList, OnDistrictSelectListener onDistrictSelectListener) {
        // Moves context after the position arguments and fixes isSingle to false.
        this(context, false,proposition,cityposition,coutryposition,areajibiecode, disciplineList, onDistrictSelectListener);
    }

    public DistrictPopupWindow(Activity context, boolean isSingle,int proposition,int cityposition,int coutryposition,String areajibiecode, List<ProvinceData> disciplineList, OnDistrictSelectListener onDistrictSelectListener) {
        this.mContext = context;
        this.mFlag = isSingle;
        this.mDisciplineList = disciplineList;
        this.mOnDistrictSelectListener = onDistrictSelectListener;
        initView(proposition,cityposition,coutryposition,areajibiecode);
    }

    /**
     * The three positions and the area code are not read here; they only pass through to the menu
     * view in the same order.
     */
    private void initView(int proposition,int cityposition,int coutryposition,String areajibiecode) {
        // 创建级联菜单视图
        DistrictCascadingMenuView districtCascadingMenuView = new DistrictCascadingMenuView(proposition,cityposition,coutryposition,areajibiecode,mContext, mFlag, mDisciplineList);
        // 设置弹出窗体的布局
        setContentView(districtCascadingMenuView);
        // 设置弹出窗体的宽和高
        setWidth(LayoutParams.MATCH_PARENT);
        // Height fills the parent here, while the discipline and model popups wrap their content.
        setHeight(LayoutParams.MATCH_PARENT);
        districtCascadingMenuView.setOnDistrictSelectListener(mOnDistrictSelectListener);
    }


}
