/*
 * Asks for a final confirmation. Confirm opens JFDJ_jfjlActivity and then closes the dialog.
 * Cancel, or touching outside, only closes it. The dialog holds no data besides the Context used
 * to start that activity.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.JFDJ_jfjlActivity;

public class JFDJ_dhSubmitSureDialog extends AlertDialog {
    private TextView btn_alertcancel,tv_makesure;
    /**
     * Set only by the public constructor. The confirm click needs it to start the activity, so the
     * protected constructors leave that click without a Context.
     */
    private Context mContext;

    public JFDJ_dhSubmitSureDialog(Context context) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    protected JFDJ_dhSubmitSureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JFDJ_dhSubmitSureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jfdjdhsubmitsure);

        btn_alertcancel = (TextView)findViewById(R.id.btn_alertcancel);
        tv_makesure = (TextView)findViewById(R.id.tv_makesure);

        tv_makesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started with the Context captured at construction, before the
                // dialog is dismissed.
                JFDJ_jfjlActivity.startActivity(mContext);
                JFDJ_dhSubmitSureDialog.this.dismiss();
            }
        });

        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel starts nothing; the user stays on the current screen.
                JFDJ_dhSubmitSureDialog.this.dismiss();
            }
        });

    }
}
