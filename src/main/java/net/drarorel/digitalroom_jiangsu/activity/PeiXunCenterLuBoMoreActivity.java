/*
 * Shows a filterable, pageable grid of training videos. Its filters are a title taken from the
 * typename extra, a first row of categories fetched from the catalog request, a second row of
 * fixed audience names, a live/recorded radio switch and a live-status popup. Every filter change
 * writes into shared fields (iszhibo, zhibozhuangtai, datetimestr, code, typename) and then calls
 * getluBoVideoListProtocol.load with all of them, passing true to restart from the first page.
 * Both success and error callbacks go through handleResult, which fills or empties the grid and
 * resets the pull-to-refresh state. Reaching the last item requests the next page by passing false
 * instead.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PeiXunCenterListAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.PeiXunMoreCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PeiXunCatelogBean;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetLuBoVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetPeiXunCatalogProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.PriceUnitPopupWindow;

import okhttp3.Call;

public class PeiXunCenterLuBoMoreActivity extends AppBaseActivity implements View.OnClickListener{

    /**
     * Built on the first tap of the status text and reused afterwards, so its width and options
     * are fixed at that moment.
     */
    private PriceUnitPopupWindow priceUnitPopupWindow;

    /**
     * Starts as "0"; the radio group sets "1" or "2", and any popup choice forces "1".
     */
    private String iszhibo = "0";//是否是直播
    /**
     * Set only by the popup, to "today", "yesterday" or "tomorrow"; empty until then.
     */
    private String zhibozhuangtai = "";
    /**
     * Passed unchanged to every list load; nothing here assigns it again.
     */
    private String datetimestr  = "";

    /**
     * The two catalog filters; the row tap handlers and pull-down leave at most one of them
     * non-empty.
     */
    private String code = "";
    private String  typename = "";

    private HorizontalListView lv_first;
    private HorizontalListView lv_second;

    /**
     * Adapter 1 backs the first row (fetched categories), adapter 2 the second row (fixed titles).
     */
    private PeiXunMoreCatalogAdapter peiXunMoreCatalogAdapter1;
    private PeiXunMoreCatalogAdapter peiXunMoreCatalogAdapter2;

    private RadioGroup rgv_changezhiorlu;
    private TextView tv_changezhibostatus;
    private PullToRefreshGridView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private PeiXunCenterListAdapter  peiXunCenterListAdapter;

    private GetLuBoVideoListProtocol getluBoVideoListProtocol;
    private GetPeiXunCatalogProtocol getPeiXunCatalogProtocol;

    /**
     * Second-row entries in display order; index 0 is the catch-all that the second row's tap
     * handler turns into an empty typename.
     */
    private String[] titles = {"全部专题","农家书屋管理员","青少年","农民","农村妇女","基层干部","老年人"};
    /**
     * Arguments of the catalog request: with level "1" the response fills the first row, any other
     * value fills the second row and reloads the list.
     */
    private String curCode = "";
    private String level = "1";

    /**
     * Options for the status popup, filled in loadData.
     */
    private List<String> zhibodatas = new ArrayList<>();


    /**
     * Callers must pass a non-null typename, because initView calls equals on it directly.
     */
    public static void startActivity(Context context,String typename) {
        Intent intent = new Intent(context, PeiXunCenterLuBoMoreActivity.class);
        intent.putExtra("typename",typename);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_peixuncenterlubo);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);

        // The audience "农民" is renamed to "农技专题"; the renamed value is also what preselection and
        // the first list load use.
        typename = getIntent().getStringExtra("typename");
        if(typename.equals("农民")){
            typename = "农技专题";
        }
        mTitle.setText(typename+"培训视频");
        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);

        // The empty view holds both a progress spinner and a no-data panel; handleResult switches
        // between them when the first page comes back empty.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(emptyView);
        peiXunCenterListAdapter = new PeiXunCenterListAdapter(this);
        lv_pulltorefresh.setAdapter(peiXunCenterListAdapter);

        lv_first = (HorizontalListView) findViewById(R.id.lv_first);
        lv_second = (HorizontalListView) findViewById(R.id.lv_second);
        peiXunMoreCatalogAdapter1 = new PeiXunMoreCatalogAdapter(this);
        peiXunMoreCatalogAdapter2 = new PeiXunMoreCatalogAdapter(this);
        lv_first.setAdapter(peiXunMoreCatalogAdapter1);
        lv_second.setAdapter(peiXunMoreCatalogAdapter2);

        rgv_changezhiorlu = (RadioGroup) findViewById(R.id.rgv_changezhiorlu);
        tv_changezhibostatus = (TextView) findViewById(R.id.tv_changezhibostatus);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_changezhibostatus.setOnClickListener(this);

        List<PeiXunCatelogBean> secondeLevels = new ArrayList<>();

        for (int i =0;i<titles.length;i++){
            PeiXunCatelogBean peiXunCatelogBean = new PeiXunCatelogBean();
            peiXunCatelogBean.set_typename(titles[i]);
            secondeLevels.add(peiXunCatelogBean);
        }

        peiXunMoreCatalogAdapter2.addData(secondeLevels,true);
        // Relies on initView having set typename. Highlights the entry whose name equals it, e.g.
        // "青少年" selects index 2; with no match the adapter's own selection stays.
        if(!typename.equals("")){
            for (int i =0;i<secondeLevels.size();i++){
                PeiXunCatelogBean peiXunCatelogBean = secondeLevels.get(i);
                if(peiXunCatelogBean.get_typename().equals(typename)){
                    peiXunMoreCatalogAdapter2.setSelectedPosition(i);
                    break;
                }
            }
        }

        rgv_changezhiorlu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioid) {
                // Reads the checked id from the group; an id matching neither button leaves
                // iszhibo unchanged before the reload.
                int selectId = radioGroup.getCheckedRadioButtonId();
                if (selectId == R.id.rbtn_zhibo) {
                    iszhibo = "1";
                } else if (selectId == R.id.rbtn_lubo) {
                    iszhibo = "2";
                }

                getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);
            }
        });

        // Only pull-down is enabled; more pages are requested by the last-item listener, not by a
        // pull-up gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            // 刷新时回调
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // With no network the spinner is stopped here, since no load runs that would reach
                // handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,PeiXunCenterLuBoMoreActivity.this);
                    return;
                }
                // Clears both catalog filters and moves both rows to index 0, but keeps the
                // live/recorded and status filters.
                code = "";
                typename = "";
                peiXunMoreCatalogAdapter1.setSelectedPosition(0);
                peiXunMoreCatalogAdapter2.setSelectedPosition(0);
                String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);
            }
        });


        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,PeiXunCenterLuBoMoreActivity.this);
                    return;
                }

                // On the last page nothing is loaded and only the mode is restored. Otherwise
                // pulling is disabled and the indicator is shown while the next page loads;
                // handleResult sets PULL_FROM_START back.
                if (getluBoVideoListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {

                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);//调用一个刷新的状态。
                    getluBoVideoListProtocol.load(false,iszhibo,zhibozhuangtai,datetimestr,code,typename);
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeiXunListBean cateListBean = (PeiXunListBean) peiXunCenterListAdapter.getItem(position);
                PeiXunVideoDetailActivity.startActivity(PeiXunCenterLuBoMoreActivity.this,cateListBean);
            }
        });

        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A category tap clears the audience filter and resets the second row, then loads
                // the first page by the category's type code.
                peiXunMoreCatalogAdapter1.setSelectedPosition(i);
                peiXunMoreCatalogAdapter2.setSelectedPosition(0);
                PeiXunCatelogBean peiXunCatelogBean = (PeiXunCatelogBean) peiXunMoreCatalogAdapter1.getItem(i);
                typename = "";
                code = peiXunCatelogBean.get_typecode();
                getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);
            }
        });

        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An audience tap clears the category code and resets the first row to index 0.
                peiXunMoreCatalogAdapter2.setSelectedPosition(i);
                peiXunMoreCatalogAdapter1.setSelectedPosition(0);
                PeiXunCatelogBean peiXunCatelogBean = (PeiXunCatelogBean) peiXunMoreCatalogAdapter2.getItem(i);
                code = "";
                typename = peiXunCatelogBean.get_typename();
                // Any name containing "全部", such as "全部专题", means no audience filter.
                if(typename.contains("全部")){
                    typename = "";
                }
                getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);
            }
        });
    }

    @Override
    protected void loadData() {
        // The popup callback matches these texts by substring, so they must keep "今日", "预告" and
        // "历史".
        zhibodatas.add("今日直播");
        zhibodatas.add("预告直播");
        zhibodatas.add("历史直播");




        getPeiXunCatalogProtocol = new GetPeiXunCatalogProtocol("http://video.example/api/Video/GetVideoClass", new Page.NetWorkCallBack<PeiXunCatelogBean>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("分类加载失败，请重试");

            }


            @Override
            public void onResponse(List<PeiXunCatelogBean> peiXunCatelogBeans) {
                // Level "1": a bean holding only the name "全部分类" goes to index 0 as the first
                // row's catch-all, then the row's data is replaced.
                if(level.equals("1")){
                    PeiXunCatelogBean peiXunCatelogBean = new PeiXunCatelogBean();
                    peiXunCatelogBean.set_typename("全部分类");
                    peiXunCatelogBeans.add(0,peiXunCatelogBean);
                    peiXunMoreCatalogAdapter1.addData(peiXunCatelogBeans, true);
                }else {
                    // Other levels put a "全部" bean first in the second row and reload the list
                    // with curCode and no type name.
                    PeiXunCatelogBean peiXunCatelogBean = new PeiXunCatelogBean();
                    peiXunCatelogBean.set_typename("全部");
                    peiXunCatelogBeans.add(0,peiXunCatelogBean);
                    peiXunMoreCatalogAdapter2.addData(peiXunCatelogBeans,true);

                    getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,curCode,"");
                }

            }
        });

        // Must be assigned before the loads below, since the catalog callback and every listener
        // call into it; errors reach handleResult as null.
        getluBoVideoListProtocol = new GetLuBoVideoListProtocol(this, 10, new Page.NetWorkCallBack<PeiXunListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }


            @Override
            public void onResponse(List<PeiXunListBean> list) {
                handleResult(list);
            }
        });


        // Without a network neither request is sent; only a toast is shown.
        if (NetUtils.isNetworkConnected()) {
            getPeiXunCatalogProtocol.load(curCode,level);

            // The first load sends the incoming typename with an empty code, so a caller's
            // audience filters the first page.
            getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);

        } else {
            ToastUtil.showMessage("网络未链接，请重试");

        }
    }

    private void handleResult(List<PeiXunListBean> list) {
        // Null from onError and an empty list are handled alike. On the first page the grid is
        // cleared and the no-data panel replaces the spinner; on later pages the loaded items
        // stay.
        if (list == null || list.size() == 0) {
            if (getluBoVideoListProtocol.isFirstPage()) {
                peiXunCenterListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage tells the adapter whether this batch is a first page or a following one.
            peiXunCenterListAdapter.addData(list, getluBoVideoListProtocol.isFirstPage());
        }
        // Runs for every outcome, so any refresh or load-more indicator stops and pull-down is
        // enabled again.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The protocol's running flag is cleared on both the success and the failure path.
        getluBoVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_changezhibostatus:
                // Width is read from the status text at the first tap; the listeners and
                // outside-touch dismissal are set only once.
                if (priceUnitPopupWindow == null) {
                    priceUnitPopupWindow = new PriceUnitPopupWindow(PeiXunCenterLuBoMoreActivity.this, tv_changezhibostatus.getWidth(), zhibodatas,
                            new PriceUnitPopupWindow.OnOrderSelectListener() {

                                @Override
                                public void getOrderRule(String orderRule) {
                                    tv_changezhibostatus.setSelected(false);
                                    tv_changezhibostatus.setText(orderRule);
                                    priceUnitPopupWindow.dismiss();
                                    // Any popup choice switches to live mode regardless of the
                                    // radio buttons and maps the text to a status; text matching
                                    // none keeps the previous status.
                                    iszhibo = "1";
                                    if(orderRule.contains("今日")){
                                        zhibozhuangtai = "today";
                                    }else  if(orderRule.contains("历史")){
                                        zhibozhuangtai = "yesterday";
                                    }else  if(orderRule.contains("预告")){
                                        zhibozhuangtai = "tomorrow";
                                    }

                                    getluBoVideoListProtocol.load(true,iszhibo,zhibozhuangtai,datetimestr,code,typename);
                                }
                            });
                    priceUnitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Clears the selected look however the popup closes, including a touch
                            // outside it.
                            tv_changezhibostatus.setSelected(false);
                        }
                    });
                    priceUnitPopupWindow.setTouchable(true);
                    priceUnitPopupWindow.setOutsideTouchable(true);
                    priceUnitPopupWindow.update();
                }
                // A tap while the popup is open closes it; otherwise the text is marked selected
                // and the popup opens beneath it.
                if (priceUnitPopupWindow.isShowing()) {
                    priceUnitPopupWindow.dismiss();
                    tv_changezhibostatus.setSelected(false);
                } else {
                    tv_changezhibostatus.setSelected(true);
                    priceUnitPopupWindow.showAsDropDown(tv_changezhibostatus);

                }
                break;

        }
    }
}
