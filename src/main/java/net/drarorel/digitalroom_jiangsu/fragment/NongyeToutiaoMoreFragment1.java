/*
 * Shows a pull-to-refresh list of TouTiao items for one of four categories, picked with four
 * buttons whose labels depend on the curfragment argument. All loading goes through one
 * TouTiaoMoreListProtocol built in loadData and keyed by the category code in curnongyelistcode.
 * The first load, a pull from the top and a category click ask for a page with load(true, ...),
 * while reaching the last row asks for more with load(false, ...). Both protocol callbacks end in
 * handleResult, which fills or clears the adapter, shows the empty view, and returns the list to
 * pull-from-start mode. onCreateView must build the adapter and empty view before the first load,
 * because handleResult uses them.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ToutiaoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.TouTiaoMoreAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;
import net.drarorel.digitalroom_jiangsu.protocol.TouTiaoMoreListProtocol;

import okhttp3.Call;

/**
 * The fragment is its own click listener for the four category buttons and the no-data view.
 */
public class NongyeToutiaoMoreFragment1 extends Fragment implements View.OnClickListener  {
    private Button btn_toutiaoclass1;
    private Button btn_toutiaoclass2;
    private Button btn_toutiaoclass3;
    private Button btn_toutiaoclass4;
    private PullToRefreshListView lv_toutiao;
    private List<TouTiao> touTiaos;
    private TouTiaoMoreAdapter touTiaoAdapter;
    private TextView toutiao_warn;
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;
    /**
     * Category code sent with every load; it starts as the first button's code and onClick
     * replaces it before each reload.
     */
    private String curnongyelistcode = "0201";
    public NongyeToutiaoMoreFragment1() {
        // Required empty public constructor
    }

    /**
     * Only curfragment goes into the arguments; onCreateView reads it back to choose the button
     * labels, and param1 is not stored.
     */
    public static NongyeToutiaoMoreFragment1 newInstance(String param1,int curfragment) {
        NongyeToutiaoMoreFragment1 fragment = new NongyeToutiaoMoreFragment1();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);
        btn_toutiaoclass1 = (Button)view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button)view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button)view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button)view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView)view.findViewById(R.id.lv_toutiao);
        // The first button starts highlighted to match the starting code in curnongyelistcode.
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);
        //按栏目设置分类按钮文字
        initViewById(getArguments().getInt("curfragment"));
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView)view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its loading header ahead of the data rows, so
                // the adapter index is position minus one; the first data row arrives as position
                // 1 and maps to item 0.
                ToutiaoDetailActivity.startActivity(getActivity(), (TouTiao) touTiaoAdapter.getItem(position - 1));//跳转到头条详情页面
            }
        });
        // The list shows this view while the adapter is empty; handleResult hides its progress
        // part and shows its no-data part.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        // Runs after the adapter and empty view exist, so the first callback into handleResult
        // finds them.
        loadData();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh indicator is ended at once and no request is made, so the
                // spinner does not stay up.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                } else {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // The refresh indicator stays up until handleResult calls onRefreshComplete.
                    getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                }
            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Offline, only a toast is shown and the mode is left as it is.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                }else
                if (!getNongyeTouTiaoListProtocol.isLastPage()) {
                    // Pull from the top is turned off while the next page loads; handleResult sets
                    // PULL_FROM_START again when the result arrives.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    getNongyeTouTiaoListProtocol.load(false,curnongyelistcode);
                } else {
                    // On the last page no request is made and pull from the top stays available.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        // One protocol is kept for the fragment's life; the refresh, last-row and click handlers
        // all reuse it, so it must exist before any of them fire.
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is handled like an empty result, so a failed first page shows the
                // no-data view.
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> response) {
                handleResult(response);
            }
        });
        getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
    }

    @Override
    public void onClick(View v) {
        // Each case sets the code, highlights only its own button and reloads the first page of
        // that category.
        switch (v.getId()){
            case R.id.btn_toutiaoclass1:
                curnongyelistcode="0201";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode="0202";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode="0203";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode="0204";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
        }
    }
    private void handleResult(List<TouTiao> result) {
        // Null and empty results take the same path; for example, an empty first page clears the
        // list and shows the no-data view, while an empty later page leaves the rows already
        // shown.
        if (null == result || result.size() == 0) {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The protocol's first-page flag is passed along with the rows.
            touTiaoAdapter.addData(result, getNongyeTouTiaoListProtocol.isFirstPage());
        }
        // These steps run for every outcome: the indicator ends, the mode set when loading more is
        // undone, and the protocol's running flag is cleared.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * Sets the four button texts for the section given by curfragment, one case per section from 0
     * to 4; only the labels change here, not curnongyelistcode.
     */
    private void initViewById(int curfragment){
        switch (curfragment){
            case 0:
                btn_toutiaoclass1.setText("政策规划");
                btn_toutiaoclass2.setText("扶贫模式");
                btn_toutiaoclass3.setText("扶贫新闻");
                btn_toutiaoclass4.setText("扶贫典型");
                break;
            case 1:
                btn_toutiaoclass1.setText("市场要闻");
                btn_toutiaoclass2.setText("市场动态");
                btn_toutiaoclass3.setText("分析预测");
                btn_toutiaoclass4.setText("供需形势");
                break;
            case 2:
                btn_toutiaoclass1.setText("土壤墒情");
                btn_toutiaoclass2.setText("干旱监测");
                btn_toutiaoclass3.setText("水产病虫");
                btn_toutiaoclass4.setText("作物病虫");
                break;
            case 3:
                btn_toutiaoclass1.setText("农村创业");
                btn_toutiaoclass2.setText("创业故事");
                btn_toutiaoclass3.setText("致富前沿");
                btn_toutiaoclass4.setText("致富案例");
                break;
            case 4:
                btn_toutiaoclass1.setText("社会安全");
                btn_toutiaoclass2.setText("公共卫生");
                btn_toutiaoclass3.setText("意外伤害");
                btn_toutiaoclass4.setText("急救指南");
                break;
        }
    }
}
