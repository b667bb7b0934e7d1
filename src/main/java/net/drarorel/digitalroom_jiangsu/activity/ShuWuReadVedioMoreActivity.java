/*
 * Shows a paged grid of video entries that the user can narrow by catalog, by typed keyword or by
 * a spoken keyword. The loadData method builds the catalog strip from the parallel titles/codes
 * arrays, picks the starting catalog from the launch extras and creates the list protocol. Every
 * reload goes through shuWuReadVedioListProtocol.load(firstPage, catalogCode, keyword), and its
 * results come back into handleResult. The catalogCode and keyword fields are shared by the
 * refresh, paging, catalog, search and voice paths, so each path sets them before it loads. Speech
 * results arrive through mHandler from BaiduRecUtils.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadVideoListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

public class ShuWuReadVedioMoreActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Filled in by initView, so they are only usable after setContentView has run there.
     */
    private TextView tv_title, tv_track, tv_shaixuan, tv_curKind;
    private ImageView iv_operate;
    private EditText et_search_content;
    private UMExpandLayout ume_layout;
    private LinearLayout ll_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private ImageView mNoDataImageView;
    private View mNoDataView, mProgressView;
    private TextView mNoDataTextView;
    private ShuWuReadVideoListAdapter shuWuReadBookListAdapter;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    private HorizontalListView lv_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    /**
     * Pixel size of R.dimen.dp_40, used as the expanded height of ll_horizontal in performAnim2.
     */
    private int height;
    /**
     * Direction flag for performAnim2; it is flipped before each animation, so true means the
     * strip is being opened.
     */
    private boolean show = false;
    /**
     * The current filter; the list protocol is reloaded with these values, and an empty
     * catalogCode queries across all catalogs.
     */
    private String catalogCode = "", keyword = "", position;
    /**
     * Parallel to codes: entry i is the label shown for catalog code codes[i], and both arrays
     * must keep the same length because loadData reads them by the same index.
     */
    private String[] titles = {"全部", "农业", "经济", "卫生", "文化", "职业技能", "法规", "生活"};
    private String[] codes = {"", "A,B", "C", "D", "E", "F", "G", "H"};
    private BaiduRecUtils baiduRecUtils;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * The position extra must be a numeric string from -1 to 6, because loadData adds 1 and
     * indexes titles and codes with it; "-1" also opens the search box prefilled with keyword.
     */
    public static void startActivity(Context context, String position, String keyword) {
        Intent intent = new Intent(context, ShuWuReadVedioMoreActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);

        // Read before any view setup, because the "-1" check below and loadData both depend on it.
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("keyword");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("视频");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");

        // A position of "-1" means entry from a keyword search, so the search box replaces the
        // title and shows the keyword.
        if (position.equals("-1")) {
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            tv_title.setVisibility(View.GONE);
        }

        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts collapsed, which matches the tv_shaixuan label toggling in onClick.
        ume_layout.collapse();

        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // One empty view serves both as the loading indicator and as a tappable no-data view
        // (ll_data), which retries the current filter.
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(view);
        shuWuReadBookListAdapter = new ShuWuReadVideoListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);

        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // mHandler is a field initializer, so it already exists when this line passes it in.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Only pull-down refresh is enabled; the next page is loaded from the last-item listener
        // instead of a pull-up gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh drops every filter and goes back to the first catalog entry, whatever
                // was selected or searched before.
                keyword = "";
                catalogCode = "";
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadVedioMoreActivity.this);
                } else {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
                }
            }
        });
        // Paging: when the last item shows and more pages exist, the mode is set to manual refresh
        // with the refreshing state shown while load(false, ...) fetches the next page;
        // handleResult then restores PULL_FROM_START.
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadVedioMoreActivity.this);
                } else {
                    // On the last page nothing is loaded; the mode is only reset to pull-down.
                    if (shuWuReadVedioListProtocol.isLastPage()) {
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltorefresh.setRefreshing(false);
                        shuWuReadVedioListProtocol.load(false, catalogCode, keyword);
                    }
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShuWuReadBookBean shuWuReadBookBean = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(i);
                // Stores the current filter for the detail screen; the label of the first entry is
                // stored as an empty kind, matching its empty code.
                SharedPreferences.getInstance().putString("vedio_curCode", catalogCode);
                String kind = tv_curKind.getText().toString();
                if (kind.equals("全部")) {
                    kind = "";
                }
                SharedPreferences.getInstance().putString("vedio_curCodename", kind);
                ShuWuReadVideoDetailWebViewActivity.startActivity(ShuWuReadVedioMoreActivity.this, shuWuReadBookBean.getFileName());
            }
        });

        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings({"ConstantConditions", "unchecked"})
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                // Items are the maps built in loadData, with "title" and "code" keys.
                HashMap<String, Object> map = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(i);
                catalogCode = map.get("code").toString();
                // Picking a catalog clears any search keyword, so the list shows the whole
                // catalog.
                keyword = "";
                tv_curKind.setText(map.get("title").toString());
                shuWuReadVedioListProtocol.load(true, catalogCode, "");
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The payload is a JSON string handed to parserPartialResult, which may set
                // keyword; the voice button stays disabled until the 18 message arrives.
                case 17:
                    String result = (String) msg.obj;
                    parserPartialResult(result);
                    break;
                case 18:
                    //识别有错
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    // The voice search runs across all catalogs, so the catalog filter is cleared
                    // before the load below.
                    catalogCode = "";
                    String error = (String) msg.obj;
                    // No search runs when no speech was detected; otherwise the list reloads only
                    // if an earlier 17 message left a non-empty keyword.
                    if (error.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        if (!keyword.equals("")) {
                            shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Parses the recognizer JSON into RecognizeFinalResult; an empty best_result puts a retry
     * prompt in the search box and leaves keyword unchanged, so the previous keyword is still the
     * one searched.
     */
    private void parserPartialResult(String result) {
        Gson gson = new Gson();
        RecognizeFinalResult recognizeResult = gson.fromJson(result, RecognizeFinalResult.class);
        String best_result = recognizeResult.getBest_result();
        if (best_result.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(best_result);
            keyword = best_result;
        }
    }


    @Override
    protected void loadData() {
        // Builds one map per catalog, e.g. index 1 gives title titles[1] with code "A,B".
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            data.add(map);
        }

        // Shifts the launch position by one because index 0 is the all-catalogs entry, e.g. "-1"
        // gives 0 and "2" gives 3.
        int position = Integer.parseInt(this.position) + 1;
        tv_curKind.setText(titles[position]);
        shuWuBookReadCatalogAdapter.addData(data, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(position);
        catalogCode = codes[position];

        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Both outcomes go to handleResult, with null standing for an error so it is treated like
        // an empty page.
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(this, 10, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            // The statistics call is sent only for keyword launches and only for a logged-in user;
            // the local keyword here is the search box text and ends with this block.
            if (!keyword.equals("")) {
                String keyword = et_search_content.getText().toString();
                if (UserDao.getInstance().isHenanLogin()) {
                    String username = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(username, "检索", "视频", "全网检索", "", "", "", "", keyword);
                }
            }
            // Uses the keyword field from the launch extras, not the local above.
            shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    //处理加载的结果
    private void handleResult(List<ShuWuReadBookBean> list) {
        // An empty or failed page replaces the list with the no-data view only on the first page;
        // on later pages the items already loaded stay as they are.
        if (list == null || list.size() == 0) {
            if (shuWuReadVedioListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The second argument makes the first page replace the list and later pages append to
            // it.
            shuWuReadBookListAdapter.addData(list, shuWuReadVedioListProtocol.isFirstPage());
        }
        // Runs on every outcome, so the refresh indicator stops, pull-down mode returns after
        // paging and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadVedioListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_track:
                // The first voice tap also swaps the title for the search box so the recognized
                // text has somewhere to show.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                tv_track.setText("聆听..");
                // Disabled until mHandler gets a 18 message, which sets the label back and enables
                // it again.
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.iv_operate:
                // The first tap only opens the search box; the next tap closes it and searches
                // what was typed, across all catalogs.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    catalogCode = "";
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        keyword = et_search_content.getText().toString();
                        if (UserDao.getInstance().isHenanLogin()) {
                            String username = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(username, "检索", "视频", "全网检索", "", "", "", "", keyword);
                        }
                        shuWuReadVedioListProtocol.load(true, catalogCode, et_search_content.getText().toString());
                    }
                }
                // Hides the keyboard after either tap, whether or not a search ran.
                KeyBoardCancle();
                break;
            case R.id.tv_shaixuan:
                // The current label decides the next one, so it flips in step with toggleExpand
                // below.
                String action = tv_shaixuan.getText().toString();
                if (action.equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries with the same catalog and keyword.
                shuWuReadVedioListProtocol.load(true, catalogCode, keyword);
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {    //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Animates ll_horizontal's height over one second, from 0 to height when opening and back to 0
     * when closing; each frame sets the height and requests a new layout.
     */
    private void performAnim2() {
        ValueAnimator mAnimator;
        show = !show;
        if (show) {
            mAnimator = ValueAnimator.ofInt(0, height);
        } else {
            mAnimator = ValueAnimator.ofInt(height, 0);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = value;
                ll_horizontal.requestLayout();
            }
        });
        mAnimator.setDuration(1000);
        mAnimator.start();
    }
}
