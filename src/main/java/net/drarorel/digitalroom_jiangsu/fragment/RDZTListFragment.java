/*
 * Shows a paged list of hot-topic items under a grid of catalog categories, both filled from
 * network protocols. loadData maps the "modelname" argument to a code, builds the three protocols
 * and starts the first list and catalog loads. When the catalog arrives it fills the grid and
 * reloads the list for the first category. Grid taps, pull-to-refresh, the empty-view tap and
 * scrolling to the end all call getRDZTListProtocol.load with the shared childcode, and every list
 * reply goes through handleResult. The listener bodies only reach the protocol when they run, so
 * they depend on loadData having built it first.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.RDZTListAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.SelectRdztCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RDZTBean;
import net.drarorel.digitalroom_jiangsu.model.RDZTCatalogBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetRDZTListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetRdztCatalogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 功能：热点主题
 */

public class RDZTListFragment extends AppBaseFragment implements View.OnClickListener {

    private GridView gv_models;
    private PullToRefreshListView lv_pulltorefresh;

    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Code that loadData derives from the "modelname" argument; it also tags the browse
     * statistics.
     */
    private String codeModel;
    private RDZTListAdapter rdztListAdapter;
    private GetRDZTListProtocol getRDZTListProtocol;    //  热点主题列表
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private GetRdztCatalogProtocol getRdztCatalogProtocol;
    private SelectRdztCatalogAdapter selectRdztCatalogAdapter;
    /**
     * Category code used by every list load. It starts as codeModel and is later replaced by the
     * first catalog entry or by the tapped grid cell.
     */
    private String childcode = "";
    private String childcodename = "";


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rdztlist, container, false);
        gv_models = mView.findViewById(R.id.gv_models);
        lv_pulltorefresh = mView.findViewById(R.id.lv_pulltorefresh);

        // Inflated with no parent and handed to the list as its empty view. It holds the progress
        // spinner and the no-data panel, which handleResult toggles.
        View loadingView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = loadingView.findViewById(R.id.rl_progress);
        mNoDataView = loadingView.findViewById(R.id.ll_data);
        // Tapping the no-data panel reloads the first page through onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = loadingView.findViewById(R.id.tv_sign);
        mNoDataImageView = loadingView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(loadingView);

        rdztListAdapter = new RDZTListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(rdztListAdapter);

        selectRdztCatalogAdapter = new SelectRdztCatalogAdapter(getActivity());
        gv_models.setAdapter(selectRdztCatalogAdapter);

        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once so the header does not stay
                // spinning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The true flag is passed on refresh, on category change and on the empty-view
                // tap, while the end-of-list path passes false to fetch the next page.
                getRDZTListProtocol.load(true, childcode);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is loaded and pull-down stays enabled.
                if (getRDZTListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Manual-only mode turns off the pull gesture while the next page loads.
                    // setRefreshing(false) shows the refreshing state without scrolling to it, and
                    // handleResult later restores PULL_FROM_START.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    getRDZTListProtocol.load(false, childcode);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // PullToRefreshListView puts its header row at position 0 of the inner list, so
                // adapter indices are one less; a tap on the first item gives position 1, which
                // maps to index 0.
                RDZTBean bean = (RDZTBean) rdztListAdapter.getItem(position - 1);
                // Opens the item's detail page, keyed by the bean's file name, in the web view
                // activity.
                X5WebViewActivity.startActivity(getActivity(), "https://library.example/WX_jiangsu/QiKanDetail?menuFlag=shuwu&hideFooter=true&filename=" + bean.getFileName(), "");
                // A browse statistic is sent only for a logged-in user, with codeModel passed as
                // both the category and subcategory value.
                if (UserDao.getInstance().isHenanLogin()) {
                    String userName = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userName, "浏览", "热点主题", "热点主题", bean.getFileName(), bean.getTitle(), codeModel, codeModel, "");
                }

            }
        });
        gv_models.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RDZTCatalogBean bean = (RDZTCatalogBean) selectRdztCatalogAdapter.getItem(position);
                // Highlights the tapped cell before the new category is stored and loaded.
                selectRdztCatalogAdapter.setSelect(position);

                childcode = bean.getCode();
                childcodename = bean.getName();
                // The chosen code and name are written to preferences under the rdzt_code and
                // rdzt_codename keys.
                SharedPreferences.getInstance().putString("rdzt_code", childcode);
                SharedPreferences.getInstance().putString("rdzt_codename", childcodename);

                getRDZTListProtocol.load(true, childcode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                getRDZTListProtocol.load(true, childcode);
                break;
        }
    }

    @Override
    protected void loadData() {
        //  从arguments读取参数
        codeModel = URLConstants.getRdztCodeByName(getArguments().getString("modelname"));
        // Loads made before the catalog reply arrives use the model code itself as the category.
        childcode = codeModel;

        // Statistics replies and errors are both ignored.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
            }
        });
        getRdztCatalogProtocol = new GetRdztCatalogProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a "flag" gives the generic error toast. A flag of 1 means
                    // success, and any other value shows the server's "reason".
                    if (!jsonObject.isNull("flag")) {
                        int isOk = jsonObject.getInt("flag");
                        if (isOk == 1) {
                            List<RDZTCatalogBean> beans = new ArrayList<>();
                            //将json格式的字符串转成json数组
                            JsonParser parser = new JsonParser();
                            // The "data" field is read as a string and parsed again as a Gson
                            // array, and each element is then mapped to a catalog bean.
                            JsonArray data = parser.parse(jsonObject.getString("data")).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement datum : data) {
                                //使用GSON，直接转成Bean对象
                                RDZTCatalogBean bean = gson.fromJson(datum, RDZTCatalogBean.class);
                                beans.add(bean);
                            }
                            selectRdztCatalogAdapter.addData(beans);
                            // The first catalog entry becomes the active category and the list is
                            // reloaded for it. An empty data array makes get(0) throw, the catch
                            // prints the exception and no reload happens.
                            childcode = beans.get(0).getCode();
                            getRDZTListProtocol.load(true, childcode);
                        } else {
                            String errorInfo = jsonObject.getString("reason");
                            // The server's reason is shown as a toast, then thrown to reach the
                            // catch, which prints it.
                            ToastUtil.showMessage(errorInfo);
                            throw new Exception(errorInfo);
                        }
                    } else {
                        ToastUtil.showMessage("请求出错咯");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        // Errors are passed on as a null result, so handleResult covers failure and an empty page
        // the same way.
        getRDZTListProtocol = new GetRDZTListProtocol(getActivity(), new Page.NetWorkCallBack<RDZTBean>() {

            @Override
            public void onResponse(List<RDZTBean> result) {
                handleResult(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // Both requests start with codeModel, and the catalog reply then triggers a second list
        // load for its first category.
        if (NetUtils.isNetworkConnected()) {
            getRDZTListProtocol.load(true, codeModel);
            getRdztCatalogProtocol.load(codeModel);
        } else {
            ToastUtil.showMessage("网络不给力，请检查后重试");
        }


    }

    /**
     * Merges a page of results into the adapter or shows the empty state, then resets the refresh
     * UI.
     */
    private void handleResult(List<RDZTBean> result) {
        if (result != null && result.size() != 0) {
            // isFirstPage is passed so the adapter can tell a fresh first page from a following
            // one.
            rdztListAdapter.addData(result, getRDZTListProtocol.isFirstPage());
        } else if (getRDZTListProtocol.isFirstPage()) {
            rdztListAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // Ends any refresh animation and restores pull-down mode after both success and failure,
        // undoing the manual-only mode set while paging.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running state once the result has been handled.
        getRDZTListProtocol.setRunning(false);//  结束加载
    }
}
