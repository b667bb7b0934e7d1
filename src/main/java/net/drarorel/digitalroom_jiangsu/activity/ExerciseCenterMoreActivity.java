/*
 * Shows a filterable, paged list of activities of one type (video "1", picture "2" or article
 * "3"), with controls for sort order, a name search and a four-level region cascade. Two list
 * protocols feed two views: a grid for video and picture types, and a list for articles. Only the
 * view matching workType is shown, and every reload calls only that view's protocol. loadData
 * creates the protocols that the listeners from setListener call. Responses go through
 * handleResult or handleResultwz, which fill the adapter or show the empty view and then reset the
 * pull mode and the running flag. Picking a region in the popup sets zoneCode and level, clears
 * the levels below it, asks for the next level's regions and reloads the first page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_ItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_wzItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadJCHDListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanCityPopupWindow;

import okhttp3.Call;

/**
 * Every tappable view registers this activity as its click listener, and onClick tells them apart
 * by view id.
 */
public class ExerciseCenterMoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_type_video, tv_type_tp, tv_type_wz;
    private TextView tv_way_time, tv_way_scan, tv_way_zan;
    private TextView tv_shiji, tv_xianji, tv_zhenji, tv_cunji;
    private PullToRefreshListView lv_pulltorefreshwz;
    private PullToRefreshGridView lv_pulltorefresh;
    /**
     * Region filter sent with every list load. This default is restored by pull-to-refresh and by
     * search, and a region picked in the popup replaces it with that region's code.
     */
    private String zoneCode = "110";  //区域编码
    private String activityName = "";//活动名称
    /**
     * Set from the launching intent and changed by the type buttons. "3" routes loads to the
     * article list and protocol, and any other value routes them to the grid.
     */
    private String workType = "";  //活动类型 1：视频 2：图片 3：文章
    /**
     * Sort key sent with every load. It is changed only by the three sort buttons, and neither
     * refresh nor a type switch resets it.
     */
    private String orderby = "time"; //排序 time：时间 liking：点赞 looking：浏览
    private ImageView iv_operate;
    private EditText et_search_content;

    /**
     * Drives the grid used for the video and picture types. Its callback hands each result to
     * handleResult.
     */
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolvedio;
    private ShuWuReadActivity_ItemAdapter shuWuReadActivity_itemAdaptervedio;

    /**
     * Drives the article list. Its callback hands each result to handleResultwz.
     */
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolwz;
    private ShuWuReadActivity_wzItemAdapter shuWuReadActivity_itemAdapterwz;

    private GetHeNanCityProtocol getHeNanCityProtocol;
    private HeNanCityPopupWindow heNanCityPopupWindow;

    /**
     * Region lists for the four cascade levels, filled by the region callback according to level.
     * Lists 3 and 4 are set to null when a higher level is re-chosen, so they can't offer children
     * of an old parent.
     */
    private List<HeNanCityBean> cityBeans1;
    private List<HeNanCityBean> cityBeans2;
    private List<HeNanCityBean> cityBeans3;
    private List<HeNanCityBean> cityBeans4;

    /**
     * Names which of the four region lists the next region response fills. It starts at "1" and
     * moves to "2", "3" or "4" as the matching parent level is chosen in the popup.
     */
    private String level = "1";  //单地区编码  级别
    /**
     * Which region button (1 to 4) opened the current popup, read by the popup's selection
     * callback to decide how the cascade advances.
     */
    private int curClickPos = 1;

    /**
     * Names of the chosen regions at each level, written by the popup callback and cleared when a
     * higher level changes.
     */
    private String City = "", County = "", Town = "", Village = "";

    /**
     * Empty-view parts for the grid; the fields with suffix 1 below serve the article list.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private View mProgressView1;
    private View mNoDataView1;
    private TextView mNoDataTextView1;
    private ImageView mNoDataImageView1;

    /**
     * Launches this screen with the initial type. initView reads the extra back into workType,
     * which picks the first visible view and highlighted button.
     */
    public static void startActivity(Context context, String workType) {
        Intent intent = new Intent(context, ExerciseCenterMoreActivity.class);
        intent.putExtra("workType", workType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisecentermore);
        // Every later load and branch compares this value with "1", "2" or "3".
        workType = getIntent().getStringExtra("workType");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("更多");

        tv_type_video = findViewById(R.id.tv_type_video);
        tv_type_tp = findViewById(R.id.tv_type_tp);
        tv_type_wz = findViewById(R.id.tv_type_wz);

        tv_way_time = findViewById(R.id.tv_way_time);
        tv_way_scan = findViewById(R.id.tv_way_scan);
        tv_way_zan = findViewById(R.id.tv_way_zan);

        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入活动名字");

        tv_shiji = findViewById(R.id.tv_shiji);
        tv_xianji = findViewById(R.id.tv_xianji);
        tv_zhenji = findViewById(R.id.tv_zhenji);
        tv_cunji = findViewById(R.id.tv_cunji);

        lv_pulltorefreshwz = findViewById(R.id.lv_pulltorefreshwz);
        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);

        // Each list gets its own inflated copy of the empty layout, because one View can be
        // attached to only one parent.
        View empty = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = empty.findViewById(R.id.rl_progress);
        mNoDataView = empty.findViewById(R.id.ll_data);
        mNoDataTextView = empty.findViewById(R.id.tv_sign);
        mNoDataImageView = empty.findViewById(R.id.iv_sign);

        View empty1 = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView1 = empty1.findViewById(R.id.rl_progress);
        mNoDataView1 = empty1.findViewById(R.id.ll_data);
        mNoDataTextView1 = empty1.findViewById(R.id.tv_sign);
        mNoDataImageView1 = empty1.findViewById(R.id.iv_sign);

        // The grid uses the first empty view and the article list uses the second. The
        // handleResult methods must touch the matching set of fields.
        lv_pulltorefresh.setEmptyView(empty);
        lv_pulltorefreshwz.setEmptyView(empty1);

        shuWuReadActivity_itemAdaptervedio = new ShuWuReadActivity_ItemAdapter(this, false);
        shuWuReadActivity_itemAdapterwz = new ShuWuReadActivity_wzItemAdapter(this, true);
        lv_pulltorefresh.setAdapter(shuWuReadActivity_itemAdaptervedio);
        lv_pulltorefreshwz.setAdapter(shuWuReadActivity_itemAdapterwz);

        // Initial state: the selected type button gets white text on the green background and the
        // others get black on grey. Articles show the list and hide the grid; any other type does
        // the reverse.
        if (workType.equals("3")) {
            lv_pulltorefreshwz.setVisibility(View.VISIBLE);
            lv_pulltorefresh.setVisibility(View.GONE);

            tv_type_video.setTextColor(getResources().getColor(R.color.text_color_black));
            tv_type_tp.setTextColor(getResources().getColor(R.color.text_color_black));
            tv_type_wz.setTextColor(getResources().getColor(R.color.white));

            tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
            tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
            tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
        } else {
            lv_pulltorefreshwz.setVisibility(View.GONE);
            lv_pulltorefresh.setVisibility(View.VISIBLE);
            if (workType.equals("1")) {
                tv_type_video.setTextColor(getResources().getColor(R.color.white));
                tv_type_tp.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_wz.setTextColor(getResources().getColor(R.color.text_color_black));

                tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
            } else {
                tv_type_video.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_tp.setTextColor(getResources().getColor(R.color.white));
                tv_type_wz.setTextColor(getResources().getColor(R.color.text_color_black));

                tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
            }

        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);

        tv_type_tp.setOnClickListener(this);
        tv_type_video.setOnClickListener(this);
        tv_type_wz.setOnClickListener(this);

        tv_way_scan.setOnClickListener(this);
        tv_way_time.setOnClickListener(this);
        tv_way_zan.setOnClickListener(this);

        tv_shiji.setOnClickListener(this);
        tv_xianji.setOnClickListener(this);
        tv_zhenji.setOnClickListener(this);
        tv_cunji.setOnClickListener(this);

        // Only pulling from the top is enabled. Loading more is driven by the last-item listener
        // below, not by pulling from the end.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull resets the zone and the name filter and relabels the four region buttons
                // to their defaults. It does not touch level, the region lists or orderby, so the
                // next region response still fills whichever level was next before the pull.
                zoneCode = "110";
                activityName = "";
                tv_shiji.setText("市级");
                tv_xianji.setText("县级");
                tv_zhenji.setText("镇级");
                tv_cunji.setText("村级");
                // Offline, onRefreshComplete is still needed to stop the refresh spinner the pull
                // started, before returning without a request.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterMoreActivity.this);
                    return;
                }
                String labelupdate = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labelupdate);
                // true is passed for every fresh load here, and false only for the next-page load
                // below. handleResult uses isFirstPage to tell the two apart.
                shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterMoreActivity.this);
                    return;
                }
                // On the last page nothing is loaded and pulling is re-enabled. Otherwise the mode
                // switches to MANUAL_REFRESH_ONLY and the footer spinner is shown for the
                // next-page request, and handleResult sets PULL_FROM_START again when the result
                // arrives.
                if (shuWuReadJCHDListProtocolvedio.isLastPage()) {//是否最后一页
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadJCHDListProtocolvedio.load(false, zoneCode, activityName, workType, orderby);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map one-to-one to adapter items.
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_itemAdaptervedio.getItem(position);
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterMoreActivity.this, workType, jchdActivityBean.getId());
            }
        });

        lv_pulltorefreshwz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in this ListView count the header row that the pull-to-refresh list
                // adds above the items, so position 1 is the first activity. The grid's listener
                // above has no such header and uses position as it is.
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_itemAdapterwz.getItem(position - 1);
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterMoreActivity.this, workType, jchdActivityBean.getId());
            }
        });
        // Same pull, load-more and offline handling as the grid above, aimed at the article list,
        // its protocol and handleResultwz.
        lv_pulltorefreshwz.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
        lv_pulltorefreshwz.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                zoneCode = "110";
                activityName = "";
                tv_shiji.setText("市级");
                tv_xianji.setText("县级");
                tv_zhenji.setText("镇级");
                tv_cunji.setText("村级");
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefreshwz.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterMoreActivity.this);
                    return;
                }
                String labelupdate = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labelupdate);
                shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
            }
        });
        lv_pulltorefreshwz.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterMoreActivity.this);
                    return;
                }
                // The mode switch here pairs with the reset to PULL_FROM_START in handleResultwz,
                // in the same way as for the grid.
                if (shuWuReadJCHDListProtocolwz.isLastPage()) {//是否最后一页
                    lv_pulltorefreshwz.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefreshwz.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefreshwz.setRefreshing(false);
                    shuWuReadJCHDListProtocolwz.load(false, zoneCode, activityName, workType, orderby);
                }
            }
        });

    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // Region callback. On failure nothing changes and no message is shown. The literal
        // response "fail" shows a toast. Any other response is parsed with Gson into a root object
        // whose data list fills the list picked by level.
        getHeNanCityProtocol = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                // This comparison runs before any JSON parsing, so the "fail" marker never reaches
                // Gson.
                if (!s.equals("fail")) {
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(s, HeNanCityBeanRoot.class);
                    if (level.equals("1")) {
                        // The old list object is emptied before its reference is replaced by the
                        // freshly parsed one.
                        if (cityBeans1 != null)
                            cityBeans1.clear();
                        cityBeans1 = heNanCityBeanRoot.getData();
                        // A placeholder entry named after the level is put at index 0, carrying
                        // the zoneCode current at response time, which is the code of the region
                        // just chosen one level up. For example, after a city is picked, zoneCode
                        // holds that city's code, so list 2 becomes [county placeholder with the
                        // city's code, county 1, county 2, ...]. Choosing the placeholder keeps
                        // the filter at the city.
                        HeNanCityBean heNanCityBean = new HeNanCityBean();
                        heNanCityBean.setName("市");
                        heNanCityBean.setCode(zoneCode);
                        cityBeans1.add(0, heNanCityBean);
                    } else if (level.equals("2")) {
                        if (cityBeans2 != null)
                            cityBeans2.clear();
                        cityBeans2 = heNanCityBeanRoot.getData();
                        HeNanCityBean heNanCityBean = new HeNanCityBean();
                        heNanCityBean.setName("县");
                        heNanCityBean.setCode(zoneCode);
                        cityBeans2.add(0, heNanCityBean);
                    } else if (level.equals("3")) {
                        if (cityBeans3 != null)
                            cityBeans3.clear();
                        cityBeans3 = heNanCityBeanRoot.getData();
                        HeNanCityBean heNanCityBean = new HeNanCityBean();
                        heNanCityBean.setName("乡/镇");
                        heNanCityBean.setCode(zoneCode);
                        cityBeans3.add(0, heNanCityBean);
                    } else if (level.equals("4")) {
                        if (cityBeans4 != null)
                            cityBeans4.clear();
                        cityBeans4 = heNanCityBeanRoot.getData();
                        HeNanCityBean heNanCityBean = new HeNanCityBean();
                        heNanCityBean.setName("村");
                        heNanCityBean.setCode(zoneCode);
                        cityBeans4.add(0, heNanCityBean);
                    }
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }
        });

        // Both list protocols are built the same way. onError passes null, so a failed request
        // takes the same path as an empty page.
        shuWuReadJCHDListProtocolwz = new ShuWuReadJCHDListProtocol(10, new Page.NetWorkCallBack<JchdActivityBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResultwz(null);
            }

            @Override
            public void onResponse(List<JchdActivityBean> jchdActivityBeanList) {
                handleResultwz(jchdActivityBeanList);
            }
        });

        shuWuReadJCHDListProtocolvedio = new ShuWuReadJCHDListProtocol(10, new Page.NetWorkCallBack<JchdActivityBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<JchdActivityBean> jchdActivityBeanList) {
                handleResult(jchdActivityBeanList);
            }
        });

        // The first region request always asks for level "1" with the default zone. Only the
        // protocol matching the launch type loads, so the other view stays empty until its type is
        // chosen.
        if (NetUtils.isNetworkConnected()) {
            getHeNanCityProtocol.load(level, zoneCode);
            if (workType.equals("3")) {
                shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
            } else {
                shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
            }
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }
    }

    /**
     * Null or empty results clear the list and show the no-data view only on the first page. An
     * empty later page leaves the rows already shown. Non-empty results go to addData along with
     * the first-page flag.
     */
    private void handleResultwz(List<JchdActivityBean> mList) {
        if (mList == null || mList.size() == 0) {
            if (shuWuReadJCHDListProtocolwz.isFirstPage()) {
                shuWuReadActivity_itemAdapterwz.clear();
                mProgressView1.setVisibility(View.GONE);
                mNoDataView1.setVisibility(View.VISIBLE);
                mNoDataTextView1.setText(R.string.no_data);
                mNoDataImageView1.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadActivity_itemAdapterwz.addData(mList, shuWuReadJCHDListProtocolwz.isFirstPage());
        }
        // These three steps run on every outcome. They stop the spinner, undo the
        // MANUAL_REFRESH_ONLY mode set for load-more, and clear the protocol's running flag.
        lv_pulltorefreshwz.onRefreshComplete();
        lv_pulltorefreshwz.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadJCHDListProtocolwz.setRunning(false);
    }

    /**
     * Grid counterpart of handleResultwz, using the grid's adapter, empty view and protocol.
     */
    private void handleResult(List<JchdActivityBean> mList) {
        if (mList == null || mList.size() == 0) {
            if (shuWuReadJCHDListProtocolvedio.isFirstPage()) {
                shuWuReadActivity_itemAdaptervedio.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadActivity_itemAdaptervedio.addData(mList, shuWuReadJCHDListProtocolvedio.isFirstPage());
        }
        // As above, this runs for data, empty and error results alike, so a failed next-page
        // request still gives back pull-to-refresh.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadJCHDListProtocolvedio.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate://搜索
                // The search icon toggles. The first tap shows the field; the next tap takes its
                // text as the name filter, resets the zone, reloads the first page and hides the
                // field again. The region button labels are not reset here.
                if (et_search_content.isShown()) {
                    activityName = et_search_content.getText().toString();
                    zoneCode = "110";
                    if (workType.equals("3")) {
                        shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                    } else {
                        shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                    }
                    et_search_content.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
            // Type switches clear the name filter but keep zoneCode and orderby, so the new type
            // loads under the current region and sort.
            case R.id.tv_type_video://视频
                workType = "1";
                activityName = "";
                shuWuReadActivity_itemAdaptervedio.setBook(false);
                tv_type_video.setTextColor(getResources().getColor(R.color.white));
                tv_type_tp.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_wz.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                // workType was just set to "1", so this always shows the grid and hides the
                // article list.
                if (workType.equals("3")) {
                    lv_pulltorefreshwz.setVisibility(View.VISIBLE);
                    lv_pulltorefresh.setVisibility(View.GONE);
                } else {
                    lv_pulltorefreshwz.setVisibility(View.GONE);
                    lv_pulltorefresh.setVisibility(View.VISIBLE);
                }
                shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                break;
            case R.id.tv_type_tp:
                workType = "2";
                activityName = "";
                // The picture type reuses the grid adapter and protocol with the same
                // setBook(false) call as video; only the workType sent to the server differs.
                shuWuReadActivity_itemAdaptervedio.setBook(false);
                tv_type_video.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_tp.setTextColor(getResources().getColor(R.color.white));
                tv_type_wz.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                if (workType.equals("3")) {
                    lv_pulltorefreshwz.setVisibility(View.VISIBLE);
                    lv_pulltorefresh.setVisibility(View.GONE);
                } else {
                    lv_pulltorefreshwz.setVisibility(View.GONE);
                    lv_pulltorefresh.setVisibility(View.VISIBLE);
                }
                shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                break;
            // The article type calls no setBook, because it uses the separate list adapter built
            // in initView.
            case R.id.tv_type_wz:
                workType = "3";
                activityName = "";
                tv_type_video.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_tp.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_type_wz.setTextColor(getResources().getColor(R.color.white));
                tv_type_video.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_tp.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_type_wz.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                // With workType now "3", the article list becomes visible and the grid is hidden
                // before its protocol loads.
                if (workType.equals("3")) {
                    lv_pulltorefreshwz.setVisibility(View.VISIBLE);
                    lv_pulltorefresh.setVisibility(View.GONE);
                } else {
                    lv_pulltorefreshwz.setVisibility(View.GONE);
                    lv_pulltorefresh.setVisibility(View.VISIBLE);
                }
                shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                break;
            // Each sort button restyles the three sort buttons, stores its key and reloads the
            // first page of whichever protocol matches the current type.
            case R.id.tv_way_scan:
                orderby = "looking";
                tv_way_scan.setTextColor(getResources().getColor(R.color.white));
                tv_way_time.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_zan.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_scan.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_way_time.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_way_zan.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                if (workType.equals("3")) {
                    shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                } else {
                    shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                }
                break;
            case R.id.tv_way_time:
                orderby = "time";
                tv_way_scan.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_time.setTextColor(getResources().getColor(R.color.white));
                tv_way_zan.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_scan.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_way_time.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                tv_way_zan.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                if (workType.equals("3")) {
                    shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                } else {
                    shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                }
                break;
            case R.id.tv_way_zan:
                orderby = "liking";
                tv_way_scan.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_time.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_way_zan.setTextColor(getResources().getColor(R.color.white));
                tv_way_scan.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_way_time.setBackgroundResource(R.drawable.ic_activitycenterselgrey);
                tv_way_zan.setBackgroundResource(R.drawable.ic_activitycenterselgreen);
                if (workType.equals("3")) {
                    shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                } else {
                    shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                }
                break;
            // Each region button records its level in curClickPos before opening the popup with
            // that level's list. Lists 2 to 4 stay null until the level above has been chosen and
            // its response has arrived, so the popup shows a toast instead of opening.
            case R.id.tv_shiji:
                curClickPos = 1;
                showCityPopuwindow(tv_shiji, cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos = 2;
                showCityPopuwindow(tv_xianji, cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos = 3;
                showCityPopuwindow(tv_zhenji, cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos = 4;
                showCityPopuwindow(tv_cunji, cityBeans4);
                break;
        }
    }

    /**
     * Builds a drop-down as wide as the tapped button over the given region list. The selection
     * callback applies the choice and moves the cascade one level down.
     */
    private void showCityPopuwindow(final TextView view, final List<HeNanCityBean> cityBeans) {
        // A null or empty list ends here with a toast, so no popup is built or shown.
        if (cityBeans == null || cityBeans.size() == 0) {
            ToastUtil.showMessage("没有获取到列表哦");
            return;
        }
        heNanCityPopupWindow = new HeNanCityPopupWindow(ExerciseCenterMoreActivity.this, view.getWidth(),
                cityBeans, new HeNanCityPopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String orderRule) {
                // The chosen item arrives as "name,code". For "A,123", zoneCode becomes "123" and
                // the button text becomes "A".
                zoneCode = orderRule.split(",")[1];
                String orderStr = orderRule.split(",")[0];
                view.setSelected(false);
                view.setText(orderStr);
                heNanCityPopupWindow.dismiss();
                // Choosing level n sets level to n+1, so the next region response fills list n+1.
                // It also nulls the lists below n+1, blanks their names and restores their button
                // labels. For example, curClickPos 2 gives level "3", clears cityBeans4, Town and
                // Village, and resets the town and village labels. List 2 itself is replaced only
                // when the new response arrives.
                if (curClickPos == 1) {
                    level = "2";
                    City = orderStr;
                    cityBeans3 = null;
                    cityBeans4 = null;
                    County = "";
                    Town = "";
                    Village = "";
                    tv_xianji.setText("县级");
                    tv_zhenji.setText("镇级");
                    tv_cunji.setText("村级");
                } else if (curClickPos == 2) {
                    level = "3";
                    County = orderStr;
                    cityBeans4 = null;
                    Town = "";
                    Village = "";
                    tv_zhenji.setText("镇级");
                    tv_cunji.setText("村级");
                } else if (curClickPos == 3) {
                    level = "4";
                    Town = orderStr;
                    Village = "";
                    tv_cunji.setText("村级");
                } else if (curClickPos == 4) {
                    Village = orderStr;
                }
                // A choice above the village level triggers the child-region request, and every
                // choice loads a fresh first page of activities filtered by the new zoneCode.
                if (curClickPos != 4) {
                    getHeNanCityProtocol.load(level, zoneCode + "");
                }
                if (workType.equals("3")) {
                    shuWuReadJCHDListProtocolwz.load(true, zoneCode, activityName, workType, orderby);
                } else {
                    shuWuReadJCHDListProtocolvedio.load(true, zoneCode, activityName, workType, orderby);
                }
            }
        });
        // Closing the popup by an outside tap also reaches this listener, so the button's selected
        // state is cleared however the popup closes.
        heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        // The popup is focusable and touchable, accepts outside touches and has a transparent
        // non-null background. Together these let a tap outside the popup dismiss it.
        heNanCityPopupWindow.setTouchable(true);
        heNanCityPopupWindow.setFocusable(true);
        heNanCityPopupWindow.setOutsideTouchable(true);
        heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        heNanCityPopupWindow.update();
        // The button is marked selected while its popup is open; both the selection callback and
        // the dismiss listener unmark it.
        view.setSelected(true);
        heNanCityPopupWindow.showAsDropDown(view);
    }
}
