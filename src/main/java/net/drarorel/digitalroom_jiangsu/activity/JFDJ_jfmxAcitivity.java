/*
 * Shows a points breakdown screen: score totals, three lists of point-rule descriptions, and the
 * total for one selected day. loadData builds three request protocols, then sends the descriptions
 * and base-info requests for the stored user. The detail request is sent only after the
 * descriptions response has filled the adapters, and again each time a day is picked from the
 * calendar popup. Every detail load uses the shared username and starttime fields, with the chosen
 * day as both start and end.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JFDJ_DesAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_DesBean;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_GetBaseInfoApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_GetJFDesApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_GetJFDetailApiProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DatePopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class JFDJ_jfmxAcitivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_jfdh_rili;
    private TextView tv_totalscore, tv_remainscore, tv_historyscore, tv_totaljf, tv_cur_seltime;
    /**
     * Filled from the base-info response and only used to set the three score labels.
     */
    private int totalScore, remainScore, historyScore;
    private LinearLayout ll_root, ll_gly;
    private MultiListView lv_jfdes, lv_jfdes_gr, lv_jfdes_gly;
    private JFDJ_DesAdapter jfdj_desAdapter, jfdj_desAdapter_gr, jfdj_desAdapter_gly;
    private JFDJ_GetJFDesApiProtocol jfdj_getJFDesApiProtocol;
    private JFDJ_GetBaseInfoApiProtocol jfdj_getBaseInfoApiProtocol;
    private JFDJ_GetJFDetailApiProtocol jfdj_getJFDetailApiProtocol;
    /**
     * The initial starttime is replaced in initView with today's date, so it is only in effect
     * until the view is built.
     */
    private String username = "", starttime = "2021-1-18";
    private DatePopupWindow datePopupWindow;

    /**
     * Launches this screen with no extras; the user is read from UserDao in loadData instead.
     */
    public static void startActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, JFDJ_jfmxAcitivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdjjfmx);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("积分明细");
        iv_back = findViewById(R.id.iv_back);
        iv_jfdh_rili = findViewById(R.id.iv_jfdh_rili);
        tv_totalscore = findViewById(R.id.tv_totalscore);
        tv_remainscore = findViewById(R.id.tv_remainscore);
        tv_historyscore = findViewById(R.id.tv_historyscore);
        tv_totaljf = findViewById(R.id.tv_totaljf);
        tv_cur_seltime = findViewById(R.id.tv_cur_seltime);
        ll_root = findViewById(R.id.ll_root);
        ll_gly = findViewById(R.id.ll_gly);
        lv_jfdes = findViewById(R.id.lv_jfdes);
        // Three separate adapters share one layout class; loadData decides which list each
        // description goes into.
        jfdj_desAdapter = new JFDJ_DesAdapter(this);

        lv_jfdes_gr = findViewById(R.id.lv_jfdes_gr);
        jfdj_desAdapter_gr = new JFDJ_DesAdapter(this);

        lv_jfdes_gly = findViewById(R.id.lv_jfdes_gly);
        jfdj_desAdapter_gly = new JFDJ_DesAdapter(this);

        lv_jfdes.setAdapter(jfdj_desAdapter);
        lv_jfdes_gr.setAdapter(jfdj_desAdapter_gr);
        lv_jfdes_gly.setAdapter(jfdj_desAdapter_gly);
        // This sets the day that the first detail request asks for and the label the user sees
        // before opening the calendar.
        starttime = DateUtil.getDateFromMillis(System.currentTimeMillis());
        tv_cur_seltime.setText(starttime);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_jfdh_rili.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Parses the description list and splits it by activity id before starting the detail
        // request.
        jfdj_getJFDesApiProtocol = new JFDJ_GetJFDesApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // A response with no flag is ignored silently, with no toast and no adapter
                    // update.
                    if (!jb.isNull("flag")) {
                        if (jb.getInt("flag") == 1) {
                            String dataStr = jb.getString("data");
                            JSONArray ja_data = new JSONArray(dataStr);
                            List<JFDJ_DesBean> bean_1b = new ArrayList<>();
                            List<JFDJ_DesBean> bean_2b = new ArrayList<>();
                            List<JFDJ_DesBean> bean_gr = new ArrayList<>();
                            for (int ii = 0; ii < ja_data.length(); ii++) {
                                JFDJ_DesBean jfdj_desBean = new Gson().fromJson(ja_data.getString(ii), JFDJ_DesBean.class);
                                // The exact id "1103" is tested first, so it goes to the top list
                                // even though other ids share its prefix. For example, "2005" goes
                                // to the admin list and "1101" goes to the personal list. Any
                                // exception in this loop jumps to the catch, so all three adapters
                                // keep their old data.
                                if (jfdj_desBean.getJf_ActivityID().equals("1103")) {
                                    bean_1b.add(jfdj_desBean);
                                } else if (jfdj_desBean.getJf_ActivityID().startsWith("2")) {
                                    bean_2b.add(jfdj_desBean);
                                } else {
                                    bean_gr.add(jfdj_desBean);
                                }
                            }
                            // Each addData call gets the list built in this response, including
                            // empty lists, so categories missing from the response end up with
                            // whatever addData does for an empty list.
                            jfdj_desAdapter.addData(bean_1b, true);
                            jfdj_desAdapter_gly.addData(bean_2b, true);
                            jfdj_desAdapter_gr.addData(bean_gr, true);
                            // Chained here so the per-day detail arrives after the adapters
                            // already hold their descriptions; the same day is passed as both
                            // range ends.
                            jfdj_getJFDetailApiProtocol.load(username, starttime, starttime);
                        } else {
                            String message = jb.getString("reason");
                            if (!jb.isNull("reason") && !message.isEmpty()) {
                                ToastUtil.showMessage(message + "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fetches the user's score totals; unlike the other two responses, a non-success result
        // toasts the "message" key rather than "reason".
        jfdj_getBaseInfoApiProtocol = new JFDJ_GetBaseInfoApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (!jb.isNull("flag")) {
                        if (jb.getInt("flag") == 1) {
                            String dataStr = jb.getString("data");
                            JSONObject jb_total = new JSONObject(dataStr);
                            totalScore = jb_total.getInt("totalScore");
                            remainScore = jb_total.getInt("remainScore");
                            historyScore = jb_total.getInt("historyScore");

                            tv_totalscore.setText(totalScore + "");
                            tv_remainscore.setText(remainScore + "");
                            // The history value is shown inside a label string rather than alone,
                            // unlike the two numbers above.
                            tv_historyscore.setText("(包含历史使用奖励积分" + historyScore + "分)");
                        } else {
                            ToastUtil.showMessage(jb.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Loads the point record for the day in starttime and passes the same record to all three
        // adapters.
        jfdj_getJFDetailApiProtocol = new JFDJ_GetJFDetailApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(response);
                try {
                    JSONObject jb = new JSONObject(response);
                    if (!jb.isNull("flag")) {
                        if (jb.getInt("flag") == 1) {
                            String dataStr = jb.getString("data");
                            JSONArray ja_data = new JSONArray(dataStr);
                            // Only the first array element is used; later elements are ignored.
                            if (ja_data.length() != 0) {
                                // The raw JSON text of the record is handed to the adapters, which
                                // parse it themselves; it is also parsed here for the total.
                                String detail = ja_data.getString(0);
                                jfdj_desAdapter.setAlldes(detail);
                                jfdj_desAdapter_gr.setAlldes(detail);
                                jfdj_desAdapter_gly.setAlldes(detail);
                                JSONObject jb_detail = new JSONObject(detail);
                                tv_totaljf.setText(jb_detail.getString("jf_TotalScore") + "积分");
                            } else {
                                // An empty array means no record for that day, so the total shows
                                // a dash and each adapter is cleared with an empty string.
                                tv_totaljf.setText("-积分");
                                jfdj_desAdapter.setAlldes("");
                                jfdj_desAdapter_gr.setAlldes("");
                                jfdj_desAdapter_gly.setAlldes("");
                            }
                        } else {
                            String message = jb.getString("reason");
                            if (!jb.isNull("reason") && !message.isEmpty()) {
                                ToastUtil.showMessage(message + "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The username must be set before either load below, because the base-info and chained
        // detail requests read it.
        HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
        username = heNanUser.getUserName();
        // The admin section is made visible only for roles with this prefix; otherwise its
        // visibility is left as the layout sets it.
        if (heNanUser.getUserRole().startsWith("admin")) {
            ll_gly.setVisibility(View.VISIBLE);
        }

        // When offline, neither request is sent, and because the detail request is chained,
        // nothing loads until the screen is opened again.
        if (NetUtils.isNetworkConnected()) {
            jfdj_getJFDesApiProtocol.load();
            jfdj_getBaseInfoApiProtocol.load(username);

        } else {
            ToastUtil.showMessage("网络未链接，请重试");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jfdh_rili:
                //弹出时间列表
                datePopupWindow = new DatePopupWindow(this, starttime, new DatePopupWindow.OnDateSelectListener() {
                    @Override
                    public void getDate(String date) {
                        // Dismissing first closes the popup before the label and request are
                        // updated.
                        datePopupWindow.dismiss();
                        // Storing the date keeps the shared field, the label and the popup's next
                        // starting day in sync.
                        starttime = date;
                        tv_cur_seltime.setText(starttime);
                        // Only the detail request runs again; the description lists and score
                        // totals stay as they were loaded.
                        jfdj_getJFDetailApiProtocol.load(username, date, date);
                    }
                });
                datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                // Focusable and outside-touchable let a tap outside the popup close it without
                // picking a date, which leaves starttime unchanged.
                datePopupWindow.setTouchable(true);
                datePopupWindow.setFocusable(true);
                datePopupWindow.setOutsideTouchable(true);
                datePopupWindow.update();
                // Anchored to the root layout so the popup opens at the bottom of the screen.
                datePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
