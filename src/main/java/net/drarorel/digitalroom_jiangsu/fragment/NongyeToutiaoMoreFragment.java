/*
 * Shows a pull-to-refresh list of TouTiao items for one category code, with four buttons that
 * switch the code and highlight the chosen button. onCreateView wires the views and then calls
 * loadData, which builds a TouTiaoMoreListProtocol whose callback sends each result, or null on
 * error, to handleResult. Pulling down reloads from the first page, reaching the last visible item
 * asks for the next page unless the protocol reports the last page, and tapping a row opens
 * ToutiaoDetailActivity. curnongyelistcode is shared state: every load passes it, and only onClick
 * changes it.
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

public class NongyeToutiaoMoreFragment extends Fragment implements View.OnClickListener{
    /**
     * Category buttons. onClick maps each one to a fixed code and colour, and initViewById sets
     * their labels from the fragment index.
     */
    private Button btn_toutiaoclass1, btn_toutiaoclass2, btn_toutiaoclass3, btn_toutiaoclass4;

    private PullToRefreshListView lv_toutiao;
    private TextView toutiao_warn;


    /**
     * Stays null until loadData runs near the end of onCreateView, and every listener and
     * handleResult dereference it.
     */
    private TouTiaoMoreListProtocol getNongyeTouTiaoListProtocol;


    private TouTiaoMoreAdapter touTiaoAdapter;
    private List<TouTiao> touTiaos;
    /**
     * Category code sent with every load. It starts at the first button's code, which is why
     * onCreateView highlights button 1 before any click.
     */
    private String curnongyelistcode = "0101";
    /**
     * These views belong to the list's empty view. When a first page comes back empty,
     * handleResult hides the progress part and shows the no-data part with its text and image.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    public static NongyeToutiaoMoreFragment newInstance(String columnId, int curfragment) {
        NongyeToutiaoMoreFragment fragment = new NongyeToutiaoMoreFragment();
        Bundle args = new Bundle();
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);

        // Each instance keeps its own index in its arguments. onCreateView uses it to pick the
        // button labels.
        return fragment;
    }

    public NongyeToutiaoMoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao_more, container, false);

        btn_toutiaoclass1 = (Button) view.findViewById(R.id.btn_toutiaoclass1);
        btn_toutiaoclass2 = (Button) view.findViewById(R.id.btn_toutiaoclass2);
        btn_toutiaoclass3 = (Button) view.findViewById(R.id.btn_toutiaoclass3);
        btn_toutiaoclass4 = (Button) view.findViewById(R.id.btn_toutiaoclass4);

        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);

        // Matches the initial code 0101, so the highlighted button and the loaded category agree
        // from the start.
        btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
        btn_toutiaoclass1.setOnClickListener(this);
        btn_toutiaoclass2.setOnClickListener(this);
        btn_toutiaoclass3.setOnClickListener(this);
        btn_toutiaoclass4.setOnClickListener(this);

        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance, which sets the index.
        initViewById(getArguments().getInt("curfragment"));
        // The adapter has to exist before loadData runs, because handleResult adds to it or clears
        // it.
        touTiaoAdapter = new TouTiaoMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);

        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);

        //listview点击事件
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is indexed with position minus one, so tapping position 1 opens
                // adapter item 0.
                ToutiaoDetailActivity.startActivity(getActivity(), (TouTiao) touTiaoAdapter.getItem(position - 1));

            }
        });


        // Inflated without a parent and handed to the list, which shows it while the adapter has
        // no items. Tapping its no-data part retries through onClick.
        View emptyView = View.inflate(getActivity(),R.layout.layout_empty_view,null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView)emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView)emptyView.findViewById(R.id.iv_sign);

        lv_toutiao.setEmptyView(emptyView);

        // This has to come after the adapter and the empty-view parts are set up, since a result
        // reaches handleResult, which uses both.
        loadData();

        //刷新效果
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network, the refresh is ended at once so the pull indicator does not
                // stay open, and no load is started.
                if (!NetUtils.isNetworkConnected()){
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time in abbreviated form as the
                // last-updated label, then reloads page one of the current code.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 重新加载
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
            }
        });

        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                // On the last page, the default pull mode is simply restored and nothing is
                // fetched.
                if (getNongyeTouTiaoListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Switches to manual-only mode and enters the refreshing state while the next
                    // page loads. handleResult sets PULL_FROM_START again when the result arrives.
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    // 第2+N页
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

        // Both outcomes go to handleResult. An error is passed as null and is handled like an
        // empty list.
        getNongyeTouTiaoListProtocol = new TouTiaoMoreListProtocol(new Page.NetWorkCallBack<TouTiao>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TouTiao> response) {
                handleResult(response);
            }
        });

        // Initial load: the first page of the current code, 0101 unless a button has already
        // changed it.
        getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);

    }

    @Override
    public void onClick(View v) {
        // Each button sets its category code, gives itself its own colour and the others white,
        // then reloads from the first page. The no-data view reloads the current code. Any other
        // view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_toutiaoclass1:
                curnongyelistcode = "0101";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#feb702"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass2:
                curnongyelistcode = "0102";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ff6d57"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass3:
                curnongyelistcode = "0103";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#56b2ff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#ffffff"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            case R.id.btn_toutiaoclass4:
                curnongyelistcode = "0104";
                btn_toutiaoclass1.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass2.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass3.setBackgroundColor(Color.parseColor("#ffffff"));
                btn_toutiaoclass4.setBackgroundColor(Color.parseColor("#48d9cf"));
                getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                break;
            // The retry from the no-data view checks connectivity first, unlike the category
            // buttons, which load whatever the network state.
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    getNongyeTouTiaoListProtocol.load(true,curnongyelistcode);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Merges one page of results into the list and always ends the refresh state. For example, if
     * category 0102 returns nothing on page one, the adapter is cleared and the no-data view is
     * shown. An empty page two leaves the rows already shown as they are.
     */
    private void handleResult(List<TouTiao> touTiaos) {
        if (touTiaos == null || touTiaos.size() == 0) {
            // Only an empty first page clears the list, so an empty later page cannot wipe items
            // that are already loaded.
            if (getNongyeTouTiaoListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage tells addData whether this batch starts a fresh list or follows earlier
            // pages.
            touTiaoAdapter.addData(touTiaos,getNongyeTouTiaoListProtocol.isFirstPage());
        }
        // These steps run for results and errors alike: they close any pull or load-more
        // indicator, undo the MANUAL_REFRESH_ONLY mode set in onLastItemVisible, and clear the
        // protocol's running flag.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNongyeTouTiaoListProtocol.setRunning(false);
    }

    /**
     * Sets the four button labels for an index from 0 to 4. Any other index keeps the labels from
     * the layout. It must run after the buttons have been looked up.
     */
    private void initViewById(int currentFragment) {
        switch (currentFragment) {
            case 0:
                btn_toutiaoclass1.setText("\u653f\u7b56\u89c4\u5212");
                btn_toutiaoclass2.setText("\u6276\u8d2b\u6a21\u5f0f");
                btn_toutiaoclass3.setText("\u6276\u8d2b\u8981\u95fb");
                btn_toutiaoclass4.setText("\u6276\u8d2b\u5178\u578b");
                break;
            case 1:
                btn_toutiaoclass1.setText("\u5e02\u573a\u8981\u95fb");
                btn_toutiaoclass2.setText("\u5e02\u573a\u52a8\u6001");
                btn_toutiaoclass3.setText("\u5206\u6790\u9884\u6d4b");
                btn_toutiaoclass4.setText("\u4f9b\u9700\u5f62\u52bf");
                break;
            case 2:
                btn_toutiaoclass1.setText("\u571f\u58e4\u5892\u60c5");
                btn_toutiaoclass2.setText("\u5e72\u65f1\u76d1\u6d4b");
                btn_toutiaoclass3.setText("\u6c34\u4ea7\u75c5\u866b");
                btn_toutiaoclass4.setText("\u4f5c\u7269\u75c5\u866b");
                break;
            case 3:
                btn_toutiaoclass1.setText("\u519c\u6751\u521b\u4e1a");
                btn_toutiaoclass2.setText("\u521b\u4e1a\u6545\u4e8b");
                btn_toutiaoclass3.setText("\u81f4\u5bcc\u524d\u6cbf");
                btn_toutiaoclass4.setText("\u81f4\u5bcc\u6848\u4f8b");
                break;
            case 4:
                btn_toutiaoclass1.setText("\u793e\u4f1a\u5b89\u5168");
                btn_toutiaoclass2.setText("\u516c\u5171\u536b\u751f");
                btn_toutiaoclass3.setText("\u610f\u5916\u4f24\u5bb3");
                btn_toutiaoclass4.setText("\u6025\u6551\u6307\u5357");
                break;
            default:
                break;
        }
    }
}
