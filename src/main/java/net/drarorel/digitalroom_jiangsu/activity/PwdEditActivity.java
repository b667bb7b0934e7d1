/*
 * Lets the logged-in user change the password: three fields are checked locally, then
 * PasswordEditProtocol sends the stored user name with the old, new and confirmed passwords. A
 * response of exactly "1" counts as success; it removes the stored user through UserDao, sets the
 * verify_isStrong preference to true and closes the screen, telling the user to log in again. Any
 * other response is shown in a failure toast.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.protocol.PasswordEditProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class PwdEditActivity extends AppBaseActivity implements View.OnClickListener{
    private EditText mOldPwdEditText;
    private EditText mNewPwdEditText;
    private EditText mConfirmNewPwdEditText;
    private TextView mConfirmPwdTextView;
    private PasswordEditProtocol mPasswordEditProtocol;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_pwdedit);

        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");

        //获取控件
        mConfirmPwdTextView = (TextView) findViewById(R.id.tv_confirmpwd);
        mOldPwdEditText = (EditText) findViewById(R.id.et_oldpwd);
        mNewPwdEditText = (EditText) findViewById(R.id.et_newpwd);
        mConfirmNewPwdEditText = (EditText) findViewById(R.id.et_confirmnewpwd);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mConfirmPwdTextView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The protocol is created once here with its callback and is reused by every submit tap.
        mPasswordEditProtocol = new PasswordEditProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Success is recognised only by the body "1"; a body such as "0" ends up in the
                // failure toast with the body appended.
                if (response.equals("1")) {
                    ToastUtil.showMessage("提交成功,快去登陆吧");
                    UserDao.getInstance().deleteHeNan();
                    SharedPreferences.getInstance().putBoolean("verify_isStrong",true);
                    finish();
                } else {
                    ToastUtil.showMessage("提交失败" + response);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirmpwd:
                // The user name comes from the stored user, not from an input field, so this
                // screen relies on a logged-in user.
                String username = UserDao.getInstance().getHeNanUser().getUserName();
                String oldPwd = mOldPwdEditText.getText().toString();
                String Pwd = mNewPwdEditText.getText().toString();
                String confirmPwd = mConfirmNewPwdEditText.getText().toString();
                // Checks run in the order old, new, confirm, then equality, and the first failure
                // shows its toast and stops; only text of length zero fails, since nothing is
                // trimmed, so spaces count as input.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showMessage("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(Pwd)) {
                    ToastUtil.showMessage("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtil.showMessage("请重新输入新密码");
                    return;
                }
                // The comparison is exact, so "abc" and "abc " with a trailing space do not match.
                if (!Pwd.equals(confirmPwd)) {
                    ToastUtil.showMessage("两次输入新密码不一致，请重新输入");
                    return;
                }
                // Both the new and the confirmed password are sent, even though they were just
                // checked to be equal.
                mPasswordEditProtocol.load(username,oldPwd,Pwd,confirmPwd);
                break;
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PwdEditActivity.class);
        context.startActivity(intent);
    }
}
