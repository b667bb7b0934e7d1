/*
 * Shows a consent dialog for the service agreement and privacy policy that the back key cannot
 * close, and reports the user's choice through the Handler given to the public constructor. Two
 * link views open AgreementActivity with a page title and address as extras. The confirm button
 * dismisses and posts message 1. The cancel button acts in two stages, and its current label
 * decides whether a press reveals the consent view or dismisses and posts message 2. Only the
 * public constructor stores the context and Handler that these listeners use.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.AgreementActivity;

public class ServiceAgreementAlertDialog extends AlertDialog {


    private Context mContext;
    private TextView btn_alertsure,tv_alertcontent,btn_alertcancel,tv_service,tv_service_2;
   private Handler mHandler;
    public ServiceAgreementAlertDialog(Context context, Handler mHandler) {
        super(context);
        this.mContext=context;
        // With cancelling off, neither the back key nor an outside touch closes the dialog, so the
        // buttons are the only way out and the Handler always learns the outcome.
        setCancelable(false);
        this.mHandler=mHandler;
    }

    protected ServiceAgreementAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ServiceAgreementAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreementalert);
        // The views exist only after setContentView, and onCreate runs on first show, so these
        // fields are null until the dialog has been shown.
        btn_alertsure=(TextView)findViewById(R.id.btn_alertsure);
        btn_alertcancel=(TextView)findViewById(R.id.btn_alertcancel);
        tv_alertcontent=(TextView)findViewById(R.id.tv_alertcontent);
        tv_service=(TextView)findViewById(R.id.tv_service);
        tv_service_2=(TextView)findViewById(R.id.tv_service_2);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Message 1 stands for acceptance; the owner of the Handler decides what follows.
                mHandler.sendEmptyMessage(1);
            }
        });
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts AgreementActivity from the dialog's own context with the page's display
                // title and address; the second link below differs only in these two values.
                Intent intent = new Intent(mContext,AgreementActivity.class);
                intent.putExtra("title","app用户服务协议");
                intent.putExtra("url","https://reading.example/njswsyxy.html");
                mContext.startActivity(intent);
            }
        });
        tv_service_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,AgreementActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","https://reading.example/njswysxy.html");
                mContext.startActivity(intent);
            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stage is read from the label text itself, so changing this label in the
                // layout or translating it changes which branch runs.
                if(btn_alertcancel.getText().toString().equals("下一步")){
                    btn_alertcancel.setText("不同意");
                    btn_alertsure.setVisibility(View.VISIBLE);
                    tv_service.setVisibility(View.VISIBLE);
                    // The body is replaced with the full consent notice at the same moment the
                    // confirm button and the service link appear.
                    tv_alertcontent.setText("欢迎使用江苏省农家书屋App!\n" +
                            "我们非常重视您的隐私保护和个人保护，所以特别提示您在使用江苏省农家书屋App前仔细阅读并确认江苏省农家书屋《服务协议》、《隐私政策》全部条款，您同意并接受全部条款后再开始使用我们的服务。我们将严格按照协议使用与保护您的个人信息，为您提供更好的服务，感谢您的信任。");

                } else {
                    // Any press once the label no longer reads the next-step text counts as
                    // refusal and posts message 2.
                    dismiss();
                    mHandler.sendEmptyMessage(2);
                }

            }
        });


    }

}
