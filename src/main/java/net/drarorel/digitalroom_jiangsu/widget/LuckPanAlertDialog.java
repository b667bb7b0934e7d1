/*
 * Shows a result dialog with a title and a detail text. Callers set both through the setters
 * before showing it, because onCreate reads the two fields once to fill the views. The detail is
 * either replaced by a fixed notice or rendered as HTML. Depending on phrases in the detail, the
 * acknowledge button may notify the caller's Handler before closing.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class LuckPanAlertDialog extends AlertDialog {

    private Context mContext;
    private Handler mHandler;
    TextView jiang_title;
    TextView jiang_detail;
    TextView jiang_iknow;
    private String title;
    private String detail;

    protected LuckPanAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LuckPanAlertDialog(Context context, Handler handler) {
        super(context);
        mContext = context;
        // Unlike the login prompt, a tap outside closes this dialog, which skips the acknowledge
        // button and any message it would send.
        setCanceledOnTouchOutside(true);
        mHandler = handler;
    }

    protected LuckPanAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luckpan);

        jiang_title = (TextView) findViewById(R.id.jiang_title);
        jiang_detail = (TextView) findViewById(R.id.jiang_detail);
        jiang_iknow = (TextView) findViewById(R.id.jiang_iknow);

        jiang_title.setText(title);
        // detail must be non-null here because contains is called on it. When it holds a fixed
        // marker phrase, the text becomes a two-line notice instead of being parsed as HTML.
        if(detail.contains("无转盘抽奖")){
            jiang_detail.setText("今天无转盘抽奖活动\n "+"敬请期待下次活动！");
        }else{
            jiang_detail.setText(Html.fromHtml(detail));
        }
        jiang_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only details containing a second marker phrase post message 0 to the handler;
                // any other detail just closes the dialog.
                if(detail.contains("邮寄"))
                {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
                LuckPanAlertDialog.this.dismiss();
            }
        });
    }
}
