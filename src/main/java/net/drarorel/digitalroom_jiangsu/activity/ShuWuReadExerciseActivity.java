/*
 * Runs the reading check-in screen: a calendar marked with the user's sign-in days, the user's
 * activity stats with a ranking scope picker, a quote, a participant count, and shortcuts to the
 * content lists. initView binds the views and records the calendar's starting year and month in
 * curYear and curMonth. setListener wires every tap to the one onClick switch and hooks the
 * calendar's month change to the sign-in log request. loadData builds the four request objects
 * with their JSON callbacks and then fires the first loads. The month listener uses
 * getDaKaSignLogProtocol, so that object must already exist from loadData before the user first
 * changes the month.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaJoinNumProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaQuotesProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaSignLogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaZhanJiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.KCalendar;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick handles every tappable view by
 * switching on its view id.
 */
public class ShuWuReadExerciseActivity extends AppBaseActivity implements View.OnClickListener {

    private KCalendar calendar;
    private TextView popupwindow_calendar_month;
    /**
     * The year and month the calendar showed when the view was built. They are set once in
     * initView and never change, and the month listener compares against them to refuse months in
     * the future.
     */
    private int curYear;
    private int curMonth;
    /**
     * iv_xxkc is bound to R.id.iv_qkyd, so its taps arrive in onClick under case R.id.iv_qkyd.
     */
    private ImageView iv_ydhs, iv_xxkc, iv_tscd, iv_spgk, iv_back1;

    private ImageView iv_left, iv_right;

    private TextView tv_daka_rule, tv_dakalog, tv_liverank, tv_degree, tv_daka_goon, tv_daka_all, tv_allrank, tv_ranksel, tv_joinNum;
    private TextView tv_quotescontent, tv_quotessource;
    private GetDaKaZhanJiProtocol getDaKaZhanJiProtocol;
    private GetDaKaSignLogProtocol getDaKaSignLogProtocol;
    private GetDaKaQuotesProtocol getDaKaQuotesProtocol;
    private GetDaKaJoinNumProtocol getDaKaJoinNumProtocol;
    /**
     * Created on the first tap of tv_ranksel and then reused, so its selection callback stays the
     * one built on that first tap.
     */
    private HeNanProvincePopupWindow heNanProvincePopupWindow;
    /**
     * Zone code sent with the stats request. It starts as "110", which is also the value the
     * province-wide option sets; the other option replaces it with the first six characters of the
     * user's zone code.
     */
    private String zCode = "110";
    /**
     * Options shown in the ranking-scope popup, filled in loadData. getOrderRule checks only for
     * the first string, and any other choice is treated as the city scope.
     */
    private List<String> things = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ShuWuReadExerciseActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_shuwureadexercise);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the window draw under the status bar. The toolbar is then padded by the status bar
        // height and made transparent so the layout's own background shows through.
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setPaddingTop(this, toolbar);
        toolbar.setBackgroundResource(R.color.transparent);


        calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        // Reads the month the calendar opens on. The same value is used for the title here, for
        // the future-month check, and for the first sign-in log request in loadData.
        curYear = calendar.getCalendarYear();
        curMonth = calendar.getCalendarMonth();
        popupwindow_calendar_month.setText(curYear + "年" + curMonth + "月");

        iv_ydhs = (ImageView) findViewById(R.id.iv_ydhs);
        iv_xxkc = (ImageView) findViewById(R.id.iv_qkyd);
        iv_tscd = (ImageView) findViewById(R.id.iv_tscd);
        iv_spgk = (ImageView) findViewById(R.id.iv_spgk);

        iv_back1 = (ImageView) findViewById(R.id.iv_back1);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);


        tv_daka_rule = (TextView) findViewById(R.id.tv_daka_rule);
        tv_dakalog = (TextView) findViewById(R.id.tv_dakalog);
        tv_liverank = (TextView) findViewById(R.id.tv_liverank);
        tv_degree = (TextView) findViewById(R.id.tv_degree);
        tv_daka_goon = (TextView) findViewById(R.id.tv_daka_goon);
        tv_daka_all = (TextView) findViewById(R.id.tv_daka_all);
        tv_allrank = (TextView) findViewById(R.id.tv_allrank);
        tv_ranksel = (TextView) findViewById(R.id.tv_ranksel);

        tv_joinNum = (TextView) findViewById(R.id.tv_joinNum);
        tv_quotescontent = (TextView) findViewById(R.id.tv_quotescontent);
        tv_quotessource = (TextView) findViewById(R.id.tv_quotessource);
    }

    @Override
    protected void setListener() {

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_daka_rule.setOnClickListener(this);
        tv_dakalog.setOnClickListener(this);
        iv_back1.setOnClickListener(this);
        iv_ydhs.setOnClickListener(this);
        iv_xxkc.setOnClickListener(this);
        iv_tscd.setOnClickListener(this);
        iv_spgk.setOnClickListener(this);
        tv_allrank.setOnClickListener(this);
        tv_ranksel.setOnClickListener(this);

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_month.setText(year + "年" + month + "月");

                // Months after the current one have no sign-in log to load
                if (year > curYear) {
                    ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                } else if (year == curYear) {
                    // Within the current year, only a later month is refused. For example, with
                    // curMonth 5, month 6 shows the toast, while month 5 or earlier loads its log.
                    if ((curMonth < month)) {
                        ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                    } else {
                        // The year and month are sent as strings. The answer goes to the sign-in
                        // log callback in loadData, which adds marks to the calendar.
                        getDaKaSignLogProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), year + "", month + "");
                    }
                } else {
                    // Any earlier year loads its log whatever the month.
                    getDaKaSignLogProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), year + "", month + "");

                }

            }
        });
    }

    @Override
    protected void loadData() {
        things.add("全省排名");
        things.add("全市排名");
        // Each callback below expects a JSON object with a "flag". When flag is 1, the values are
        // in "data". Any other flag shows a toast, a missing flag shows a different toast, and a
        // parse error is only printed, so the views keep their previous text.
        getDaKaZhanJiProtocol = new GetDaKaZhanJiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.isNull("flag")) {
                        if (object.getInt("flag") == 1) {
                            String data = object.getString("data");
                            // "data" is read as a string and parsed a second time as a JSON object
                            // that holds the four stats fields.
                            JSONObject dataOb = new JSONObject(data);
                            tv_liverank.setText(dataOb.getString("活跃度排行"));
                            tv_degree.setText(dataOb.getString("活跃度"));
                            tv_daka_goon.setText(dataOb.getString("连续打卡天数"));
                            tv_daka_all.setText(dataOb.getString("累计打卡天数"));

                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored: no message is shown and the stats views keep whatever
            // they showed before.
            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getDaKaQuotesProtocol = new GetDaKaQuotesProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.isNull("flag")) {
                        if (object.getInt("flag") == 1) {
                            String data = object.getString("data");
                            JSONObject dataOb = new JSONObject(data);

                            tv_quotescontent.setText(dataOb.getString("Content"));
                            tv_quotessource.setText(dataOb.getString("Source"));
                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getDaKaSignLogProtocol = new GetDaKaSignLogProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.isNull("flag")) {
                        if (object.getInt("flag") == 1) {
                            String data = object.getString("data");
                            Gson gson = new Gson();
                            // Gson turns "data" into a list of strings, one entry per sign-in
                            // record of the requested month, and these are passed on to the
                            // calendar as marks.
                            List<String> strings = gson.fromJson(data, new TypeToken<List<String>>() {
                            }.getType());
                            // A null or empty list means the month has no sign-ins, so the
                            // calendar is left as it is and only a toast is shown.
                            if (strings != null && strings.size() != 0) {
                                // The marks are added to the calendar. This method never clears
                                // marks from other months.
                                calendar.addMarks(strings, 0);
                            } else {
                                ToastUtil.showMessage("咦，该月份没有签到记录哦");
                            }
                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getDaKaJoinNumProtocol = new GetDaKaJoinNumProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.isNull("flag")) {
                        if (object.getInt("flag") == 1) {
                            // Here "data" is read directly as an int, not as a nested object.
                            int num = object.getInt("data");
                            tv_joinNum.setText(num + "人");
                        } else {
                            // Unlike the other callbacks, a flag other than 1 shows a "--"
                            // placeholder instead of a toast.
                            tv_joinNum.setText("--人");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });


        // When offline, none of the four requests are sent. The callbacks are still in place, so a
        // later month change can still request its log.
        if (NetUtils.isNetworkConnected()) {

            getDaKaQuotesProtocol.load();
            // The participant count is always requested with "110", not with zCode, so switching
            // the ranking scope does not change it.
            getDaKaJoinNumProtocol.load("110");
            // The first stats load uses the initial zCode. Later loads happen only when a scope is
            // picked in the popup.
            getDaKaZhanJiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), zCode);
            getDaKaSignLogProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), curYear + "", curMonth + "");

        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_daka_rule:
                // Builds the rules dialog with its own style and a custom inflated view.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShuWuReadExerciseActivity.this, R.style.exercisedialog);
                View view = View.inflate(this, R.layout.dialog_shuwureadexerciserule, null);
                // The dialog is created before the button listener so the listener can capture it
                // as a final variable and dismiss it. The view is attached afterwards through
                // setView.
                final AlertDialog dialog = builder.create();

                TextView btn_alertSure = (TextView) view.findViewById(R.id.btn_alertsure);
                btn_alertSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setView(view);
                dialog.show();
                break;

            case R.id.tv_dakalog:
                ShuWuDaKaLogActivity.startActivity(this);
                break;

            case R.id.iv_back1:
                finish();
                break;

            case R.id.iv_left:
                // Only moves the calendar. The month title and the sign-in marks are updated only
                // in the date-changed listener registered in setListener.
                calendar.lastMonth();
                break;

            case R.id.iv_right:
                calendar.nextMonth();
                break;

            case R.id.iv_ydhs:
                // Each content-list shortcut passes "-1" as the first argument to its target
                // screen.
                ShuWuReadMixBookAllMoreActivity.startActivity(this, "-1");
                break;

            case R.id.iv_qkyd:
                ShuWuReadQiKanMoreActivity.startActivity(this, "-1", "");
                break;

            case R.id.iv_tscd:
                ShuWuReadListenBookMoreActivity.startActivity(this, "-1", "");
                break;

            case R.id.iv_spgk:
                ShuWuReadVedioMoreActivity.startActivity(this, "-1", "");
                break;


            case R.id.tv_allrank:
                MyZhanJiRankListActivity.startActivity(this);
                break;

            case R.id.tv_ranksel:
                if (heNanProvincePopupWindow == null) {
                    // The anchor's current width is passed so the popup can be sized against
                    // tv_ranksel. Because the callback below uses heNanProvincePopupWindow, it
                    // only runs once the field has been assigned.
                    heNanProvincePopupWindow = new HeNanProvincePopupWindow(this,
                            tv_ranksel.getWidth(), things, new HeNanProvincePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String str) {
                            if (str.equals("全省排名")) {
                                zCode = "110";
                            } else {
                                // Requires the user's zone code to have at least six characters; a
                                // shorter one makes substring throw.
                                zCode = UserDao.getInstance().getHeNanUser().getZoneCode().substring(0, 6);

                            }
                            // Closes the popup, reloads the stats for the new zone, and shows the
                            // chosen option as the label.
                            heNanProvincePopupWindow.dismiss();
                            getDaKaZhanJiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), zCode);
                            tv_ranksel.setText(str);
                        }
                    });

                }
                // This is set again on every open. It clears the selected state that is set just
                // before showing.
                heNanProvincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_ranksel.setSelected(false);
                    }
                });

                // Focus, outside-touch dismissal and a transparent background let a tap outside
                // close the popup. update() applies these settings to the popup window.
                heNanProvincePopupWindow.setTouchable(true);
                heNanProvincePopupWindow.setFocusable(true);
                heNanProvincePopupWindow.setOutsideTouchable(true);
                heNanProvincePopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                heNanProvincePopupWindow.update();
                // Keeps the anchor marked as selected while the popup is open. The dismiss
                // listener resets it.
                tv_ranksel.setSelected(true);
                heNanProvincePopupWindow.showAsDropDown(tv_ranksel);
                break;
        }

    }
}
