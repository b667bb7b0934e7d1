/*
 * Shows a paged grid of books with a horizontal strip of catalog tabs, keyword search by typing or
 * by voice, and pull-to-refresh. loadData fetches the catalog titles first. Either catalog
 * callback fills the strip with a leading "全部" entry, selects the entry at the launch position
 * plus one, and only then starts the first book-list load, which is why
 * shuWuReadBookNewListProtocol is built before the catalog load is called. Every later query goes
 * through shuWuReadBookNewListProtocol with the shared catalogCode and keyword fields, and every
 * result lands in handleResult. Voice recognition reports back through mHandler: partial results
 * write keyword, and the final message triggers the load.
 */
package net.drarorel.digitalroom_jiangsu.activity;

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
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewMixBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.CnkiBookNewBean;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuCnkiBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookNewListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * One onClick switch serves the back, voice, search, filter-toggle and empty-view controls,
 * dispatching on view id.
 */
public class ShuWuReadMixBookAllMoreActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Feeds the horizontal catalog strip; each item is a HashMap whose "title" entry is both the
     * label shown and the catalog code sent to the server.
     */
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuCnkiBookCatelogProtocol shuWuDigitalBookCatelogProtocol;
    private ShuWuReadBookNewListProtocol shuWuReadBookNewListProtocol;
    /**
     * Grid adapter of CnkiBookNewBean; handleResult either replaces or appends its contents
     * depending on whether the first page came back.
     */
    private ShuWuReadNewMixBookListAdapter shuWuReadMixBookListAdapter;

    private ImageView iv_operate;
    private EditText et_search_content;
    private TextView tv_track;
    private TextView tv_title;
    private UMExpandLayout ume_layout;
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private HorizontalListView lv_horizontal;
    private int curCatelogPos;
    private PullToRefreshGridView lv_pulltorefresh;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * An empty string means no catalog filter; the "全部" entry is always mapped to "" before a
     * load.
     */
    private String catalogCode = "";
    private String catalogName = "";
    /**
     * Launch extra kept as a string: "-1" opens in search mode, and its integer value plus one
     * picks the initially selected catalog entry.
     */
    private String position;
    /**
     * An empty string means no search text; refresh, paging, tab and retry loads all reuse this
     * value.
     */
    private String keyword = "";
    private BaiduRecUtils baiduRecUtils;


    /**
     * Callers must pass a numeric string, because both catalog callbacks run it through
     * Integer.parseInt.
     */
    public static void startActivity(Context context, String position) {
        Intent intent = new Intent(context, ShuWuReadMixBookAllMoreActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookmore);

        position = getIntent().getStringExtra("position");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("图书");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");
        // Launching with "-1" shows the search box in place of the title; the voice and search
        // buttons later switch between the two views.
        if (position.equals("-1")) {
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        // 展开收起
        ume_layout = (UMExpandLayout) findViewById(R.id.ume_layout);
        // Starts collapsed to match the initial "筛选" label of tv_shaixuan, which onClick toggles
        // together with this layout.
        ume_layout.collapse();
        tv_curKind = (TextView) findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView) findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView) findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated without a parent and holds both a progress view and a no-data
        // view; the grid shows it while the adapter is empty, and handleResult swaps progress for
        // no-data.
        View empty = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = empty.findViewById(R.id.rl_progress);
        mNoDataView = empty.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) empty.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) empty.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(empty);
        shuWuReadMixBookListAdapter = new ShuWuReadNewMixBookListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadMixBookListAdapter);
        // mHandler is a field initializer, so it already exists here; recognition results come
        // back to it as messages.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pulling down is enabled; more pages are fetched by the last-item-visible listener,
        // not by pulling up.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh resets the catalog filter to all and reselects the first tab, but
                // keeps the current keyword.
                catalogCode = "";
                tv_curKind.setText("全部");

                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                // Without a network, the refresh is completed at once so the pull header does not
                // keep spinning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadMixBookAllMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The true flag is passed wherever the query starts over; false is used only for
                // the next page below.
                shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                shuWuReadBookNewListProtocol.setRunning(false);

            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadMixBookAllMoreActivity.this);
                    return;
                }
                // On the last page nothing is loaded and pulling is simply re-enabled.
                if (shuWuReadBookNewListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Pulling is disabled while the next page loads; handleResult sets the mode
                    // back to PULL_FROM_START when the result arrives.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuReadBookNewListProtocol.load(false, catalogCode, keyword);
                    shuWuReadBookNewListProtocol.setRunning(false);
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CnkiBookNewBean item = (CnkiBookNewBean) shuWuReadMixBookListAdapter.getItem(position);
                // Books whose resSource is "kbase" open ShuWuDigitalBookInfoActivity and any other
                // source opens ShuWuDigitalBookNewInfoActivity, both keyed by the file name.
                if (item.getResSource().equals("kbase")) {
                    ShuWuDigitalBookInfoActivity.startActivity(ShuWuReadMixBookAllMoreActivity.this, item.getFileName());
                } else {
                    ShuWuDigitalBookNewInfoActivity.startActivity(ShuWuReadMixBookAllMoreActivity.this, item.getFileName());
                }
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(i);
                curCatelogPos = i;
                HashMap item = (HashMap) shuWuBookReadCatalogAdapter.getItem(i);
                // The tab title is the catalog code itself; tv_curKind shows the title, including
                // "全部", before that entry is blanked to "".
                catalogCode = item.get("title").toString();
                tv_curKind.setText(catalogCode);
                if (catalogCode.equals("全部")) {
                    catalogCode = "";
                }
                shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                shuWuReadBookNewListProtocol.setRunning(false);
            }
        });

    }

    @Override
    protected void init() {

    }

    private List<String> titles = new ArrayList<>();

    @Override
    protected void loadData() {

        shuWuDigitalBookCatelogProtocol = new ShuWuCnkiBookCatelogProtocol(this, new NetWorkCallBack<List<String>>() {
            @Override
            public void onError(Call call, Exception e) {
                // Even on failure the strip is filled, from whatever titles already holds plus
                // "全部", so a filter row always exists.
                LogUtil.e("Exception::" + e.toString());
                List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
                titles.add(0, "全部");
                // Only "全部" is prepended here, on top of whatever titles already holds, so a pos
                // outside titles falls back to "全部".
                int pos =Integer.parseInt(position)+1;
                if (pos >= titles.size()) {
                    pos = 0;
                }
                for (int i = 0; i < titles.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", titles.get(i));
                    maps.add(map);
                }
                // The label and the selected tab follow pos, but the load below always fetches all
                // books.
                tv_curKind.setText(titles.get(pos));
                shuWuBookReadCatalogAdapter.addData(maps, true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(pos);

                shuWuReadBookNewListProtocol.load(true, "", keyword);
                shuWuReadBookNewListProtocol.setRunning(false);
            }

            @Override
            public void onResponse(List<String> response) {
                List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
                // Index 0 of the list is always "全部": a non-empty response gets it prepended, and
                // a null or empty response is replaced by a list holding only that entry.
                if (response !=null && response.size()!=0) {
                    response.add(0, "全部");
                }
                else {
                    response =new ArrayList<>();
                    response.add(0, "全部");
                }
                // The titles are appended to the shared list, so strip indices and titles indices
                // match when building the maps below.
                titles.addAll(response);
                for (int i = 0; i < titles.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", titles.get(i));
                    maps.add(map);
                }
                // For example, "0" gives pos 1, the first server title, and "-1" gives pos 0, the
                // "全部" entry.
                int pos =Integer.parseInt(position)+1;
                tv_curKind.setText(titles.get(pos));
                shuWuBookReadCatalogAdapter.addData(maps, true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(pos);

                // Selecting pos 0 ("全部") sends no catalog filter; any other pos sends that title
                // as the code.
                catalogCode = pos == 0 ? "" : titles.get(pos);
                shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                shuWuReadBookNewListProtocol.setRunning(false);
            }
        });


        // Success and error both go to handleResult, where an error counts as an empty result.
        shuWuReadBookNewListProtocol = new ShuWuReadBookNewListProtocol(this, 10, new Page.NetWorkCallBack<CnkiBookNewBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<CnkiBookNewBean> response) {
                handleResult(response);
            }
        });


        // Both callbacks ignore the outcome; this protocol is only fired from the search button.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        // The catalog load is the only trigger of the first book load, so without a network the
        // grid stays on its empty view and only the toast appears.
        if (NetUtils.isNetworkConnected()) {
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }

    /**
     * Empty or failed results clear the grid and show no-data only on the first page; on later
     * pages the loaded items stay. Non-empty results replace the grid on the first page and are
     * appended otherwise. Both paths end the refresh and restore pull mode.
     */
    private void handleResult(List<CnkiBookNewBean> response) {
        if (response == null || response.size() == 0) {
            if (shuWuReadBookNewListProtocol.isFirstPage()) {
                shuWuReadMixBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadMixBookListAdapter.addData(response, shuWuReadBookNewListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_track:
                // Reveals the search box so partial recognition text is visible; the button stays
                // disabled until the end-of-recognition message re-enables it.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.iv_operate:
                // The first tap opens the search box. The next tap closes it and searches if text
                // was typed; with empty text only a toast appears and keyword keeps its old value.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        // The typed text is stored in the keyword field, so refresh, paging, tab
                        // and retry loads keep using the same query.
                        keyword = et_search_content.getText().toString();
                        // When isHenanLogin is true, the search is also reported to
                        // backGroundTongjiProtocol with the user name and keyword.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String userName = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(userName,"检索","听书","全网检索","","","","",keyword);
                        }
                        shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                        shuWuReadBookNewListProtocol.setRunning(false);
                    }
                    // The keyboard is hidden whether or not a search ran.
                    KeyBoardCancle();
                }
                break;
            case R.id.tv_shaixuan:
                // The label is flipped in step with toggleExpand, so it always names the action
                // the next tap will take.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.ll_data:
                // A tap on the no-data view retries the current catalog and keyword from the first
                // page.
                shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                break;
        }

    }

    /**
     * peekDecorView returns null if the window's decor has not been created yet, in which case
     * there is no keyboard to hide and nothing happens.
     */
    public void KeyBoardCancle() {

        //隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage can touch views directly.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // 识别中间结果，显示到输入框
                case 17:
                    final String partialResult = (String) msg.obj;
                    parserPartialResult(partialResult);
                    break;
                // 识别结束
                case 18:
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    final String finalResult = (String) msg.obj;
                    // The final text is only checked for the no-speech marker; the search uses the
                    // keyword already written by the partial results, and it is skipped when that
                    // keyword is empty.
                    if (finalResult.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        if (!keyword.equals("")) {
                            shuWuReadBookNewListProtocol.load(true, catalogCode, keyword);
                            shuWuReadBookNewListProtocol.setRunning(false);
                        }

                    }
                    break;
            }

        }
    };

    /**
     * Parses the partial JSON into RecognizeFinalResult and takes best_result. An empty
     * best_result puts a retry hint in the box but leaves keyword unchanged, so the hint text is
     * never searched.
     */
    private void parserPartialResult(String partialResult) {
        final Gson gson = new Gson();
        final RecognizeFinalResult partial = gson.fromJson(partialResult,
                RecognizeFinalResult.class);
        String best_result = partial.getBest_result();

        if (best_result.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(best_result);
            keyword = best_result;
        }
    }
}
