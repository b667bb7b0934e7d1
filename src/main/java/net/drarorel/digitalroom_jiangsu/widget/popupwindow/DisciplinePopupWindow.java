/*
 * Wraps a CascadingMenuView, built from the discipline list and the single-select flag, in a popup
 * that is full width and wraps its content. The caller's listener is registered directly on that
 * view, so selections reach the caller without passing through this class.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingMenuView.OnDisciplineSelectListener;

public class DisciplinePopupWindow extends PopupWindow {

    private Activity mContext;
    private OnDisciplineSelectListener mOnDisciplineSelectListener;
    private List<FirstDiscipline> mDisciplineList;
    private boolean mFlag;


    public DisciplinePopupWindow(Activity context, List<FirstDiscipline> disciplineList, OnDisciplineSelectListener onDisciplineSelectListener) {
        // Delegates with isSingle false.
        this(context, false, disciplineList, onDisciplineSelectListener);
    }

    public DisciplinePopupWindow(Activity context, boolean isSingle, List<FirstDiscipline> disciplineList, OnDisciplineSelectListener onDisciplineSelectListener) {
        this.mContext = context;
        this.mFlag = isSingle;
        this.mDisciplineList = disciplineList;
        this.mOnDisciplineSelectListener = onDisciplineSelectListener;
        initView();
    }

    private void initView() {
        // 创建级联菜单视图
        CascadingMenuView cascadingMenuView = new CascadingMenuView(mContext, mFlag, mDisciplineList);
        // 设置弹出窗体的布局
        setContentView(cascadingMenuView);
        // 设置弹出窗体的宽和高  
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // This class only forwards the listener and never calls it itself.
        cascadingMenuView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }


}
