/*
 * Asks the user to confirm an exercise action and reports a yes to the caller through its Handler.
 * The public constructor keeps that Handler. In onCreate, confirm closes the dialog and sends a
 * Message with what = 2, while cancel only closes it and sends nothing.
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

public class ExerciseAlertDialog extends AlertDialog {

    private Context mContext;

    /**
     * Receives the confirmation; the caller tells it apart by what == 2, the only code this dialog
     * sends.
     */
    private Handler mHandler;

    private TextView btn_alertsure,btn_alertcancel;

    public ExerciseAlertDialog(Context context, Handler mHandler) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mHandler = mHandler;
    }

    /**
     * This constructor and the next leave mHandler and mContext null; only the two-argument
     * constructor sets them.
     */
    protected ExerciseAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExerciseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisealert);

        btn_alertsure = findViewById(R.id.btn_alertsure);
        btn_alertcancel = findViewById(R.id.btn_alertcancel);

        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the message is queued, so the handler never runs
                // while the dialog is still showing.
                ExerciseAlertDialog.this.dismiss();//关闭自己
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        });

        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExerciseAlertDialog.this.dismiss();//关闭自己
            }
        });
    }
}
