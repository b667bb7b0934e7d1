/*
 * A small chooser that lets the user either save or share a photo and passes the choice to a
 * Handler supplied by the caller. Each option dismisses the dialog and then sends a new Message
 * whose what field tells the handler which action to perform. The dialog does no saving or sharing
 * itself. Closing it without tapping an option sends nothing.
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

public class SaveOrSharephotoDialog extends AlertDialog {
    private Context mContext;
    private Handler mHandler;
    TextView tv_alertsave,tv_alertshare;

    /**
     * The handler stored here is the target of both option listeners set up in onCreate.
     */
    public SaveOrSharephotoDialog(Context context,Handler handler) {
        super(context);
        this.mContext = context;
        mHandler = handler;
    }

    protected SaveOrSharephotoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected SaveOrSharephotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_saveorsharealert);
        tv_alertsave = (TextView)findViewById(R.id.tv_alertsave);
        tv_alertshare = (TextView)findViewById(R.id.tv_alertshare);
        // message.what: 0 = save, 1 = share
        tv_alertsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the message is sent, so whatever the handler
                // opens appears once the dialog has closed.
                SaveOrSharephotoDialog.this.dismiss();
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });
        tv_alertshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveOrSharephotoDialog.this.dismiss();
                Message message = new Message();
                // 1 marks share, as opposed to the 0 sent by the save option above.
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
    }
}
