/*
 * Shows a pull-to-refresh list of headline items for one of four categories, chosen by the buttons
 * along the top. onCreateView wires the views, then calls loadData, which builds the paging
 * protocol and asks for the first page of category "0401". Pull-down refresh, scrolling to the
 * last row and tapping a category button all go back through that same protocol. Its callback
 * sends both successes and errors into handleResult, which fills or empties the adapter and resets
 * the list's refresh state. The protocol is created in loadData, so every listener that uses it
 * depends on onCreateView having run loadData first.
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
 * @desc 农业头条更多页面
 */
public class NongyeToutiaoMoreFragment3 extends Fragment implements View.OnClickListener {
    /**
     * The four category buttons. The selected one gets its own colour and the rest are set to
     * white, as onClick does.
     */
    private Button btn_toutiaoclass1,btn_toutiaoclass2,btn_toutiaoclass3,btn_toutiaoclass4;
    private PullToRefreshListView lv_toutiao;
    private TouTiaoMoreAdapter touTiaoAdapter;
    private List<TouTiao> touTiaos;
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    /**
     * Category code sent with every load. It starts at "0401" to match button 1, which
     * onCreateView highlights at startup.
     */
    private String curnongyelistcode = "0401";
    /**
     * 数据加载的进度条
     */
    private View mProgressView;
    /**
     * 当没有网络数据的时候展示的View
     */
    private View mNoDataView;
    /**
     * 加载失败后展示的文字
     */
    private TextView mNoDataTextView;

    /**
     * 加载失败后展示的图片，如果需要为图片设置点击事件，可以设置这个ImageView的OnClickListener
     */
    private ImageView mNoDataImageView;
    public static NongyeToutiaoMoreFragment3 newInstance(String param1,int curfragment) {
        NongyeToutiaoMoreFragment3 fragment = new NongyeToutiaoMoreFragment3();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // The value goes into the Bundle so each instance keeps its own section. onCreateView reads
        // it to choose the button labels.
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);
        btn_toutiaoclass1 = (Button)view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button)view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button)view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button)view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView)view.findViewById(R.id.lv_toutiao);
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // any other way fails here.
        initViewById(getArguments().getInt("curfragment"));
        touTiaoAdapter=new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView)view.findViewById(R.id.toutiao_warn);
        //先让列表失去焦点
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header in row 0 of the inner ListView.
                // Subtracting one turns the clicked row back into an adapter index, so the first
                // item (position 1) maps to index 0.
                ToutiaoDetailActivity.startActivity(getActivity(),(TouTiao) touTiaoAdapter.getItem(position-1));
            }
        });

        //如果没有网络的话，设置一个空的占位的布局,需要自定义，现在用这个布局代替
        View emptyView=View.inflate(getActivity(), R.layout.layout_empty_view,null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The list shows this layout whenever the adapter is empty. That is why handleResult can
        // show "no data" just by clearing the adapter and toggling the views inside it.
        lv_toutiao.setEmptyView(emptyView);
        // Must come before any refresh, scroll or button event, since those all call methods on
        // the protocol this creates.
        loadData();
        //设置下拉刷新
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置上拉下拉监听
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // No load starts without a network, so handleResult will never run.
                // onRefreshComplete is called here so the pulled-down header does not stay open.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the header with the time of this refresh before requesting page one again
                // for the current category.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                //刷新到最新数据

                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page no more is requested and pull-down is simply kept. Otherwise
                // pulling is switched off while the next page loads. setRefreshing(false) shows
                // the loading state without scrolling to it, and handleResult later restores
                // PULL_FROM_START.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    // false asks for the following page rather than restarting from page one.
                    getNongyeTouTiaoListProtocol.load(false, curnongyelistcode);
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

        // Routes both outcomes into handleResult. An error is passed as null, so it is treated
        // exactly like an empty page.
        getNongyeTouTiaoListProtocol =new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> touTiaoList) {
                handleResult(touTiaoList);
            }
        });
        getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);

    }

    @Override
    public void onClick(View v) {
        // Each case stores its category code, colours its own button and whitens the other three,
        // then reloads from page one. For example, tapping button 3 sets "0403", makes button 3
        // blue and requests page one of that category.
        switch (v.getId()){
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0401";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0402";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0403";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0404";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
        }
    }

    /**
     * Adds a non-empty result to the adapter, telling it whether this was the first page. An empty
     * or failed result matters only on the first page. There it clears the list and swaps the
     * progress view for the "no data" text and image. On a later page it leaves the loaded rows as
     * they were.
     */
    private void handleResult(List<TouTiao> result) {
        if (result != null && result.size() != 0){
            touTiaoAdapter.addData(result,getNongyeTouTiaoListProtocol.isFirstPage());
        }else{
            //如果为第一页则显示为没有数据的置灰

            if (getNongyeTouTiaoListProtocol.isFirstPage()){
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs on every outcome, so the refresh header closes, pull-down is re-enabled after a
        // next-page load, and the protocol's running flag is cleared.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }
    private TextView toutiao_warn;
    /**
     * Chooses one of five label sets for the four buttons from the section index given to
     * newInstance. A value outside 0 to 4 leaves the layout's own button text. The category codes
     * are the same in every section; only the labels differ.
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
