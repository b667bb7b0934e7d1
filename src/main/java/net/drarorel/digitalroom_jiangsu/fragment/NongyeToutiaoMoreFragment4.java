/*
 * Shows a pull-to-refresh news list for one of four categories, chosen by tapping one of four
 * buttons whose labels come from the curfragment argument. Each load goes through a single list
 * protocol created in loadData, with the current category code and a flag: true for the first
 * page, false for the next one. Success and error both arrive in handleResult. handleResult fills
 * the adapter or shows the placeholder, then returns the list to pull-down mode. The protocol must
 * exist before any refresh, load-more or category tap, which onCreateView guarantees by calling
 * loadData before returning.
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
 * Category news list with four filter buttons. curfragment decides the button labels, and the
 * selected button decides the list code passed to every load.
 */
public class NongyeToutiaoMoreFragment4 extends Fragment implements View.OnClickListener {

    /**
     * Both the click handler and handleResult use this, so it must be set before loadData starts
     * the first request.
     */
    private TouTiaoMoreAdapter touTiaoAdapter; //为PullToRefreshListView提供数据



    /**
     * Starts at "0501" to match button 1, which onCreateView highlights. Only onClick changes it,
     * and every refresh and load-more reads it, so paging stays within the selected category.
     */
    private String curnongyelistcode = "0501";
    private List<TouTiao> touTiaos;
    private PullToRefreshListView lv_toutiao; //listview
    private TextView toutiao_warn;
    private Button btn_toutiaoclass1;  //4个分类按钮
    private Button btn_toutiaoclass2;
    private Button btn_toutiaoclass3;
    private Button btn_toutiaoclass4;

    /**
     * It is created once in loadData and reused for all later loads, so its isFirstPage,
     * isLastPage and running state carry across refreshes and category switches.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;  //在本类中初始化，加载数据用的，获取网络数据，加载到touTiaoAdapter
    /**
     * These four views belong to the separate empty layout inflated in onCreateView, not to the
     * fragment layout; handleResult toggles them when a first page comes back empty.
     */
    private View mProgressView; //进度条
    private View mNoDataView; //空布局
    private TextView mNoDataTextView; //空布局提示文本
    private ImageView mNoDataImageView; //空布局提示图案


    /**
     * Only curfragment is stored in the arguments. onCreateView reads it back to pick the button
     * labels, so this factory is the expected way to create the fragment.
     */
    public static NongyeToutiaoMoreFragment4 newInstance(String param1,int curfragment) {
        NongyeToutiaoMoreFragment4 fragment = new NongyeToutiaoMoreFragment4();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        // The args bundle carries the value to onCreateView.
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);

        btn_toutiaoclass1 = (Button)view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button)view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button)view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button)view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView)view.findViewById(R.id.lv_toutiao);

        // Button 1 is highlighted at creation because the default code "0501" belongs to it;
        // onClick repaints all four on each switch.
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);

        // The buttons must be looked up before this call, since initViewById sets their text.
        // getArguments() is only non-null when the fragment was built through newInstance.
        initViewById(getArguments().getInt("curfragment"));
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);

        toutiao_warn = (TextView)view.findViewById(R.id.toutiao_warn);

        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds its loading header at position 0, so the adapter
                // index is one less than the list position.
                ToutiaoDetailActivity.startActivity(getActivity(),(TouTiao) touTiaoAdapter.getItem(position-1));//如果点击列表项，跳转至ToutiaoDetailActivity
            }
        });

        //空布局，获取"正在加载的View"，进度条，数据占位图，文字提示等，给上面的空布局相关成员赋值
        View empty= View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = empty.findViewById(R.id.rl_progress);
        mNoDataView = empty.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) empty.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) empty.findViewById(R.id.iv_sign);
        // The list shows this view whenever the adapter is empty. It starts with the progress
        // view, and handleResult swaps in the no-data view.
        lv_toutiao.setEmptyView(empty);
        // The adapter and empty-view fields are assigned above because the callbacks created here
        // write to them.
        loadData();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //刷新
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //联网刷新
                if (!NetUtils.isNetworkConnected()) {
                    // When offline, the refresh is completed at once so the pulled header retracts
                    // instead of waiting for a load that never starts.
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                // Formats the current time with both date and time, abbreviated, as the header's
                // last-updated text.
                String label= DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true reloads the first page of the current category, so handleResult sees
                // isFirstPage and shows the no-data view if the list is empty.
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
            }
        });
        //加载更多
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                // With no further pages, nothing is requested and pull-down refresh stays
                // available.
                if(getNongyeTouTiaoListProtocol.isLastPage()){ //到最后一页
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    // MANUAL_REFRESH_ONLY keeps the user from pulling while the next page loads,
                    // and setRefreshing shows the indicator. handleResult puts PULL_FROM_START
                    // back once the result arrives.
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

    private void loadData() {

        // Errors are passed on as null, so a failed request goes down the same path as an empty
        // one.
        getNongyeTouTiaoListProtocol= new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null); //如果出现错误，处理空结果
            }
            @Override
            public void onResponse(List<TouTiao> response) {
                handleResult(response); //处理请求到的结果
            }
        });

        // At this point the code is always "0501", because onClick cannot have run yet.
        getNongyeTouTiaoListProtocol.load(true,curnongyelistcode); //加载数据
    }

    @Override
    public void onClick(View v) { //切换分类，重新加载数据
        // Example: tapping button 3 sets "0503", paints button 3 #56b2ff and the other three
        // #ffffff, then reloads page one. Network state is not checked on this path.
        switch (v.getId()) {

            case R.id.btn_toutiaoclass1:
                curnongyelistcode="0501";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode); //加载数据
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode="0502";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode); //加载数据
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode="0503";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode); //加载数据!
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode="0504";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode); //加载数据
                break;
            // mNoDataView is also registered with this listener and falls through here, so tapping
            // the placeholder does nothing.
            default:
                break;
        }
    }


    //处理listview的数据结果
    private void handleResult(List<TouTiao> response) {

        //没有元素！
        if (response == null || response.size() == 0) {
            //首次加载，没有数据，直接展示空布局！
            if (getNongyeTouTiaoListProtocol.isFirstPage()) { //首次加载
                // On an empty first page the adapter is cleared so rows from the previous category
                // or refresh do not stay under the placeholder. An empty later page leaves the
                // list as it is.
                touTiaoAdapter.clear(); //清除适配器的集合
                //设置提示文本
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else { //有元素，通过适配器将数据显示
            // isFirstPage is passed to the adapter together with the rows, so it can tell a
            // first-page load from a next page.
            touTiaoAdapter.addData(response, getNongyeTouTiaoListProtocol.isFirstPage());
        }
        //设置刷新结束
        lv_toutiao.onRefreshComplete(); //停止刷新
        // Resets the mode after load-more switched it to MANUAL_REFRESH_ONLY.
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //设置刷新模式为：下拉刷新
        // This runs for every outcome, including errors and empty pages, so a failed request still
        // resets the running flag.
        getNongyeTouTiaoListProtocol.setRunning(false); //运行状态，标志位
    }

    /**
     * Only the button text depends on curfragment: every variant still starts with code "0501" and
     * the same button colors. Values other than 0 to 4 leave the labels from the layout.
     */
    private void initViewById(int curfragment) {

        switch(curfragment){
            case 0:
                btn_toutiaoclass1.setText("政策规划");
                btn_toutiaoclass2.setText("扶贫模式");;
                btn_toutiaoclass3.setText("扶贫新闻");
                btn_toutiaoclass4.setText("扶贫典型");
                break;
            case 1:
                btn_toutiaoclass1.setText("市场要闻");
                btn_toutiaoclass2.setText("市场动态");;
                btn_toutiaoclass3.setText("分析预测");
                btn_toutiaoclass4.setText("供需形势");
                break;
            case 2:
                btn_toutiaoclass1.setText("土壤墒情");
                btn_toutiaoclass2.setText("干旱监测");;
                btn_toutiaoclass3.setText("水产病虫");
                btn_toutiaoclass4.setText("作物病虫");
                break;
            case 3:
                btn_toutiaoclass1.setText("农村创业");
                btn_toutiaoclass2.setText("创业故事");;
                btn_toutiaoclass3.setText("致富前沿");
                btn_toutiaoclass4.setText("致富案例");
                break;
            case 4:
                btn_toutiaoclass1.setText("社会安全");
                btn_toutiaoclass2.setText("公共卫生");;
                btn_toutiaoclass3.setText("意外伤害");
                btn_toutiaoclass4.setText("急救指南");
                break;
        }
    }




}
