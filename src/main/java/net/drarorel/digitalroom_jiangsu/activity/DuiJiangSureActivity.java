/*
 * Confirmation screen for redeeming a prize with points: it shows the prize and the mailing
 * contact that the caller passed in, and lets the user confirm or go back to edit the address.
 * Both objects arrive as Serializable extras, and initView reads them and fills the views; init
 * and loadData do nothing. The confirm button only shows a dialog that initView has already primed
 * with the prize name and points. The edit link hands both objects to SavePostInfoActivity and
 * closes this screen. setListener uses btn_sure and tv_jiangsuremodify, so it relies on initView
 * having assigned them.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfo;
import net.drarorel.digitalroom_jiangsu.widget.MyAlertDialog;

public class DuiJiangSureActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_tupian;
    private TextView tv_jiangpintitle;
    private TextView tv_jiangpinfen;
    private TextView tv_jiangsuremodify;
    private TextView tv_title;

    private Button btn_sure;
    private TextView etv_username;
    private TextView etv_telphone;
    private TextView etv_address;
    private MailInfo mailInfo;
    private JifenJiangxiang jifenJiangxiang;
    private MyAlertDialog myAlertDialog;

    /**
     * The keys used here must match the ones initView reads back. With
     * FLAG_ACTIVITY_REORDER_TO_FRONT, an instance of this activity already in the task is brought
     * to the front rather than a second one being created.
     */
    public static void startActivity(Context context, JifenJiangxiang jifenJiangxiang, MailInfo mailInfo) {
        Intent intent = new Intent(context, DuiJiangSureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jifenJiangxiang", jifenJiangxiang);
        bundle.putSerializable("mailInfo", mailInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiang_sure);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("积分兑奖");
        Intent intent = getIntent();
        jifenJiangxiang = (JifenJiangxiang) intent.getSerializableExtra("jifenJiangxiang");
        mailInfo = (MailInfo) intent.getSerializableExtra("mailInfo");
        // These start as empty strings so the three contact fields are blanked rather than left
        // unset when no MailInfo was passed.
        String tel = "";
        String username = "";
        String address = "";
        if (mailInfo != null) {
            username = mailInfo.getUser_name();
            tel = mailInfo.getUser_phone();
            address = mailInfo.getDetail_address();
        }
        tv_jiangpintitle = findViewById(R.id.tv_jiangpintitle);
        tv_jiangpinfen = findViewById(R.id.tv_jiangpinfen);
        tv_jiangsuremodify = findViewById(R.id.tv_jiangsuremodify);
        iv_tupian = findViewById(R.id.iv_tupian);
        btn_sure = findViewById(R.id.btn_sure);
        etv_username = findViewById(R.id.etv_username);
        etv_telphone = findViewById(R.id.etv_telphone);
        etv_address = findViewById(R.id.etv_address);
        etv_username.setText(username);
        etv_telphone.setText(tel);
        etv_address.setText(address);
        // The dialog is built whether or not a prize arrived, so the confirm button always has
        // something to show; it only receives a name and points when jifenJiangxiang is non-null.
        myAlertDialog = new MyAlertDialog(this);
        if (jifenJiangxiang != null) {
            tv_jiangpintitle.setText(jifenJiangxiang.getGoodsInfo_Name());
            // The points number gets a unit suffix, so a prize needing 500 points shows "500"
            // followed by that suffix.
            tv_jiangpinfen.setText(jifenJiangxiang.getGoodsInfo_NeedPoints() + "积分");
            MyImageLoader.getInstance().displayImage("http://" + jifenJiangxiang.getGoodsInfo_Path(), iv_tupian);
            myAlertDialog.setGoodsName(jifenJiangxiang.getGoodsInfo_Name());
            // Concatenating with "" turns the points value into the String the dialog setter
            // takes.
            myAlertDialog.setRedeemPoints("" + jifenJiangxiang.getGoodsInfo_NeedPoints());
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_jiangsuremodify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                myAlertDialog.show();
                break;
            case R.id.tv_jiangsuremodify:
                // The same prize and mail objects go to the edit screen, and this screen finishes
                // so no copy with the old address stays in the back stack.
                SavePostInfoActivity.startActivity(this, jifenJiangxiang, mailInfo);
                finish();
                break;
        }
    }
}
