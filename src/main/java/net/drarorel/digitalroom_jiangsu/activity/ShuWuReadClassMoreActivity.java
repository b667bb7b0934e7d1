/*
 * Shows a paged grid of listen-book items for the lecture section, filtered by a category strip
 * and optionally by a typed or spoken search keyword. The launch extras position and keyword set
 * the starting state. loadData builds the protocols and fetches the categories, and the category
 * callback picks the initial category and issues the first list load. List and search callbacks
 * both feed handleResult, which fills the grid adapter or shows the empty view and resets the
 * pull-to-refresh state. The shared fields catalogCode and keyword carry the current filter
 * between the refresh, paging, filter, search and voice handlers.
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
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewListenBookMoreAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuClassCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadClassListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * The refresh, paging and filter listeners set in setListener all call teachBookListProtocol, so
 * they rely on loadData having assigned it before any of them fires.
 */
public class ShuWuReadClassMoreActivity extends AppBaseActivity implements View.OnClickListener {


    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;


    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;      //类型  加筛选的tab
    private TextView tv_title;          //  标题
    private EditText et_search_content;  //  搜索输入框
    private ImageView iv_operate;        //  搜索按钮iv
    private TextView tv_track;            //  语音

    /**
     * Flipped by performAnim2 to pick the animation direction; it starts false, so the first call
     * expands the strip.
     */
    private boolean show = false;      //控制是否展开筛选模块

    /**
     * Read from dp_40 in initView; it is the full height the strip animates to and from.
     */
    private int height;                         //控制水平列表的高度
    private HorizontalListView lv_horizontal;   //  点击筛选的水平列表
    private TextView tv_curKind;                //当前筛选列表的标题
    private LinearLayout ll_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuReadNewListenBookMoreAdapter teachBookAdapter;
    private TextView tv_shaixuan;                    //展开筛选列表
    private UMExpandLayout ume_layout;

    private ShuWuClassCatelogProtocol shuWuDigitalBookCatelogProtocol;   //分类接口
    private ShuWuReadClassListProtocol teachBookListProtocol;            //根据类型查找列表
    private ShuWuReadClassListProtocol teachBookListBySearchProtocol;    //根据关键字查找列表

    /**
     * Holds a whole number as text. "-1" opens search mode, and the category callback selects
     * titles index position+1, so "-1" maps to 全部.
     */
    private String position;                                                // 跳转到更多界面时的点击位置

    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * Filled from a category's title rather than a code, because every category map built in
     * loadData stores an empty code.
     */
    private String catalogCode = "";  //这是catalogCode  如果选择的是全部，传过去的就为空
    private String keyword = "";  //搜索关键字

    /**
     * Index 0 is 全部, inserted before the server names are copied in.
     */
    private List<String> titles = new ArrayList<>();  //通过分类接口获得的分类名称


    private BaiduRecUtils baiduRecUtils;  //语音识别的工具类


    /**
     * position must parse as an int, because the category callback parses it without a guard;
     * keyword appears in the search box only when position is "-1".
     */
    public static void startActivity(Context context, String position, String keyword) {
        Intent intent = new Intent(context, ShuWuReadClassMoreActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_shuwureaddigitalbookmore);

        // Both extras are read without defaults, so position.equals below needs the caller to have
        // supplied position.
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("keyword");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("讲坛");


        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");

        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);


        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");

        if (position.equals("-1")) {           //position 为 -1 时显示搜索输入框
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            tv_title.setVisibility(View.GONE);
        }

        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts collapsed; the tv_shaixuan click toggles it and swaps its label between 筛选 and
        // 收起.
        ume_layout.collapse();                                        //收起

        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);

        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);  //设置展开后的筛选列表


        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // The empty view holds both the progress spinner and the no-data panel, and the grid shows
        // it while the adapter is empty. The no-data panel also acts as a retry button through
        // R.id.ll_data in onClick.
        View view= View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(view);
        teachBookAdapter = new ShuWuReadNewListenBookMoreAdapter(this);        //  GridView 的适配器
        lv_pulltorefresh.setAdapter(teachBookAdapter);

        height = getResources().getDimensionPixelSize(R.dimen.dp_40);         //水平列表控制高度需要

        // Recognition results come back through mHandler as messages 17 and 18.
        baiduRecUtils = new BaiduRecUtils(this, mHandler); //语音检索

    }

    @Override
    protected void setListener() {

        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        //加载刷新监听
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                // Filter state and the selected chip are reset before the network check, so an
                // offline pull still returns the strip to 全部.
                keyword = "";
                catalogCode = "";
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadClassMoreActivity.this);
                    return;
                }

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Loads the first page across all categories, because catalogCode was just cleared
                // and the keyword argument is empty.
                teachBookListProtocol.load(true, catalogCode, "");
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadClassMoreActivity.this);
                    return;
                }
                // On the last page nothing more is requested and pulling from the top is allowed
                // again.
                if (teachBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // MANUAL_REFRESH_ONLY stops user pulls while the next page is in flight;
                // handleResult switches back to PULL_FROM_START when it arrives.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);

                teachBookListProtocol.load(false, catalogCode, "");

            }
        });

        // 列表项的点击事件
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The cover view is passed to the detail screen along with the book name.
                ImageView iv_view = (ImageView) view.findViewById(R.id.iv_cover);

                ListenBookBean item = (ListenBookBean) teachBookAdapter.getItem(i);

                ShuWuReadListenBookDetailActivity.startActivity(ShuWuReadClassMoreActivity.this, iv_view, item.getBookName());
            }
        });

        // 手动获得 horizontalListView 的点击监听
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                HashMap<String, Object> item = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(i);

                // The title doubles as the filter value because every map's code is empty. For
                // example, tapping 全部 yields "" and loads all categories, while tapping any other
                // name sends that name.
                catalogCode = item.get("title").toString();
                tv_curKind.setText(item.get("title").toString());

                if (catalogCode.equals("全部")) catalogCode = "";
                teachBookListProtocol.load(true, catalogCode, "");
            }
        });
    }

    @Override
    protected void loadData() {

        shuWuDigitalBookCatelogProtocol = new ShuWuClassCatelogProtocol(this, new NetWorkCallBack<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                // A null or empty category list leaves the strip empty and issues no list load.
                if (response == null || response.size() == 0) return;

                // 全部 is inserted at index 0, so server category i lands at index i+1 in titles and
                // in the adapter.
                response.add(0, "全部");
                titles.addAll(response);

                //把所有的名字拿出来放到水平列表里面
                List<HashMap<String, Object>> dataList = new ArrayList<>();
                for (int i = 0; i < titles.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", titles.get(i));
                    map.put("code", "");
                    dataList.add(map);
                }
                // With categories [A, B, C], titles becomes [全部, A, B, C]. Position "1" then
                // selects index 2, which is B, and position "-1" selects index 0, which is 全部. A
                // non-numeric position throws here, and an index past the end throws on the next
                // line.
                int selec = Integer.parseInt(position);
                tv_curKind.setText(titles.get(selec + 1));
                shuWuBookReadCatalogAdapter.addData(dataList, true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(selec + 1);

                String title = titles.get(selec + 1);
                // Only the 全部 case keeps the launch keyword, so a search launched with position
                // "-1" runs across all categories. A chosen category instead clears keyword and
                // loads that category unfiltered.
                if (title.equals("全部"))title="";
                else keyword = "";
                teachBookListProtocol.load(true, title, keyword);
                teachBookListProtocol.setRunning(false);

            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed category fetch starts no list load, so the no-data panel is shown
                // directly.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });


        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });


        // Pages hold 10 items. Both callbacks go through handleResult, so a failed request is
        // treated like an empty page.
        teachBookListProtocol = new ShuWuReadClassListProtocol(this, 10, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> response) {
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });

        teachBookListBySearchProtocol = new ShuWuReadClassListProtocol(this, 10, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> response) {
                // The grid is cleared only when the search returns a non-empty first page, so an
                // empty search leaves the current items on screen.
                if (response != null && response.size() > 0 && teachBookListBySearchProtocol.isFirstPage()) {
                    teachBookAdapter.clear();
                }
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A search error shows a timeout message for a socket timeout and a general
                // failure message otherwise. Errors do not reach handleResult.
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                } else {
                    ToastUtil.showMessage("检索失败，请重试");
                }
            }
        });

        // Without a network neither the statistic nor the category request is sent, so the grid
        // stays on its empty view.
        if (NetUtils.isNetworkConnected()) {
            //在进入筛选界面的时候就要记录统计
            if (keyword != null && !keyword.equals("")) {

                // The logged term is read from the search box, which initView filled with keyword
                // only when position was "-1".
                String key = et_search_content.getText().toString();

                // The statistic is sent only when UserDao reports isHenanLogin, using that user's
                // name as the id.
                if (UserDao.getInstance().isHenanLogin()) {
                    String userId = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userId, "检索", "讲坛", "全网检索", "", "", "", "", key);
                }
            }

            //获得分类
            shuWuDigitalBookCatelogProtocol.load();


        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }


    //处理列表获得的结果
    private void handleResult(List<ListenBookBean> result) {
        // Empty or failed results change the screen only on the first page, where the grid is
        // cleared and the no-data panel shown. An empty later page leaves the loaded items alone.
        if (result == null || result.size() == 0) {
            if (teachBookListProtocol.isFirstPage()) {
                teachBookAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage is read from teachBookListProtocol even when the search callback calls
            // in; the search callback clears the grid itself for its own first page.
            teachBookAdapter.addData(result, teachBookListProtocol.isFirstPage());
        }
        // Runs for every outcome, so the refresh header, paging mode and running flag are reset
        // even after an error.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        teachBookListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:  //点击搜索

                // The search icon works in two taps: the first swaps the title for the input box,
                // and the next hides the box and runs the search.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                    break;
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);

                    // An empty box shows a prompt and skips both the statistic and the search.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                        KeyBoardCancle();
                        break;
                    }

                    String key = et_search_content.getText().toString();

                    if (UserDao.getInstance().isHenanLogin()) {
                        String userId = UserDao.getInstance().getHeNanUser().getUserName();
                        backGroundTongjiProtocol.load(userId, "检索", "讲坛", "全网检索", "", "", "", "", key);
                    }

                    // Searches within the current category; catalogCode is "" while 全部 is
                    // selected.
                    teachBookListBySearchProtocol.load(true, catalogCode, key);
                    teachBookListBySearchProtocol.setRunning(false);
                }
                KeyBoardCancle();
                break;
            case R.id.tv_track:
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                // The button stays disabled while listening and is re-enabled by message 18 in
                // mHandler.
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.tv_shaixuan:
                String title = tv_shaixuan.getText().toString();
                if (title.equals("筛选")) tv_shaixuan.setText("收起");
                else tv_shaixuan.setText("筛选");

                ume_layout.toggleExpand();
                break;
            case R.id.ll_data:
                // Retry from the no-data panel reloads the first page with the current category
                // and no keyword.
                teachBookListProtocol.load(true, catalogCode, "");
                break;
        }
    }


    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor view exists, and in that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //下拉筛选的动画
    private void performAnim2() {
        ValueAnimator va = null;
        // The assignment flips show and then tests the new value. Going false→true animates 0 to
        // height to expand the strip, and true→false animates back to 0.
        if (show = !show) {
            va = ValueAnimator.ofInt(0, height);
        } else {
            va = ValueAnimator.ofInt(height, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mHeight = (Integer) animation.getAnimatedValue();
                // Writes the animated value straight into the strip's layout params; requestLayout
                // makes the new height take effect on each frame.
                ll_horizontal.getLayoutParams().height = mHeight;
                ll_horizontal.requestLayout();
            }
        });
        va.setDuration(1000);
        va.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:  //识别结束，结果在 msg 中
                    String result = (String) msg.obj;
                    parserPartialResult(result);
                    break;
                case 18://识别时的错误
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);

                    String errorResult = (String) msg.obj;
                    // A no-speech error only shows a toast. Any other error reloads the first page
                    // with the current category and keyword, but only if keyword is not empty, so
                    // a keyword from an earlier recognition is reused.
                    if (errorResult.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else if (!keyword.equals("")) {
                        teachBookListProtocol.load(true, catalogCode, keyword);
                    }
                    break;
            }
        }
    };

    private void parserPartialResult(String result) {
        // The message text is parsed as JSON into RecognizeFinalResult, and only best_result is
        // used.
        RecognizeFinalResult resultPracticalFinal = new Gson().fromJson(result, RecognizeFinalResult.class);
        String bestStr = resultPracticalFinal.getBest_result();
        // An empty best result writes a prompt into the search box and leaves keyword unchanged. A
        // non-empty one becomes both the box text and keyword, without starting a search here.
        if (bestStr.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(bestStr);
            keyword = bestStr;
        }
    }

}
