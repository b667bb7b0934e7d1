/*
 * Shows a pull-to-refresh, paged list of price quotes for one product kind and product, filtered
 * by district, market and a date range. The kind and product arrive as intent extras. The district
 * and market come from popup lists filled by a second request, and the dates come from a bottom
 * popup. Every query goes through getJiaGeHangQingListProtocol with the current filter fields, and
 * its callback sends both results and errors to handleResult, which fills or clears the adapter
 * and resets the refresh widget. curClick is shared by the click handler and the popup callbacks
 * to tell which selector is active.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import net.drarorel.digitalroom_jiangsu.adapter.JiaGeHangQingListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JiaGeHangQingBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiaGeHangQingListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JGHQDistrictProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

public class JiaGeHangQingListActivity extends AppBaseActivity implements View.OnClickListener {
    private LinearLayout ll_picgather;
    private View mNoDataView;
    private View mProgressView;
    private TextView tv_selectdistrict;
    private TextView tv_selectenddate;
    private TextView tv_selectmarket;
    private TextView tv_selectstartdate;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView tv_search;
    private DatePopupWindow datePopupWindow;
    private HeNanProvincePopupWindow heNanProvincePopupWindow;
    private PullToRefreshListView lv_pulltorefresh;
    private GetJiaGeHangQingListProtocol getJiaGeHangQingListProtocol;
    private JiaGeHangQingListAdapter jiaGeHangQingListAdapter;
    /**
     * Set from the intent extras in initView and passed unchanged with every list query.
     */
    private String kindname = "";
    private String productname = "";
    /**
     * Chosen district; an empty string is sent while none is chosen, and a pull refresh resets it
     * to empty.
     */
    private String proname = "";
    /**
     * Filled by the first list response of jghqDistrictProtocol; while it is null, the district
     * selector shows a toast instead of a popup.
     */
    private List<String> provices;
    /**
     * Replaced by each later list response, which holds the markets for the chosen district; it
     * stays null until a district is picked and its list arrives.
     */
    private List<String> markets;
    private String marketname = "";
    private String starttime = "";
    private String endtime = "";
    private AnimUtil animUtil;
    /**
     * False while the window is at full brightness; toggleBright reads it to pick the animation
     * direction and flips it when the animation ends.
     */
    private boolean bright = false;
    private float bgAlpha = 1.0f;
    /**
     * Which selector is active: 0 district, 1 market, 2 start date, 3 end date; the shared popup
     * callbacks branch on it.
     */
    private int curClick = 0;
    private JGHQDistrictProtocol jghqDistrictProtocol;


    /**
     * Launches the screen; initView reads the two extras back under the same keys and joins them
     * to form the title.
     */
    public static void startActivity(Context mContext, String kindname,String productname) {
        Intent intent = new Intent(mContext, JiaGeHangQingListActivity.class);
        intent.putExtra("kindname", kindname);
        intent.putExtra("productname", productname);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiagehangqinglist);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        kindname = getIntent().getStringExtra("kindname");
        productname = getIntent().getStringExtra("productname");
        tv_title.setText(kindname + productname + "价格行情");
        tv_selectdistrict = (TextView) findViewById(R.id.tv_selectdistrict);
        tv_selectmarket = (TextView) findViewById(R.id.tv_selectmarket);
        tv_selectstartdate = (TextView) findViewById(R.id.tv_selectstartdate);
        tv_selectenddate = (TextView) findViewById(R.id.tv_selectenddate);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_picgather = (LinearLayout) findViewById(R.id.ll_picgather);
        animUtil = new AnimUtil();
        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        //empty_view
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The inflated empty view holds both the progress spinner and the no-data panel;
        // handleResult hides one and shows the other when a first page comes back empty.
        lv_pulltorefresh.setEmptyView(emptyView);
        jiaGeHangQingListAdapter = new JiaGeHangQingListAdapter(this);
        lv_pulltorefresh.setAdapter(jiaGeHangQingListAdapter);
        // The default range runs from the value of getLastLastMonth up to today; a search is later
        // accepted only if the start lies within three months of the end.
        starttime = DateUtil.getLastLastMonth();
        endtime = DateUtil.getToday();
        tv_selectstartdate.setText(starttime);
        tv_selectenddate.setText(endtime);


    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        tv_selectdistrict.setOnClickListener(this);
        tv_selectmarket.setOnClickListener(this);
        tv_selectstartdate.setOnClickListener(this);
        tv_selectenddate.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Only a pull from the top refreshes; paging is triggered by onLastItemVisible rather than
        // by a pull from the end.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh drops every filter and restores the default date range, so it
                // always reloads the unfiltered first page.
                starttime = DateUtil.getLastLastMonth();
                endtime =DateUtil.getToday();
                proname = "";
                marketname = "";
                tv_selectdistrict.setText("请选择区域");
                tv_selectmarket.setText("请选择市场");
                tv_selectstartdate.setText(starttime);
                tv_selectenddate.setText(endtime);
                // Without a network the spinner must be stopped here, since no load runs and
                // handleResult will not be called to stop it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, JiaGeHangQingListActivity.this);
                } else {
                    // Update the LastUpdatedLabel
                    String label = DateUtils.formatDateTime(JiaGeHangQingListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    getJiaGeHangQingListProtocol.load(true, kindname, productname, proname, marketname, starttime, endtime);
                }

            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JiaGeHangQingListActivity.this);
                    return;
                }
                // On the last page no request is made; the mode is put back so the list can still
                // be pulled to refresh.
                if (getJiaGeHangQingListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching to manual-only mode and showing the refreshing state without scrolling
                // stops a pull refresh from starting while the next page loads; handleResult
                // restores the mode when the page arrives or fails.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                getJiaGeHangQingListProtocol.load(false, kindname, productname, proname, marketname, starttime, endtime);
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Created here rather than in initView, so the refresh and scroll listeners, which call
        // it, rely on loadData having run before any list gesture.
        getJiaGeHangQingListProtocol = new GetJiaGeHangQingListProtocol(this, new Page.NetWorkCallBack<JiaGeHangQingBean>() {
            @Override
            public void onResponse(List<JiaGeHangQingBean> response) {
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are handled like an empty result: on the first page this shows the
                // no-data panel, and in every case the refresh state is reset.
                handleResult(null);
            }
        });

        jghqDistrictProtocol = new JGHQDistrictProtocol("https://api.example/api/CommonRes/GetTypeList", new Page.NetWorkCallBack<String>() {
            @Override
            public void onResponse(List<String> response) {
                //提供-市场返回顺序要一致
                if (provices == null) {
                    // The first list to arrive is the district list; market requests are only
                    // sent after a district has been chosen from it, so later lists are markets.
                    provices = response;
                } else {
                    markets = response;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        if (NetUtils.isNetworkConnected()) {
            // The district list is still null here, so this response fills it.
            jghqDistrictProtocol.load("pro", "", "");
            // The first query uses the intent's kind and product, an empty district and market,
            // and the default dates.
            getJiaGeHangQingListProtocol.load(true, kindname, productname, proname, marketname, starttime, endtime);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_selectdistrict://选择区域
                curClick = 0;
                showUserPopupWindow(tv_selectdistrict, provices);
                break;
            case R.id.tv_selectmarket://选择市场
                curClick = 1;
                showUserPopupWindow(tv_selectmarket, markets);
                break;
            case R.id.tv_selectstartdate://开始时间
                curClick = 2;
                showDatePopupWindow();
                break;
            case R.id.tv_selectenddate://结束时间
                curClick = 3;
                showDatePopupWindow();
                break;
            // Tapping the no-data panel reloads the first page with the current filters.
            case R.id.ll_data://刷新
                getJiaGeHangQingListProtocol.load(true, kindname, productname, proname, marketname, starttime, endtime);
                break;
            case R.id.tv_search:
                // The search is refused if the start date is after the end date, or if it falls
                // before the date that DateUtil.getThreeMonthAgo derives from the end; both checks
                // leave the current list as it is.
                if(DateUtil.isDateOneBigger(starttime,endtime)){
                    ToastUtil.showMessage("结束时间要大于起始时间");
                    return;
                }
                String threeMonth=DateUtil.getThreeMonthAgo(endtime);
                LogUtil.e("threeMonth::"+threeMonth+" starttime::"+starttime);
                if(DateUtil.isDateOneBigger(threeMonth,starttime)){
                    ToastUtil.showMessage("只能检索三个月时间内数据哦");
                    return;
                }
                // Only a range that passed both checks reaches here, and the query restarts from
                // the first page.
                getJiaGeHangQingListProtocol.load(true, kindname, productname, proname, marketname, starttime, endtime);
                break;
        }
    }

    /**
     * 选择类型 地区、市场
     *
     * @param view
     * @param datas
     */
    private void showUserPopupWindow(final TextView view, List<String> datas) {
        // An empty or not yet loaded list shows a toast instead of an empty popup; markets are in
        // this state until a district has been picked and its list has arrived.
        if (datas == null || datas.size() == 0) {
            ToastUtil.showMessage("未获取到对应数据");
            return;
        }
        // The popup is as wide as the tapped selector and is anchored under it; its single
        // callback serves both selectors, which it tells apart by curClick.
        heNanProvincePopupWindow = new HeNanProvincePopupWindow(this, view.getWidth(),datas,
                new HeNanProvincePopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(String orderRule) {
                        view.setText(orderRule);
                        if (curClick == 0) {
                            // Picking a district makes the chosen market invalid, so the market is
                            // cleared in the field and on screen before the district's markets are
                            // requested.
                            proname = orderRule;
                            marketname = "";
                            tv_selectmarket.setText("请选择市场");
                            // curClick is switched to 1 before the market request goes out, as
                            // the market selector is the next one used.
                            curClick = 1;
                            //当选择区域后，加载对应的市场信息
                            jghqDistrictProtocol.load("market", "", proname);
                        } else {
                            // A market choice only sets the filter; the list is not reloaded until
                            // the search button is tapped.
                            marketname = orderRule;
                        }
                        heNanProvincePopupWindow.dismiss();
                    }
                });
        heNanProvincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 监听PopupWindow的隐藏动作
                view.setSelected(false);
            }
        });
        heNanProvincePopupWindow.setTouchable(true);
        heNanProvincePopupWindow.setFocusable(true);
        heNanProvincePopupWindow.setOutsideTouchable(true);
        heNanProvincePopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        heNanProvincePopupWindow.update();
        // The selected state marks the selector as open; the dismiss listener clears it however
        // the popup closes.
        view.setSelected(true);
        heNanProvincePopupWindow.showAsDropDown(view);
    }

    /**
     * 选择日期
     */
    private void showDatePopupWindow() {
        // A new popup is built on each tap; its date callback writes the start or end date
        // according to curClick, which onClick set to 2 or 3 just before.
        datePopupWindow = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
            @Override
            public void getDate(String date) {
                if (curClick == 2) {
                    tv_selectstartdate.setText(date);
                    starttime = date;
                } else if (curClick == 3) {
                    tv_selectenddate.setText(date);
                    endtime = date;
                }
                datePopupWindow.dismiss();
            }
        });
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 监听PopupWindow的隐藏动作
                toggleBright();
                // The else branch covers curClick 3, the only other value this popup is opened
                // with.
                if (curClick == 2) {
                    tv_selectstartdate.setSelected(false);
                } else {
                    tv_selectenddate.setSelected(false);
                }
            }
        });
        // Dims the window as the popup opens; the dismiss listener calls toggleBright again to
        // restore it, so the two calls must stay paired.
        toggleBright();
        datePopupWindow.setTouchable(true);
        datePopupWindow.setFocusable(true);
        datePopupWindow.setOutsideTouchable(true);
        datePopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        datePopupWindow.update();
        // Both branches show the same bottom-centred popup over ll_picgather and differ only in
        // which selector is marked as selected.
        if (curClick == 2) {
            tv_selectstartdate.setSelected(true);
            datePopupWindow.showAtLocation(ll_picgather, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (curClick == 3) {
            tv_selectenddate.setSelected(true);
            datePopupWindow.showAtLocation(ll_picgather, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Progress runs from 0.5 to 1.0. When bright is false, alpha is 1.5 - progress and goes from
     * 1.0 to 0.5, which dims the window. When bright is true, alpha follows progress from 0.5 to
     * 1.0, which restores it. Flipping bright at the end makes each call reverse the previous one.
     */
    private void toggleBright() {  //第三个参数指动画时长，ms为单位
        animUtil.setValueAnimator(0.5f, 1.0f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (1.5f - progress);//三目运算符
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // Setting alpha on the window's own attributes fades the whole activity window, and
        // FLAG_DIM_BEHIND is added with it; toggleBright passes values from 0.5 to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * 处理数据，设置到Adapter对象上
     *
     * @param result
     */
    private void handleResult(List<JiaGeHangQingBean> result) {

        // A null or empty later page appends nothing and keeps the rows already shown; only an
        // empty first page clears the list. Whatever the result, the steps after this branch stop
        // the spinner, restore pull-from-top mode and clear the protocol's running flag, which
        // undoes what onLastItemVisible set.
        if (result == null || result.size() == 0) {
            if (getJiaGeHangQingListProtocol.isFirstPage()) {
                //如果是第一页并且返回null，则显示空的ListView
                jiaGeHangQingListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter is told whether this was the first page, so it can tell a fresh query
            // apart from a further page.
            jiaGeHangQingListAdapter.addData(result, getJiaGeHangQingListProtocol.isFirstPage());
        }
        //隐藏下拉刷新组件
        lv_pulltorefresh.onRefreshComplete();
        //设置为下拉刷新
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置非正在加载状态
        getJiaGeHangQingListProtocol.setRunning(false);
    }
}
