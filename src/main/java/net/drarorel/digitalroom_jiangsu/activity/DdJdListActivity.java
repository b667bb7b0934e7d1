/*
 * Shows a list of reading-guide items (导读荐读) that can be filtered by a horizontal category strip
 * and by optional subcategory popups. loadData first requests the categories. On a flag of 1 it
 * fills ddJdCatelogsBeans and the strip, selects the first entry, and only then asks
 * GetSZZXListProtocol for that category's first page. Every list request sends the shared
 * catalogCode and keyword, and every list reply or error ends in handleResult, which fills the
 * adapter or shows the empty view and resets the pull-to-refresh state. Pulling down reloads the
 * first page, reaching the last row loads the next one, and tapping the empty view retries
 * whichever request is still missing.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewListenBookItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsBean;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsChildrenBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.protocol.DdJdCategorysApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSZZXListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DdJdCategorysPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class DdJdListActivity extends AppBaseActivity implements View.OnClickListener {



    private PullToRefreshListView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private LinearLayout ll_horizontal;
    private HorizontalListView lv_horizontal;  //横向listview
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private DdJdCategorysApiProtocol ddJdCategorysApiProtocol;
    private GetSZZXListProtocol getSZZXListProtocol;
    /**
     * Code sent with every list request. It is set to the first category after loading, to a
     * tapped category, or to a subcategory picked from the popup, so refreshes and paging follow
     * the latest choice.
     */
    private String catalogCode = "";
    private String keyword = "";
    private UMExpandLayout ume_layout;
    private TextView tv_shaixuan;
    private TextView tv_curKind;
    /**
     * Parsed categories in server order. Positions here line up with the strip adapter's rows
     * because the rows are built from this list in the same order. An empty list tells onClick to
     * retry the category request instead of the list request.
     */
    private List<DdJdCatelogsBean> ddJdCatelogsBeans = new ArrayList<>();
    /**
     * Index of the tapped strip entry in ddJdCatelogsBeans.
     */
    private int curpos = 0;
    private ShuWuReadNewListenBookItemAdapter szzxListAdapter;
    /**
     * Rebuilt on every strip tap; its own select listener dismisses it through this field.
     */
    DdJdCategorysPopupWindow ddJdCategorysPopupWindow = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DdJdListActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {
        setContentView(R.layout.activity_ddjdlist);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("导读荐读");
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts collapsed, which matches the label that onClick swaps each time the layout is
        // toggled.
        ume_layout.collapse();
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);

        // One inflated view holds both the progress indicator and the tap-to-retry no-data panel.
        // As the list's empty view it shows while the adapter has no items, and handleResult and
        // showNoData switch between its two parts.
        View headView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = headView.findViewById(R.id.rl_progress);
        mNoDataView = headView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) headView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) headView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(headView);
        szzxListAdapter = new ShuWuReadNewListenBookItemAdapter(this);
        lv_pulltorefresh.setAdapter(szzxListAdapter);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        tv_shaixuan.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once so the header does not stay in
                // its loading state, and no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, DdJdListActivity.this);
                    return;
                }
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(DdJdListActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Passing true asks for the first page of the current category, so in handleResult
                // isFirstPage holds and the adapter receives the first-page flag.
                getSZZXListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DdJdListActivity.this);
                    return;
                }
                // On the last page only pull-down mode is restored. Otherwise pull gestures are
                // disabled while the next page loads, and handleResult puts PULL_FROM_START back
                // when the reply or error arrives.
                if (getSZZXListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getSZZXListProtocol.load(false, catalogCode, keyword);
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
                // The refresh header takes row 0 of the wrapped ListView, so click position i maps
                // to adapter item i-1.
                ListenBookBean listenBookBean = (ListenBookBean) szzxListAdapter.getItem(i-1);
                // When the Henan login is active, a usage record with the user name is sent before
                // the detail screen opens; otherwise the app navigates without it.
                if (UserDao.getInstance().isHenanLogin()) {
                    String usercode = UserDao.getInstance().getHeNanUser().getUserName();
                    Util.jiangsu_tongji(DdJdListActivity.this, usercode, "1008");
                }

                // Items whose category is A009002 open the video detail screen and every other
                // item opens the text detail screen. Both screens receive the tapped cover view
                // and the book name.
                if (listenBookBean.getCategorys().equals("A009002")) {//视频导读

                    ShuWuReadDdJdVedioDetailActivity.startActivity(DdJdListActivity.this,imageView,listenBookBean.getBookName());



                } else {
                    ShuWuReadDdJdDetailActivity.startActivity(DdJdListActivity.this,imageView,listenBookBean.getBookName());
                }


            }
        });

        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                // curpos and catalogCode both come from position i, so the popup's children and
                // the list request refer to the same category.
                curpos = i;
                // Each row is one of the title/code maps built in loadData.
                HashMap stringStringHashMap = (HashMap) shuWuBookReadCatalogAdapter.getItem(i);
                catalogCode = stringStringHashMap.get("code").toString();
                tv_curKind.setText(stringStringHashMap.get("title").toString());
                List<DdJdCatelogsChildrenBean> curBeans = ddJdCatelogsBeans.get(curpos).getChildren();
                // The tapped category's own list is always requested first, even when a popup then
                // offers its subcategories.
                getSZZXListProtocol.load(true, catalogCode, keyword);
                // Categories without children stop here, so only categories with subcategories get
                // a popup.
                if (ddJdCatelogsBeans.get(i).getChildren().size() == 0) {
                    return;
                }
                ddJdCategorysPopupWindow = new DdJdCategorysPopupWindow(DdJdListActivity.this, curBeans,
                        ddJdCatelogsBeans.get(i).getChildren(), new DdJdCategorysPopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(String orderRule) {
                        // The chosen child code replaces catalogCode, so later pull-downs and
                        // pages stay in that subcategory until the next strip tap.
                        catalogCode = orderRule;
                        getSZZXListProtocol.load(true, catalogCode, keyword);
                        ddJdCategorysPopupWindow.dismiss();
                    }
                });
                if (ddJdCategorysPopupWindow.isShowing()) {
                    ddJdCategorysPopupWindow.dismiss();
                } else {
                    // Making the popup touchable, focusable and outside-touchable, and giving it a
                    // background drawable, lets it take taps and close when the user taps outside
                    // it. It opens just below the category strip.
                    ddJdCategorysPopupWindow.setTouchable(true);
                    ddJdCategorysPopupWindow.setFocusable(true);
                    ddJdCategorysPopupWindow.setOutsideTouchable(true);
                    ddJdCategorysPopupWindow.setBackgroundDrawable(new ColorDrawable(0000));
                    ddJdCategorysPopupWindow.update();
                    ddJdCategorysPopupWindow.showAsDropDown(lv_horizontal);
                }


            }
        });
    }

    @Override
    protected void loadData() {
        // The category reply is JSON with flag, data and message fields. The data field is itself
        // a string holding a JSON array, which is why it is parsed a second time.
        ddJdCategorysApiProtocol = new DdJdCategorysApiProtocol(DdJdListActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject data = new JSONObject(s);
                    // When flag is missing or null, neither branch runs and the empty view is left
                    // as it was.
                    if (!data.isNull("flag")) {
                        int flag = data.getInt("flag");
                        if (flag == 1) {
                            String getdata = data.getString("data");
                                JSONArray jsonArray = new JSONArray(getdata);
                                // Beans are appended to the shared list. The retry in onClick
                                // reloads categories only while that list is empty, so appending
                                // here does not duplicate entries.
                                for(int i=0; i<jsonArray.length(); i++){
                                    DdJdCatelogsBean ddJdCatelogsBean = new Gson().fromJson(jsonArray.getString(i),
                                            DdJdCatelogsBean.class);
                                    ddJdCatelogsBeans.add(ddJdCatelogsBean);
                                }

                            // The strip adapter takes maps keyed title and code, the same keys the
                            // strip click handler reads back.
                            List<HashMap<String, Object>> datas = new ArrayList<HashMap<String,Object>>();
                            for(int i=0;i<ddJdCatelogsBeans.size();i++){
                                DdJdCatelogsBean ddJdCatelogsBean = ddJdCatelogsBeans.get(i);
                                HashMap<String, Object> map = new HashMap<String,Object>();
                                map.put("title", ddJdCatelogsBean.getName());
                                map.put("code", ddJdCatelogsBean.getCode());
                                datas.add(map);
                            }
                            // An empty data array throws here. The catch below shows the no-data
                            // view, so no list request is made.
                            catalogCode = ddJdCatelogsBeans.get(0).getCode();
                            tv_curKind.setText(ddJdCatelogsBeans.get(0).getName());
                            shuWuBookReadCatalogAdapter.addData(datas, true);
                            // Position 0 is marked selected to match the catalogCode and label set
                            // just above.
                            shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                            //请求网络
                            getSZZXListProtocol.load(true, catalogCode, keyword);
                        } else {
                            // Any flag other than 1 shows the server's message and the no-data
                            // view, and no list request follows.
                            ToastUtil.showMessage(data.getString("message"));
                            showNoData();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures end in the no-data view, so the user can tap it to retry.
                    e.printStackTrace();
                    showNoData();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showNoData();
            }
        });
        // The list protocol is created before the category request starts, so the category reply
        // can call it. Both outcomes go through handleResult, with null marking an error.
        getSZZXListProtocol = new GetSZZXListProtocol(this, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // When offline, nothing is requested and only a toast appears; a later tap on the no-data
        // panel retries through onClick.
        if(NetUtils.isNetworkConnected()){
            ddJdCategorysApiProtocol.load();
        }else {
            ToastUtil.showMessage("网络未连接，请重试");
        }

    }

    /**
     * An empty or null result clears the adapter and shows the no-data panel only on the first
     * page; an empty later page leaves the loaded items alone. Every path ends the refresh,
     * restores pull-down mode and clears the protocol's running flag.
     */
    private void handleResult(List<ListenBookBean> listenBookBeen) {
        if (listenBookBeen == null || listenBookBeen.size() == 0) {
            if (getSZZXListProtocol.isFirstPage()) {
                szzxListAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            szzxListAdapter.addData(listenBookBeen, getSZZXListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSZZXListProtocol.setRunning(false);

    }

    /**
     * Does the same panel switch as handleResult's empty branch but leaves the adapter alone. It
     * is used when the category request fails.
     */
    private void showNoData() {
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_shaixuan:   //筛选
                // The label toggles by comparing its current text, so it stays in step with the
                // expand state only while the two start out matched.
                if (tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Without categories the retry starts over from the category request, as loadData
                // does; otherwise it reloads the current category.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DdJdListActivity.this);
                } else if (ddJdCatelogsBeans.isEmpty()) {
                    ddJdCategorysApiProtocol.load();
                } else {
                    getSZZXListProtocol.load(true, catalogCode, keyword);
                }
                break;
        }
    }
}
