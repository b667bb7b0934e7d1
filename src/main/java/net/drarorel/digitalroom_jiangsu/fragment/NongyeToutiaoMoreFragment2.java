/*
 * Shows a pull-to-refresh list of TouTiao items for one of four category codes, picked with four
 * buttons whose labels depend on the "curfragment" argument. onCreateView wires the views and
 * calls loadData, which creates the one TouTiaoMoreListProtocol used for every later load. That
 * load may come from a pull, from scrolling to the last item or from a button tap, and each sends
 * curnongyelistcode. The protocol's success and error callbacks both go to handleResult. It fills
 * or clears the adapter depending on whether the protocol is on its first page, ends the refresh
 * state and resets the protocol's running flag.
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


public class NongyeToutiaoMoreFragment2 extends Fragment implements View.OnClickListener {

    private PullToRefreshListView lv_toutiao;
    private Button btn_toutiaoclass1;
    private Button btn_toutiaoclass2;
    private Button btn_toutiaoclass3;
    private Button btn_toutiaoclass4;
    /**
     * Category code sent with every load. It starts as "0301", the code of the first button, which
     * onCreateView highlights at start; the buttons switch it among "0301" to "0304".
     */
    private String curnongyelistcode = "0301"; //默认编码
    private List<TouTiao> touTiaos;
    private TouTiaoMoreAdapter touTiaoAdapter;
    /**
     * Created in loadData. The refresh, last-item and button handlers and handleResult all
     * dereference it, so loadData must run before any of them fires.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;
    private TextView toutiao_warn;

    /**
     * These four views belong to the empty view inflated in onCreateView, which the list shows
     * while the adapter has no rows.
     */
    private View mNoDataView; //缺省页
    private View mProgressView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    public NongyeToutiaoMoreFragment2() {
        // Required empty public constructor
    }

    /**
     * curfragment is kept in the arguments bundle.
     */
    public static NongyeToutiaoMoreFragment2 newInstance(String param1, int curfragment) {
        // Only curfragment goes into the arguments bundle, so it is kept if the fragment is
        // re-created and is read back in onCreateView to choose the button labels.
        NongyeToutiaoMoreFragment2 fragment = new NongyeToutiaoMoreFragment2();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);
        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);
        // Highlights the first button to match the default code "0301" before any tap.
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));

        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);
        // Expects arguments to be set, as newInstance does; labels for the chosen section are
        // applied here.
        initViewById(getArguments().getInt("curfragment"));


        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);

        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);

        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header row at position 0, so the adapter index
                // is one less: tapping the first item gives position 1 and adapter item 0.
                ToutiaoDetailActivity.startActivity(getActivity(), (TouTiao) touTiaoAdapter.getItem(position-1));
            }
        });


        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        // The list shows this view whenever the adapter is empty, which is when handleResult's
        // no-data branch becomes visible.
        lv_toutiao.setEmptyView(emptyView);

        // Must come before the listeners below are used, because they call the protocol that
        // loadData creates.
        loadData();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull's spinner is stopped at once and a toast is shown; no
                // request is made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for the first page again, so handleResult treats the answer as a fresh
                // list.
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
                // On the last page nothing more is loaded and pulling stays enabled. Otherwise the
                // mode is changed so a pull can't start a reload while the next page is fetched;
                // handleResult sets PULL_FROM_START again once that page arrives.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    // false asks for the next page of the same category, and handleResult passes
                    // isFirstPage, now false, to addData.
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
        // An error is passed on as null, so it takes the same no-data path as an empty response.
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {


            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }


            @Override
            public void onResponse(List<TouTiao> touTiaos) {

                handleResult(touTiaos);
            }
        });

        getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);

    }

    @Override
    public void onClick(View v) {
        // Each case sets the category code, colours its own button, turns the other three white
        // and reloads from the first page. The old category's rows stay on screen until the
        // response reaches handleResult.
        switch (v.getId()) {
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0301";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0302";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0303";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0304";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true, curnongyelistcode);
                break;
            default:
                break;
        }
    }

    private void handleResult(List<TouTiao> result) {
        // Null and empty are handled alike. Only on the first page is the list cleared and the
        // no-data message shown; an empty later page leaves the rows already loaded. For example,
        // switching to a category with no items clears the previous category's rows.
        if (result == null || result.size() == 0) {
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }

        } else {
            // Passes whether this was the first page, so the adapter can tell a fresh load from an
            // appended page.
            touTiaoAdapter.addData(result, getNongyeTouTiaoListProtocol.isFirstPage());
        }

        // Runs for every result: it ends the spinner and undoes the MANUAL_REFRESH_ONLY mode set
        // by the last-item listener.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Resets the protocol's running flag after every success or error.
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * Sets the four button labels for curfragment values 0 to 4; any other value keeps the labels
     * from the layout.
     */
    private void initViewById(int curfragment) {
        switch (curfragment) {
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
            default:
                break;
        }
    }
}
