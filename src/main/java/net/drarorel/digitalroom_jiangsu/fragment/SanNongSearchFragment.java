/*
 * A pull-to-refresh search list. init reads the search text and module name, initView inflates the
 * list and its empty view, setListener wires pulling, scrolling to the end and item clicks, and
 * loadData creates the protocol and runs the first search. Every search goes through search, and
 * both success and error end in handleResult. mProtocol is created only in loadData, so the
 * listeners and setKeyWord must not run before the view has been created.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.drarorel.digitalroom_jiangsu.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_QueryDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 三农资讯搜索结果：参数 "SearchContext"（检索内容）与 "TotalModelName"（模块名），
 * 按模块名检索资讯，可下拉刷新、上拉加载更多；setKeyWord 换一个检索内容重新搜索
 */
public class SanNongSearchFragment extends AppBaseFragment {
    private PullToRefreshListView lv_post;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private Nczl_rdssAdapter mAdapter;
    private SanNong_QueryDataFromSpiderListProtocol mProtocol;

    /**
     * These defaults are replaced in init; a missing argument key leaves them null.
     */
    private String mKeyWord = "";
    private String totalModelName = "";

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        mKeyWord = bundle.getString("SearchContext");
        totalModelName = bundle.getString("TotalModelName");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        lv_post = (PullToRefreshListView) inflater.inflate(R.layout.fragment_dangzheng_buwangchuxin, container, false);
        // The empty view holds both the progress view and the no-data view. handleResult hides the
        // first and shows the second when the first page comes back empty.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(view);
        mAdapter = new Nczl_rdssAdapter(getActivity());
        lv_post.setAdapter(mAdapter);
        return lv_post;
    }

    @Override
    protected void setListener() {
        // Only pulling from the top refreshes; later pages load through the last-item listener
        // instead.
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the refresh at once, so the header does not keep spinning while
                    // offline.
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                search(true);
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Once the last page is reached, scrolling to the end again sends no request.
                if (mProtocol.isLastPage()) {
                    return;
                }
                // Switching to manual-only mode before showing the refreshing state stops the user
                // from starting a pull while the next page loads; handleResult switches the mode
                // back.
                lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_post.setRefreshing(false);
                search(false);
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 下拉头占第 0 行
                SannongSpiderBean bean = (SannongSpiderBean) mAdapter.getItem(position - 1);
                SanNongSpiderDetailActivity.startActivity(getActivity(), bean.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks go to handleResult, so a failed request is shown the same way as an empty
        // page.
        mProtocol = new SanNong_QueryDataFromSpiderListProtocol(getActivity(), 0, new Page.NetWorkCallBack<SannongSpiderBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongSpiderBean> list) {
                handleResult(list);
            }
        });
        // When offline on the first load, no request is sent and the empty view stays as inflated.
        if (NetUtils.isNetworkConnected()) {
            search(true);
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }
    }

    /**
     * 换一个检索内容，从第一页重新搜索
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        search(true);
    }

    private void search(boolean isFirstPage) {
        // Only the module name and the search text vary; the remaining arguments are the same for
        // every search.
        mProtocol.load(isFirstPage, totalModelName, mKeyWord, "true", "spider", "");
    }

    private void handleResult(List<SannongSpiderBean> list) {
        // An empty or failed result clears the list only on the first page; on later pages the
        // items already loaded stay.
        if (list == null || list.size() == 0) {
            if (mProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(list, mProtocol.isFirstPage());
        }
        // These three steps run after every result, success or error, so the list does not stay
        // refreshing or in manual-only mode, and the protocol's running flag is reset.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mProtocol.setRunning(false);
    }
}
