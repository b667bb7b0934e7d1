/*
 * Shows a summary before an exercise is submitted: the time used and, for the two question groups
 * named judge and single, how many are done and how many remain. The constructor takes the
 * Handler, a flag for showing the cancel button, the time text, and the two completed counts as
 * strings. onCreate parses the counts and subtracts each from a fixed total of 10 or 20. Commit
 * sends a Message with what = 0 and then closes the dialog. Cancel, when it is shown, only closes
 * it.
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

public class ExerciseCommitAlertDialog extends AlertDialog {

    private Context mContext;

    private Handler mhandler;

    int i = 0;

    TextView tv_usetime, tv_c_judge, tv_n_judge, tv_c_single, tv_n_single;
    Button btn_cancel, btn_commit;
    /**
     * Counts arrive as strings and are parsed only in onCreate, so a value that is not a decimal
     * integer fails when the dialog is shown, not at construction.
     */
    String useTime, num_judge, num_single;

    private boolean iscancel; //是否显示取消按钮

    protected ExerciseCommitAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ExerciseCommitAlertDialog(Context context, Handler mhandler, boolean iscancel, String useTime, String num_judge, String num_single) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mhandler = mhandler;
        this.useTime = useTime;
        this.num_judge = num_judge;
        this.num_single = num_single;
        this.iscancel = iscancel;
    }

    protected ExerciseCommitAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisecommit);

        tv_usetime = findViewById(R.id.tv_usetime);
        tv_c_judge = findViewById(R.id.tv_c_judge);
        tv_n_judge = findViewById(R.id.tv_n_judge);
        tv_c_single = findViewById(R.id.tv_c_single);
        tv_n_single = findViewById(R.id.tv_n_single);
        btn_commit = findViewById(R.id.btn_commit);
        btn_cancel = findViewById(R.id.btn_cancel);

        tv_c_judge.setText("已完成：" + num_judge);
        // Remaining equals 10 minus completed. For example, num_judge "7" shows 未完成：3.
        tv_n_judge.setText("未完成：" + (10 - Integer.parseInt(num_judge)));

        tv_c_single.setText("已完成：" + num_single);
        // Same for the single group against 20. A count above 20 gives a negative result, for
        // example "22" shows -2.
        tv_n_single.setText("未完成：" + (20 - Integer.parseInt(num_single)));

        // GONE rather than INVISIBLE, so the hidden button takes no space. Without cancel, the
        // dialog can still be closed by touching outside.
        if (iscancel) {
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }
        tv_usetime.setText(useTime);

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what = 0 is the only code this dialog sends, and it is sent before dismissing.
                Message message = new Message();
                message.what = 0;
                mhandler.sendMessage(message);
                ExerciseCommitAlertDialog.this.dismiss();//关闭自己
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExerciseCommitAlertDialog.this.dismiss();//关闭自己
            }
        });
    }
}
