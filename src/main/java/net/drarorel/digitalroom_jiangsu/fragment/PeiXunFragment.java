/*
 * Builds a training-center screen: a pull-to-refresh list whose header holds a grid of live and
 * replay items filtered by day, and whose rows show recorded videos grouped into one section per
 * category title. loadData creates both protocols; the live one fills the header grid, and the
 * recorded one is called once per category, each response adding a section to a shared list that
 * is handed to the list adapter. Categories load as a chain: the first four are requested one
 * after another by the response handler, and the rest only when the last item scrolls into view.
 * curpos and luboLoading are shared by the refresh, scroll and response handlers so that a new
 * category is not asked for while one is pending, and a pull restarts the chain from the first
 * title.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.PeiXunCenterZhiBoMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.PeiXunCenterLuBoListAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.PeiXunZhiBoHomeListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetLuBoVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetZhiBoVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

/**
 * 培训中心
 */

public class PeiXunFragment extends AppBaseFragment  implements View.OnClickListener {
    private View mView;
    private RelativeLayout tv_home_searchlayout;
    private TextView tv_title;
    /**
     * Feeds the header grid; it is created in loadData, and the day buttons in onClick reuse it.
     */
    private GetZhiBoVideoListProtocol getZhiBoVideoListProtocol;
    /**
     * Called once per category title; which title is sent is held in curpos and typename.
     */
    private GetLuBoVideoListProtocol getluBoVideoListProtocol;
    /**
     * 是否回放直播刷选
     */
    private String iszhibo = "1";
    /**
     * 当前选中的日期Code
     */
    private String codeType = "yesterday";
    /**
     * 当前选中的时间
     */
    private String datetimestr = "";
    /**
     * 当前选中分类Id
     */
    private String code = "";
    /**
     * 当前选中的分类名称
     */
    private String typename = "";

    /**
     * The refreshable ListView inside carries mHeadView as its header, and its rows come from
     * peiXunCenterLuBoListAdapter.
     */
    private PullToRefreshListView lv_pulltorefresh;

    /**
     * Grid in the header that shows the live and replay items.
     */
    private MyGridView gv_zhibo;

    /**
     * 头布局
     */
    private View mHeadView;

    /**
     * Opens the full live list for the day chosen with the three day buttons.
     */
    private TextView tv_zhibomore;

    /**
     * Placeholder in the header, shown instead of the grid when the live query returns nothing.
     */
    private LinearLayout ll_data;

    /**
     * Header area that opens a web page when clicked.
     */
    private LinearLayout ll_zhiboheaderbg;

    /**
     * 直播日期选择
     */
    private TextView tv_today,tv_two,tv_three;

    /**
     * 加载的提示语
     */
    private TextView mNoDataTextView;
    /**
     * 加载的图片
     */
    private ImageView mNoDataImageView;
    /**
     * 没有数据view
     */
    private View mNoDataView;

    /**
     * 进度加载view
     */
    private View mProgressView;
    /**
     * Adapter of the header grid, filled only by the live protocol's responses.
     */
    private PeiXunZhiBoHomeListAdapter peiXunListAdapter;
    /**
     * Adapter of the list rows; it is given the whole accumulated section list on each
     * recorded-video response.
     */
    private PeiXunCenterLuBoListAdapter peiXunCenterLuBoListAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment machinery attaches the view itself.
        mView = inflater.inflate(R.layout.fragment_peixun, container, false);
        tv_title = (TextView) mView.findViewById(R.id.tv_class);
        tv_home_searchlayout = (RelativeLayout) mView.findViewById(R.id.tv_home_searchlayout);

        tv_title.setText("培训中心");

        // Any argument Bundle hides the search bar, whatever it holds; without arguments the bar
        // is shown.
        if (getArguments() != null) {
            tv_home_searchlayout.setVisibility(View.GONE);//隐藏搜索框
        }else{
            tv_home_searchlayout.setVisibility(View.VISIBLE);//显示搜索框
        }

        // The header is inflated with no parent, so it only enters the hierarchy through
        // addHeaderView below.
        mHeadView = View.inflate(getActivity(),R.layout.layout_peixunheader,null);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        ll_data = mHeadView.findViewById(R.id.ll_data);
        ll_zhiboheaderbg = mHeadView.findViewById(R.id.ll_zhiboheaderbg);
        tv_zhibomore = mHeadView.findViewById(R.id.tv_zhibomore);
        tv_today = mHeadView.findViewById(R.id.tv_today);
        tv_two = mHeadView.findViewById(R.id.tv_two);
        tv_three = mHeadView.findViewById(R.id.tv_three);
        gv_zhibo = mHeadView.findViewById(R.id.gv_zhibo);
        peiXunListAdapter = new PeiXunZhiBoHomeListAdapter(getActivity());
        gv_zhibo.setAdapter(peiXunListAdapter);


        // 设置空白View，当数据为空时显示
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The empty view appears only while the list adapter has no rows.
        lv_pulltorefresh.setEmptyView(emptyView);
        peiXunCenterLuBoListAdapter = new PeiXunCenterLuBoListAdapter(getActivity());
        // The header is added before setAdapter, an order that older ListView versions require.
        lv_pulltorefresh.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltorefresh.setAdapter(peiXunCenterLuBoListAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        tv_zhibomore.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        ll_zhiboheaderbg.setOnClickListener(this);
        // Only a downward pull is allowed; the scroll handler switches modes while a category is
        // loading and the response handlers switch back.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh restarts the category chain at index 0, so the response handler
                // clears the accumulated sections before adding new ones. A pull while a category
                // is still loading only ends the spinner.
                if (luboLoading) {
                    lv_pulltorefresh.onRefreshComplete();
                    return;
                }
                // Resetting curpos makes the response handler clear the collected sections and
                // start the auto-load chain again from title 0.
                curpos = 0;
                typename = titles[curpos];
                // When offline, curpos has already been reset to 0, but no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Set before the call so that the scroll and refresh handlers see a request
                // pending.
                luboLoading = true;
                getluBoVideoListProtocol.load(true, "0", "", "", "",typename);

            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // While a category is still loading, curpos already names it, so nothing more is
                // asked for until its response arrives.
                if (luboLoading) {
                    return;
                }
                // At the last title (index 5 of 6) there is nothing more to load, so pulling is
                // enabled again and no request is made.
                if(curpos == titles.length - 1){
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Moves on to the next title. Example: after the chain has loaded titles 0 to 3,
                // the first scroll to the end requests title 4 and the next one requests title 5.
                ++curpos;
                // The manual-refresh mode with setRefreshing shows the loading state;
                // onRefreshComplete in the response or error handler ends it.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                luboLoading = true;
                typename = titles[curpos];
                getluBoVideoListProtocol.load(true, "0", "", "", "",typename);
                // The protocol's running flag is cleared at once, as in the first load;
                // luboLoading, not that flag, is what keeps a second category from being
                // requested.
                getluBoVideoListProtocol.setRunning(false);
            }
        });
        gv_zhibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid is not the pull list, so its positions index the adapter directly, with
                // no header offset.
                PeiXunListBean item = (PeiXunListBean) peiXunListAdapter.getItem(i);
                // Opens the live page in the web view, passing the item's id as the cid query
                // value.
                X5WebViewActivity.startActivity(getActivity(),"http://live.example/Live/LiveApp/Index?cid="+item.get_id(),"");
            }
        });

    }


    /**
     * 培训中心类型
     */
    private String[] titles = new String[]{"农家书屋管理员","青少年","农民","农村妇女","基层干部","老年人"};
    /**
     * 当前位置
     */
    private int curpos = 0;
    /**
     * 录播分类请求是否进行中
     */
    private boolean luboLoading;
    @Override
    protected void loadData() {

        //加载直播回放数据
        getZhiBoVideoListProtocol = new GetZhiBoVideoListProtocol(getActivity(), 4, new Page.NetWorkCallBack<PeiXunListBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // Only the flag is cleared and a toast is shown; the grid keeps whatever it last
                // showed.
                getZhiBoVideoListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }

            @Override
            public void onResponse(List<PeiXunListBean> data) {
                // An empty or null result shows the placeholder and hides the grid; the adapter is
                // left as it was.
                if (data == null || data.size() == 0) {
                    ll_data.setVisibility(View.VISIBLE);
                    gv_zhibo.setVisibility(View.GONE);
                }else{
                    ll_data.setVisibility(View.GONE);
                    gv_zhibo.setVisibility(View.VISIBLE);
                    peiXunListAdapter.addData(data, true);
                }
                getZhiBoVideoListProtocol.setRunning(false);
            }
        });

        // Sections collected so far, held only by the callback below; each response adds one, and
        // a response for title 0 clears it first.
        final List<ShuWuReadModelBean> shuWuReadModelBeans = new ArrayList<>();// 删选后的数据
        getluBoVideoListProtocol = new GetLuBoVideoListProtocol(getActivity(), 4, new Page.NetWorkCallBack<PeiXunListBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // An error ends the pending state, so the next pull or scroll can retry; curpos
                // still names the failed title.
                luboLoading = false;
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getluBoVideoListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }

            @Override
            public void onResponse(List<PeiXunListBean> data) {
                luboLoading = false;
                // The section takes its title from titles[curpos], which still names the requested
                // category because no other category is asked for before this response.
                ShuWuReadModelBean shuWuReadModelBean = new ShuWuReadModelBean();
                shuWuReadModelBean.setCatalog(titles[curpos]);
                shuWuReadModelBean.setCatalogCode("");
                shuWuReadModelBean.setDatas(data);
                if(curpos == 0){
                    shuWuReadModelBeans.clear();
                }
                shuWuReadModelBeans.add(shuWuReadModelBean);
                // The whole list, not just the new section, is passed each time, so the adapter
                // always gets every section loaded so far.
                peiXunCenterLuBoListAdapter.addData(shuWuReadModelBeans, true);
                // 前几个分类自动连续加载，其余的滑到底部时再加载
                if(curpos < 3){
                    ++curpos;
                    typename = titles[curpos];
                    // The flag is cleared first, or a chain started by a pull would be dropped; a
                    // load made offline is dropped too, so then nothing is pending.
                    getluBoVideoListProtocol.setRunning(false);
                    luboLoading = NetUtils.isNetworkConnected();
                    getluBoVideoListProtocol.load(true, "0", "", "", "", typename);
                }
                // Ends the pull or the manual-refresh state and allows pulling again, including
                // after the chain has sent its next request.
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                getluBoVideoListProtocol.setRunning(false);
            }
        });

        // Both lists load only when online; offline there is just a toast, and only a pull or a
        // day button asks again.
        if (NetUtils.isNetworkConnected()) {
            getZhiBoVideoListProtocol.load(true, iszhibo, codeType, datetimestr, "","");//加载直播回放数据
            typename = titles[curpos];
            luboLoading = true;
            // Starts the category chain at curpos 0 with the title also stored in typename.
            getluBoVideoListProtocol.load(true, "0", "", "", "",typename);
            getluBoVideoListProtocol.setRunning(false);
        }else{
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        // The three day buttons highlight the chosen one, remember its code for the more screen
        // and reload the live grid for that day.
        switch (v.getId()) {
            case R.id.tv_two://昨天
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                codeType = "yesterday";
                // Unlike the first load, this passes code and the current category title held in
                // typename.
                getZhiBoVideoListProtocol.load(true, iszhibo, "yesterday", datetimestr, code,typename);
                break;
            case R.id.tv_today://今天
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                codeType = "today";
                getZhiBoVideoListProtocol.load(true, iszhibo, "today", datetimestr, code,typename);
                break;
            case R.id.tv_three://明天
                tv_today.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_two.setBackgroundColor(getActivity().getResources().getColor(R.color.trahome_title));
                tv_three.setBackgroundColor(getActivity().getResources().getColor(R.color.home_title));
                codeType = "tomorrow";
                getZhiBoVideoListProtocol.load(true, iszhibo, "tomorrow", datetimestr, code,typename);
                break;
            case R.id.tv_zhibomore:
                // Passes the last day chosen; before any click this is "yesterday", the day the
                // first load used.
                PeiXunCenterZhiBoMoreActivity.startActivity(getActivity(),codeType);
                break;
            case R.id.ll_zhiboheaderbg:
                // Opens a fixed web page in the web view.
                X5WebViewActivity.startActivity(getActivity(),"http://mobile.example/wx/index.html#/jszb","");
                break;
        }
    }
}
