/*
 * Lists teach-book audio titles in a pull-to-refresh grid, filtered by one of seven catalog
 * categories or by a typed or spoken keyword. The launch extra position picks the starting
 * category, and history gives an optional starting keyword. loadData builds the catalog strip and
 * the two paging protocols, then fetches either a keyword search or the category list. Both
 * protocols report back through handleResult, which fills or clears the grid, shows the empty view
 * and resets the pull state. Voice input flows from BaiduRecUtils through mHandler, which writes
 * the recognised text into keyword and then runs the search.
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
import net.drarorel.digitalroom_jiangsu.adapter.TeachBookAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListBySearchProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * 数务广角-听书-更多
 */

public class ShuWuReadTeachBookMoreActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Launch extra holding a category offset as text. loadData adds one to it to index titles and
     * codes, so "-1" selects the all entry, and initView also opens the search box for it.
     */
    private String position;
    private BaiduRecUtils baiduRecUtils;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Code of the selected category, sent with every category list load; empty means all
     * categories.
     */
    private String catalogCode = "";
    /**
     * Search term used by the search protocol. It is set from the history extra and from voice
     * results, and cleared by pull-to-refresh. It is null when history was not passed.
     */
    private String keyword = "";

    private EditText et_search_content;
    private TextView tv_title,tv_track,tv_curKind,tv_shaixuan;
    private LinearLayout ll_horizontal;
    private HorizontalListView lv_horizontal;
    private ImageView iv_operate;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;


    private PullToRefreshGridView lv_pulltorefresh;
    private UMExpandLayout ume_layout;
    private TeachBookAdapter teachBookAdapter;

    /**
     * Paged category list. It is also the only source of the page state (first, last, running)
     * that handleResult reads, even for search results.
     */
    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookListBySearchProtocol teachBookListBySearchProtocol;

    /**
     * Opens the page on a category only. history stays absent, so keyword reads as null and
     * loadData loads the category list.
     */
    public static void startActivity(Context context,String position) {
        Intent intent = new Intent(context,ShuWuReadTeachBookMoreActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    private View mNoDataView, mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Parallel to codes: entry i names the category whose code is codes[i]. The same order fills
     * the catalog strip, so both arrays must keep equal length.
     */
    private String[] titles = {"全部","农业生产篇","生态建设篇","政策法规篇","时尚生活篇","健康管理篇","物候气象篇"};
    private String[] codes = {"","A","B","C","E","I","J"};

    /**
     * Opens the page with a starting keyword; a non-empty history makes loadData run a search
     * instead of the category list.
     */
    public static void startActivity(Context context,String position,String history) {
        Intent intent = new Intent(context,ShuWuReadTeachBookMoreActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("history",history);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        // position is read without a null check and compared at once, so every launch must supply
        // it, as both startActivity helpers do.
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("history");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        //搜索按钮
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        //语音搜索按钮
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");

        if (position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }

        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        ume_layout.collapse();

        // Progress and no-data views live in one empty view that the grid shows while its adapter
        // is empty; handleResult switches between them.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);

        teachBookAdapter = new TeachBookAdapter(this);
        lv_pulltorefresh.setAdapter(teachBookAdapter);
        // Full height of the catalog strip, used as the end value in performAnim2.
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        //百度语音识别工具类初始化
        baiduRecUtils = new BaiduRecUtils(this,mHandler);
    }

    @Override
    protected void init() {

    }

    /**
     * These listeners use teachBookListProtocol, which is only created in loadData, so none of
     * them may fire before loadData has run.
     */
    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Pull-down only; the bottom loading footer is shown by hand when another page is needed.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                //下拉刷新时重置关键字和分类
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);

                // When offline the spinner is stopped straight away, since no load would otherwise
                // end it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadTeachBookMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads page one of the all-categories list after the reset above; the label
                // shows the time of this refresh.
                teachBookListProtocol.load(true, catalogCode,0,"","","");
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadTeachBookMoreActivity.this);
                    return;
                }
                // At the last page no footer is shown, and the mode is restored so later pulls
                // still work.
                if (teachBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching mode and then calling setRefreshing(false) shows the loading footer
                // without firing onRefresh; handleResult switches back to PULL_FROM_START once the
                // page arrives.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                //上拉加载下一页，保留当前分类
                teachBookListProtocol.load(false, catalogCode,0,"","","");
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeachBook teachBook = (TeachBook) teachBookAdapter.getItem(position);
                //保存当前分类，然后跳转到听书详情
                SharedPreferences.getInstance().putString("teachbook_curcode",catalogCode);
                String kind = tv_curKind.getText().toString();
                // The all entry is stored as an empty name, matching its empty code.
                if (kind.equals("全部")){
                    kind = "";
                }
                SharedPreferences.getInstance().putString("teachbook_curcodename",kind);
                TeachBookDetailsActivity.startActivity(ShuWuReadTeachBookMoreActivity.this, teachBook.getId(), teachBook.getTitle(), teachBook.getInfo());
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                //刷新
                HashMap<String, Object> item = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode = item.get("code").toString();
                tv_curKind.setText(item.get("title").toString());
                teachBookListProtocol.load(true, catalogCode,0,"","","");
            }
        });
    }

    @Override
    protected void loadData() {
        // Statistics upload; both callbacks ignore the outcome, so a failed upload has no visible
        // effect.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("title", titles[i]);
            hashMap.put("code",codes[i]);
            list.add(hashMap);
        }
        // Worked example: position "2" gives index 3, label 政策法规篇 and code C, while "-1" gives
        // index 0 and all categories. A value outside -1..5, or non-numeric text, throws here or
        // at titles[index].
        int index = Integer.parseInt(position) + 1;
        tv_curKind.setText(titles[index]);
        shuWuBookReadCatalogAdapter.addData(list, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(index);
        catalogCode = codes[index];
        //listview刷新+语音搜索功能封装
        teachBookListProtocol = new TeachBookListProtocol(this, 10, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors are treated as an empty page, so a failed first page shows the no-data
                // view.
                handleResult(null);
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                handleResult(response);
            }
        });

        teachBookListBySearchProtocol = new TeachBookListBySearchProtocol(this, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                // Only a timeout is reported; other search errors leave the grid as it was.
                if (e.toString().contains("SocketTimeoutException")){
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }

            @Override
            public void onResponse(List<TeachBook> response) {
                showSearchResult(response);
            }
        });

        // A keyword from history takes priority over the category chosen by position.
        if (NetUtils.isNetworkConnected()){
            if (keyword != null && !keyword.equals("")){
                et_search_content.setText(keyword);
                teachBookListBySearchProtocol.load(true, keyword);
            }else {
                teachBookListProtocol.load(true, catalogCode,0,"","","");
            }
        }else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Search results replace the grid because it is cleared first. The no-data view is set up here
     * because handleResult only does so when the list protocol reports its first page.
     */
    private void showSearchResult(List<TeachBook> response) {
        teachBookAdapter.clear();
        if (response == null || response.size() == 0) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        handleResult(response);
    }

    /**
     * Shared sink for both protocols. Null or empty input clears the grid and shows no-data only
     * on the list's first page, so a later empty page leaves loaded items in place. Non-empty
     * input is added, and isFirstPage decides whether it replaces the contents. The pull state and
     * running flag are reset in every case so the next refresh or page load can start.
     */
    private void handleResult(List<TeachBook> response){
        if (response == null || response.size() == 0) {
            if (teachBookListProtocol.isFirstPage()) {
                teachBookAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            teachBookAdapter.addData(response, teachBookListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        teachBookListProtocol.setRunning(false);
    }

    //处理语音识别的回调消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 17 carries a JSON recognition result as text, and code 18 carries a status
            // string when listening ends; other codes are ignored.
            switch (msg.what) {
                case 17:
                    String str = (String) msg.obj;
                    //分析结果filter
                    parserPartialResult(str);
                    break;
                case 18:
                    // Re-enables the voice button that onClick disabled when listening began.
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    String result = (String) msg.obj;
                    if (result.contains("VAD detect no speech")){
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    }else {
                        // Searches with the keyword stored by the last parsed result. If nothing
                        // new was recognised, the previous keyword is searched again, and nothing
                        // is searched when keyword is null or empty.
                        if (keyword != null && !keyword.equals("")){
                            teachBookListBySearchProtocol.load(true,keyword);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Parses the recogniser JSON into RecognizeFinalResult and takes best_result. An empty result
     * only writes a retry prompt into the box and leaves keyword unchanged. A null best_result
     * would throw at the equals check.
     */
    private void parserPartialResult(String results) {
        RecognizeFinalResult finalResult = new Gson().fromJson(results, RecognizeFinalResult.class);
        String bestResult = finalResult.getBest_result();
        if (bestResult.equals("")){
            et_search_content.setText("没听清您说的什么，请重试");
        }else {
            //获取最佳结果
            et_search_content.setText(bestResult);
            keyword = bestResult;
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                    // The search icon toggles: the first tap opens the box, and the second tap
                    // closes it and searches its text.
                    if (tv_title.isShown()){
                        tv_title.setVisibility(View.GONE);
                        et_search_content.setVisibility(View.VISIBLE);
                    }else {
                        //隐藏输入框
                        tv_title.setVisibility(View.VISIBLE);
                        et_search_content.setVisibility(View.GONE);
                        if (et_search_content.getText().toString().equals("")){
                            ToastUtil.showMessage("请输入要检索的关键字");
                        }else {
                            String content = et_search_content.getText().toString();
                            //只有登录河南之后才传递参数，否则不传递
                            if (UserDao.getInstance().isHenanLogin()){
                                String User = UserDao.getInstance().getHeNanUser().getUserName();
                                // Logs the search for statistics before running it; the search
                                // itself runs whether or not this user is logged in.
                                backGroundTongjiProtocol.load(User, "检索", "听书", "全网检索","", "","", "",content);
                            }
                            teachBookListBySearchProtocol.load(true,content);
                        }
                        KeyBoardCancle();
                    }
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries the current category from page one.
                teachBookListProtocol.load(true, catalogCode,0,"","","");
                break;
            case R.id.tv_shaixuan:
                // The label tracks whether the filter panel is open. It must stay in step with
                // toggleExpand, and the panel starts collapsed in initView.
                if (tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.tv_track:
                //开始语音识别
                if (tv_title.isShown()){
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                // The button stays disabled until mHandler receives code 18, so a second start
                // cannot begin while listening.
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
        }

    }


    //取消软键盘显示
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window decor exists, and in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();//获取当前页面的view
        if (view != null) {//如果view不为空，我们才需要关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }

    private int height;
    private boolean show = false;

    //采用属性动画
    private void performAnim2() {
        ValueAnimator valueAnimator;
        // show flips on each call, so calls alternate between growing the strip from 0 to height
        // and shrinking it back to 0.
        show ^= true;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);// 设置属性值
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);// 设置属性值
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 回调此方法, 获取改变后的值
                int currentValue = (Integer) animation.getAnimatedValue();
                // Height is written to the layout params on each frame, and requestLayout applies
                // it; each run lasts 1000 ms.
                ll_horizontal.getLayoutParams().height = currentValue;
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();

    }

}
