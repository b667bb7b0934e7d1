/*
 * Shows a paged list of notification items in a pull-to-refresh list. onCreateView builds the
 * adapter and a detached empty view, then loadData creates the MessageListProtocol and requests
 * the first page, and setListener wires item taps, pull-down and last-row paging. Every protocol
 * result is handled by handleResult, which either fills the adapter or, when the first page comes
 * back empty, switches the empty view to its no-data state. Pull-down reloads page one. Reaching
 * the last row asks for the next page unless the protocol reports the last page. Tapping the
 * no-data view retries page one.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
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
import net.drarorel.digitalroom_jiangsu.activity.TongZhiNewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.TongzhiDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MessageAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;
import net.drarorel.digitalroom_jiangsu.protocol.MessageListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class XiTongMessageFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_message;
    private TextView tv_track;
    private View mView;
    private MessageAdapter mAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Created once in loadData; refresh, paging and retry all go through this one instance, whose
     * first and last page answers decide how handleResult and the paging listener behave.
     */
    private MessageListProtocol messageListProtocol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_xitong, container, false);
        lv_message = (PullToRefreshListView) mView.findViewById(R.id.lv_message);

        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The list shows this detached view whenever the adapter is empty; handleResult hides its
        // progress part and shows its no-data part.
        lv_message.setEmptyView(emptyView);
        mAdapter=new MessageAdapter(getActivity());
        lv_message.setAdapter(mAdapter);
        // Runs before setListener and before any callback can fire, so messageListProtocol already
        // exists when a refresh, paging or retry handler uses it.
        loadData();

        setListener();
        return mView;
    }

    private void setListener() {
        //监听listview的点击事件
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list count its header row, so a tap on row 3
                // reads adapter item 2.
                TongzhiBean bean=(TongzhiBean) mAdapter.getItem(position-1);
                // An empty URL opens the in-app notification detail with the whole bean; any other
                // URL opens the web detail page with the id as text, the title and the URL. getUrl
                // must not return null here.
                if (bean.getUrl().equals("")){
                    //跳到通知详情页面
                    TongzhiDetailActivity.startActivity(getActivity(),bean);
                }else {
                    TongZhiNewsInformationDetailActivity.startActivity(getActivity(),bean.getId()+"",bean.getTitle(),bean.getUrl());
                }

            }
        });
        //设置PullToRefreshListview的OnRefreshListener，即当拉动刷新动作回调时会执行此方法
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the spinner is closed here because no request is sent, so
                // handleResult will never run to close it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_message.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    //获取当前时间
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // Stamps the pull header with the current date and time in abbreviated form
                    // before page one is requested.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    //加载第一页数据（即刷新列表）
                    messageListProtocol.load(true);
                }
            }
        });
        //设置PullToRefreshListview到底部时的回调方法
        lv_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // At the last page nothing is requested and pull-down is enabled again.
                    // Otherwise the list switches to manual-refresh-only mode, shows the spinner
                    // without scrolling and requests the next page. handleResult restores
                    // pull-down mode once the response arrives.
                    if (messageListProtocol.isLastPage()) {
                        //加载到最后一页，设置PullToRefreshListview为下拉刷新模式，即listview到顶部后可以下拉刷新
                        lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        //未加载到最后一页，设置PullToRefreshListview为手动刷新模式，即手动触发listview刷新
                        lv_message.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        //显示刷新状态（不滚动）
                        lv_message.setRefreshing(false);
                        //加载下一页数据
                        messageListProtocol.load(false);
                    }
                }
            }
        });
    }
    /**
     * 获取消息数据,并监听处理结果
     */
    private void loadData() {
        // Both outcomes lead to handleResult, and an error passes null, which takes the same path
        // as an empty list. A null success list only shows a toast and leaves the list, the
        // spinner and the protocol state unchanged.
        messageListProtocol = new MessageListProtocol(new Page.NetWorkCallBack<TongzhiBean>() {
            @Override
            public void onError(Call call, Exception e) {
                //请求数据失败时响应该方法，参数null
                handleResult(null);
            }

            @Override
            public void onResponse(List<TongzhiBean> data) {
                //请求数据成功时响应该方法，参数服务器返回的数据
                if (data != null)
                    handleResult(data);
                else
                    ToastUtil.showMessage("未获取到任何通知");
            }

        });
        // When offline at startup, only a toast appears and nothing is requested; the user can
        // retry later by pulling down or by tapping the no-data view.
        if (NetUtils.isNetworkConnected()) {
            //获取第一页数据
            messageListProtocol.load(true);
        } else {
            ToastUtil.showMessage("您的网络未连接");
        }
    }

    /**
     * 处理数据
     */
    private void handleResult(List<TongzhiBean> data) {
        // An empty result on a later page leaves the adapter unchanged. Only an empty or failed
        // first page clears it and shows the no-data message, and that view is also the retry
        // target handled in onClick.
        if (data == null || data.size() == 0) {
            //获取不到数据时
            if (messageListProtocol.isFirstPage()) {
                //加载第一页数据时，提示无数据
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            //获取到数据，将数据加载显示到列表中
            mAdapter.addData(data, messageListProtocol.isFirstPage());
        }
        //关闭PullToRefreshListview刷新状态
        lv_message.onRefreshComplete();
        //设置PullToRefreshListview刷新模式为下拉刷新模式
        lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Reached after every handled response, success or failure, so the spinner always stops,
        // pull-down mode returns and the protocol's running flag is cleared.
        messageListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        // Only the no-data view registers this listener, so any click here means retry page one
        // when online.
        if (NetUtils.isNetworkConnected()) {
            messageListProtocol.load(true);
        } else {
            UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
        }
    }
}
