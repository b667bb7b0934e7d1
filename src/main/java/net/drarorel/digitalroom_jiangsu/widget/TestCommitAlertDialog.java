/*
 * Summarises a practice test before submission. It shows the elapsed time and, for judgement and
 * single-choice questions, how many are done and how many remain, then lets the user submit or
 * back out. Submitting sends a Message with what = 0 to the supplied Handler and dismisses the
 * dialog. The cancel button, shown only when iscancel is true, only dismisses.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class TestCommitAlertDialog extends AlertDialog {
    /**
     * These hold completed counts as decimal strings and are parsed only when onCreate runs.
     */
    String num_judge, num_single;
    String useTime;
    private Context mContext;
    private Handler mhandler;
    int i = 0;
    TextView tv_usetime, tv_c_judge, tv_n_judge, tv_c_single, tv_n_single;
    Button btn_commit, btn_cancel;
    private boolean iscancel;
    protected TestCommitAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * All display values are taken here and applied in onCreate, so they must be known before the
     * dialog is first shown.
     */
    public TestCommitAlertDialog(Context context, Handler mhandler, boolean iscancel, String useTime, String num_judge, String num_single) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mhandler = mhandler;
        this.useTime = useTime;
        this.num_judge = num_judge;
        this.num_single = num_single;
        this.iscancel=iscancel;
    }

    protected TestCommitAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisecommit);
        tv_usetime = (TextView) findViewById(R.id.tv_usetime);
        tv_c_judge = (TextView) findViewById(R.id.tv_c_judge);
        tv_n_judge = (TextView) findViewById(R.id.tv_n_judge);
        tv_c_single = (TextView) findViewById(R.id.tv_c_single);
        tv_n_single = (TextView) findViewById(R.id.tv_n_single);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        tv_c_judge.setText("已完成：" + num_judge);
        // The remaining count is the fixed total of 10 minus the parsed done count, so "7" shows 3
        // remaining. A non-numeric string makes parseInt throw NumberFormatException when the
        // dialog is first shown, and a count above 10 shows a negative number.
        tv_n_judge.setText("未完成：" + (10 - Integer.parseInt(num_judge)));
        tv_c_single.setText("已完成：" + num_single);
        // The same calculation runs against a fixed total of 20, so "15" shows 5 remaining.
        tv_n_single.setText("未完成：" + (20 - Integer.parseInt(num_single)));
        if (iscancel) {
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the button's space, leaving commit as the only action.
            btn_cancel.setVisibility(View.GONE);
        }
        // The elapsed time is shown exactly as the caller formatted it.
        tv_usetime.setText(useTime);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 0;
                // The message is queued before dismiss; delivery still happens later on the
                // Handler's looper.
                mhandler.sendMessage(message);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

    }
}
