/*
 * Lets the logged-in user view and change their security question, answer and email. initView
 * reads the user name from UserDao, and loadData depends on it: loadData builds the four question
 * choices, creates the save and fetch protocols, and, when online, fetches the stored profile to
 * fill in the email and question text. Tapping the question opens a dropdown whose pick sets
 * SecQues as a one-based number string. Save requires an answer, asks for confirmation, reads the
 * auth token and sends name, email, question number, answer and token. Only the exact reply "保存成功"
 * sets the verify_canQues flag and closes the page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.AppsConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.protocol.EditPwdManagerProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;

import okhttp3.Call;

/**
 * 密保管理页面
 */
public class PwdManageBackActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private Button btn_save;
    private EditText et_answer;
    private TextView tv_question;
    private EditText et_email;
    private CityPopupWindow cityPopupWindow;
    private List<Province> datas;
    /**
     * UserName, Email, SecQues and SecAns are the values sent on save; SecQues holds the question
     * number as text ("1" to "4") or "" when none is known.
     */
    private String UserName = "";
    private String Email = "";
    private String SecQues = "";
    private String SecAns = "";
    private EditPwdManagerProtocol editPwdManagerProtocol;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PwdManageBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pwdmanagerback);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("密保管理");
        et_email = (EditText) findViewById(R.id.et_email);
        tv_question = (TextView) findViewById(R.id.tv_question);
        et_answer = (EditText) findViewById(R.id.et_answer);
        //得到用户名
        HeNanUser user = UserDao.getInstance().getHeNanUser();
        // Both the profile fetch in loadData and the save request use this name.
        UserName = user.getUserName();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        tv_question.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Province is reused as an id/name pair: ids 0 to 3 index AppsConstants.questions, and the
        // dropdown hands the id back so onClick can turn it into the one-based SecQues.
        datas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Province province = new Province();
            province.setProvinceId(i);
            province.setProvinceName(AppsConstants.questions[i]);
            datas.add(province);
        }

        editPwdManagerProtocol = new EditPwdManagerProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("保存失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // Any reply other than this exact text leaves the page open and shows no message.
                if(response.equals("保存成功")){
                    ToastUtil.showMessage("保存成功");
                    // Stores true under verify_canQues in the shared preferences only after a
                    // confirmed save.
                    SharedPreferences.getInstance().putBoolean("verify_canQues",true);
                    finish();
                }

            }
        });

        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<HeNanUser>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed fetch clears the cached values, so a save without a new pick sends an
                // empty question number.
                SecQues = "";
                Email = "";
                SecAns = "";
            }
            @Override
            public void onResponse(HeNanUser heNanUser) {
                if (heNanUser != null) {
                    SecQues = heNanUser.getSecQues();
                    Email = heNanUser.getEmail();
                    et_email.setText(Email);
                    // The stored answer is kept in SecAns, but the field is emptied, so the user
                    // must type it again; save overwrites SecAns from the field anyway.
                    SecAns = heNanUser.getSecQuesDes();
                    et_answer.setText("");
                    // Codes "1" to "4" match the one-based numbers the dropdown produces; any
                    // other code blanks the label while SecQues keeps the unknown code.
                    if(heNanUser.getSecQues() != null){
                        if (heNanUser.getSecQues().equals("1")) {
                            tv_question.setText("1.您所在的出生地？");
                        } else if (heNanUser.getSecQues().equals("2")) {
                            tv_question.setText("2.您最喜欢的动物？");
                        } else if (heNanUser.getSecQues().equals("3")) {
                            tv_question.setText("3.您的小学班主任姓名？");
                        } else if (heNanUser.getSecQues().equals("4")) {
                            tv_question.setText("4.您最喜欢的书籍？");
                        } else {
                            tv_question.setText("");
                        }
                    }else {
                        // et_email keeps the text already set above; only the cached fields are
                        // cleared.
                        SecQues = "";
                        Email = "";
                        SecAns = "";
                    }
                }
            }
        });
        // Without a network the profile is never fetched, so the form starts empty and SecQues
        // stays "".
        if (NetUtils.isNetworkConnected()) {
            heNanGetPersonInfoProtocol.load(UserName);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The fields are read at click time, so edits made after the fetch are what gets
                // sent.
                Email = et_email.getText().toString();
                SecAns = et_answer.getText().toString();
                // Only an empty answer is rejected; the email is not checked and may be empty.
                if (SecAns.equals("")) {
                    ToastUtil.showMessage("请填写密保问题答案");
                    return;
                } else {
                    if(SecAns.equals("")){
                        SecQues = "";
                    }

                    AlertDialog.Builder ab = new AlertDialog.Builder(
                            PwdManageBackActivity.this, R.style.Theme_Light_CustomDialog_Blue);
                    ab.setTitle("提示");
                    ab.setMessage("确定提交么？");

                    ab.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The token is read when the user confirms, not when the page
                                    // opens; a missing token stops the request before anything is
                                    // sent.
                                    String token = SpUtils.getInstance(PwdManageBackActivity.this).getString("auth_token", "");
                                    if(token.equals("")){
                                        ToastUtil.showMessage("未监测到您账户的授权码，请重新登陆后重试");
                                        return;
                                    }
                                    editPwdManagerProtocol.load(UserName, Email, SecQues,SecAns,token);
                                }
                            });
                    ab.setNegativeButton("再想想",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                    ab.show();
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question:
                // The popup is built once and reused, so the choices in datas are fixed at first
                // open.
                if (cityPopupWindow == null) {
                    cityPopupWindow = new CityPopupWindow(this, tv_question.getWidth(), datas, new CityPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            // orderRule is "name,index": for "X,1" the label becomes X and SecQues
                            // becomes "2".
                            tv_question.setText(orderRule.split(",")[0]);
                            SecQues = (Integer.parseInt(orderRule.split(",")[1]) + 1) + "";
                            cityPopupWindow.dismiss();
                        }
                    });
                }
                // Resets the selected look of the question label whenever the popup closes,
                // however it closes.
                cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_question.setSelected(false);
                    }
                });
                tv_question.setSelected(true);
                cityPopupWindow.setTouchable(true);
                cityPopupWindow.setFocusable(true);
                cityPopupWindow.setOutsideTouchable(true);
                // A non-null background together with outside-touchable lets a tap outside the
                // popup close it.
                cityPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                cityPopupWindow.update();
                cityPopupWindow.showAsDropDown(tv_question);

        }

    }
}
