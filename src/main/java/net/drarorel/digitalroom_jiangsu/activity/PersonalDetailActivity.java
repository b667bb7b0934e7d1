/*
 * Shows the signed-in user's profile and lets them log out or open the edit screen. initView reads
 * the stored user from UserDao and fills the views through updateUI. loadData builds the
 * profile-fetch protocol. When onResume finds the "update_userinfo" flag set to "yes", it reloads
 * the profile with that protocol. The callback saves the fetched user, then posts message 0 to
 * mHandler, which rereads UserDao and calls updateUI again.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

import okhttp3.Call;

public class PersonalDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private CircleImageView mPhotoImageView;
    private TextView roleTextView;
    private TextView tv_adoption_area;
    private TextView tv_username;
    private TextView tv_nyname;
    private HeNanUser mUser;
    private TextView tv_modify;
    private TextView tv_userkind;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        // The stored user is read before the layout is set. updateUI at the end of this method
        // needs it.
        mUser = UserDao.getInstance().getHeNanUser();
        setContentView(R.layout.activity_personal_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_modify.setVisibility(View.VISIBLE);
        tv_modify.setText("完善");
        mPhotoImageView = (CircleImageView) findViewById(R.id.iv_photo);
        roleTextView = (TextView) findViewById(R.id.tv_role);
        tv_userkind = (TextView) findViewById(R.id.tv_userkind);
        tv_adoption_area = (TextView) findViewById(R.id.tv_adoption_area);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_nyname = (TextView) findViewById(R.id.tv_nyname);
        updateUI(mUser);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.bt_login_out).setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to "no" when it is absent, so a refetch happens only after something
        // stores "yes".
        String oper = SharedPreferences.getInstance().getString("update_userinfo", "no");
        if (oper.equals("yes")) {
            heNanGetPersonInfoProtocol.load(mUser.getUserName());
            // Resetting the flag right after starting the load means each "yes" causes one fetch,
            // not one on every resume.
            SharedPreferences.getInstance().putString("update_userinfo", "no");
        }
    }

    @Override
    protected void loadData() {

        // The protocol object is kept in a field so that onResume can reuse it for later reloads.
        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<HeNanUser>() {
            @Override
            public void onResponse(HeNanUser response) {
                // The fetched record takes the password held by the current user before it
                // replaces the stored copy.
                response.setPassword(mUser.getPassword());
                UserDao.getInstance().save(response);
                Message message = new Message();
                // What 0 is the only value that mHandler turns into a UI refresh.
                message.what = 0;
                // The UI update goes through the handler rather than touching views here. The
                // handler was created with the activity, so updateUI runs on that thread.
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }


    /**
     * Fills every profile view from the given user. It reads the user's fields but never changes
     * it.
     */
    public void updateUI(HeNanUser user) {
        MyImageLoader.getInstance().displayImage("https://digitalroom.example" + user.getImg(), mPhotoImageView, R.drawable.ic_user_default);
        String role = user.getReaderType();
        // A missing or empty reader type is treated as "6", so it gets the sixth label.
        if (role == null || role.equals("")) {
            role = "6";
        }
        // Codes "1" to "6" are replaced by labels. Any other code is shown as it is.
        if (role.equals("1")) {
            role = "儿童/青少年";
        } else if (role.equals("2")) {
            role = "农民";
        } else if (role.equals("3")) {
            role = "农村妇女";
        } else if (role.equals("4")) {
            role = "老年人";
        } else if (role.equals("5")) {
            role = "农村干部";
        } else if (role.equals("6")) {
            role = "书屋管理员";
        }
        roleTextView.setText(role);
        // The five region parts are joined with no separator.
        tv_adoption_area.setText(user.getProvince() + user.getCity() + user.getCounty()
                + user.getTown() + user.getVillage());
        tv_userkind.setText(user.getUserRoleStr());
        // names with the "hy_" prefix are shown without it
        if (user.getUserName().startsWith("hy_")) {
            // substring(3) removes exactly the three prefix characters, so "hy_abc" shows as
            // "abc".
            tv_nyname.setText(user.getUserName().substring(3, user.getUserName().length()));
        } else {
            tv_nyname.setText((user.getUserName()));
        }
        tv_username.setText(user.getRealName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_login_out:
                // Logging out clears "adduserid" and deletes the stored user before the screen
                // closes.
                SharedPreferences.getInstance().putString("adduserid", "");
                UserDao.getInstance().deleteHeNan();
                finish();
                break;
            case R.id.tv_modify:
                // Passes the user as currently stored in UserDao, not the mUser field read in
                // initView.
                AddPersonalInfoActivity.startActivity(PersonalDetailActivity.this, false, UserDao.getInstance().getHeNanUser());
                break;
            default:
                break;
        }
    }


    @Override
    protected void init() {

    }


    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // Rereads UserDao instead of using the callback's response, so the screen
                    // shows whatever was last saved.
                    HeNanUser user = UserDao.getInstance().getHeNanUser();

                    updateUI(user);
                    break;
                default:
                    // Any other message is only logged and does not change the screen.
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };
}
