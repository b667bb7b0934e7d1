/*
 * Shows a paged grid of books that can be filtered by category and keyword, typed or spoken. The
 * launcher passes a position string and a keyword, which pick the first category and search.
 * Searches, category taps, pull-to-refresh, scrolling to the end and the empty-view retry all call
 * shuWuReadBookListProtocol.load with the shared catalogCode and keyword fields. Results come back
 * through handleResult, which fills the grid adapter or shows the empty view and resets the
 * refresh state. Speech results arrive as messages on mHandler, which write into the search box
 * and keyword before loading.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

public class ShuWuReadBookMoreActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_title, tv_track, tv_curKind,tv_shaixuan;
    private EditText et_search_content;
    private HorizontalListView lv_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadBookListAdapter shuWuReadBookListAdapter;
    private ShuWuReadBookListProtocol shuWuReadBookListProtocol;
    private ImageView iv_operate;
    private LinearLayout ll_horizontal;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private UMExpandLayout ume_layout;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;


    /**
     * Category offset kept as a string from the intent; loadData parses it and adds one to index
     * titles and codes, and initView treats "-1" as keyword-search mode.
     */
    private String position;
    private String keyword = "";
    private boolean show = false;
    private int height;

    private BaiduRecUtils baiduRecUtils;
    private String catalogCode = "";

    /**
     * Parallel to codes: index i pairs a category label with its code, and index 0 ("全部") has code
     * "", which is what catalogCode holds when no category is chosen.
     */
    private String[] titles = new String[]{"全部", "种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术", "教育与培训", "党政法规", "百姓生活"};
    private String[] codes = new String[]{"", "A", "B", "C", "D", "E", "F", "G", "H"};


    /**
     * Position stays a string here because initView compares it to "-1" and loadData parses it
     * into an index.
     */
    public static void startActivity(Context context, String position,String keyword) {
        Intent intent = new Intent(context, ShuWuReadBookMoreActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("keyword");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");
        // In search mode the title is swapped for the edit box prefilled with the passed keyword;
        // loadData later reads this box for the search report.
        if(position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            tv_title.setVisibility(View.GONE);
        }
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        ume_layout.collapse();
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);

        View noData = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = noData.findViewById(R.id.rl_progress);
        mNoDataView = noData.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) noData.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) noData.findViewById(R.id.iv_sign);

        // The inflated empty layout holds both a progress view and a no-data view; handleResult
        // hides the progress and shows the no-data view when a first page comes back empty.
        lv_pulltorefresh.setEmptyView(noData);
        //设置数据
        shuWuReadBookListAdapter = new ShuWuReadBookListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadBookListAdapter);

        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }

    @Override
    protected void init() {

    }

    /**
     * Every listener here calls shuWuReadBookListProtocol, which is only assigned in loadData, so
     * these callbacks rely on loadData having run before they fire.
     */
    @Override
    protected void setListener() {
        //搜索
        iv_operate.setOnClickListener(this);
        //语音
        tv_track.setOnClickListener(this);
        //筛选
        tv_shaixuan.setOnClickListener(this);
        //空布局
        mNoDataView.setOnClickListener(this);

        //返回键
        findViewById(R.id.iv_back).setOnClickListener(this);

        //加载方式
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //下拉刷新的监听
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh drops any keyword and category and goes back to "全部" before
                // reloading, so a refresh always shows the unfiltered first page.
                keyword="";
                catalogCode="";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                // Offline, the refresh animation is ended at once; otherwise it would keep
                // spinning because handleResult is never reached.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBookMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                shuWuReadBookListProtocol.load(true, catalogCode,keyword);
            }
        });

        //加载下一页的监听
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBookMoreActivity.this);
                    return;
                }
                // On the last page nothing is loaded. Otherwise MANUAL_REFRESH_ONLY stops pull
                // gestures from starting a second load while the next page is fetched;
                // handleResult sets PULL_FROM_START again.
                if (shuWuReadBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);

                    shuWuReadBookListProtocol.load(false, catalogCode,keyword);
                }
            }
        });

        //条目点击
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadBookBean shuWuReadBookBean = (ShuWuReadBookBean) shuWuReadBookListAdapter.getItem(position);
                // The category label shown is passed on with the book, except "全部", which is sent
                // as an empty category; catalogCode is passed as is.
                String lastkind = tv_curKind.getText().toString();
                String categratrory = lastkind;
                if(lastkind.equals("全部")){
                    categratrory="";
                }
                X5WebViewWithTongjiActivity.startActivity(ShuWuReadBookMoreActivity.this, "http://library.example/wap_neimenggu/KPTS_Detail" + "?tsid=" + Uri.encode(shuWuReadBookBean.getFileName()) + "&title=" + Uri.encode(shuWuReadBookBean.getTitle()), "图书", "资源中心", shuWuReadBookBean.getFileName(), shuWuReadBookBean.getTitle(), catalogCode,categratrory);

            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a category clears the keyword, so the new list is the whole category and
                // not a search within it. Example: tapping index 3 sets catalogCode to "C" and the
                // label to "经济与工程".
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                HashMap<String, Object> map = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(i);
                catalogCode = map.get("code").toString();
                tv_curKind.setText(map.get("title").toString());
                keyword = "";
                shuWuReadBookListProtocol.load(true, catalogCode,keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        // The search report protocol is given empty callbacks, so its responses and errors have no
        // effect on this screen.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        List<HashMap<String, Object>> tablist = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("code", codes[i]);
            tablist.add(map);
        }
        // Example: position "-1" gives index 0, label "全部" and code ""; position "2" gives index 3
        // and code "C". The same index selects the tab and the code, keeping all three in step.
        int curtablist = Integer.parseInt(position)+1;
        tv_curKind.setText(titles[curtablist]);
        shuWuBookReadCatalogAdapter.addData(tablist, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(curtablist);
        catalogCode = codes[curtablist];

        shuWuReadBookListProtocol = new ShuWuReadBookListProtocol(this, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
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
            // A search report is only sent for a launch with a keyword, and only when isHenanLogin
            // is true; it uses the edit box text that initView filled in search mode.
            if(!keyword.equals("")){
                String curKeyword = et_search_content.getText().toString();
                if (UserDao.getInstance().isHenanLogin()) {
                    String cardNumber = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(cardNumber, "检索", "图书", "全网检索", "", "", "", "", curKeyword);
                }
            }
            // The first load runs with or without a keyword; a non-empty catalogCode limits it to
            // that category.
            shuWuReadBookListProtocol.load(true, catalogCode,keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * 解析实时语音识别的结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 17 carries partial text and 18 the end of recognition; these match the
            // comments on each case.
            switch (msg.what) {
                // 识别中的部分结果
                case 17: {
                    final String partialResult = (String) msg.obj;
                    parserPartialResult(partialResult);
                    break;
                }
                // 语音识别结束
                case 18: {
                    // The voice button, disabled in onClick when listening starts, is enabled
                    // again here whatever the result.
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    String finalResult = (String) msg.obj;
                    if (finalResult.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        // The reload uses whatever keyword is current, so if no partial result set
                        // a new one, the previous keyword is searched again; with an empty keyword
                        // nothing is loaded.
                        if(!keyword.equals("")){
                            shuWuReadBookListProtocol.load(true, catalogCode,keyword);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Each partial message is JSON parsed with Gson into RecognizeFinalResult, and only its best
     * result is used. An empty best result puts a retry prompt in the box but leaves keyword
     * unchanged, so the prompt is never searched.
     */
    private void parserPartialResult(String msg) {
        Gson gson = new Gson();
        RecognizeFinalResult recognizeFinalResult = gson.fromJson(msg, RecognizeFinalResult.class);
        String text = recognizeFinalResult.getBest_result();
        if (text.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(text);
            keyword = text;
        }
    }

    /**
     * A null list (error) and an empty list are handled the same. On the first page the grid is
     * cleared and the no-data view shown; on a later page the loaded items are kept and nothing
     * changes. Non-empty lists go to addData, with isFirstPage telling it whether this is the
     * first page.
     */
    private void handleResult(List<ShuWuReadBookBean> list) {
        if (list == null || list.size() == 0) {
            if (shuWuReadBookListProtocol.isFirstPage()) {
                shuWuReadBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadBookListAdapter.addData(list, shuWuReadBookListProtocol.isFirstPage());
        }
        // This reset runs for every result, so the refresh spinner ends, pulling works again, and
        // the protocol is marked as not running for the next load.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadBookListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_shaixuan: {
                // The button text flips between "筛选" and "收起" in step with toggleExpand, because
                // it is read on each tap to pick the next text.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            }
            case R.id.iv_operate: {
                // The search icon works as a two-step toggle: the first tap swaps the title for
                // the edit box, the second hides the box and searches its text if there is any.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        String curKeyword = et_search_content.getText().toString();
                        keyword = curKeyword;
                        if (UserDao.getInstance().isHenanLogin()) {
                            String cardNumber = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(cardNumber, "检索", "图书", "全网检索", "", "", "", "", curKeyword);
                        }
                        // Unlike a category tap, a typed search keeps the current catalogCode, so
                        // it searches within the selected category.
                        shuWuReadBookListProtocol.load(true, catalogCode,curKeyword);
                    }
                    // The keyboard is hidden after the second tap whether or not a search was
                    // started.
                    KeyBoardCancle();
                }
                break;
            }
            case R.id.tv_track: {
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                // The button stays disabled with the listening text until the end-of-recognition
                // message in mHandler restores it, which blocks a second recognition from starting
                // meanwhile.
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            }
            // A tap on the empty view retries the first page with the current category and
            // keyword.
            case R.id.ll_data: {
                shuWuReadBookListProtocol.load(true, catalogCode,keyword);

                break;
            }

        }
    }

    /**
     * 隐藏软键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private void performAnim2() {
        ValueAnimator valueAnimator;
        show = !show;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height,0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // 设置布局高度
                ll_horizontal.getLayoutParams().height = currentValue;
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }
}
