/*
 * Shows the full prize list for point exchange, with a drop-down that changes its sort order. The
 * list is paged through JFDJ_JXListProtocol: loadData requests page one, a pull reloads it, and
 * reaching the last item fetches the next page. Every result or error goes to handleResult. The
 * chosen sort key in orderby is sent with each request, so paging keeps the current order. The
 * adapter is given the remaining points that JFDJ_jiangsuActivity cached in SharedPreferences.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JFDJ_JXListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_JXListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

/**
 * 更多积分兑换
 */

public class JFDJ_jiangsuMoreActivity extends AppBaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_selectorder;
    private PullToRefreshListView mListView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private JFDJ_JXListAdapter mAdapter;
    private JFDJ_JXListProtocol jfdj_jxListProtocol;
    private HeNanProvincePopupWindow orderPopupWindow;
    /**
     * Sort key sent with each list request; empty until a choice is made in the order pop-up, then
     * "time", "scoreasc" or "scoredesc".
     */
    private String orderby = "";
    /**
     * Never changed in this class, so every request sends an empty value.
     */
    private String isRecommend = "";

    /**
     * Opens this screen with a plain explicit intent and no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, JFDJ_jiangsuMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdj_jiangsumore);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分兑换");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_selectorder = (TextView)findViewById(R.id.tv_selectorder);


        //奖项list
        mAdapter = new JFDJ_JXListAdapter(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        // Read once when the view is built, with 0 if the main screen has never cached a value;
        // this screen doesn't read it again.
        int score = SharedPreferences.getInstance().getInt("remainScore",0);
        mAdapter.setRemainScore(score);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_selectorder.setOnClickListener(this);
        //list列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            }
        });

        // Pull-down only; the next page comes from the last-item listener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the refresh indicator is ended here, because no callback will
                // reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(JFDJ_jiangsuMoreActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                jfdj_jxListProtocol.load(true,orderby,isRecommend);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuMoreActivity.this);
                    return;
                }
                // Once the last page is loaded, scrolling to the end only restores pull-down mode
                // and sends no request.
                if (jfdj_jxListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Pulling is turned off and the refreshing indicator is shown while the next page
                // loads; handleResult restores PULL_FROM_START afterwards.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                jfdj_jxListProtocol.load(false,orderby,isRecommend);
            }
        });
    }

    @Override
    protected void loadData() {
        //奖项请求接口
        jfdj_jxListProtocol = new JFDJ_JXListProtocol(new Page.NetWorkCallBack<JFDJ_jiangxiangBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<JFDJ_jiangxiangBean> response) {
                handleResult(response);
            }
        });

        // The first page is requested with the current sort key, which is still empty at this
        // point.
        if(NetUtils.isNetworkConnected()){
            jfdj_jxListProtocol.load(true,orderby,isRecommend);
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }


    /**
     * 处理列表数据
     */
    private void handleResult(List<JFDJ_jiangxiangBean> response) {

        // A null or empty result clears the list and shows the no-data view only on the first
        // page; an empty later page leaves the loaded items in place.
        if (response == null || response.size() == 0) {
            if (jfdj_jxListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(response, jfdj_jxListProtocol.isFirstPage());
        }
        // Runs on every outcome: ends the indicator, restores pull-down after paging, and clears
        // the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        jfdj_jxListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_selectorder:
                // The options and a new pop-up are built on each tap. The chosen label is matched
                // by substring: 最新 gives "time", 最低 "scoreasc" and 最高 "scoredesc". A label that
                // matches none leaves orderby as it was.
                List<String> orders = new ArrayList<>();
                orders.add("最新上线（默认）");
                orders.add("积分最低");
                orders.add("积分最高");
                orderPopupWindow = new HeNanProvincePopupWindow(JFDJ_jiangsuMoreActivity.this, tv_selectorder.getWidth(), orders, new HeNanProvincePopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(String orderRule) {
                        tv_selectorder.setText(orderRule);
                        if(orderRule.contains("最新")){
                           orderby="time";
                        }else if(orderRule.contains("最低")){
                            orderby ="scoreasc";
                        }else if(orderRule.contains("最高")){
                            orderby="scoredesc";
                        }
                        orderPopupWindow.dismiss();
                        // Reloads from page one, so the list in the new order replaces the old
                        // items instead of being appended.
                        jfdj_jxListProtocol.load(true,orderby,isRecommend);
                    }
                });
                // tv_selectorder shows a selected state while the pop-up is open; this listener
                // clears it whether the pop-up closes after a choice or from an outside touch.
                orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_selectorder.setSelected(false);
                    }
                });
                orderPopupWindow.setTouchable(true);
                orderPopupWindow.setFocusable(true);
                orderPopupWindow.setOutsideTouchable(true);
                // A background drawable is set, here fully transparent (color 0), which
                // PopupWindow needs on older Android versions before an outside touch can dismiss
                // it.
                orderPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                orderPopupWindow.update();
                tv_selectorder.setSelected(true);
                orderPopupWindow.showAsDropDown(view);
                break;
            // Unlike the pull path, this swaps the no-data view for the progress view before
            // reloading page one.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuMoreActivity.this);
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                jfdj_jxListProtocol.load(true,orderby,isRecommend);
                break;
        }
    }
}
