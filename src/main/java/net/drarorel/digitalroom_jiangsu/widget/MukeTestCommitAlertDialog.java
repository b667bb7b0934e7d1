/*
 * Shows a submit confirmation for a test, listing the elapsed time and how many questions are done
 * and left. The values arrive through the public constructor and are written to the views in
 * onCreate. The commit button posts message 0 to the caller's Handler and then dismisses. The
 * cancel button is shown only when the constructor flag is true, and it just dismisses.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class MukeTestCommitAlertDialog extends AlertDialog {

    private Context mContext;
    private Handler mhandler;
    private boolean iscancel;
    TextView tv_usetime;
    TextView tv_c_single;
    TextView tv_n_single;
    Button btn_commit;
    Button btn_cancel;
    String useTime;
    String num_judge;
    String num_single;
    int i = 0;

    protected MukeTestCommitAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MukeTestCommitAlertDialog(Context context, Handler handler, boolean isresult, String useTime, String num_judge, String num_single) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
        mhandler = handler;
        this.useTime = useTime;
        this.num_judge = num_judge;
        this.num_single = num_single;
        // The isresult argument decides in onCreate whether a cancel button is offered.
        this.iscancel = isresult;
    }

    protected MukeTestCommitAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_muketestcommit);

        tv_usetime = (TextView) findViewById(R.id.tv_usetime);
        tv_c_single = (TextView) findViewById(R.id.tv_c_single);
        tv_n_single = (TextView) findViewById(R.id.tv_n_single);

        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        tv_c_single.setText("已完成：" + num_single);
        // the test has 20 questions in total
        tv_n_single.setText("未完成：" + (20 - Integer.parseInt(num_single)));
        if (iscancel) {
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE removes the button from the layout, so it takes no space.
            btn_cancel.setVisibility(View.GONE);
        }
        tv_usetime.setText(useTime);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 0;
                // The message carries no data; the receiver only learns that the user chose to
                // submit.
                mhandler.sendMessage(message);
                MukeTestCommitAlertDialog.this.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MukeTestCommitAlertDialog.this.dismiss();
            }
        });
    }
}
