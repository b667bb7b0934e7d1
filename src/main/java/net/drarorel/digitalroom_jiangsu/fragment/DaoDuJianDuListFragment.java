/*
 * Shows a horizontal strip of categories above a pull-to-refresh list of listen-book items, and
 * loads more items as the user scrolls. loadData creates two protocol objects. One fetches the
 * categories as JSON and turns them into title/code maps for the strip. The other loads pages of
 * items and hands each result or failure to handleResult. The fields catalogCode and keyword are
 * sent with every list load, and tapping a category replaces catalogCode. The refresh, scroll and
 * click callbacks all call getSZZXListProtocol, which is only assigned in loadData.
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewListenBookItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.protocol.DdJdCategorysApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSZZXListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaoDuJianDuListFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private UMExpandLayout ume_layout;
    private LinearLayout ll_horizontal;
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private HorizontalListView lv_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private PullToRefreshListView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private ShuWuReadNewListenBookItemAdapter szzxListAdapter;

    private GetSZZXListProtocol getSZZXListProtocol;
    /**
     * Replaced in initView by the "curtype" argument, then by the code of any category the user
     * taps.
     */
    private String catalogCode = "";
    /**
     * Sent with every list load; nothing shown here changes it from its initial value.
     */
    private String keyword = "";

    private DdJdCategorysApiProtocol ddJdCategorysApiProtocol;
    /**
     * Holds categories in the order the server sends them; the entry at index 0 supplies the first
     * title.
     */
    private List<DdJdCatelogsBean> ddJdCatelogsBeans = new ArrayList<>();

    @Override
    protected void init() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_daodujiandu, container, false);
        // The fragment must be created with an arguments Bundle; if there is none, getArguments()
        // returns null and this line throws.
        catalogCode = getArguments().getString("curtype");
        ume_layout = (UMExpandLayout) mView.findViewById(R.id.ume_layout);
        // The filter panel starts collapsed; onClick expands or collapses it together with the
        // label of tv_shaixuan.
        ume_layout.collapse();
        ll_horizontal = (LinearLayout) mView.findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) mView.findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) mView.findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) mView.findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(getActivity());
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated with no parent and handed to the list, which shows it while
        // the adapter has no items. It holds both a progress view and a no-data view, and
        // handleResult switches between them.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data view reaches onClick, which reloads the first page.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        szzxListAdapter = new ShuWuReadNewListenBookItemAdapter(getActivity());
        lv_pulltorefresh.setAdapter(szzxListAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        tv_shaixuan.setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network, the refresh is ended at once so the header spinner does not
                // stay visible.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Formats the current time as an abbreviated date and time, shown as the "last
                // updated" label in the pull header.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for a fresh load; handleResult then decides between replacing and
                // appending from isFirstPage.
                getSZZXListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                }
                // On the last page no request is made; the mode is only reset.
                if (getSZZXListProtocol.isLastPage()) {
                    //到达最后一页,改变模式为从顶部刷新
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    //禁止自动加载更多
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // Pull gestures are disabled while this load runs, so a second load cannot
                    // start alongside it. handleResult sets the mode back to PULL_FROM_START when
                    // the result arrives.
                    lv_pulltorefresh.setRefreshing(false);
                    getSZZXListProtocol.load(false, catalogCode, keyword);
                }
            }
        });
        //listview setOnItemClickListener
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                // Positions are offset by one because the wrapped ListView has the refresh header
                // at position 0. For example, tapping the first book gives position 1, which maps
                // to adapter item 0.
                ListenBookBean listenBook = (ListenBookBean) szzxListAdapter.getItem(position - 1);
                //听书统计
                if (UserDao.getInstance().isHenanLogin()) {
                    // The statistics call is made only for a logged-in user, and it sends that
                    // user's name.
                    String username = UserDao.getInstance().getHeNanUser().getUserName();
                    //1008点击听书
                    Util.jiangsu_tongji(getActivity(), username, "1008");
                }

                // Passes the tapped cover view and the book's name to the detail screen.
                ShuWuReadListenBookDetailActivity.startActivity(getActivity(), iv_cover, listenBook.getBookName());
            }
        });

        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // Each item is a map with "title" and "code" keys, built in loadData's category
                // callback.
                HashMap<String, Object> itemMap = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                // Choosing a category stores the code, updates the title and reloads the list from
                // the first page for the new code.
                catalogCode = itemMap.get("code").toString();
                tv_curKind.setText(itemMap.get("title").toString());
                getSZZXListProtocol.load(true, catalogCode, keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        ddJdCategorysApiProtocol = new DdJdCategorysApiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response is expected to hold "flag", "data" and "message". If "flag" is
                    // absent nothing happens, and any parsing error is caught below and only
                    // printed, which leaves the strip unchanged.
                    JSONObject json = new JSONObject(response);
                    if (!json.isNull("flag")) {
                        int flag = json.getInt("flag");
                        //判断返回状态码
                        if (flag == 1) {
                            String allDatas = json.getString("data");
                            JSONArray jsonArray = new JSONArray(allDatas);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is parsed separately with Gson into a
                                // category bean.
                                DdJdCatelogsBean ddJdCatelogsBean = new Gson().fromJson(jsonArray.getString(i), DdJdCatelogsBean.class);
                                ddJdCatelogsBeans.add(ddJdCatelogsBean);
                            }
                            // Converts the beans into maps with the keys that the strip's click
                            // listener reads.
                            List<HashMap<String, Object>> datas = new ArrayList<>();
                            for (int i = 0; i < ddJdCatelogsBeans.size(); i++) {
                                DdJdCatelogsBean catlogtemp = ddJdCatelogsBeans.get(i);
                                HashMap<String, Object> itemMap = new HashMap<String, Object>();
                                itemMap.put("title", catlogtemp.getName());
                                itemMap.put("code", catlogtemp.getCode());
                                datas.add(itemMap);
                            }
                            //设置top_title
                            tv_curKind.setText(ddJdCatelogsBeans.get(0).getName());
                            shuWuBookReadCatalogAdapter.addData(datas, true);
                            //设置selectItem
                            shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                        } else {
                            ToastUtil.showMessage(json.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call request, Exception e) {
            }
        });

        getSZZXListProtocol = new GetSZZXListProtocol(this.getActivity(), new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure is passed on as null, so handleResult treats it the same as an empty
                // page.
                DaoDuJianDuListFragment.this.handleResult(null);
            }

            @Override
            public void onResponse(List<ListenBookBean> response) {
                DaoDuJianDuListFragment.this.handleResult(response);
            }
        });

        // The category request and the first list request start together. When offline, neither
        // runs and only a message is shown.
        if (NetUtils.isNetworkConnected()) {
            ddJdCategorysApiProtocol.load();
            getSZZXListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }

    }

    /**
     * 处理列表加载结果
     *
     * @param datas 加载到的数据，失败时为null
     */
    private void handleResult(List<ListenBookBean> datas) {
        // A non-empty page is added to the adapter, with isFirstPage deciding whether it replaces
        // the current items.
        if (datas != null && datas.size() != 0) {
            szzxListAdapter.addData(datas, getSZZXListProtocol.isFirstPage());
        } else {
            // An empty or failed first page clears the list and swaps the progress view for the
            // no-data view. On later pages the items already shown stay as they are.
            if (getSZZXListProtocol.isFirstPage()) {
                szzxListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // These steps run after every result. They end the refresh animation, undo the
        // MANUAL_REFRESH_ONLY mode set while loading more, and mark the protocol as no longer
        // running.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSZZXListProtocol.setRunning(false);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shaixuan) {
            // The toggle relies on the exact label text. When it reads "筛选" it switches to "收起",
            // and any other text switches it back to "筛选".
            if (tv_shaixuan.getText().toString().equals("筛选")) {
                tv_shaixuan.setText("收起");
            } else {
                tv_shaixuan.setText("筛选");
            }
            ume_layout.toggleExpand();
        } else if (v.getId() == R.id.ll_data) {
            // A retry from the no-data view reloads the first page with the current code and
            // keyword.
            getSZZXListProtocol.load(true, catalogCode, keyword);
        }
    }
}
