/*
 * Shows a pull-to-refresh list for one fixed column, picked by the curfragment argument. That
 * index maps to a list code in initViewById and to a title in titles. loadData builds the list
 * protocol and then, through initViewById, asks for the first page. Refresh, load-more and taps on
 * the empty placeholder all reuse the protocol and the chosen code, and every result goes through
 * handleResult.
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
import net.drarorel.digitalroom_jiangsu.activity.NyttDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.NyttMoreAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.NyttListBean;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;
import net.drarorel.digitalroom_jiangsu.protocol.NyttMoreListProtocol;

import okhttp3.Call;

public class NyttMoreFragment extends Fragment implements View.OnClickListener {

    private NyttMoreAdapter touTiaoAdapter;
    /**
     * initViewById replaces this for curfragment 0 to 7; any other value keeps "0101".
     */
    private String curnongyelistcode = "0101";
    private List<TouTiao> touTiaos;
    private PullToRefreshListView lv_toutiao; //listview
    private TextView toutiao_warn;

    private NyttMoreListProtocol getNongyeTouTiaoListProtocol;  //在本类中初始化，加载数据用的，获取网络数据，加载到touTiaoAdapter
    private View mProgressView; //进度条
    private View mNoDataView; //空布局
    private TextView mNoDataTextView; //空布局提示文本
    private ImageView mNoDataImageView; //空布局提示图案

    /**
     * Indexed by curfragment in the same order as the cases in initViewById. The matching entry is
     * passed to the detail screen as its title.
     */
    private String[] titles = new String[]{"头条新闻","热点聚焦","农业补贴","扶贫政策","致富经验","农事指导","产业扶贫","扶贫典型"};

    public static NyttMoreFragment newInstance(String param1,int curfragment) {
        NyttMoreFragment fragment = new NyttMoreFragment();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_nytt_more, container, false);
        lv_toutiao = (PullToRefreshListView)view.findViewById(R.id.lv_toutiao);
        // Declared final so the item click listener can capture it.
        final int curfragment = getArguments().getInt("curfragment");

        touTiaoAdapter = new NyttMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView)view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NyttListBean nyttListBean = (NyttListBean) touTiaoAdapter.getItem(position-1);
                // The item is cast to NyttListBean, and only its id goes to the detail screen.
                // curfragment must be 0 to 7, or the titles lookup throws when an item is tapped.
                NyttDetailActivity.startActivity(getActivity(),titles[curfragment],nyttListBean.getId());

            }
        });

        //空布局，获取"正在加载的View"，进度条，数据占位图，文字提示等，给上面的空布局相关成员赋值
        View empty= View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = empty.findViewById(R.id.rl_progress);
        mNoDataView = empty.findViewById(R.id.ll_data);
        // This is the only view using the fragment's onClick, so tapping the no-data placeholder
        // retries the first page.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) empty.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) empty.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(empty);
        // Loading starts before the refresh listeners are set, which works because they only react
        // to later user actions.
        loadData(curfragment);

        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //刷新
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //联网刷新
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                String label= DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The same first-page reload as the placeholder tap, using the code chosen at
                // creation.
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });
        //加载更多
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if(getNongyeTouTiaoListProtocol.isLastPage()){ //到最后一页
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    // Pulling is locked while the next page loads, and handleResult switches back
                    // to PULL_FROM_START.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    getNongyeTouTiaoListProtocol.load(false,curnongyelistcode);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(int curfragment) {

        // Errors are mapped to a null list so they take the same path as an empty response.
        getNongyeTouTiaoListProtocol = new NyttMoreListProtocol(new Page.NetWorkCallBack<NyttListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null); //如果出现错误，处理空结果
            }
            @Override
            public void onResponse(List<NyttListBean> response) {
                handleResult(response); //处理请求到的结果
            }
        });
        // The protocol must be assigned above first, because initViewById calls load on it.
        initViewById(curfragment); //根据curfragment的值，选择不同的列表code，加载数据

    }

    @Override
    public void onClick(View v) {
        // Unlike pull-to-refresh, this retry shows the toast when offline and gives no refresh
        // state to complete.
        if (NetUtils.isNetworkConnected()) {
            getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
        } else {
            UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
        }
    }


    //处理listview的数据结果
    private void handleResult(List<NyttListBean> response) {

        //没有元素！
        if (response == null || response.size() == 0) {
            //首次加载，没有数据，直接展示空布局！
            if (getNongyeTouTiaoListProtocol.isFirstPage()) { //首次加载
                // An empty first page clears old rows before the placeholder is shown; an empty
                // later page keeps the rows already loaded.
                touTiaoAdapter.clear(); //清除适配器的集合
                //设置提示文本
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else { //有元素，通过适配器将数据显示
            // The first-page flag is passed to the adapter together with the rows.
            touTiaoAdapter.addData(response, getNongyeTouTiaoListProtocol.isFirstPage());
        }
        //设置刷新结束
        lv_toutiao.onRefreshComplete(); //停止刷新
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //设置刷新模式为：下拉刷新
        // Reached for success, empty and error results alike, so the running flag is always reset.
        getNongyeTouTiaoListProtocol.setRunning(false); //运行状态，标志位
    }

    /**
     * Example: curfragment 2 selects "103004", the code commented as agricultural subsidies, and
     * the first page of that code is loaded. The load at the end runs even when no case matched,
     * using the "0101" default.
     */
    private void initViewById(int curfragment) {
        //根据curfragment选择列表code
        switch (curfragment) {
            case 0://头条新闻
                curnongyelistcode = "101001";
                break;
            case 1://热点聚焦
                curnongyelistcode = "101002";
                break;
            case 2://农业补贴
                curnongyelistcode = "103004";
                break;
            case 3://扶贫政策
                curnongyelistcode = "103002";
                break;
            case 4://致富经验
                curnongyelistcode = "104004";
                break;
            case 5://农事指导
                curnongyelistcode = "104001";
                break;
            case 6://产业扶贫
                curnongyelistcode = "104002";
                break;
            case 7://扶贫典型
                curnongyelistcode = "104003";
                break;
        }
        //加载数据
        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode); //加载数据
    }




}
