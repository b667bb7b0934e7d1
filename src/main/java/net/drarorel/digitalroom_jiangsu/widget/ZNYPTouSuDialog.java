/*
 * Shows a pick-list of five complaint texts plus a cancel view. Tapping a complaint dismisses the
 * dialog and posts a Message with what = 1 and that view's text as obj to the Handler given to the
 * public constructor. The cancel view only dismisses. Views are looked up and listeners attached
 * in onCreate, which runs when the dialog is first shown. The caller's Handler reads obj as a
 * String to learn which complaint was picked.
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

/**
 * 选择投诉内容
 */
public class ZNYPTouSuDialog extends AlertDialog {
    private Context mContext;
    /**
     * Receiver of the chosen complaint; only the public two-argument constructor sets it, and the
     * protected constructors leave it unset.
     */
    private Handler mHandler;
    TextView tv_tousu1,tv_tousu2,tv_tousu3,tv_tousu4,tv_tousu5,tv_cancel;
    public ZNYPTouSuDialog(Context context, Handler handler)
    {
        super(context);
        mContext=context;
        // Touching outside the dialog closes it without posting anything, the same outcome as
        // tapping tv_cancel.
        setCanceledOnTouchOutside(true);
        mHandler = handler;
    }

    protected ZNYPTouSuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ZNYPTouSuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_znyptousualert);
        tv_tousu1=(TextView)findViewById(R.id.tv_tousu1);
        tv_tousu2=(TextView)findViewById(R.id.tv_tousu2);
        tv_tousu3=(TextView)findViewById(R.id.tv_tousu3);
        tv_tousu4=(TextView)findViewById(R.id.tv_tousu4);
        tv_tousu5=(TextView)findViewById(R.id.tv_tousu5);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        // Each of the five handlers dismisses first and then posts what = 1. Because every choice
        // shares the same code, the caller must tell them apart by obj alone.
        tv_tousu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg = new Message();
                msg.what = 1;
                // getText().toString() copies the label as currently displayed into a String, so
                // the Message carries text rather than a reference to the view.
                msg.obj=tv_tousu1.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        tv_tousu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg = new Message();
                msg.what = 1;
                msg.obj=tv_tousu2.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        tv_tousu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg = new Message();
                msg.what = 1;
                msg.obj=tv_tousu3.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        tv_tousu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg = new Message();
                msg.what = 1;
                msg.obj=tv_tousu4.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        tv_tousu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message msg = new Message();
                msg.what = 1;
                msg.obj=tv_tousu5.getText().toString();
                mHandler.sendMessage(msg);
            }
        });
        // Cancelling posts no message, so the Handler only hears about an actual choice.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
