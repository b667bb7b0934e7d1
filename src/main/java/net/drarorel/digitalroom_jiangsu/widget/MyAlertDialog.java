/*
 * A points-redemption confirmation dialog. Callers set the item name and point cost before showing
 * it, and onCreate puts the cost into the content text and wires both buttons. The first tap on
 * the confirm button sends the name and cost through the exchange protocol. Its callback then
 * rewrites the title and message for success or failure, hides the cancel button and divider, and
 * relabels confirm, so the next tap only closes the dialog. A network error resets the counter so
 * that a later tap can retry. The context is cast to Activity when the protocol is built.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.protocol.DuiJiangProtocol;

import okhttp3.Call;

public class MyAlertDialog extends AlertDialog {
    private Context mContext;
    TextView tv_alerttitle,tv_alertcontent,btn_alertsure,btn_alertcancel;
    View v_line;
    // 0 until an exchange request has been sent; afterwards the sure button only dismisses
    int sentCount=0;
    private String goodsName="";
    private String redeemPoints="";
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(String redeemPoints) {
        this.redeemPoints = redeemPoints;
    }
    private DuiJiangProtocol duiJiangProtocol;

    /**
     * Stores the context that onCreate later reads for the string resource and the Activity cast;
     * a tap outside the dialog dismisses it.
     */
    public MyAlertDialog(Context context) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    protected MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duijiang);
        tv_alerttitle = (TextView)findViewById(R.id.tv_alerttitle);
        tv_alertcontent = (TextView)findViewById(R.id.tv_alertcontent);
        btn_alertsure = (TextView)findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView)findViewById(R.id.btn_alertcancel);
        v_line = findViewById(R.id.v_line);
        // redeemPoints is read only once here, so setRedeemPoints must be called before show();
        // later calls do not change the displayed text.
        tv_alertcontent.setText(mContext.getString(R.string.tv_alertinfo,""+redeemPoints));
        btn_alertsure.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // With 0 the tap sends the request and sets the counter to 1, so repeated taps
                // while waiting or after a result only dismiss.
                if (sentCount==0){
                    duiJiangProtocol.load(goodsName,redeemPoints);//传参兑换某个商品
                    sentCount++;
                }
                else {
                    MyAlertDialog.this.dismiss();
                }
            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.this.dismiss();
            }
        });
        // Built inside onCreate after the listeners are attached, but before any click can reach
        // the load call.
        duiJiangProtocol = new DuiJiangProtocol((Activity)mContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Back to 0 so the next confirm tap sends the request again instead of closing.
                sentCount=0;
            }

            @Override
            public void onResponse(String response, int id) {
                // Only this exact response text counts as success; any other body is shown as the
                // insufficient-points failure.
                if (response.equals("兑换成功")){
                    tv_alerttitle.setText("兑换成功");
                    tv_alertcontent.setText("奖品会同统一邮寄至单位\n在奖品记录可查看详情");
                    // Both outcomes leave a single acknowledge button, whose next tap dismisses
                    // because sentCount is already 1.
                    btn_alertcancel.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                    btn_alertsure.setText("我知道了");
                }
                else {
                    tv_alerttitle.setText("兑换失败");
                    tv_alertcontent.setText("您的积分不够，快去赚积分吧！");
                    btn_alertcancel.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                    btn_alertsure.setText("我知道了");
                }
            }
        });
    }
}
