/*
 * Shows a paged ranking list that can be narrowed by four nested region filters (city, county,
 * town, village). loadData builds two protocol objects: the rank protocol hands every page, or
 * null on error, to handleResult, and the region protocol parses a JSON option list into whichever
 * of the four lists the current level selects. Tapping a level label opens a popup of that level's
 * options. A pick stores the zone code, advances level, clears the levels below it, fetches the
 * next level's options and reloads the list from the first page. Pull-down refresh drops the
 * region filter and reloads, while reaching the last row fetches the next page with zCode.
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuDaKaRankListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKActiveRankBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetDakaZhanjiRankListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanCityPopupWindow;

import okhttp3.Call;

public class MyZhanJiRankListActivity extends AppBaseActivity implements View.OnClickListener {


    private PullToRefreshListView lv_pulltorefresh;
    private TextView tv_shiji;
    private TextView tv_xianji;
    private TextView tv_zhenji;
    private TextView tv_cunji;

    /**
     * Never reassigned in this class, so the first load and every next-page load use "110"
     * whatever region is picked.
     */
    private String zCode = "110";
    /**
     * Selects which of cityBeans1 to cityBeans4 the next region response fills, from "1" to "4"; a
     * pick advances it before the next options request is sent.
     */
    private String level = "1";
    /**
     * Which label, 1 to 4, opened the current popup, set in onClick and read when an option is
     * picked.
     */
    private int curClickPos = 1;
    /**
     * Zone code of the most recent pick; it is sent with region option requests, first-page
     * reloads and retries, and pull-down refresh sets it to empty.
     */
    private String ZoneCode = "110";

    /**
     * Names of the picked region at each level; a pick at one level clears the names below it.
     */
    private String City="";
    private String County="";
    private String Town="";
    private String Village="";

    private View emptyView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private View mNoDataView;

    private HeNanCityPopupWindow heNanCityPopupWindow;
    private GetDakaZhanjiRankListProtocol getDakaZhanjiRankListProtocol;
    private GetHeNanCityProtocol getHeNanCityProtocol;
    private ShuWuDaKaRankListAdapter shuWuDaKaRankListAdapter;

    /**
     * Option lists for the city, county, town and village popups; each stays null until its region
     * response arrives and goes back to null when a higher level is picked.
     */
    private List<HeNanCityBean> cityBeans1;
    private List<HeNanCityBean> cityBeans2;
    private List<HeNanCityBean> cityBeans3;
    private List<HeNanCityBean> cityBeans4;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyZhanJiRankListActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_myzhanjiranlist );

        ((TextView)findViewById(R.id.tv_title)).setText("战绩排名");

        lv_pulltorefresh = (PullToRefreshListView)findViewById(R.id.lv_pulltorefresh);
        tv_shiji = (TextView)findViewById( R.id.tv_shiji );
        tv_xianji = (TextView)findViewById( R.id.tv_xianji );
        tv_zhenji = (TextView)findViewById( R.id.tv_zhenji );
        tv_cunji = (TextView)findViewById( R.id.tv_cunji );

        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The list shows emptyView whenever the adapter holds no rows, so the progress and no-data
        // children inside it act as the list's empty states.
        lv_pulltorefresh.setEmptyView(emptyView);

        shuWuDaKaRankListAdapter = new ShuWuDaKaRankListAdapter( MyZhanJiRankListActivity.this );
        lv_pulltorefresh.setAdapter(shuWuDaKaRankListAdapter);

    }

    @Override
    protected void setListener() {

        findViewById( R.id.iv_back ).setOnClickListener( this );
        tv_shiji.setOnClickListener( this );
        tv_xianji.setOnClickListener( this );
        tv_zhenji.setOnClickListener( this );
        tv_cunji.setOnClickListener( this );

        // PULL_FROM_START allows only pull-down refresh; the last-item listener handles paging
        // without a pull-up gesture.
        lv_pulltorefresh.setMode( PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current date and time, formatted for the header's "last updated" text.
                String label = DateUtils.formatDateTime(MyZhanJiRankListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Refresh clears the region filter: ZoneCode becomes empty, the four labels go
                // back to their level names, and the first page is reloaded with the empty code.
                ZoneCode="";
                tv_shiji.setText("市级");
                tv_xianji.setText("县级");
                tv_zhenji.setText("镇级");
                tv_cunji.setText("村级");

                // Offline, no load starts, so handleResult will not run; onRefreshComplete must be
                // called here or the refresh header stays open.
                if(!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();

                    UIUtils.showToastSafe(R.string.no_net_and_check, MyZhanJiRankListActivity.this);
                    return;
                }

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getDakaZhanjiRankListProtocol.load(true,ZoneCode);
            }
        });
        // 设置滚动到最后一个Item的事件
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                if(!NetUtils.isNetworkConnected()) {

                    UIUtils.showToastSafe(R.string.no_net_and_check, MyZhanJiRankListActivity.this);
                    return;
                }

                // On the last page the mode is restored and nothing loads; otherwise
                // MANUAL_REFRESH_ONLY blocks pull gestures while the next page is fetched, and
                // handleResult switches the mode back.
                if (getDakaZhanjiRankListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }else {
                    lv_pulltorefresh.setMode( PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                }
                lv_pulltorefresh.setRefreshing( false );
                // Every reload in this class calls load(true, ...); load(false, ...) is used only
                // here, for the next page.
                getDakaZhanjiRankListProtocol.load(false, zCode);

            }

        });

        lv_pulltorefresh.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        } );
    }

    @Override
    protected void loadData() {

        getDakaZhanjiRankListProtocol = new GetDakaZhanjiRankListProtocol( new Page.NetWorkCallBack<ShuWuDaKActiveRankBean>() {
            @Override
            public void onResponse(List<ShuWuDaKActiveRankBean> response) {

                handleResult(response);

            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });

        getHeNanCityProtocol = new GetHeNanCityProtocol(MyZhanJiRankListActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

                // The literal "fail" marks a failed request; any other text is parsed as JSON.
                // Because a pick advances level before it sends the request, the reply fills the
                // next level's list. For example, picking a city sets level to "2", and the reply
                // lands in cityBeans2 for the county popup.
                if (!response.equals("fail")) {
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    if (level.equals("1")) {
                        cityBeans1 = heNanCityBeanRoot.getData();
                    } else if (level.equals("2")) {
                        cityBeans2 = heNanCityBeanRoot.getData();
                    } else if (level.equals("3")) {
                        cityBeans3 = heNanCityBeanRoot.getData();
                    } else if (level.equals("4")) {
                        cityBeans4 = heNanCityBeanRoot.getData();
                    }
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求地区列表出错");
            }
        });

        // Offline at start, no request is sent; the user can retry by tapping the no-data view or
        // pulling to refresh.
        if(NetUtils.isNetworkConnected()) {

            getHeNanCityProtocol.load(level, ZoneCode);
            getDakaZhanjiRankListProtocol.load(true, zCode);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shiji:
                curClickPos=1;
                showCityPopuwindow(tv_shiji,cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos=2;
                showCityPopuwindow(tv_xianji,cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos=3;
                showCityPopuwindow(tv_zhenji,cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos=4;
                showCityPopuwindow( tv_cunji, cityBeans4 );
                break;
            // Retry from the no-data view swaps it for the progress view and reloads the first
            // page with the current ZoneCode.
            case R.id.ll_data:
                if(!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyZhanJiRankListActivity.this);
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                getDakaZhanjiRankListProtocol.load(true, ZoneCode);
                break;
        }
    }

    /**
     * Null comes from onError and is treated like an empty page. An empty first page clears the
     * adapter and shows the no-data view, while an empty later page keeps the rows already shown.
     * Every path then closes the refresh header, restores pull mode and clears the protocol's
     * running flag.
     */
    private void handleResult(List<ShuWuDaKActiveRankBean> response){

        if (response == null || response.size() == 0) {

            if (getDakaZhanjiRankListProtocol.isFirstPage()) {

                shuWuDaKaRankListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_bookstore_no_data);

            }
        } else {
            // isFirstPage is passed so the adapter can tell a fresh first page from a page to
            // append.
            shuWuDaKaRankListAdapter.addData(response, getDakaZhanjiRankListProtocol.isFirstPage());

        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        getDakaZhanjiRankListProtocol.setRunning( false );
    }

    /**
     * Opens a drop-down under the tapped label listing that level's options. A null or empty list
     * only shows a toast: for example, tapping the county label before any city is picked finds
     * cityBeans2 null.
     */
    private void showCityPopuwindow(final TextView view,List<HeNanCityBean> cities){
        if(cities==null||cities.size()==0){

            ToastUtil.showMessage("没有获取到列表哦");
            return;
        }
        heNanCityPopupWindow = new HeNanCityPopupWindow(this, view.getWidth(),cities,
                new HeNanCityPopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(String order) {
                        // Each option arrives as "name,code": element 1 becomes ZoneCode and
                        // element 0 becomes the label text. A string without a comma makes the
                        // index 1 lookup throw.
                        ZoneCode = order.split(",")[1];
                        String name=order.split(",")[0];
                        view.setSelected(false);
                        view.setText(name);
                        heNanCityPopupWindow.dismiss();
                        // Picking a level moves level to the next one and clears the names below
                        // it. A village pick leaves level at "4" and fetches no option list.
                        if(curClickPos==1){
                            level="2";
                            City=name;
                            County="";
                            Town="";
                            Village="";
                            cityBeans2=null;
                            cityBeans3=null;
                            cityBeans4=null;
                            tv_xianji.setText("县级");
                            tv_zhenji.setText("镇级");
                            tv_cunji.setText("村级");

                        }else if(curClickPos==2){
                            level="3";
                            County=name;
                            Town="";
                            Village="";
                            cityBeans3=null;
                            cityBeans4=null;
                            tv_zhenji.setText("镇级");
                            tv_cunji.setText("村级");
                        }else if(curClickPos==3){
                            level="4";
                            Town=name;
                            Village="";
                            cityBeans4=null;
                            tv_cunji.setText("村级");
                        }else if (curClickPos==4) {

                            Village = name;
                        }
                        if (curClickPos != 4) {
                            getHeNanCityProtocol.load(level,ZoneCode+"");
                        }
                        // Every pick, including a village pick, reloads the ranking from the first
                        // page for the new zone.
                        getDakaZhanjiRankListProtocol.load(true, ZoneCode);
                    }
                });
        // Clears the label's selected state when the popup closes without a pick, such as after a
        // touch outside it.
        heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        heNanCityPopupWindow.setTouchable(true);
        heNanCityPopupWindow.setFocusable(true);
        heNanCityPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that require one for this.
        heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        heNanCityPopupWindow.update();
        // The label stays selected while its popup is open; both the pick handler and the dismiss
        // listener clear it.
        view.setSelected(true);
        heNanCityPopupWindow.showAsDropDown(view);
    }
}
