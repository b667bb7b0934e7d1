/*
 * Shows three drop-down fields that walk a discipline tree: a first-level pick narrows the
 * second-level popup, and a second-level pick narrows the third. setDiscipline must supply the
 * tree before the first field responds. Each level's popup is built on its first click and reused
 * afterwards, and later parent picks push new child lists into popups that already exist.
 * mFirstPosition and mSecondPosition decide whether deeper fields may open and are used as indices
 * into the tree. Level-one and level-two picks report (0, null) to the listener, while a
 * level-three pick reports the third-level code and the second-level name.
 */
package net.drarorel.digitalroom_jiangsu.widget.selectiondiscipline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 选择学科布局
 */
public class SelectionDisciplineView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mFirstDisciplineLayout, mSecondDisciplineLayout, mThirdDisciplineLayout;
    private TextView mFirstDisciplineTextView, mSecondDisciplineTextView, mThirdDisciplineTextView;

    private FirstDisciplinePopupWindow mFirstDisciplinePopupWindow;
    private SecondDisciplinePopupWindow mSecondDisciplinePopupWindow;
    private ThirdDisciplinePopupWindow mThirdDisciplinePopupWindow;

    private OnDisciplineSelectListener mListener;
    private List<FirstDiscipline> mDisciplineList;

    /**
     * -1 means nothing is chosen at that level. The second and third clicks check this before
     * indexing into the tree.
     */
    private int mFirstPosition = -1, mSecondPosition = -1, mThirdPosition = -1;

    public SelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public SelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_selection_discipline, this, true);

        mFirstDisciplineLayout = (LinearLayout) findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = (LinearLayout) findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = (LinearLayout) findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = (TextView) findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = (TextView) findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = (TextView) findViewById(R.id.tv_third_discipline);

        setListener();
    }

    private void setListener() {
        mFirstDisciplineTextView.setOnClickListener(this);
        mSecondDisciplineTextView.setOnClickListener(this);
        mThirdDisciplineTextView.setOnClickListener(this);
        findViewById(R.id.iv_first_discipline).setOnClickListener(this);
        findViewById(R.id.iv_second_discipline).setOnClickListener(this);
        findViewById(R.id.iv_third_discipline).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_first_discipline:
            case R.id.iv_first_discipline:
                // With no tree set, tapping the first field does nothing and shows no message.
                if (mDisciplineList == null) {
                    return;
                }

                if (mFirstDisciplinePopupWindow == null) {
                    // The width is read from the laid-out field on the first click. The popup
                    // keeps that width because it is built only once.
                    mFirstDisciplinePopupWindow = new FirstDisciplinePopupWindow(mContext, mDisciplineList, mFirstDisciplineLayout.getWidth());
                    mFirstDisciplinePopupWindow.setOnFirstDisciplineSelectListener(new FirstDisciplinePopupWindow.OnFirstDisciplineSelectListener() {
                        @Override
                        public void onFirstDisciplineSelect(int position) {
                            mFirstPosition = position;
                            // Reset because the old second-level index may not exist under the new
                            // first-level entry. This forces a fresh second-level pick before the
                            // third field can open.
                            mSecondPosition = -1;
                            FirstDiscipline discipline = mDisciplineList.get(mFirstPosition);
                            mFirstDisciplineTextView.setText(discipline.getFirstXuekeName());
                            // The deeper labels return to their placeholder strings, since earlier
                            // picks under the old parent no longer apply.
                            mSecondDisciplineTextView.setText(R.string.second_discipline);
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            // An existing second popup receives the new child list. If it does not
                            // exist yet, it is built from mFirstPosition on its first click.
                            if (mSecondDisciplinePopupWindow != null) {
                                mSecondDisciplinePopupWindow.addData(discipline.getSecondModelList());
                            }

                            mFirstDisciplinePopupWindow.dismiss();

                            if (mListener != null) {
                                // After a level-one pick the listener receives id 0 and a null
                                // name, not a third-level code.
                                mListener.OnDisciplineSelect(0, null);
                            }
                        }
                    });
                }
                mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);
                break;
            case R.id.tv_second_discipline:
            case R.id.iv_second_discipline:
                if (mFirstPosition < 0) {
                    ToastUtil.showMessage("请先选择一级菜单");
                    return;
                }

                if (mSecondDisciplinePopupWindow == null) {
                    // Built from the first-level pick current at first opening. Later first-level
                    // picks reach it through addData in the listener above.
                    mSecondDisciplinePopupWindow = new SecondDisciplinePopupWindow(mContext, mDisciplineList.get(mFirstPosition).getSecondModelList(), mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new SecondDisciplinePopupWindow.OnSecondDisciplineSelectListener() {
                        @Override
                        public void onSecondDisciplineSelect(int position) {
                            mSecondPosition = position;
                            FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                            SecondDiscipline discipline = firstDiscipline.getSecondModelList().get(mSecondPosition);
                            mSecondDisciplineTextView.setText(discipline.getSecondXuekeName());
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            // An existing third popup receives the children of the newly picked
                            // second-level entry.
                            if (mThirdDisciplinePopupWindow != null) {
                                mThirdDisciplinePopupWindow.addData(discipline.getThirdModelList());
                            }

                            mSecondDisciplinePopupWindow.dismiss();

                            if (mListener != null) {
                                mListener.OnDisciplineSelect(0, null);
                            }
                        }
                    });
                }
                mSecondDisciplinePopupWindow.showAsDropDown(mSecondDisciplineLayout);
                break;
            case R.id.tv_third_discipline:
            case R.id.iv_third_discipline:
                // Because picking at level one resets mSecondPosition, a new second-level pick is
                // needed after each first-level change.
                if (mSecondPosition < 0) {
                    ToastUtil.showMessage("请先选择二级菜单");
                    return;
                }
                SecondDiscipline secondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                List<ThirdDiscipline> thirdModelList = secondDiscipline.getThirdModelList();
                // If the second-level entry has no third list, a toast is shown instead and no
                // popup opens or updates.
                if (thirdModelList != null){
                    if (mThirdDisciplinePopupWindow == null) {
                        // Built from the first non-null third list seen. Later lists reach it
                        // through addData in the second-level listener.
                        mThirdDisciplinePopupWindow = new ThirdDisciplinePopupWindow(mContext, thirdModelList, mThirdDisciplineLayout.getWidth());
                        mThirdDisciplinePopupWindow.setOnThirdDisciplineSelectListener(new ThirdDisciplinePopupWindow.OnThirdDisciplineSelectListener() {
                            @Override
                            public void onThirdDisciplineSelect(int position) {
                                mThirdPosition = position;
                                FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                                SecondDiscipline discipline = firstDiscipline.getSecondModelList().get(mSecondPosition);
                                // All three indices come from the stored positions, so they must
                                // still match the lists the popups are showing.
                                ThirdDiscipline thirdDiscipline = discipline.getThirdModelList().get(mThirdPosition);
                                mThirdDisciplineTextView.setText(thirdDiscipline.getThirdXuekeName());

                                mThirdDisciplinePopupWindow.dismiss();

                                if (mListener != null) {
                                    // Sends the chosen third-level code together with the name of
                                    // its parent second-level entry, e.g. the code of row 2 under
                                    // second row 1 of first row 0.
                                    mListener.OnDisciplineSelect(thirdDiscipline.getThirdXuekeCode(), discipline.getSecondXuekeName());
                                }
                            }
                        });
                    }
                    mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                } else {
                    ToastUtil.showMessage("哎呀，没有了");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the reference only. Popups already built keep the lists they were given, and the
     * stored positions are not reset.
     */
    public void setDiscipline(List<FirstDiscipline> disciplineList) {
        mDisciplineList = disciplineList;
    }

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mListener = listener;
    }

    public interface OnDisciplineSelectListener {
        void OnDisciplineSelect(int id, String name);
    }
}
