/*
 * Wraps a ModelMenuView, built from the FirstModel list and two flags, in a popup that is full
 * width and wraps its content. The caller's listener is registered on that view, so selections go
 * directly to the caller.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.FirstModel;
import net.drarorel.digitalroom_jiangsu.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiangsu.widget.cascadingmodel.ModelMenuView.OnDisciplineSelectListener;

public class GetModelPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnDisciplineSelectListener mOnDisciplineSelectListener;
    private List<FirstModel> mDisciplineList;
    private boolean mFlag;
    private boolean mIsSingle = false;


    public GetModelPopupWindow(Activity context, List<FirstModel> disciplineList, OnDisciplineSelectListener onDisciplineSelectListener) {
        // Delegates with both isSingle and flag false.
        this(context, false, false, disciplineList, onDisciplineSelectListener);
    }

    public GetModelPopupWindow(Activity context, boolean isSingle, boolean flag, List<FirstModel> disciplineList, OnDisciplineSelectListener onDisciplineSelectListener) {
        this.mContext = context;
        this.mIsSingle = isSingle;
        this.mFlag = flag;
        this.mDisciplineList = disciplineList;
        this.mOnDisciplineSelectListener = onDisciplineSelectListener;
        initView();
    }

    private void initView() {
        // 创建级联菜单视图
        ModelMenuView modelMenuView = new ModelMenuView(mContext, mIsSingle, mFlag, mDisciplineList);
        // 设置弹出窗体的布局  
        setContentView(modelMenuView);
        // 设置弹出窗体的宽和高  
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // The listener is only forwarded; this class never calls it.
        modelMenuView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }


}
