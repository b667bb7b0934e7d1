/*
 * Shows a course's evaluations in a pull-to-refresh list, with a tag grid, a total count and an
 * add-evaluation button. onCreateView reads classId, video URL and isBuy from the arguments, then
 * calls loadData and setListener. loadData builds a paging protocol and requests the first page.
 * Its callback fills the count and tags and passes the page to handleResult, which updates the
 * adapter or empty view and clears the refreshing state. Pulling down, tapping the empty view, or
 * receiving the "update_muclass_evadata" broadcast reloads the first page. Reaching the last item
 * loads the next page.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.AddEvaluateActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MukeEvaluateDataAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.EvaluatData;
import net.drarorel.digitalroom_jiangsu.model.RelateData;
import net.drarorel.digitalroom_jiangsu.protocol.MukeEvaluatesListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class MuClass_detail_getevaluatesFragment extends Fragment implements View.OnClickListener {
    private TextView tv_addeval;
    private CustomViewPager cvp;
    private LinearLayout ll_focus;
    private GridView gv_tagseva;

    /**
     * Grid adapter and its rows, rebuilt on every response that carries tags.
     */
    private SimpleAdapter adapter;
    private List<Map<String, Object>> datalist;
    /**
     * Turns each tag into a one-entry map under "text", the key the SimpleAdapter binds; ["a","b"]
     * gives two rows.
     */
    public void initData(String[] datas) {
        datalist = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < datas.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", datas[i]);
            datalist.add(map);
        }
    }

    private TextView tv_score;
    private TextView tv_totaleval;
    public MuClass_detail_getevaluatesFragment() {
        // Required empty public constructor
    }
    public MuClass_detail_getevaluatesFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }
    /**
     * Gates adding an evaluation; onCreateView overwrites it from the arguments, so a setBuy
     * before the view is created is lost.
     */
    private boolean isBuy;

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    /**
     * Everything but the pager travels in the arguments bundle, under the keys onCreateView reads
     * back.
     */
    public static MuClass_detail_getevaluatesFragment newInstance(CustomViewPager cvp,String classId,boolean isBuy,String vediourl) {
        MuClass_detail_getevaluatesFragment fragment = new MuClass_detail_getevaluatesFragment(cvp);
        Bundle args = new Bundle();
        args.putBoolean("isBuy",isBuy);
        args.putString("classId", classId);
        args.putString("vediourl", vediourl);
        fragment.setArguments(args);
        return fragment;
    }

    private PullToRefreshListView lv_relatedata;
    private MukeEvaluateDataAdapter mukeRelateDataAdapter;
    private List<RelateData> relateDatas;
    private View mProgressView;  //滚动条
    private View mNoDataView;    //无数据显示
    private TextView mNoDataTextView; //无数据显示文字
    private ImageView mNoDataImageView; //无数据显示图片
    /**
     * Set on the list after mukeRelateDataAdapter, so this is the adapter the list shows and the
     * one handleResult fills.
     */
    private MukeEvaluateDataAdapter mDailyAdapter;
    /**
     * Holds the paging state (mPage, first/last page, running flag) shared by every load path and
     * callback.
     */
    private MukeEvaluatesListProtocol mDialyAWordListProtocol;


    private String classId;
    private String vedioUrl = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassdetailevaluates, container, false);

        try{
            // Registers this view with the pager as position 2; failures are only logged.
            cvp.setObjectForPosition(view,2);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        lv_relatedata = (PullToRefreshListView) view.findViewById(R.id.lv_relatedata);
        mukeRelateDataAdapter = new MukeEvaluateDataAdapter(getActivity());
        lv_relatedata.setAdapter(mukeRelateDataAdapter);
        relateDatas = new ArrayList<RelateData>();
        ll_focus = (LinearLayout) view.findViewById(R.id.ll_focus);
        gv_tagseva = (GridView) view.findViewById(R.id.gv_tagseva);
        tv_addeval = (TextView) view.findViewById(R.id.tv_addeval);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_totaleval = (TextView) view.findViewById(R.id.tv_totaleval);


        // 获取焦点
        lv_relatedata.setFocusable(true);
        lv_relatedata.setFocusableInTouchMode(true);
        lv_relatedata.requestFocus();
        // 设置空界面
        View view2 = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view2.findViewById(R.id.rl_progress);
        mNoDataView = view2.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);

        mNoDataTextView = (TextView) view2.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view2.findViewById(R.id.iv_sign);
        lv_relatedata.setEmptyView(view2);
        mDailyAdapter = new MukeEvaluateDataAdapter(getActivity());
        lv_relatedata.setAdapter(mDailyAdapter);
        // Arguments are read only after the views exist, since loadData's callback writes to them.
        Bundle bd = getArguments();
        classId = bd.getString("classId");
        vedioUrl = bd.getString("vediourl");
        isBuy = bd.getBoolean("isBuy");
        loadData(classId);
        setListener();
        // Registered on the activity each time the view is created and unregistered in
        // onDestroyView, keeping the two in pairs.
        getActivity().registerReceiver(mReceiver,new IntentFilter("update_muclass_evadata"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 监听评价更新广播，收到后重新刷新评论列表
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page so a new evaluation shows up at once.
            mDialyAWordListProtocol.load(true, classId);
        }
    };


    private void loadData(String classId) {
        mDialyAWordListProtocol = new MukeEvaluatesListProtocol(getActivity(), new Page.NetWorkCallBack<EvaluatData>() {
            @Override
            public void onResponse(List<EvaluatData> datas) {
                // Count and tag string come from the protocol's page object, not from the list
                // passed in.
                tv_totaleval.setText(mDialyAWordListProtocol.mPage.mu_class_totalcount+"人评价");
                String ss = mDialyAWordListProtocol.mPage.mu_class_tags;
                // Tags are separated by ";", so "a;b" gives two cells. When there is no element, as
                // with only ";", or the first is empty, as with "" or a leading ";", the grid is hidden.
                String[] fds = ss.split(";");
                if(fds.length == 0 || fds[0].equals(""))
                {
                    gv_tagseva.setVisibility(View.GONE);
                }
                else
                {
                    gv_tagseva.setVisibility(View.VISIBLE);
                    initData(fds);
                    String[] from ={"text"};
                    int[] to = {R.id.tv_itemeva};
                    // Each item_gridevaes cell shows its map's "text" value in tv_itemeva.
                    adapter = new SimpleAdapter(getActivity(), datalist, R.layout.item_gridevaes, from, to);
                    gv_tagseva.setAdapter(adapter);
                }
                // Runs after the tag grid so the list update and state reset happen once per
                // response.
                handleResult(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Does the same resets as the end of handleResult, so the list leaves the
                // refreshing state and the protocol is no longer marked running.
                lv_relatedata.onRefreshComplete();
                lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mDialyAWordListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        mDialyAWordListProtocol.load(true, classId);
    }

    private void setListener() {
        tv_addeval.setOnClickListener(this);
        lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_relatedata.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the pull ends at once instead of staying in the refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    lv_relatedata.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Labels the pull header with the refresh date and time, abbreviated.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mDialyAWordListProtocol.load(true, classId);
            }
        });

        lv_relatedata.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // On the last page only pull-down stays enabled; otherwise shows the loading state
                // and appends the next page of 15 with load(false). handleResult later resets the
                // mode.
                if (mDialyAWordListProtocol.isLastPage()) {
                    lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_relatedata.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_relatedata.setRefreshing(false);
                    mDialyAWordListProtocol.setmPageSize(15);
                    mDialyAWordListProtocol.load(false, classId);
                }
            }
        });

    }

    private void handleResult(List<EvaluatData> datas) {
        // An empty first page clears the list and shows the no-data view; an empty later page
        // changes nothing, so earlier items stay.
        if (datas == null || datas.size() == 0) {
            if (mDialyAWordListProtocol.isFirstPage()) {
                mDailyAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            List<EvaluatData> resultList = new ArrayList<EvaluatData>();
            for(int a=0;a<datas.size();a++){
                resultList.add(datas.get(a));
            }
            // Passes whether this was the first page along with a copy of the items.
            mDailyAdapter.addData(resultList, mDialyAWordListProtocol.isFirstPage());
        }
        // Always runs, whether or not items came, so the indicator stops and the next load may
        // start.
        lv_relatedata.onRefreshComplete();
        lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDialyAWordListProtocol.setRunning(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addeval:
                // Order of checks: login first (opens the login screen), then purchase (shows a
                // toast), then opens the add-evaluation screen with the class id and video URL.
                if(!UserDao.getInstance().isHenanLogin())
                {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                if(!isBuy)
                {
                    ToastUtil.showMessage("请先报名或购买后再来评价");
                    return;
                }
                AddEvaluateActivity.startActivity(getActivity(),classId,vedioUrl);
                break;
            case R.id.ll_data:
                // Retry from the empty view; offline it only shows a toast.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                mDialyAWordListProtocol.load(true, classId);
                break;
        }
    }
}
