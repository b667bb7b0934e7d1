/*
 * Shows a paged, pull-to-refresh list of live-class entries filtered by one of three day tabs, and
 * opens a web page for the tapped entry. The "codeType" extra chooses which tab starts highlighted
 * and is sent with each request. Tapping a tab replaces codeType, moves the highlight and reloads
 * from the first page. Initial loads, pull-down refreshes, next-page loads and tab reloads all
 * report through one shared protocol callback into handleResult. handleResult fills or clears the
 * adapter depending on whether the protocol is on its first page, then resets the list's refresh
 * state.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PeiXunZhiBoListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetZhiBoVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class PeiXunCenterZhiBoMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private PeiXunZhiBoListAdapter peiXunCenterListAdapter;
    /**
     * Sent as the first filter argument on every load; nothing in this class changes it.
     */
    private String iszhibo="1";
    /**
     * Set from the launching intent and then by tab clicks; initView calls equals on it, so
     * callers must supply the extra, and a value other than the three listed leaves all tabs in
     * their layout colours.
     */
    private String codeType="";//today  yesterday  tomorrow
    /**
     * datetimestr, code and typename start empty and are never reassigned here; refresh and tab
     * loads pass code and typename, while the initial and next-page loads pass literal empty
     * strings, which match while these stay empty.
     */
    private String datetimestr="";
    private String code="";
    private String typename="";
    private TextView tv_today;
    private TextView tv_two;
    private TextView tv_three;
    private PullToRefreshListView lv_pulltorefresh;
    private GetZhiBoVideoListProtocol getluBoVideoListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Only the codeType extra is passed; every other filter starts from the defaults above.
     */
    public static void startActivity(Context context, String codeType) {
        Intent starter = new Intent(context, PeiXunCenterZhiBoMoreActivity.class);
        starter.putExtra("codeType", codeType);
        context.startActivity(starter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_peixuncenterzhibo);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        codeType=getIntent().getStringExtra("codeType");
        tv_title.setText("直播课堂");

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_three.setText("直播预告");

        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        // The inflated layout becomes the list's empty view, holding both a progress part and a
        // no-data part; handleResult swaps between them.
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(view);
        peiXunCenterListAdapter = new PeiXunZhiBoListAdapter(this);
        lv_pulltorefresh.setAdapter(peiXunCenterListAdapter);
        // Highlights the tab matching the incoming codeType with home_title and dims the other two
        // with trahome_title, the same pairs onClick applies.
        if (codeType.equals("today")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.home_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
        } else if (codeType.equals("yesterday")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.home_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
        }else if (codeType.equals("tomorrow")) {
            tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
            tv_three.setBackgroundColor(getResources().getColor(R.color.home_title));
        }
    }

    @Override
    protected void loadData() {
        // Errors go through handleResult(null), so a failed first page shows the same no-data
        // state as an empty result. The value 10 is handed to the protocol as given.
        getluBoVideoListProtocol = new GetZhiBoVideoListProtocol(this, 10, new Page.NetWorkCallBack<PeiXunListBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PeiXunListBean> response) {
                handleResult(response);
            }
        });
        // When offline, only a toast is shown and no request starts, so the empty view keeps
        // showing its progress part.
        if (NetUtils.isNetworkConnected()) {
            getluBoVideoListProtocol.load(true, iszhibo,codeType,datetimestr,"","");
        }else{
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    /**
     * Shared by every load path: results are only added when non-empty, and the first-page flag
     * tells the adapter whether this is a fresh load or a further page.
     */
    private void handleResult(List<PeiXunListBean> result) {
        // An empty or failed later page leaves the existing rows in place; only a first page
        // clears the adapter and shows the no-data message.
        if (result == null || result.size() == 0) {
            if (getluBoVideoListProtocol.isFirstPage()) {
                peiXunCenterListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            peiXunCenterListAdapter.addData(result, getluBoVideoListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        // Restores pull-down after a next-page load switched the list to MANUAL_REFRESH_ONLY.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Runs on every path, success or failure, so the protocol's running flag is cleared once
        // each result is handled.
        getluBoVideoListProtocol.setRunning(false);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        // Pulling is only allowed from the top; further pages come from the last-item listener,
        // not from pulling up.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterZhiBoMoreActivity.this);
                } else {
                    // Stamps the pull header with the current date and time before reloading page
                    // one.
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    getluBoVideoListProtocol.load(true,iszhibo,codeType,datetimestr,code,typename);
                }
            }
        });
        // Reaching the bottom loads the next page unless the protocol reports the last page, in
        // which case only pull-down stays enabled.
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PeiXunCenterZhiBoMoreActivity.this);
                } else if (getluBoVideoListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Switches to manual mode and shows the refreshing indicator while the next
                    // page loads; handleResult switches the mode back.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getluBoVideoListProtocol.load(false,iszhibo,codeType,datetimestr,"","");
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header in row 0 of the underlying
                // ListView, so row 1 maps to adapter item 0.
                PeiXunListBean peiXunListBean = (PeiXunListBean) peiXunCenterListAdapter.getItem(position - 1);
                // The item's id is appended as the cid query parameter of the live page opened in
                // the web view.
                X5WebViewActivity.startActivity(PeiXunCenterZhiBoMoreActivity.this,"http://live.example/Live/LiveApp/Index?cid="+peiXunListBean.get_id(),"");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_today:
                tv_today.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                // Stored so that later pull-down and next-page loads keep filtering by the chosen
                // tab.
                codeType="today";
                getluBoVideoListProtocol.load(true, iszhibo, "today", datetimestr,code,typename);
                break;
            case R.id.tv_two:
                tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                codeType="yesterday";
                getluBoVideoListProtocol.load(true, iszhibo, "yesterday", datetimestr,code,typename);
                break;
            case R.id.tv_three:
                tv_today.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getResources().getColor(R.color.home_title));
                codeType="tomorrow";
                getluBoVideoListProtocol.load(true, iszhibo, "tomorrow", datetimestr,code,typename);
                break;
            default:
                break;
        }

    }

}
