/*
 * Shows a one-button notice with a title and message supplied by the caller. onCreate hides the
 * cancel button of the reused layout, fills in the title and body, relabels the confirm button and
 * makes it close the dialog. An outside touch also dismisses the dialog when it was built with the
 * public constructor.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

public class WenDaAlertDialog extends AlertDialog {
    private String title;
    private String message;
    private Context mContext;
    TextView tv_alerttitle, tv_alertcontent, btn_alertsure, btn_alertcancel;
    int i = 0;
    /**
     * Both default to an empty string, so the getters return null only if the matching setter was
     * given null.
     */
    private String goodsName = "";
    private String redeemPoints = "";

    protected WenDaAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The title and text are kept in fields and applied in onCreate. Only this constructor sets
     * them, so the other constructors leave the title and body empty.
     */
    public WenDaAlertDialog(Context context, String title, String text) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.message = text;
        setCanceledOnTouchOutside(true);
    }

    protected WenDaAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duijiang);
        tv_alerttitle = (TextView) findViewById(R.id.tv_alerttitle);
        tv_alertcontent = (TextView) findViewById(R.id.tv_alertcontent);
        btn_alertsure = (TextView) findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView) findViewById(R.id.btn_alertcancel);
        // GONE removes the cancel button's space as well, leaving the confirm button alone in the
        // layout.
        btn_alertcancel.setVisibility(View.GONE);
        tv_alerttitle.setText(title);
        tv_alertcontent.setText(message);
        // The layout's confirm label is overridden with a fixed acknowledgement text.
        btn_alertsure.setText("我知道了");
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only effect of the button, so the caller receives no callback.
                dismiss();
            }
        });

    }
}
