/*
 * Wraps a ZnypModelMenuView, built from a list of FirstModel entries, in a popup that spans the
 * parent's width and sizes its height to the menu. Both constructors end in the same path. The
 * short form passes false for both flags, and the long form stores every argument before building
 * the content. The selection listener is handed straight to the menu view, which is where picks
 * are reported.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.FirstModel;
import net.drarorel.digitalroom_jiangsu.widget.cascadingmodel.ZnypModelMenuView;

/**
 * 选择模型弹出菜单
 */
public class ZnypGetModelPopupWindow extends PopupWindow {
    private Activity mContext;
    /**
     * Passed unchanged to ZnypModelMenuView and not read anywhere else in this class.
     */
    private boolean mIsSingle = false;
    private boolean mFlag = false;
    private List<FirstModel> mDisciplineList;
    private ZnypModelMenuView.OnDisciplineSelectListener mOnDisciplineSelectListener;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public ZnypGetModelPopupWindow(Activity context, List<FirstModel> disciplineList, ZnypModelMenuView.OnDisciplineSelectListener listener) {
        this(context, false, false, disciplineList, listener);
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public ZnypGetModelPopupWindow(Activity context, boolean isSingle, boolean flag, List<FirstModel> disciplineList, ZnypModelMenuView.OnDisciplineSelectListener listener) {
        mContext = context;
        mIsSingle = isSingle;
        mFlag = flag;
        mDisciplineList = disciplineList;
        mOnDisciplineSelectListener = listener;
        // Called last because it reads all the fields assigned just above.
        initView();
    }

    private void initView() {
        ZnypModelMenuView modelMenuView = new ZnypModelMenuView(mContext, mIsSingle, mFlag, mDisciplineList);
        setContentView(modelMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        modelMenuView.setOnDisciplineSelectListener(mOnDisciplineSelectListener);
    }
}
