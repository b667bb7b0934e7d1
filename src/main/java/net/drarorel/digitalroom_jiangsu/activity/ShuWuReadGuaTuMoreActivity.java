/*
 * Shows a paged, pull-to-refresh grid of wall-chart resources, filtered by a category chosen from
 * a horizontal strip and by a keyword typed or spoken into the title bar. `loadData` builds the
 * category list, preselects the category from the launch extra and creates the list protocol,
 * whose callbacks all funnel into `handleResult`. Category taps, searches, voice results,
 * pull-down refresh and scrolling to the end all call the protocol's `load` with the shared
 * `catalogCode` and `keyword` fields. Voice recognition reports back through `mHandler`, which
 * writes the recognised text into `keyword` before searching.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadGuaTuListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * 挂图阅读更多
 */
public class ShuWuReadGuaTuMoreActivity extends AppBaseActivity implements View.OnClickListener {

    //标题
    private TextView tv_title;
    //搜索
    private ImageView iv_operate;
    //搜索关键字搜索框
    private EditText et_search_content;
    /**
     * Voice-input button; it is disabled while listening and re-enabled by message 18 in
     * `mHandler`.
     */
    private TextView tv_track;


    //大的文件列表
    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuReadGuaTuListAdapter shuWuReadGuaTuListAdapter;
    /**
     * Created in `loadData`, so the listeners set in `setListener` only work once `loadData` has
     * run.
     */
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol;

    //文件种类列表
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private LinearLayout ll_horizontal;
    private HorizontalListView lv_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private UMExpandLayout ume_layout;

    //空数据视图
    private View mProgressView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    /**
     * Raw launch extra; `loadData` adds 1 to it to index `titles`, so it must parse to an integer
     * from 0 to 4.
     */
    private String position;
    /**
     * Category filter sent to every load; an empty string is sent for "全部" (all categories).
     */
    private String catalogCode = "";
    /**
     * Search keyword sent with each load; category changes and refreshes reset it to an empty
     * string.
     */
    private String keyword = "";
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Category labels; index 0 is the "all" entry, and each label doubles as the category code
     * sent to the server.
     */
    private String[] titles = {"全部", "自然科普", "农业科学",
            "实用生活", "医疗保健", "生活百科"
    };

    /**
     * Launches this screen with the category index as a string extra, for example "0" to open on
     * "自然科普".
     */
    public static void startActivity(Context context, String str) {
        Intent intent = new Intent(context, ShuWuReadGuaTuMoreActivity.class);
        intent.putExtra("position", str);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        position = getIntent().getStringExtra("position");
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        //搜索关键字输入框
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);

        //语音输入
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");

        //文件种类列表
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(ShuWuReadGuaTuMoreActivity.this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        //文件列表
        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts the category panel collapsed, which matches the initial "筛选" label toggled in
        // `onClick`.
        ume_layout.collapse();

        //空数据视图
        View view = View.inflate(ShuWuReadGuaTuMoreActivity.this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        // The empty view carries both the progress spinner and the no-data panel; `handleResult`
        // switches between them.
        lv_pulltorefresh.setEmptyView(view);
        shuWuReadGuaTuListAdapter = new ShuWuReadGuaTuListAdapter(ShuWuReadGuaTuMoreActivity.this);
        lv_pulltorefresh.setAdapter(shuWuReadGuaTuListAdapter);

        // Target height in pixels for the strip animation in `performAnim2`.
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // The recogniser posts its results to `mHandler` (messages 17 and 18).
        baiduRecUtils = new BaiduRecUtils(ShuWuReadGuaTuMoreActivity.this, mHandler);

    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 上下拉刷新设置
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 仅允许下拉刷新
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down refresh drops any search and category filter and reloads the first
                // page of everything.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                // The filter reset above happens even offline, so the strip shows "全部" while the
                // grid keeps its old items.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadGuaTuMoreActivity.this);
                    return;
                }
                // Formats the current time, with the date and month names abbreviated, for the
                // "last updated" label.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
            }
        });

        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadGuaTuMoreActivity.this);
                    return;
                }
                // On the last page, no further load is made and only pull-down stays enabled;
                // otherwise the next page is fetched.
                if (shuWuReadGuaTuListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Shows the refreshing indicator without scrolling while the next page loads;
                    // `handleResult` switches the mode back to pull-from-start.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadGuaTuListProtocol.load(false, catalogCode, keyword);
                }
            }
        });

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShuWuReadGuaTuBean shuWuBookReadBean = (ShuWuReadGuaTuBean) shuWuReadGuaTuListAdapter.getItem(i);
                // Builds the detail page URL from the item's ID, image count and URL-encoded
                // title, always starting at page 1, and passes the current category for
                // statistics.
                X5WebViewWithTongjiActivity.startActivity(ShuWuReadGuaTuMoreActivity.this, "http://shuwu.example/KPGT/VideoDetail?TypeName=" + shuWuBookReadBean.getID() + "&Nums="
                        + shuWuBookReadBean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title="
                        + Uri.encode(shuWuBookReadBean.getTitle()), "挂图", "资源中心", shuWuBookReadBean.getID(), shuWuBookReadBean.getTitle(), "", catalogCode);
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                HashMap<String, Object> map = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(i);
                // The label of the tapped entry becomes the category code; "全部" maps to an empty
                // code, meaning no category filter.
                catalogCode = map.get("title").toString();

                if (catalogCode.equals("全部")) {
                    catalogCode = "";
                }

                // Switching category clears the keyword, so a category tap always shows that whole
                // category.
                keyword = "";
                shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
            }
        });

    }

    @Override
    protected void loadData() {
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(ShuWuReadGuaTuMoreActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        //文件种类列表数据初始化
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", titles[i]);
            data.add(map);
        }
        // Shifts by one past the "全部" entry: for example, position "2" gives index 3, "实用生活".
        int selP = Integer.parseInt(position) + 1;
        tv_curKind.setText(titles[selP]);
        shuWuBookReadCatalogAdapter.addData(data, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(selP);

        // Uses the preselected label as the filter, so the first load is already limited to that
        // category.
        catalogCode = titles[selP];
        //文件列表数据
        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(
                ShuWuReadGuaTuMoreActivity.this, 10, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> responses) {
                handleResult(responses);
            }
        });

        // Only this first load checks for a network; otherwise a toast is shown and the grid keeps
        // its empty view.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private BaiduRecUtils baiduRecUtils;

    /**
     * Runs on the main thread, so the UI can be updated directly from recogniser messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:    //实时显示语音识别的中间结果
                    String result = (String) msg.obj;
                    parserPartialResult(result);
                    break;
                case 18:    //语音识别结束
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    result = (String) msg.obj;
                    // If the recogniser heard no speech, the user is told and no search is made.
                    if (result.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        // `keyword` here may still hold an earlier search when no partial result
                        // arrived, in which case that earlier search is repeated.
                        if (!keyword.equals("")) {
                            shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Parses the recogniser JSON and takes its best hypothesis; on an empty hypothesis, a prompt
     * is written into the box and `keyword` keeps its previous value.
     */
    private void parserPartialResult(String result) {
        Gson gson = new Gson();
        RecognizeFinalResult recognizeFinalResult = gson.fromJson(result, RecognizeFinalResult.class);
        String s = recognizeFinalResult.getBest_result();
        if (s.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(s);
            keyword = s;
        }
    }


    /**
     * Shared end point for both success and error: it fills the grid, resets the pull mode and
     * frees the protocol for the next load.
     */
    private void handleResult(List<ShuWuReadGuaTuBean> responses) {
        // Errors arrive as null and are treated like an empty page; the no-data view only replaces
        // the list when the first page failed, so items from earlier pages stay.
        if (responses == null || responses.size() == 0) {
            if (shuWuReadGuaTuListProtocol.isFirstPage()) {
                shuWuReadGuaTuListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The first-page flag lets the adapter tell a fresh load from a page to append.
            shuWuReadGuaTuListAdapter.addData(responses,
                    shuWuReadGuaTuListProtocol.isFirstPage());

        }

        // 通知刷新完成
        lv_pulltorefresh.onRefreshComplete();
        // Undoes the `MANUAL_REFRESH_ONLY` mode set while loading more.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running flag; this runs on every outcome, so later loads are not
        // blocked.
        shuWuReadGuaTuListProtocol.setRunning(false);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operate:
                // The first tap only reveals the search box; the second tap hides it again and
                // runs the search.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                    return;
                }
                tv_title.setVisibility(View.VISIBLE);
                et_search_content.setVisibility(View.GONE);

                if (et_search_content.getText().toString().equals("")) {
                    ToastUtil.showMessage("请输入要检索的关键字");
                } else {
                    String str = et_search_content.getText().toString();
                    // The search is logged for statistics only when a user of that login type is
                    // signed in; the search itself runs either way.
                    if (UserDao.getInstance().isHenanLogin()) {
                        String userName = UserDao.getInstance().getHeNanUser().getUserName();
                        backGroundTongjiProtocol.load(userName, "检索", "挂图", "全网检索", "", "", "", "", str);
                    }
                    keyword = str;
                    shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);

                }

                // Hides the keyboard after the second tap, whether or not a keyword was entered.
                KeyBoardCancle();

                break;
            case R.id.tv_track:
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                // Disabled until message 18 arrives, so a second recognition cannot be started
                // while one is running.
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();

                break;
            case R.id.tv_shaixuan:
                // The label follows the panel state only because both are toggled together on each
                // tap.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;

            case R.id.iv_back:
                finish();
                break;

            // Tapping the no-data panel retries with the current category and keyword.
            case R.id.ll_data:
                shuWuReadGuaTuListProtocol.load(true, catalogCode, keyword);
                break;
        }
    }

    public void KeyBoardCancle() {
        // `peekDecorView` returns null before the window's decor exists, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();//既是window中最顶层的view
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

   /*
   展开动画实现
    */
    private int height;
    /**
     * Tracks whether the category strip is expanded; each call to `performAnim2` flips it before
     * animating.
     */
    private boolean show = false;

    /**
     * Animates the height of the category strip between 0 and `height` in the direction given by
     * the new `show` value.
     */
    private void performAnim2() {
        ValueAnimator valueAnimator;
        show = !show;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = ((Integer) animation.getAnimatedValue()).intValue();
                // Writes each animated value straight into the layout params and asks for a new
                // layout so the change is drawn.
                ll_horizontal.getLayoutParams().height = height;
                ll_horizontal.requestLayout();
            }
        });
        // One second for the full expand or collapse.
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }
}
