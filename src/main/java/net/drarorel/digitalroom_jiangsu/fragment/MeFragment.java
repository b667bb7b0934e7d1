/*
 * Builds the personal-center tab. initView inflates the layout and keeps the views, and
 * setListener routes the registered rows, the avatar, the title bar and the logout button to
 * onClick. onResume redraws the header from UserDao's Henan-login state each time the fragment
 * returns to the foreground. Most rows open their screen only when isHenanLogin() is true and
 * otherwise open HeNanLoginActivity. Logout resets the header to the look onResume gives a
 * logged-out user and removes the stored Henan user. loadData prepares two protocol objects with
 * their callbacks, and signIn records a sign log through a handler.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyBookStoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyCollectionListActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyPersonalCertifyActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyPostListActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyReplyListActivity;
import net.drarorel.digitalroom_jiangsu.activity.PersonalDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.PwdEditActivity;
import net.drarorel.digitalroom_jiangsu.activity.PwdManageBackActivity;
import net.drarorel.digitalroom_jiangsu.activity.SettingActivity;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.SignLogDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.PersonjfRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiFenRankProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetQianDaoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.QianDaoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShareAppProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;
import net.drarorel.digitalroom_jiangsu.widget.TuiJianCodeDialog;

import okhttp3.Call;

public class MeFragment extends AppBaseFragment implements View.OnClickListener {

    private CircleImageView mUserImageView;
    private TextView mLoginTextView;
    private View mView;
    /**
     * Set to GONE in every shown state: logged in, logged out and after logout.
     */
    private LinearLayout ll_paiming;
    private RelativeLayout ll_metitle;
    private Button btn_logout;
    private ShareAppProtocol shareAppProtocol;
    private GetJiFenRankProtocol getJiFenRankProtocol;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_me, container, false);
        mLoginTextView = mView.findViewById(R.id.tv_login);
        mUserImageView = mView.findViewById(R.id.iv_user);
        ll_metitle = mView.findViewById(R.id.ll_metitle);
        ll_paiming = mView.findViewById(R.id.ll_paiming);
        btn_logout = mView.findViewById(R.id.btn_logout);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // Requires initView to have run first, since mView and the view fields are dereferenced
        // here; every registered view shares this fragment's onClick, which branches on the view
        // id.
        mView.findViewById(R.id.rl_editpwd).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_post).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_reply).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_collection).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_bookroom).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_supplyandpur).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_teacher).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_prescription).setOnClickListener(this);

        btn_logout.setOnClickListener(this);
        mLoginTextView.setOnClickListener(this);
        mUserImageView.setOnClickListener(this);
        ll_metitle.setOnClickListener(this);
        mView.findViewById(R.id.rl_settings).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_tuijian).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The share callback turns a successful response into a share link for the current user
        // and shows it as a QR dialog.
        shareAppProtocol = new ShareAppProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("请重试");
            }

            @Override
            public void onResponse(String s, int i) {
                // Only an empty response string leads to the dialog; any other body, like a
                // transport error, shows the retry toast.
                if (s.equals("")) {
                    // The user name and real name come from getUser(), the regular login record,
                    // not from the Henan user that onResume reads.
                    String deviceid = UserDao.getInstance().getUser().getUserName();
                    final String realName = UserDao.getInstance().getUser().getRealName();
                    // The real name passes through Util.toUtf8String before it is appended as the
                    // realName parameter; the user name is appended unchanged.
                    String rrealName = Util.toUtf8String(realName);
                    String URL = "http://share.example/shareapp/index.html?userName=" + deviceid + "&realName=" + rrealName;
                    showTwoDimensionCodeDialog(URL);
                } else {
                    ToastUtil.showMessage("请重试");
                }
            }
        });

        getJiFenRankProtocol = new GetJiFenRankProtocol(getActivity(), new NetWorkCallBack<PersonjfRoot>() {
            @Override
            public void onResponse(PersonjfRoot personjfMessage) {
                // The score is read only when a response arrived and its rightFlag is 1.
                if (personjfMessage != null) {
                    if (personjfMessage.getRightFlag() == 1) {
                        personjfMessage.getPersonjf();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from HeNanLoginActivity or from another screen
        // updates the header without recreating the view.
        if (UserDao.getInstance().isHenanLogin()) {
            ll_paiming.setVisibility(View.GONE);
            btn_logout.setVisibility(View.VISIBLE);
            HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
            // Shows the real name and falls back to the phone number when the real name is null or
            // empty; for example, an empty realName shows the phone instead.
            mLoginTextView.setText(StringUtils.isEmpty(heNanUser.getRealName()) ? heNanUser.getPhone() : heNanUser.getRealName());
            // The avatar URL is a fixed host prefix followed by the stored image path, and
            // ic_user_default is passed as the fallback drawable.
            MyImageLoader.getInstance().displayImage("https://img.example" + heNanUser.getImg(), mUserImageView, R.drawable.ic_user_default);

        } else {
            // Logged-out look: prompt text, hidden logout button and default avatar; the logout
            // branch of onClick repeats these steps.
            mLoginTextView.setText(R.string.click_login_and_get_more_message);
            ll_paiming.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            mUserImageView.setImageResource(R.drawable.ic_user_default);

        }


    }

    @Override
    public void onClick(View v) {
        // Gated rows check isHenanLogin() at click time, not at resume, so they follow a login
        // state that changed after the header was drawn.
        switch (v.getId()) {
            case R.id.rl_editpwd:
                if (UserDao.getInstance().isHenanLogin()) {
                    PwdEditActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_teacher:
                if (UserDao.getInstance().isHenanLogin()) {
                    MyPersonalCertifyActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_post:
                if (UserDao.getInstance().isHenanLogin()) {
                    MyPostListActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;

            case R.id.rl_my_reply:
                if (UserDao.getInstance().isHenanLogin()) {
                    MyReplyListActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_collection:
                if (UserDao.getInstance().isHenanLogin()) {
                    MyCollectionListActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_representative:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            // Logout resets the views first and only then empties the adduserid preference and
            // removes the stored Henan user through deleteHeNan.
            case R.id.btn_logout:
                mLoginTextView.setText(R.string.click_login_and_get_more_message);
                ll_paiming.setVisibility(View.GONE);
                btn_logout.setVisibility(View.GONE);
                mUserImageView.setImageResource(R.drawable.ic_user_default);
                SharedPreferences.getInstance().putString("adduserid", "");
                UserDao.getInstance().deleteHeNan();
                break;
            // The name text and the avatar open login only while logged out; when logged in, the
            // click does nothing.
            case R.id.tv_login:
                if (UserDao.getInstance().isHenanLogin()) {
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_user:
                if (UserDao.getInstance().isHenanLogin()) {
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_bookroom:
                if (UserDao.getInstance().isHenanLogin()) {
                    PersonalDetailActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_supplyandpur:
                if (UserDao.getInstance().isHenanLogin()) {
                    PwdManageBackActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_prescription:
                if (UserDao.getInstance().isHenanLogin()) {
                    MyBookStoreActivity.startActivity(getActivity());
                } else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            // The title bar compares the displayed label with a fixed literal instead of asking
            // UserDao, and it opens login only on an exact match.
            case R.id.ll_metitle:
                if (mLoginTextView.getText().toString().equals("点击登录")) {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_settings:
                SettingActivity.startActivity(getActivity());
                break;
            // This row is not gated by login and always shows the QR dialog for a fixed share
            // page.
            case R.id.rl_my_tuijian:
                showTwoDimensionCodeDialog("http://share.example/shareapp/digitalroom_jiangsu.html");
                break;
            default:
                break;
        }
    }

    private boolean isSign = false;
    private AnimationSet set;

    /**
     * Posts message 1 to mHandler, so the sign log is written in handleMessage on the handler's
     * thread rather than by the caller.
     */
    public void signIn() {
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }


    private boolean isQian = false;
    /**
     * Created with the no-argument Handler constructor during field initialization, so it is bound
     * to the Looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        private int i = 100;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    i = i + 100;
                    // getHeNanUser() is dereferenced without a null check, so signIn expects a
                    // Henan login; the user's real name is the value saved to SignLogDao.
                    HeNanUser user1 = UserDao.getInstance().getHeNanUser();
                    String userID = user1.getRealName();
                    SignLogDao.getInstance().save(userID);
                    break;

            }
        }
    };

    private QianDaoProtocol qianDaoProtocol;
    private GetQianDaoProtocol getQianDaoProtocol;

    /**
     * Shared by the share callback and the recommend row; each call builds a new TuiJianCodeDialog
     * for the given url and shows it.
     */
    private void showTwoDimensionCodeDialog(String url) {
        TuiJianCodeDialog dialog = new TuiJianCodeDialog(getActivity(), url);
        dialog.show();
    }
}
