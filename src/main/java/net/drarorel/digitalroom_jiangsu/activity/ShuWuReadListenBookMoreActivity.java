/*
 * Shows a grid of listen-book entries that can be narrowed by a category from a horizontal catalog
 * strip, by a typed keyword or by a voice-recognised keyword. loadData creates the network
 * protocols and fetches the category names first; only that callback fills the strip and starts
 * the first list load, so nothing is listed until the catalog arrives. List results from both list
 * protocols go through handleResult, which reads paging state from teachBookListProtocol. The
 * fields keyword and catalogCode hold the current filter and are shared by the refresh, paging,
 * strip, voice and search paths, while BaiduRecUtils reports voice results back through mHandler.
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
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuListenBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadListenBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so that a single onClick switch serves the back, search, voice,
 * filter and empty-view taps.
 */
public class ShuWuReadListenBookMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshGridView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ImageView iv_operate;//搜索按钮
    private TextView tv_track;//语音按钮
    private EditText et_search_content;//编辑框
    private TextView tv_title;//标题
    private ShuWuReadNewListenBookMoreAdapter teachBookAdapter;
    private ShuWuListenBookCatelogProtocol shuWuDigitalBookCatelogProtocol;
    /**
     * Paged browse list; its first-page and last-page state drives handleResult and the last-item
     * paging.
     */
    private ShuWuReadListenBookListProtocol teachBookListProtocol;
    /**
     * Separate list instance used only by the search icon; its response clears the adapter only
     * for a non-empty first page before handing data to handleResult.
     */
    private ShuWuReadListenBookListProtocol teachBookListBySearchProtocol;
    /**
     * Category index passed in the intent as a string; loadData parses it and adds 1 because "全部"
     * is put in front of the server list, so "-1" selects "全部" and "0" the first server category.
     */
    private String position;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    private UMExpandLayout ume_layout;
    private LinearLayout ll_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private HorizontalListView lv_horizontal;

    /**
     * True while the strip is meant to be open; performAnim2 flips it before choosing the
     * animation direction.
     */
    private boolean show = false;
    /**
     * Empty string means no category filter; set by strip taps and cleared by pull-to-refresh.
     */
    private String catalogCode = "";
    /**
     * Current search text: starts as the intent extra, is replaced by a voice result and is
     * cleared on refresh.
     */
    private String keyword = "";
    private List<String> titles = new ArrayList<>();//目录中文名称

    private void performAnim2() {
        final ValueAnimator valueAnimator;
        // Flipping first makes the branch use the new state: from false, show becomes true and the
        // height animates from 0 to height.
        show = !show;
        if (show) {
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = curValue;
                // Writing the height into the existing LayoutParams does not relayout by itself,
                // so requestLayout is needed on every frame.
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * Pixel size of the dp_40 dimension, assigned in initView; it stays 0 until then.
     */
    private int height;

    /**
     * Both extras are read back in initView; position must be given, because equals is called on
     * it there.
     */
    public static void startActivity(Context context, String position, String keyword) {
        Intent intent = new Intent(context, ShuWuReadListenBookMoreActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    private BaiduRecUtils baiduRecUtils;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookmore);
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("keyword");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("听书");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");
        // In search mode the search box replaces the title and starts filled with the passed
        // keyword.
        if (position.equals("-1")) {//表示按query检索
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            tv_title.setVisibility(View.GONE);
        }
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // The catalog strip starts collapsed; tv_shaixuan toggles it.
        ume_layout.collapse();

        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated on its own and attached with setEmptyView; handleResult and
        // the catalog onError switch its progress and no-data parts, and tapping ll_data reloads.
        View noDataView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = noDataView.findViewById(R.id.rl_progress);
        mNoDataView = noDataView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) noDataView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) noDataView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(noDataView);
        teachBookAdapter = new ShuWuReadNewListenBookMoreAdapter(this);
        lv_pulltorefresh.setAdapter(teachBookAdapter);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // mHandler is a field initialiser, so it already exists when it is handed to the
        // recogniser here.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pull-from-start is enabled; later pages are fetched by the last-item listener, not
        // by pulling from the end.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The filters and the strip selection go back to "全部" before the network check, so
                // they reset even when offline.
                keyword = "";
                catalogCode = "";
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadListenBookMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restarts from the first page with no keyword.
                teachBookListProtocol.load(true, catalogCode, "");
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadListenBookMoreActivity.this);
                    return;
                }
                // On the last page the mode is restored and no request is made.
                if (teachBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // While the next page loads, the mode becomes MANUAL_REFRESH_ONLY with the
                // refreshing state shown; handleResult sets PULL_FROM_START again when the result
                // comes back.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                // false, unlike the true used by refresh and strip taps, asks for the following
                // page instead of restarting.
                teachBookListProtocol.load(false, catalogCode, "");
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
                // The book is looked up by its grid position, and the cover ImageView goes to the
                // detail screen together with the book name.
                ListenBookBean bean = (ListenBookBean) teachBookAdapter.getItem(position);
                ShuWuReadListenBookDetailActivity.startActivity(ShuWuReadListenBookMoreActivity.this, imageView, bean.getBookName());
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                // Each strip row is a map built in loadData whose "title" doubles as the catalog
                // code; its "code" is always empty.
                HashMap map = (HashMap) shuWuBookReadCatalogAdapter.getItem(position);//每个节点对象
                catalogCode = map.get("title").toString();
                tv_curKind.setText(map.get("title").toString());
                // "全部" becomes an empty code, meaning no category filter.
                if (catalogCode.equals("全部")) {
                    catalogCode = "";
                }
                // The keyword is passed as empty, so picking a category drops any search text.
                teachBookListProtocol.load(true, catalogCode, "");
            }
        });
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the activity, so the
     * UI changes below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    // 语音识别结果
                    String data = (String) msg.obj;
                    parserPartialResult(data);
                    break;
                case 18:
                    // 语音识别结束
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    // msg.obj holds the end-of-recognition text; a no-speech marker gives a toast,
                    // otherwise a keyword set by parserPartialResult starts a first-page search in
                    // the current category.
                    String errorinfo = (String) msg.obj;
                    if (errorinfo.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        if (!keyword.equals("")) {
                            teachBookListProtocol.load(true, catalogCode, keyword);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 把临时结果显示到输入框中
     *
     * @param data 语音识别返回数据，json格式
     */
    private void parserPartialResult(String data) {
        // Parses the recogniser JSON into RecognizeFinalResult and uses its best result; for
        // example, a best result of "x" puts "x" in the box and sets keyword to "x".
        Gson gson = new Gson();
        //解析json数据
        RecognizeFinalResult finalResult = gson.fromJson(data, RecognizeFinalResult.class);
        String result = finalResult.getBest_result();
        // An empty result only puts a prompt in the box and leaves keyword unchanged, so the end
        // message searches only if an earlier keyword exists.
        if (result.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(result);
            keyword = result;
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        shuWuDigitalBookCatelogProtocol = new ShuWuListenBookCatelogProtocol(this, new NetWorkCallBack<List<String>>() {
            @Override
            public void onResponse(List<String> data) {
                // With no categories the callback returns early, the strip stays empty and no list
                // request is made.
                if (data == null || data.size() == 0) {
                    return;
                }
                // "全部" is inserted into the received list itself before it is copied into titles.
                data.add(0, "全部");
                titles.addAll(data);
                List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < titles.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("title", titles.get(i));
                    map.put("code", "");
                    rows.add(map);
                }
                // Example: position "2" gives index 3, which after the inserted "全部" is the third
                // server category.
                int position1 = Integer.parseInt(position) + 1;
                tv_curKind.setText(titles.get(position1));
                shuWuBookReadCatalogAdapter.addData(rows, true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(position1);
                // catalog is local, so the catalogCode field stays empty here; a real category
                // clears keyword, while "全部" keeps the intent keyword for the search-mode start.
                String catalog = "";
                String curTitle = titles.get(position1);
                if (!curTitle.equals("全部")) {
                    catalog = curTitle;
                    keyword = "";
                }
                teachBookListProtocol.load(true, catalog, keyword);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });
        // The statistics call ignores both its result and its errors.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String data) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        teachBookListProtocol = new ShuWuReadListenBookListProtocol(this, 10, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> data) {
                handleResult(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        teachBookListBySearchProtocol = new ShuWuReadListenBookListProtocol(this, 10, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> data) {
                // Clearing happens only for a non-empty first search page; handleResult then
                // appends using the browse protocol's first-page flag.
                if (data != null && data.size() > 0 && teachBookListBySearchProtocol.isFirstPage()) {
                    teachBookAdapter.clear();
                }
                handleResult(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a timeout, detected by the exception's text, is reported; other errors are
                // silent and the refresh state is left as it is.
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }
        });
        // The list requests are chained from the catalog response, so when offline nothing is
        // loaded beyond this toast.
        if (NetUtils.isNetworkConnected()) {
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    private void handleResult(List<ListenBookBean> data) {
        // An empty first page clears the grid and shows the no-data view; an empty later page adds
        // nothing.
        if (data == null || data.size() == 0) {
            if (teachBookListProtocol.isFirstPage()) {
                teachBookAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The second argument is true on the first page, so fresh results replace the list and
            // later pages are appended.
            teachBookAdapter.addData(data, teachBookListProtocol.isFirstPage());
        }
        // Every result ends the refresh indicator and undoes the MANUAL_REFRESH_ONLY mode set for
        // paging.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        teachBookListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate://切换标题与搜索框，收起时执行检索
                // A search runs only when the box is being closed and holds text; the search uses
                // a local copy of the text and leaves the keyword field unchanged.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        String keyword = et_search_content.getText().toString();
                        // 统计
                        if (UserDao.getInstance().isHenanLogin()) {
                            String account = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(account, "检索", "听书", "全网检索", "", "", "", "", keyword);
                        }

                        // The search keeps the current category filter.
                        teachBookListBySearchProtocol.load(true, catalogCode, keyword);
                        teachBookListBySearchProtocol.setRunning(false);
                    }
                }
                // The keyboard is hidden whatever branch ran.
                KeyBoardCancle();
                break;
            case R.id.tv_track:
                // The search box is shown so the recognised text is visible; the button stays
                // disabled until mHandler gets the end message.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.ll_data:
                // Tapping the empty view retries the first page in the current category without a
                // keyword.
                teachBookListProtocol.load(true, catalogCode, "");
                break;
            case R.id.tv_shaixuan:
                // The button label also serves as the open or closed state of the strip.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor view yet; in that case the
        // keyboard is left as it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
