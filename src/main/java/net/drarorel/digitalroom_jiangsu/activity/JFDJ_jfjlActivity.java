/*
 * Lists the current user's records in pages, filtered by start and end dates the user picks from
 * bottom popups. Every request goes through JFDJ_JFJLListProtocol.load with the username set in
 * loadData and the current starttime and endtime. A true first argument is used by the first load,
 * pull-down refresh, search and empty-view retry; false is used by the end-of-list load. Both
 * reply and error feed handleResult, which fills or empties the adapter, then resets the list's
 * refresh state and the protocol's running flag. Picking a date only stores it; the search button
 * applies it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JFDJ_djjlListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_JFJLBean;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_JFJLListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DatePopupWindow;

import okhttp3.Call;

/**
 * 兑换记录界面
 */
public class JFDJ_jfjlActivity extends AppBaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private JFDJ_djjlListAdapter mAdapter;
    private ImageView iv_back;
    private LinearLayout ll_root;
    private DatePopupWindow startdatePopupWindow;
    private DatePopupWindow enddatePopupWindow;
    private TextView tv_starttime, tv_endtime, tv_search;
    private JFDJ_JFJLListProtocol jfdj_jfjlListProtocol;// 请求内容
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Empty until a date is chosen and sent to the protocol as it is, so the first load goes out
     * with both bounds empty.
     */
    private String starttime = "";
    private String endtime = "";
    /**
     * Set in loadData from the logged-in user and reused by every later load.
     */
    private String username;

    /**
     * 该activity的启动入口
     *
     * @param context context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, JFDJ_jfjlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdj_jfjl);
        ((TextView) findViewById(R.id.tv_title)).setText("兑换记录");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_search = (TextView) findViewById(R.id.tv_search);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        // The inflated empty view holds both a progress area and a no-data area. The list shows it
        // while the adapter is empty, and handleResult swaps the progress area for the no-data
        // message.
        View emptyView = View.inflate(this, R.layout.layout_empty_view,
                null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data area retries through the ll_data case in onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        ll_root = (LinearLayout) findViewById(R.id.ll_root);

        mAdapter = new JFDJ_djjlListAdapter(this);
        mListView.setAdapter(mAdapter);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Starts in pull-down mode only; more pages come from the last-item listener, not from a
        // pull at the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置下拉监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once, so the header does not stay in
                // its loading state.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jfjlActivity.this);
                    return;
                }

                // Builds an abbreviated current date and time, shown as the last-updated text in
                // the pull header.
                String label = DateUtils.formatDateTime(JFDJ_jfjlActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                jfdj_jfjlListProtocol.load(true,  username, starttime, endtime);
            }
        });
        // 设置加载更多监听
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jfjlActivity.this);
                    return;
                }
                // On the last page the list just goes back to pull-down mode and no request is
                // made.
                if (jfdj_jfjlListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // MANUAL_REFRESH_ONLY stops pull gestures while the next page loads, and
                    // setRefreshing shows the loading state; handleResult restores PULL_FROM_START
                    // when the reply arrives.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    jfdj_jfjlListProtocol.load(false, username,starttime,endtime);
                }
            }
        });

    }


    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // 获取列表请求
        jfdj_jfjlListProtocol = new JFDJ_JFJLListProtocol(new Page.NetWorkCallBack<JFDJ_JFJLBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<JFDJ_JFJLBean> mUpdataContentList) {
                handleResult(mUpdataContentList);
            }
        });
        // Must be set before the first load below, which sends it.
        username = UserDao.getInstance().getHeNanUser().getUserName();
        // Offline, nothing is requested and only a toast shows; the empty view stays until a
        // refresh or retry.
        if (NetUtils.isNetworkConnected()) {
            jfdj_jfjlListProtocol.load(true, username,starttime, endtime);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Null and empty lists are treated alike. On the first page they clear the adapter and show
     * the no-data view. On a later page nothing in the list changes, so a failed second page keeps
     * the first. A non-empty list goes to addData together with the protocol's isFirstPage result.
     */
    private void handleResult(List<JFDJ_JFJLBean> list) {
        if (list == null || list.size() == 0) {
            if (jfdj_jfjlListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(list, jfdj_jfjlListProtocol.isFirstPage());
        }

        // Runs on every outcome. It ends any refresh animation, restores the pull-down mode that
        // the last-item listener switched off, and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        jfdj_jfjlListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_starttime:
                // 弹出日期选择框
                startdatePopupWindow = new DatePopupWindow(JFDJ_jfjlActivity.this,
                        starttime, new DatePopupWindow.OnDateSelectListener() {

                    @Override
                    public void getDate(String date) {
                        ToastUtil.showMessage(date);
                        startdatePopupWindow.dismiss();
                        starttime = date;
                        tv_starttime.setText(date);
                    }
                });

                startdatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });

                startdatePopupWindow.setTouchable(true);
                startdatePopupWindow.setFocusable(true);
                startdatePopupWindow.setOutsideTouchable(true);
                startdatePopupWindow.update();
                startdatePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM,
                        0, 0);
                break;
            case R.id.tv_endtime:
                // Same flow as the start date, writing endtime and tv_endtime.
                enddatePopupWindow = new DatePopupWindow(JFDJ_jfjlActivity.this,
                        endtime, new DatePopupWindow.OnDateSelectListener() {

                    @Override
                    public void getDate(String date) {
                        ToastUtil.showMessage(date);
                        enddatePopupWindow.dismiss();
                        endtime = date;
                        tv_endtime.setText(date);
                    }
                });

                enddatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });

                enddatePopupWindow.setTouchable(true);
                enddatePopupWindow.setFocusable(true);
                enddatePopupWindow.setOutsideTouchable(true);
                enddatePopupWindow.update();
                enddatePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM,
                        0, 0);
                break;
            case R.id.tv_search:
                // Reloads with the first argument true, applying the dates chosen so far.
                jfdj_jfjlListProtocol.load(true, username,starttime, endtime);
                break;
            case R.id.ll_data:
                // Retry from the empty view, guarded by the same network check as pull-down
                // refresh.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jfjlActivity.this);
                } else {
                    jfdj_jfjlListProtocol.load(true, username, starttime, endtime);
                }
                break;
        }
    }
}
