package net.drarorel.digitalroom_jiangsu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Modal progress dialog that the protocols show while a request runs; its text can change while it
 * shows (e.g. upload progress).
 */
public class LoadDialog extends Dialog {

    private Activity mActivity;
    private CharSequence mContent;
    private TextView tv_content;

    public LoadDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        tv_content = (TextView) findViewById(R.id.tv_load_content);
        if (mContent != null) {
            tv_content.setText(mContent);
        }
    }

    /** The text may be set before the dialog is first shown; it is applied when the view exists. */
    public void setContent(String content) {
        mContent = content;
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    public void setContent(int resId) {
        setContent(mActivity.getString(resId));
    }

    /** false: the back key does not close the dialog. */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
    }

    /** The activity that shows the dialog; callers check it before dismissing. */
    public Activity getActivity() {
        return mActivity;
    }
}
