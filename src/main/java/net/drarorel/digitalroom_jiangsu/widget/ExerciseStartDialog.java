/*
 * Shows an exercise start prompt with one button. That button closes the dialog and sends a
 * Message with what = 2 to the Handler given to the public constructor. There is no cancel button,
 * but touching outside closes the dialog without sending anything.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class ExerciseStartDialog extends AlertDialog {

    private Context mContext;

    /**
     * Receives the start signal; the two protected constructors leave it null.
     */
    private Handler mHandler;

    TextView btn_alertsure;

    public ExerciseStartDialog(Context context, Handler mHandler) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mHandler = mHandler;
    }

    protected ExerciseStartDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExerciseStartDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisestart);

        btn_alertsure = findViewById(R.id.btn_alertsure);

        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first and the message is queued after, so the caller handles
                // what == 2 with the dialog already gone.
                ExerciseStartDialog.this.dismiss();//关闭自己
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        });
    }
}
