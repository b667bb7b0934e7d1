/*
 * Shows a two-button login prompt whose buttons are wired up in onCreate. Confirming dismisses the
 * dialog and posts a message to the caller's Handler, carrying the type given at construction.
 * Cancelling only dismisses. The public constructor is the one that stores the handler and type
 * that the confirm button relies on.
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

public class LoginAlertDialog extends AlertDialog {

    private Context mContext;
    private Handler mHandler;
    TextView btn_alertsure;
    TextView btn_alertcancel;
    private String type;

    protected LoginAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoginAlertDialog(Context context, Handler handler, String type) {
        super(context);
        mContext = context;
        // A tap outside does not close the prompt, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        mHandler = handler;
        this.type = type;
    }

    protected LoginAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loginalert);

        btn_alertsure = (TextView) findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView) findViewById(R.id.btn_alertcancel);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAlertDialog.this.dismiss();
                Message message = new Message();
                // message code for a confirmed login prompt
                message.what = 1052688;
                // The type string lets the receiving handler tell which prompt was confirmed.
                message.obj = type;
                mHandler.sendMessage(message);
            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends nothing to the handler.
                LoginAlertDialog.this.dismiss();
            }
        });
    }
}
