/*
 * Shows one JFDJ_jiangxiangBean item with a count chosen by the caller and asks the user to
 * confirm it. The public constructor stores the bean and the count. onCreate loads the cover image
 * through MyImageLoader, fills in the name, the per-item score and the count, and wires the two
 * buttons. Confirm closes the dialog and opens JFDJ_postInfoActivity with the same bean and count.
 * Cancel only closes.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.JFDJ_postInfoActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;

public class JFDJ_dhSureDialog extends AlertDialog {

    private TextView btn_alertcancel, tv_jpname, tv_jpscore, tv_jpinfo, tv_makesure;
    private Context mContext;
    private ImageView iv_jpcover;

    /**
     * Every displayed value is read from this bean in onCreate; the protected constructors leave
     * it null.
     */
    private JFDJ_jiangxiangBean jfdj_jiangxiangBean;

    /**
     * Shown and passed on unchanged. The dialog does no range check, so zero or a negative value
     * goes through as given.
     */
    private int dhnum;

    public JFDJ_dhSureDialog(Context context, JFDJ_jiangxiangBean jfdj_jiangxiangBean, int dhnum) {
        super(context);
        this.mContext = context;
        this.jfdj_jiangxiangBean = jfdj_jiangxiangBean;
        this.dhnum = dhnum;
        setCanceledOnTouchOutside(true);
    }

    protected JFDJ_dhSureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected JFDJ_dhSureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jfdjdhsure);

        btn_alertcancel = (TextView) findViewById(R.id.btn_alertcancel);
        iv_jpcover = (ImageView) findViewById(R.id.iv_jpcover);
        tv_jpname = (TextView) findViewById(R.id.tv_jpname);
        tv_jpscore = (TextView) findViewById(R.id.tv_jpscore);
        tv_jpinfo = (TextView) findViewById(R.id.tv_jpinfo);
        tv_makesure = (TextView) findViewById(R.id.tv_makesure);

        // The bean supplies a path that is appended to a fixed host prefix. For example, "/a.jpg"
        // becomes prefix + "/a.jpg", so the path must start where the prefix ends.
        MyImageLoader.getInstance().displayImage("https://portal.example" + jfdj_jiangxiangBean.getJp_titleimage(), iv_jpcover);
        tv_jpname.setText(jfdj_jiangxiangBean.getJp_name());

        // Only the score for a single item is shown; no total for dhnum items is computed here.
        tv_jpscore.setText("单物品积分：" + jfdj_jiangxiangBean.getJp_score());
        tv_jpinfo.setText("兑换个数：" + dhnum);

        tv_makesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the next activity starts, and the same bean and count
                // are handed on.
                JFDJ_dhSureDialog.this.dismiss();
                JFDJ_postInfoActivity.startActivity(mContext, jfdj_jiangxiangBean,dhnum);
            }
        });

        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JFDJ_dhSureDialog.this.dismiss();
            }
        });

    }
}
