/*
 * Shows one incentive activity. A model passed in through the intent fills the date range, image,
 * period list and join button, and a logged-in user also gets four tabbed fragments. initView
 * reads the model, loadData builds the network protocol objects and requests the participant
 * count, and onClick handles joining, the rule page and the period picker. Picking a period
 * reloads the activity list, and its first item comes back through mHandler, which refreshes the
 * same fields and widgets. The activity id, whether it is running and the invitation code are
 * written to SharedPreferences under ykt_ keys.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ExciteFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ExciteAwardFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ExciteMyinvClassFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ExciteMyinviteFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ExciteMyinvitePassFragment;
import net.drarorel.digitalroom_jiangsu.model.ExciteModel;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteActivityListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteJoinAllNumProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteJoinProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteRegistUserProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.ExciteJoinCodeDialog;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.ExciteActivityPopupWindow;

import okhttp3.Call;

/**
 * 活动详情
 */
public class ExcitingDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    /**
     * 查看活动期数
     */
    private TextView tv_excitelog;
    /**
     * 查看活动期数右
     */
    private TextView tv_excitelogright;
    /**
     * 活动时间
     */
    private TextView tv_excitetime;
    /**
     * 参与人数
     */
    private TextView tv_excitepeople;
    /**
     * 活动规则
     */
    private TextView tv_exciterule;
    /**
     * 活动图片
     */
    private ImageView iv_excite;
    /**
     * 立即参加
     */
    private Button btn_excitejoin;
    /**
     * 切换
     */
    private TabLayout tabLayout;
    /**
     * Shown together with the tab strip only for a logged-in user; otherwise both stay GONE and no
     * adapter is created.
     */
    private ViewPager viewPager;
    /**
     * Stays null unless the logged-in branch of initView ran, which is why mHandler checks it
     * before notifying.
     */
    private ExciteFragmentAdapter exciteFragmentAdapter;
    /**
     * 用户名
     */
    private String username = "";
    //弹窗使用数据
    private List<String> datas;

    /**
     * 期数弹窗是否处于收起状态
     */
    private boolean isFlag = true;

    //请求服务端传值使用
    private String type = "";

    /**
     * Rebuilt each time the join request returns an invitation code.
     */
    private ExciteJoinCodeDialog exciteJoinCodeDialog;
    /**
     * Link, share URL, image and title are copied from the model in initView and overwritten by
     * mHandler when another period is loaded; the rule page and the code dialog read them from
     * here.
     */
    private String url = "";
    //分享地址
    private String shareurl = "";
    private String img_url = "";
    private String title = "";
    /**
     * Activity id as a string; it is sent with the join and count requests and also stored as
     * ykt_aid.
     */
    private String aid = "";

    /**
     * Reloads activity data for a chosen period; created in loadData.
     */
    private ExciteActivityListProtocol exciteActivityListProtocol;
    /**
     * Created on the first tap of the period label and reused afterwards, so its items stay the
     * labels built in initView.
     */
    private ExciteActivityPopupWindow exciteActivityPopupWindow;

    /**
     * Fetches the participant count; used both from loadData and after a new period arrives in
     * mHandler.
     */
    private ExciteJoinAllNumProtocol exciteJoinAllNumProtocol;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.activity_excitingdetails);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动详情");

        tv_excitelog = (TextView) findViewById(R.id.tv_excitelog);
        tv_excitelogright = (TextView) findViewById(R.id.tv_excitelogright);
        tv_excitetime = (TextView) findViewById(R.id.tv_excitetime);
        tv_excitepeople = (TextView) findViewById(R.id.tv_excitepeople);
        tv_exciterule = (TextView) findViewById(R.id.tv_exciterule);
        iv_excite = (ImageView) findViewById(R.id.iv_excite);
        btn_excitejoin = (Button) findViewById(R.id.btn_excitejoin);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The model arrives inside a Bundle stored under the key exciteModel, which startActivity
        // builds, so both lookups use that same key.
        Bundle bundle = getIntent().getBundleExtra("exciteModel");
        final ExciteModel exciteModel = (ExciteModel) bundle.get("exciteModel");
        if (exciteModel != null) {
            // sumActivity must be a numeric string; for example "3" gives the labels 第一期, 第二期, 第三期
            // for the period popup.
            int num = Integer.parseInt(exciteModel.getSumActivity());
            type = exciteModel.getActivityType();
            datas = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                datas.add("第" + getHanNum(i + 1) + "期");
            }
            url = exciteModel.getLinkUrl();
            shareurl = exciteModel.getShareUrl();
            title = exciteModel.getActivityTitle();
            img_url = exciteModel.getActivityImage();
            // Keeps only the part before the first space of each time, so the date parts of begin
            // and end are joined by a hyphen.
            tv_excitetime.setText(exciteModel.getBeginTime().split(" ")[0] + "-" + exciteModel.getEndTime().split(" ")[0]);
            MyImageLoader.getInstance().displayImage(exciteModel.getActivityImage(), iv_excite);

            //参与人数查询
            aid = exciteModel.getId() + "";
            // Persisted so the id can be read outside this activity.
            SharedPreferences.getInstance().putString("ykt_aid", aid);
            // Both branches set the join button the same way from isGoing and store the result as
            // ykt_ison; only a logged-in user also gets the tabs.
            if (UserDao.getInstance().isLogin()) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                List<Fragment> fragments = new ArrayList<Fragment>();//fragment集合
                ExciteMyinviteFragment exciteMyinviteFragment = new ExciteMyinviteFragment();
                ExciteMyinvitePassFragment exciteMyinvitePassFragment = new ExciteMyinvitePassFragment();
                if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                    btn_excitejoin.setText("立即参加");
                    btn_excitejoin.setEnabled(true);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                } else {
                    btn_excitejoin.setText("活动已结束");
                    btn_excitejoin.setEnabled(false);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                }
                ExciteMyinvClassFragment exciteMyinvClassFragment = new ExciteMyinvClassFragment();
                ExciteAwardFragment exciteAwardFragment = new ExciteAwardFragment();
                fragments.add(exciteMyinviteFragment);
                fragments.add(exciteMyinvitePassFragment);
                fragments.add(exciteMyinvClassFragment);
                fragments.add(exciteAwardFragment);
                // Titles match the fragments list by index: invited users, passed certification,
                // passed course, reward status.
                String[] strings = new String[]{"我邀请的", "通过认证", "通过课程", "奖励情况"};
                exciteFragmentAdapter = new ExciteFragmentAdapter(getSupportFragmentManager(), strings, fragments);
                viewPager.setAdapter(exciteFragmentAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabsFromPagerAdapter(exciteFragmentAdapter);
            } else {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                    btn_excitejoin.setText("立即参加");
                    btn_excitejoin.setEnabled(true);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                } else {
                    btn_excitejoin.setText("活动已结束");
                    btn_excitejoin.setEnabled(false);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                }
                ToastUtil.showMessage("您未登录哦");
            }
        } else {
            // Without a model none of the fields are filled, including aid, so later requests send
            // an empty id.
            ToastUtil.showMessage("null值哦");
        }
    }

    /**
     * Wraps the model in a Bundle and puts that Bundle in the intent under the same key
     * exciteModel; initView unwraps it in two steps, so both keys must stay in step.
     */
    public static void startActivity(Context context, ExciteModel exciteModel) {
        Intent intent = new Intent(context, ExcitingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("exciteModel", exciteModel);
        intent.putExtra("exciteModel", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_excitelog.setOnClickListener(this);
        btn_excitejoin.setOnClickListener(this);
        tv_exciterule.setOnClickListener(this);
    }

    /**
     * Creates all four protocol objects that onClick and mHandler call. It then requests the
     * participant count with the aid set in initView, but only when a network connection is
     * present.
     */
    @Override
    protected void loadData() {
        //注册用户
        exciteRegistUserProtocol = new ExciteRegistUserProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The register endpoint replies with a plain status word: ok for a new user,
                // onlive for an existing one, and anything else is treated as failure.
                if (response.equals("ok")) {
                    ToastUtil.showMessage("恭喜您，注册成功，快去参加活动吧");
                } else if (response.equals("onlive")) {
                    ToastUtil.showMessage("该用户已存在");
                } else {
                    ToastUtil.showMessage("注册失败，请稍后重试");
                }
            }
        });
        //参加数据
        exciteJoinProtocol = new ExciteJoinProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("请求出错了");
            }

            @Override
            public void onResponse(String response, int id) {
                // The join reply drives a small loop. A first join sends an empty code. A reply of
                // "null" or empty means no code exists yet, so a 10-character random code is
                // generated and the join is sent again. A reply containing 不存在 means the user is
                // unknown, so the stored code is cleared and the user is registered with their
                // account password. Any other reply is the invitation code, stored as ykt_code and
                // shown in a dialog with the share URL and image.
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求有问题");
                } else if (!response.equals("null") && !response.equals("")) {
                    if (response.contains("不存在")) {
                        ToastUtil.showMessage("用户不存在！！");
                        SharedPreferences.getInstance().putString("ykt_code", "");
                        User user = UserDao.getInstance().getUser();
                        //用户不存在时先注册
                        exciteRegistUserProtocol.load(username, user.getPassword());
                    } else {
                        ToastUtil.showMessage("已经生成邀请码哦");
                        SharedPreferences.getInstance().putString("ykt_code", response);
                        exciteJoinCodeDialog = new ExciteJoinCodeDialog(ExcitingDetailsActivity.this, shareurl, response, img_url);
                        // A transparent window background makes only the dialog's own layout
                        // visible.
                        exciteJoinCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        exciteJoinCodeDialog.show();
                    }
                } else {
                    //参加课程:username,activityCode, aid
                    //需要生成一个10位的随机字符串
                    String code = Util.getRandomString(10);
                    // This second call carries the generated code, and its reply comes back into
                    // this same callback.
                    exciteJoinProtocol.load(username, code, aid);
                }
            }
        });

        //获取活动信息
        exciteActivityListProtocol = new ExciteActivityListProtocol(this, new Page.NetWorkCallBack<ExciteModel>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("信息出错咯");
            }

            @Override
            public void onResponse(List<ExciteModel> items) {
                // Only the first item is used; a null or empty list changes nothing on screen.
                if (items != null && items.size() > 0) {
                    // Passed to mHandler so the widgets are updated in handleMessage on the
                    // handler's thread, not inside the callback.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = items.get(0);
                    mHandler.sendMessage(message);
                }
            }
        });

        exciteJoinAllNumProtocol = new ExciteJoinAllNumProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is fail, a message containing 不存在 for an unknown activity, or the
                // count itself, which is shown as it is.
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求出错了");
                } else if (response.contains("不存在")) {
                    ToastUtil.showMessage("活动不存在，请联系管理员");
                } else {
                    tv_excitepeople.setText(response + "");
                }
            }
        });

        //获取参与人数
        if (NetUtils.isNetworkConnected()) {
            exciteJoinAllNumProtocol.load(aid);
        } else {
            ToastUtil.showMessage("请检查网络");
        }

    }

    /**
     * Assigned in loadData; the join callback refers back to both, one to register and one to
     * retry with a code.
     */
    private ExciteRegistUserProtocol exciteRegistUserProtocol;
    private ExciteJoinProtocol exciteJoinProtocol;

    /**
     * 获取汉字数字
     */
    public String getHanNum(int i) {
        // Maps a 1-based period number to Chinese numerals: 1 to 10 index the array directly, 11
        // to 19 put 十 before s[i - 11] (13 gives 十 + s[2] = 十三), and anything above 19 returns 二十.
        // i must be at least 1.
        String[] s = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (i <= 10) {
            return s[i - 1];
        } else if (i > 10 && i <= 19) {
            return "十" + s[i - 11];
        } else {
            return "二十";
        }
    }

    public boolean isGoing(String beginTime, String endTime) {
        // Returns true only when the current time lies between begin and end, with both ends
        // included. Both strings must match this pattern; a parse failure is logged and gives
        // false, which callers show as an ended activity.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date begin = null;
        try {
            begin = sdf.parse(beginTime);
            Date end = sdf.parse(endTime);
            long curTime = System.currentTimeMillis();
            if (end.getTime() >= curTime && curTime >= begin.getTime()) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.btn_excitejoin:
                // A guest is sent to login and this screen is closed; a logged-in user joins with
                // an empty code, which starts the code loop in the join callback.
                if (!UserDao.getInstance().isLogin()) {
                    finish();
                    LoginActivity.startActivity(ExcitingDetailsActivity.this);
                } else {
                    // Kept in the field because the join callback reuses it for the retry and for
                    // registration.
                    username = UserDao.getInstance().getUser().getUserName();
                    //参加课程
                    exciteJoinProtocol.load(username, "", aid);
                }

                break;
            case R.id.tv_exciterule:
                //查看规则
                if (!UserDao.getInstance().isLogin()) {
                    // Unlike the join button, this screen stays open when the guest goes to log
                    // in.
                    LoginActivity.startActivity(ExcitingDetailsActivity.this);
                } else {
                    ExciteRuleActivity.startActivity(ExcitingDetailsActivity.this, shareurl, title, url);
                }
                break;
            case R.id.tv_excitelog:
                //选择弹窗
                if (isFlag) {
                    // isFlag true means the popup is collapsed; this flip swaps the arrow icon,
                    // and the isShowing check below sets the flag again.
                    isFlag = false;
                    tv_excitelog.setBackgroundResource(R.drawable.ic_seelogr);
                } else {
                    isFlag = true;
                    tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                }

                // Built only once, bound to the period labels from initView.
                if (null == exciteActivityPopupWindow) {
                    exciteActivityPopupWindow = new ExciteActivityPopupWindow(this, datas,
                            new ExciteActivityPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String result) {
                                    // Loads the chosen period for this activity type; the result
                                    // arrives through the list callback and then mHandler.
                                    exciteActivityListProtocol.load(true, result, type);
                                    exciteActivityListProtocol.setRunning(false);
                                    exciteActivityPopupWindow.dismiss();
                                    isFlag = true;
                                    tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                                }
                            });
                }

                //监听popupWindow消失方法
                exciteActivityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // Set again on every tap, so a dismissal by an outside touch also restores the
                    // collapsed icon and flag.
                    @Override
                    public void onDismiss() {
                        isFlag = true;
                        exciteActivityPopupWindow.dismiss();
                        tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                    }
                });

                // A tap while the popup is open closes it; otherwise the popup is configured and
                // opened below the right-hand label.
                if (exciteActivityPopupWindow.isShowing()) {
                    isFlag = true;
                    exciteActivityPopupWindow.dismiss();
                } else {
                    isFlag = false;
                    // 可触摸
                    exciteActivityPopupWindow.setTouchable(true);
                    // 可获取焦点
                    exciteActivityPopupWindow.setFocusable(true);
                    //点击外部popupWindow消失
                    exciteActivityPopupWindow.setOutsideTouchable(true);
                    //设置透明背景
                    exciteActivityPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    //刷新状态
                    exciteActivityPopupWindow.update();

                    exciteActivityPopupWindow.showAsDropDown(tv_excitelogright);
                }
                break;
        }
    }

    /**
     * Created as a field, so it is bound to the thread that constructs the activity. Only what ==
     * 0 is handled, carrying the ExciteModel sent by the list callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取活动的一条信息
                case 0:
                    ExciteModel exciteModel = (ExciteModel) msg.obj;
                    // Same field updates as initView, so the rule page, share dialog and join
                    // request then target the newly selected period.
                    url = exciteModel.getLinkUrl();
                    shareurl = exciteModel.getShareUrl();
                    img_url = exciteModel.getActivityImage();
                    title = exciteModel.getActivityTitle();
                    aid = exciteModel.getId() + "";
                    SharedPreferences.getInstance().putString("ykt_aid", aid);
                    //活动时间
                    tv_excitetime.setText(exciteModel.getBeginTime().split(" ")[0] + "-" + exciteModel.getEndTime().split(" ")[0]);
                    //图片显示
                    MyImageLoader.getInstance().displayImage(exciteModel.getActivityImage(), iv_excite);

                    if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                        btn_excitejoin.setText("立即参加");
                        btn_excitejoin.setEnabled(true);
                        btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                        SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                    } else {
                        btn_excitejoin.setText("活动已结束");
                        btn_excitejoin.setEnabled(false);
                        btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                        SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                    }

                    if (UserDao.getInstance().isLogin() && exciteFragmentAdapter != null) {
                        // The adapter is created only if the user was logged in when the view was
                        // built, hence this login and null check.
                        exciteFragmentAdapter.notifyDataSetChanged();
                    }
                    //获取活动参与人数
                    exciteJoinAllNumProtocol.load(aid);

                    break;
            }
        }
    };
}
