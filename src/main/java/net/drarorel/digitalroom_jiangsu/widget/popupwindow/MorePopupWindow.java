/*
 * A full-screen filter popup with two pairs of mutually exclusive toggle buttons, one for the
 * photo filter and one for the post type, plus an OK button. Each toggle updates mIsImage or
 * mBbsType, and tapping a selected button clears its value again. OK passes the current pair to
 * the listener and does not dismiss the popup. A flag of 1 hides the type section, leaving only
 * the photo filter.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.drarorel.digitalroom_jiangsu.R;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener{

    private Activity mContext;

    /**
     * -1 when neither photo button is selected, 1 for the have-photo button, 0 for the
     * have-no-photo button.
     */
    private int mIsImage = -1;

    /**
     * null when neither type button is selected, otherwise the string set by whichever type button
     * was last turned on.
     */
    private String mBbsType = null;

    private Button mHavePhotoButton;

    private Button mHaveNoPhotoButton;

    private Button mTopPostsButton;

    private Button mBoutiqueButton;

    private OnMoreSelectListener mListener;

    private int mFlag;

    public MorePopupWindow(Activity context, int flag, OnMoreSelectListener listener) {
        mContext = context;
        mListener = listener;
        mFlag = flag;
        initView();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_more, null);
        LinearLayout photoLinearLayout = view.findViewById(R.id.rg_photo);
        LinearLayout typeLinearLayout = view.findViewById(R.id.rg_type);
        mHavePhotoButton = view.findViewById(R.id.bar_have_photo);
        mHaveNoPhotoButton = view.findViewById(R.id.bar_have_no_photo);
        mHavePhotoButton.setOnClickListener(this);
        mHaveNoPhotoButton.setOnClickListener(this);
        // With flag 1 the type buttons are never looked up, so mTopPostsButton and mBoutiqueButton
        // stay null; their click cases cannot run because no listener is attached to those views.
        if (mFlag == 1) {
            typeLinearLayout.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
            view.findViewById(R.id.tv_type).setVisibility(View.GONE);
        } else {

            mTopPostsButton = view.findViewById(R.id.bar_top_posts);
            mBoutiqueButton = view.findViewById(R.id.bar_boutique);
            mTopPostsButton.setOnClickListener(this);
            mBoutiqueButton.setOnClickListener(this);
        }

        Button okButton = view.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                if (mListener != null) {
                    mListener.getMoreSelect(mIsImage,mBbsType);
                }
                break;
            case R.id.bar_have_photo:
                // Each pair acts like a radio group that can also be emptied: turning one button
                // on turns its partner off, and turning a selected button off resets the value.
                // For example, have-photo on gives 1, then have-no-photo on gives 0 and unselects
                // have-photo, then have-no-photo off gives -1.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mIsImage = -1;
                } else {
                    if (mHaveNoPhotoButton.isSelected()) {
                        mHaveNoPhotoButton.setSelected(false);
                    }
                    v.setSelected(true);
                    mIsImage = 1;
                }
                break;
            case R.id.bar_have_no_photo:
                if (v.isSelected()) {
                    v.setSelected(false);
                    mIsImage = -1;
                } else {
                    if (mHavePhotoButton.isSelected()) {
                        mHavePhotoButton.setSelected(false);
                    }
                    v.setSelected(true);
                    mIsImage = 0;
                }
                break;
            case R.id.bar_top_posts:
                if (v.isSelected()) {
                    v.setSelected(false);
                    mBbsType = null;
                } else {
                    // Only reached when the flag is not 1, where both type buttons were looked up,
                    // so mBoutiqueButton is not null here.
                    if (mBoutiqueButton.isSelected()) {
                        mBoutiqueButton.setSelected(false);
                    }
                    v.setSelected(true);
                    mBbsType = "weekHot";
                }
                break;
            case R.id.bar_boutique:
                if (v.isSelected()) {
                    v.setSelected(false);
                    mBbsType = null;
                } else {
                    if (mTopPostsButton.isSelected()) {
                        mTopPostsButton.setSelected(false);
                    }
                    v.setSelected(true);
                    mBbsType = "jingpin";
                }
                break;
        }
    }

    public interface OnMoreSelectListener {
        void getMoreSelect(int isImage, String bbsType);
    }
}
