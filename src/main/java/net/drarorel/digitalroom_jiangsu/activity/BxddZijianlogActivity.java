/*
 * Shows the self-recommendation records of the user from UserDao in a pull-to-refresh list,
 * filtered by book name and status. loadData builds two protocol objects and starts both requests.
 * One fetches the status options, which fill statuses and mapstat. The other fetches records and
 * hands them to the adapter. The search button and the pull-down gesture both read the name field
 * and the shared status field, then call the same list load. status is written only by the popup's
 * selection callback, so every later query carries the last choice.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.BxddZijianlogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.BxddZJStatusBean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_zjlogbean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.BxddZiJianGetStatusApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.Bxdd_zijianlogListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.ExciteActivityPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;

public class BxddZijianlogActivity extends AppBaseActivity implements View.OnClickListener {
    private Bxdd_zijianlogListProtocol bxdd_zijianlogListProtocol;

    private TextView tv_searchbtn;
    private TextView tv_sel_bookstatus;
    private EditText et_bname;
    private ImageView iv_back;
    private BxddZijianlogAdapter bxddZijianlogAdapter;
    /**
     * Status entries in the order the server sent them. The popup lists their names after a
     * leading 未选择 entry.
     */
    List<BxddZJStatusBean> statuses = new ArrayList<>();
    /**
     * Maps a status display name to the code sent with queries. 未选择 maps to the empty string. If
     * two entries share a name, the later one's code wins because put overwrites.
     */
    Map<String, String> mapstat = new HashMap<>();
    private BxddZiJianGetStatusApiProtocol bxddZiJianGetStatusApiProtocol;

    /**
     * Status code sent with every search and refresh. It stays null until the user picks from the
     * popup. Picking a name that mapstat does not hold yet, before the status response arrives,
     * also gives null.
     */
    private String status;
    private PullToRefreshListView lv_pulltorefresh;

    /**
     * No extras are passed, because the list is driven by the UserDao user and the on-screen
     * filters.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BxddZijianlogActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bxddzjlog);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("自荐记录");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_bname = (EditText) findViewById(R.id.et_bname);
        tv_sel_bookstatus = (TextView) findViewById(R.id.tv_sel_bookstatus);
        tv_searchbtn = (TextView) findViewById(R.id.tv_searchbtn);
        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        bxddZijianlogAdapter = new BxddZijianlogAdapter(this);
        lv_pulltorefresh.setAdapter(bxddZijianlogAdapter);
    }

    @Override
    protected void setListener() {
        tv_sel_bookstatus.setOnClickListener(this);
        tv_searchbtn.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position counts the header row that the pull-to-refresh list adds above the
                // data, so the adapter index is one less. For example, tapping the first record
                // gives position 1 and setCurPos(0).
                bxddZijianlogAdapter.setCurPos(position - 1);
            }
        });
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置只是下拉刷新
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline the refresh still has to be ended, otherwise the pull header stays
                // in its loading state.
                if (!NetUtils.isNetworkConnected()) {

                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, BxddZijianlogActivity.this);
                } else {

                    // The current date and time, with abbreviated names, become the last-updated
                    // label in the pull header.
                    String label = DateUtils.formatDateTime(
                            BxddZijianlogActivity.this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
                    String username = heNanUser.getUserName();
                    String Bookname = et_bname.getText().toString();
                    // Uses whatever is in the name field now and the selected status, which can
                    // still be null.
                    bxdd_zijianlogListProtocol.load(true, username, Bookname, status);
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The status response must be a JSON array. Each element's string form is parsed by Gson
        // into a BxddZJStatusBean.
        bxddZiJianGetStatusApiProtocol = new BxddZiJianGetStatusApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(response);
                    // Put on every response so that choosing 未选择 sends an empty status code.
                    mapstat.put("未选择", "");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BxddZJStatusBean bxddZJStatusBean = gson.fromJson(jsonArray.getString(i), BxddZJStatusBean.class);
                        mapstat.put(bxddZJStatusBean.getStatusName(), bxddZJStatusBean.getStatus());
                        statuses.add(bxddZJStatusBean);
                    }


                } catch (Exception e) {

                }
                // This runs after the try block, so it also runs when parsing threw partway.
                // Entries parsed before the failure stay in statuses and mapstat.
                if (exciteActivityPopupWindow != null) {
                    exciteActivityPopupWindow.dismiss();
                    exciteActivityPopupWindow = null;
                }
            }
        });
        // The refresh listener and the search click call this protocol, so they rely on this
        // assignment having run. Both callbacks end the pull animation and call setRunning(false),
        // so neither outcome leaves the flag set.
        bxdd_zijianlogListProtocol = new Bxdd_zijianlogListProtocol(this, new Page.NetWorkCallBack<Bxdd_zjlogbean>() {
            @Override
            public void onError(Call call, Exception e) {
                lv_pulltorefresh.onRefreshComplete();
                bxdd_zijianlogListProtocol.setRunning(false);
            }

            @Override
            public void onResponse(List<Bxdd_zjlogbean> datas) {
                bxddZijianlogAdapter.addData(datas);
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置只是下拉刷新
                bxdd_zijianlogListProtocol.setRunning(false);
            }
        });
        // The first load sends an empty book name and an empty status. Offline, only a toast is
        // shown, and the list stays empty until a pull or a search.
        if (NetUtils.isNetworkConnected()) {
            HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
            String username = heNanUser.getUserName();
            String Bookname = "";
            bxddZiJianGetStatusApiProtocol.load();
            bxdd_zijianlogListProtocol.load(true, username, Bookname, "");
        } else {
            ToastUtil.showMessage("请检查网络后重试");
        }
    }

    @Override
    public void onClick(View v) {
        HeNanUser heNanUser;
        String username;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sel_bookstatus:
                // The popup is built once and reused. It is rebuilt on the next tap after the
                // statuses arrive, so they appear in it.
                if (exciteActivityPopupWindow == null) {
                    List<String> list = new ArrayList<String>();
                    list.add("未选择");
                    for (int i = 0; i < statuses.size(); i++) {
                        list.add(statuses.get(i).getStatusName());
                    }
                    exciteActivityPopupWindow = new ExciteActivityPopupWindow(
                            this, list, new ExciteActivityPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderBy) {
                            tv_sel_bookstatus.setText(orderBy);
                            // The text view keeps the display name, while the query uses the code
                            // looked up for that name.
                            status = mapstat.get(orderBy);
                            exciteActivityPopupWindow.dismiss();
                        }
                    });
                }
                // These window options are applied on every tap, to a new or a reused instance,
                // before showAsDropDown. Focusable plus outside-touchable with a background
                // drawable lets a touch outside the popup close it.
                exciteActivityPopupWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                exciteActivityPopupWindow.dismiss();
                            }
                        });
                exciteActivityPopupWindow.setTouchable(true);
                exciteActivityPopupWindow.setFocusable(true);
                exciteActivityPopupWindow.setOutsideTouchable(true);
                exciteActivityPopupWindow.setBackgroundDrawable(new ColorDrawable(
                        0x00000000));
                exciteActivityPopupWindow.update();
                exciteActivityPopupWindow.showAsDropDown(tv_sel_bookstatus);
                break;
            case R.id.tv_searchbtn:

                String bname = et_bname.getText().toString();
                heNanUser = UserDao.getInstance().getHeNanUser();
                username = heNanUser.getUserName();
                // Search sends the current name text and the selected status, which is null if no
                // choice was ever made.
                bxdd_zijianlogListProtocol.load(true, username, bname, status);
                break;
        }
    }

    /**
     * Null means the popup is built on the next tap. The status response sets it back to null
     * after dismissing it.
     */
    private ExciteActivityPopupWindow exciteActivityPopupWindow;

}
