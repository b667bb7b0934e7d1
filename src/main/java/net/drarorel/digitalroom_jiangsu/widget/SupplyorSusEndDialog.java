/*
 * Asks the user to confirm an action with two buttons. Cancel only dismisses the dialog. Confirm
 * dismisses it and sends a Message with what = 2 to the Handler given to the public constructor,
 * which leaves the follow-up action to the Handler's owner.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class SupplyorSusEndDialog extends AlertDialog {
    private Context mContext;
    private Handler mHandler;
    TextView btn_alertsure,btn_alertcancel;
    /**
     * Only this constructor stores the Handler that the confirm button needs, and it also allows
     * an outside touch to close the dialog without sending anything.
     */
    public SupplyorSusEndDialog(Context context, Handler mHandler) {
        super(context);
        this.mContext=context;
        setCanceledOnTouchOutside(true);
        this.mHandler=mHandler;
    }

    protected SupplyorSusEndDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    protected SupplyorSusEndDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_supplyorsusend);
        btn_alertsure=(TextView)findViewById(R.id.btn_alertsure);
        btn_alertcancel=(TextView)findViewById(R.id.btn_alertcancel);
        // A cancel press closes the dialog silently, so the Handler receives nothing in that case.
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Message message = new Message();
                message.what = 2;
                // The message is queued after dismiss and is delivered later on the Handler's
                // looper, so it is handled once the dialog is already closing.
                mHandler.sendMessage(message);

            }
        });

    }
}
