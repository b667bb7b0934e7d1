/*
 * Shows a one-button notice whose text must be set with setTitlemsg before the dialog is first
 * shown, because onCreate reads titlemsg. onCreate copies the text into tv_alerttitle and labels
 * the button 去填写 when the text contains 邮寄, or 我知道了 otherwise. Pressing the button posts what = 2
 * for texts containing 邮寄 and what = 1 for others to the Handler from the public constructor, then
 * dismisses.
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

public class ZaJiangAlertDialog extends AlertDialog {
    int i=0;
    /**
     * Read in onCreate and again at click time. A later setTitlemsg therefore changes the code the
     * button sends, but not the title or button label already set.
     */
    String titlemsg;
    TextView tv_alerttitle,btn_iknown;
    private Context mContext;
    private Handler mhandler;

    protected ZaJiangAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ZaJiangAlertDialog(Context context, Handler handler)
    {
        super(context);
        mContext=context;
        setCanceledOnTouchOutside(true);
        mhandler = handler;
    }

    protected ZaJiangAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getTitlemsg() {
        return titlemsg;
    }

    public void setTitlemsg(String titlemsg) {
        this.titlemsg = titlemsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zajiang);
        tv_alerttitle=(TextView)findViewById(R.id.tv_alerttitle);
        btn_iknown=(TextView)findViewById(R.id.btn_iknown);

        tv_alerttitle.setText(titlemsg);
        // The same contains test runs again in the click handler, so the label and the posted code
        // agree while titlemsg is unchanged.
        if (titlemsg.contains("邮寄")){
            btn_iknown.setText("去填写");
        }else{
            btn_iknown.setText("我知道了");
        }
        btn_iknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the text 请填写邮寄地址 posts what = 2, and any text without 邮寄 posts what =
                // 1.
                if (titlemsg.contains("邮寄")){
                    Message msg = new Message();
                    msg.what =2;
                    mhandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what =1;
                    mhandler.sendMessage(msg);
                }
                dismiss();
            }
        });
    }
}
