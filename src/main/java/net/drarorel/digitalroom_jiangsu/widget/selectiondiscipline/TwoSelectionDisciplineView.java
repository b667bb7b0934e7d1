/*
 * Three linked drop-down pickers for the first, second and third discipline levels, each opened by
 * tapping its text or its icon. The caller supplies the discipline tree with setDiscipline, and
 * onClick builds each popup lazily on first open. The chosen indexes are kept in mFirstPosition
 * and mSecondPosition, and the deeper levels use them to walk the tree. Choosing a higher level
 * resets the lower labels, pushes the new child list into any lower popup that already exists, and
 * reports code 0 with a null name. Only a third-level choice reports a real code, together with
 * its parent's second-level name.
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

public class TwoSelectionDisciplineView extends LinearLayout implements View.OnClickListener {

    private List<FirstDiscipline> mDisciplineList;

    private Context mContext;

    private LinearLayout mFirstDisciplineLayout;
    private LinearLayout mSecondDisciplineLayout;
    private LinearLayout mThirdDisciplineLayout;

    private FirstDisciplinePopupWindow mFirstDisciplinePopupWindow;
    private SecondDisciplinePopupWindow mSecondDisciplinePopupWindow;
    private ThirdDisciplinePopupWindow mThirdDisciplinePopupWindow;

    private TextView mFirstDisciplineTextView;
    private TextView mSecondDisciplineTextView;
    private TextView mThirdDisciplineTextView;

    /**
     * The value -1 means nothing is chosen at that level yet; the second and third pickers test
     * these values before they open.
     */
    private int mFirstPosition = -1;
    private int mSecondPosition = -1;
    private int mThirdPosition = -1;

    private OnDisciplineSelectListener mListener;

    public TwoSelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public TwoSelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing true attaches the inflated layout to this view, which is why the findViewById
        // calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_selection_two_discipline, this, true);
        mFirstDisciplineLayout = findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = findViewById(R.id.tv_third_discipline);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_first_discipline:
            case R.id.tv_first_discipline: {
                // Nothing opens until setDiscipline has supplied a list.
                if (mDisciplineList == null) {
                    return;
                }
                // Each popup is built once, taking the width its anchor layout has at the first
                // tap; later taps reuse it with that width.
                if (mFirstDisciplinePopupWindow == null) {
                    mFirstDisciplinePopupWindow = new FirstDisciplinePopupWindow(mContext, mDisciplineList, mFirstDisciplineLayout.getWidth());
                    mFirstDisciplinePopupWindow.setOnFirstDisciplineSelectListener(new FirstDisciplinePopupWindow.OnFirstDisciplineSelectListener() {
                        @Override
                        public void onFirstDisciplineSelect(int position) {
                            mFirstPosition = position;
                            // Clearing the second index makes the third picker refuse to open
                            // until a second level is picked again. For example, after choosing
                            // first item 2 and then first item 0, mSecondPosition is -1, so a tap
                            // on the third picker only shows the toast.
                            mSecondPosition = -1;
                            FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                            mFirstDisciplineTextView.setText(firstDiscipline.getFirstXuekeName());
                            mSecondDisciplineTextView.setText(R.string.second_discipline);
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            // If the second popup already exists it receives the new first level's
                            // children; otherwise it is built from mFirstPosition when it is first
                            // opened.
                            if (mSecondDisciplinePopupWindow != null) {
                                mSecondDisciplinePopupWindow.addData(firstDiscipline.getSecondModelList());
                            }

                            mFirstDisciplinePopupWindow.dismiss();

                            if (mListener != null) {
                                // Code 0 with a null name tells the listener that the selection is
                                // not complete yet.
                                mListener.OnDisciplineSelect(0, null);
                            }
                        }
                    });
                }
                mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);
                break;
            }
            case R.id.iv_second_discipline:
            case R.id.tv_second_discipline: {
                if (mFirstPosition < 0) {
                    ToastUtil.showMessage("请先选择一级菜单");
                    return;
                }
                if (mSecondDisciplinePopupWindow == null) {
                    // The list is read only when the popup is created; later first-level choices
                    // update it through addData in the callback above.
                    List<SecondDiscipline> list = mDisciplineList.get(mFirstPosition).getSecondModelList();
                    mSecondDisciplinePopupWindow = new SecondDisciplinePopupWindow(mContext, list, mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new SecondDisciplinePopupWindow.OnSecondDisciplineSelectListener() {
                        @Override
                        public void onSecondDisciplineSelect(int position) {
                            mSecondPosition = position;
                            // The tree is walked again from the stored indexes, so the label
                            // matches whichever child list the popup currently shows.
                            SecondDiscipline secondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                            mSecondDisciplineTextView.setText(secondDiscipline.getSecondXuekeName());
                            mThirdDisciplineTextView.setText(R.string.third_discipline);

                            if (mThirdDisciplinePopupWindow != null) {
                                mThirdDisciplinePopupWindow.addData(secondDiscipline.getThirdModelList());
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
            }
            case R.id.iv_third_discipline:
            case R.id.tv_third_discipline: {
                if (mSecondPosition < 0) {
                    ToastUtil.showMessage("请先选择二级菜单");
                    return;
                }
                // This lookup runs on every open, so a null third-level list blocks the popup even
                // after it has been created. An empty list still opens it.
                List<ThirdDiscipline> list = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();
                if (list == null) {
                    ToastUtil.showMessage("哎呀，没有了");
                    return;
                }
                if (mThirdDisciplinePopupWindow == null) {
                    mThirdDisciplinePopupWindow = new ThirdDisciplinePopupWindow(mContext, list, mThirdDisciplineLayout.getWidth());
                    mThirdDisciplinePopupWindow.setOnThirdDisciplineSelectListener(new ThirdDisciplinePopupWindow.OnThirdDisciplineSelectListener() {
                        @Override
                        public void onThirdDisciplineSelect(int position) {
                            mThirdPosition = position;
                            SecondDiscipline secondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                            ThirdDiscipline thirdDiscipline = secondDiscipline.getThirdModelList().get(mThirdPosition);
                            mThirdDisciplineTextView.setText(thirdDiscipline.getThirdXuekeName());
                            mThirdDisciplinePopupWindow.dismiss();

                            if (mListener != null) {
                                // Reports the chosen third-level code along with the name of its
                                // second-level parent, not the third-level name.
                                mListener.OnDisciplineSelect(thirdDiscipline.getThirdXuekeCode(), secondDiscipline.getSecondXuekeName());
                            }
                        }
                    });
                }
                mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                break;
            }
        }
    }

    /**
     * Only stores the reference; the first popup is built from it on the first tap, and until this
     * is called that tap does nothing.
     */
    public void setDiscipline(List<FirstDiscipline> list) {
        mDisciplineList = list;
    }

    public interface OnDisciplineSelectListener {
        void OnDisciplineSelect(int code, String name);
    }

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mListener = listener;
    }
}
