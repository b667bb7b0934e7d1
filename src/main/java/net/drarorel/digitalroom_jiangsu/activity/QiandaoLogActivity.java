/*
 * Shows the user's sign-in calendar, monthly sign-in marks and sign-in totals, and lets the user
 * sign in for the day. startActivity passes the user inside a Bundle under "user" plus an "issign"
 * flag; initView uses them for the avatar, name and button label, and sets up the calendar and its
 * month-change listener. loadData creates the sign-in, monthly-log and count protocols, loads the
 * counts once and loads the current month's log. The month listener calls getSignLogProtocol,
 * which exists only after loadData has run. The button label doubles as sign-in state: a
 * successful sign-in sets it to "今日已签到", and later taps skip the request.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.SignLogDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.QianDaoRoot;
import net.drarorel.digitalroom_jiangsu.model.SignLog;
import net.drarorel.digitalroom_jiangsu.model.SignLogRoot;
import net.drarorel.digitalroom_jiangsu.model.SignNumBean;
import net.drarorel.digitalroom_jiangsu.model.SignTime;
import net.drarorel.digitalroom_jiangsu.protocol.GetSignLogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSignNumProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.QianDaoProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;
import net.drarorel.digitalroom_jiangsu.widget.KCalendar;

import okhttp3.Call;

public class QiandaoLogActivity extends AppBaseActivity implements View.OnClickListener {

    private KCalendar calendar;
    private TextView popupwindow_calendar_month;
    private String date = null;//设置默认选中的日期  格式为 “2014-04-05” 标准DATE格式
    private QianDaoProtocol qianDaoProtocol;
    private Button btn_sign;
    private CircleImageView civ_photo;
    private TextView tv_username;
    private GetSignLogProtocol getSignLogProtocol;
    private int curYear;
    private int curMonth;
    private Gson gson;
    /**
     * Sign-in times for the shown month; each non-empty log response clears it and fills it again
     * before marking the calendar.
     */
    private List<String> list = new ArrayList<>();
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView me_totalsignnum;
    private TextView me_continuesignnum;
    private GetSignNumProtocol getSignNumProtocol;

    /**
     * The user travels as a Serializable inside a nested Bundle, so initView must read the "user"
     * Bundle first and then its "user" entry.
     */
    public static void startActivity(Context context, HeNanUser user, boolean isSign) {
        Intent intent = new Intent(context, QiandaoLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtra("user", bundle);
        intent.putExtra("issign", isSign);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_qiandaolog);
        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("签到日历");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("user");
        HeNanUser user = (HeNanUser) bundle.getSerializable("user");
        boolean isSign = intent.getBooleanExtra("issign", false);
        civ_photo = (CircleImageView) findViewById(R.id.civ_photo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        me_totalsignnum = (TextView) findViewById(R.id.me_totalsignnum);
        me_continuesignnum = (TextView) findViewById(R.id.me_continuesignnum);

        calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
        // curYear and curMonth are taken once from the calendar and mark the newest month the
        // listener will request.
        curYear = calendar.getCalendarYear();
        curMonth = calendar.getCalendarMonth();
        popupwindow_calendar_month.setText(curYear + "年" + curMonth + "月");


        if (user != null) {
            MyImageLoader.getInstance().displayImage(user.getImg(), civ_photo);
            tv_username.setText(user.getRealName());
        }

        if (isSign) {
            btn_sign.setText("今日已签到");
        } else {
            btn_sign.setText("签到得积分");
        }
        // Runs only when date holds a year-month-day string: the year is the text before the first
        // dash and the month the text between the first and last dash, so "04" parses to 4.
        if (date != null) {
            int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(year+"年"+month+ "月");
            calendar.showCalendar(year, month);
            calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
        }

        gson = new Gson();
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                // A later year, or the same year with a later month, only shows a toast; no log
                // request is made and the old marks stay.
                if (year > curYear) {
                    ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                } else if (year == curYear && curMonth < month) {
                    ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                } else {
                    // Months 1 to 9 are zero-padded: month 3 gives "year-03", month 11 gives
                    // "year-11".
                    if (month > 0 && month < 10) {
                        getSignLogProtocol.load(UserDao.getInstance().getUser().getUserName(), year + "-0" + month);
                    } else {
                        getSignLogProtocol.load(UserDao.getInstance().getUser().getUserName(), year + "-" + month);
                    }
                }

            }
        });

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        civ_photo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        //签到请求
        qianDaoProtocol = new QianDaoProtocol(this, new NetWorkCallBack<QianDaoRoot>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(QianDaoRoot qianDaoRoot) {
                if (qianDaoRoot != null) {
                    // Flag 1 with a non-empty reason means the server already had today's sign-in;
                    // flag 1 with an empty reason is a new sign-in, and only that case writes a
                    // local record.
                    if (qianDaoRoot.getFlag() == 1) {
                        btn_sign.setText("今日已签到");
                        String reason = qianDaoRoot.getReason();
                        if (reason != null && !reason.equals("")) {
                            ToastUtil.showMessage("今日已签到哦");
                        } else {
                            // Saves the real name as a local log entry; after the save, a size of
                            // exactly 31 removes the last element returned by selectAll, bringing
                            // the count back to 30.
                            SignLogDao.getInstance().save(UserDao.getInstance().getUser().getRealName());
                            List<SignLog> Log = SignLogDao.getInstance().selectAll();
                            if (Log.size() == 31) {
                                SignLogDao.getInstance().deleteById(Log.get(Log.size() - 1));
                            }
                            ToastUtil.showMessage("签到成功");
                        }
                    } else {
                        // Any flag other than 1 restores the sign-in label, so the button can send
                        // the request again.
                        btn_sign.setText("签到得积分");
                        ToastUtil.showMessage("签到失败" + qianDaoRoot.getReason());
                    }
                }
            }
        });

        //获取签到记录
        getSignLogProtocol = new GetSignLogProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The raw reply is parsed with Gson here, and each list element is cast to
                // SignTime to get its time text.
                SignLogRoot signLogRoot = gson.fromJson(response, SignLogRoot.class);
                if (signLogRoot != null) {
                    if (signLogRoot.getFlag() == 1) {
                        if (signLogRoot.getList().size() > 0) {
                            if (list.size() > 0) {
                                list.clear();
                            }
                            for (int i = 0; i < signLogRoot.getList().size(); i++) {
                                SignTime checkTime = (SignTime) signLogRoot.getList().get(i);
                                list.add(checkTime.getTime());
                            }
                            // Marks are added from the refreshed list, so only times from the
                            // latest response are passed.
                            calendar.addMarks(list, 0);
                        } else {
                            // An empty month leaves list and the existing marks as they were and
                            // only shows a toast.
                            ToastUtil.showMessage("咦，该月份没有签到记录哦");
                        }

                    } else {
                        // A flag other than 1 shows the server's reason after the failure prefix.
                        ToastUtil.showMessage("请求失败" + signLogRoot.getReason());
                    }
                }
            }
        });

        //获取签到记录次数
        getSignNumProtocol = new GetSignNumProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                // A null parse result, such as an empty reply, shows an error toast instead of
                // updating the totals.
                SignNumBean data = gson.fromJson(response, SignNumBean.class);
                if (data == null) {
                    ToastUtil.showMessage("响应出错，请重试");
                } else {
                    me_totalsignnum.setText(data.getTotalSignNum() + "");
                    me_continuesignnum.setText(data.getContinueSignNum() + "");
                }
            }
        });
        // Totals are fetched once when the page loads; signing in here does not request them
        // again.
        getSignNumProtocol.load(UserDao.getInstance().getUser().getUserName());

        // Uses the same zero-padded year-month key as the month listener for the month shown at
        // start.
        if (curMonth > 0 && curMonth < 10) {
            getSignLogProtocol.load(UserDao.getInstance().getUser().getUserName(), curYear + "-0" + curMonth);
        } else {
            getSignLogProtocol.load(UserDao.getInstance().getUser().getUserName(), curYear + "-" + curMonth);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sign:
                // The label text, not a separate field, decides whether a sign-in request is sent.
                if (btn_sign.getText().toString().equals("今日已签到")) {
                    ToastUtil.showMessage("今天已经签到了哦，明天再来吧");
                } else {
                    qianDaoProtocol.load();
                }
                break;
            case R.id.iv_left:
                // Only steps the calendar; any log request comes from the month-change listener
                // set in initView.
                calendar.lastMonth();
                break;
            case R.id.iv_right:
                calendar.nextMonth();
                break;
            case R.id.civ_photo:
                //跳转到签到日志记录本地
                SignLogLocalActivity.startActivity(this);

                break;
        }
    }
}
