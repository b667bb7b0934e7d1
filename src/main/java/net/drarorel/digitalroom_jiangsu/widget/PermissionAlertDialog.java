/*
 * A two-button prompt that reports the user's agreement to a Handler supplied by the caller.
 * Confirm dismisses the dialog and posts a message with what set to 0. Cancel only dismisses, so
 * the caller gets no message on refusal. The Handler passed to the public constructor is what
 * confirm sends to.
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

public class PermissionAlertDialog extends AlertDialog {
    private Context mContext;
    private Handler mHandler;
    TextView btn_alertsure,btn_alertcancel;

    public PermissionAlertDialog(Context context,Handler handler) {
        super(context);
        this.mContext = context;
        // Outside touches do not close the dialog, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        mHandler = handler;
    }

    protected PermissionAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected PermissionAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissionalert);
        btn_alertsure = (TextView)findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView)findViewById(R.id.btn_alertcancel);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the message is then queued, so the handler
                // runs after the dialog has been closed.
                PermissionAlertDialog.this.dismiss();
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionAlertDialog.this.dismiss();
            }
        });
    }
}
