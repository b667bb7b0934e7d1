package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Asks whether to buy the class or book. "购买" sends message 1052688 to the caller's handler,
 * which starts the WeChat payment; "取消" only closes the dialog.
 */
public class BuyClassAlertDialog extends AlertDialog implements View.OnClickListener {

    private Handler mHandler;

    public BuyClassAlertDialog(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyclassalert);
        findViewById(R.id.btn_alertsure).setOnClickListener(this);
        findViewById(R.id.btn_alertcancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_alertsure) {
            mHandler.sendEmptyMessage(1052688);
        }
    }
}
