/*
 * Shows a paged grid of digital books that can be filtered by a horizontal catalog strip. loadData
 * creates the network protocols and requests the catalog. The catalog callback prepends an "全部"
 * entry, selects the entry at the passed position plus one, and starts the book list load. Every
 * list response, including failures, goes through handleResult, which fills the grid or shows the
 * empty view and then resets the pull-to-refresh state. Pull-down, catalog taps and the retry view
 * restart the list with catalogCode, while reaching the last item fetches the next page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewDigitalBookMoreAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.SzzxPage;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.Fh_DigitalCatelogBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalBookInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * @功能: 更多数字图书页面
 */
public class ShuWuReadDigitalBookMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshGridView lv_pulltorefresh;
    private ShuWuReadNewDigitalBookMoreAdapter teachBookAdapter;
    private ShuWuReadDigitalBookListProtocol teachBookListProtocol;

    private DigitalBookInfoProtocol digitalBookInfoProtocol;
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;

    private View mProgressView;
    private View mNoDataView;

    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private HorizontalListView lv_horizontal;
    private TextView tv_curKind, tv_title;//左上角方块 目录变化
    private TextView tv_shaixuan;
    private UMExpandLayout ume_layout;//筛选 手风琴布局
    private ImageView iv_operate;
    private EditText et_search_content;//搜索框
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    private int height;
    private boolean show = false;
    private LinearLayout ll_horizontal;
    /**
     * Code of the selected catalog, sent with every list load; "" is the id given to the prepended
     * "全部" entry, so it stands for all books.
     */
    private String catalogCode = "";//数字图书目录code
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    /**
     * Catalog index chosen by the caller, as a string; "-1" marks the search entry, and any other
     * value is parsed as an index into the server catalog list.
     */
    private String position;//传过来的position
    /**
     * Launches this screen with the catalog index under the "position" extra, which initView reads
     * back.
     */
    public static void startActivity(Context context,String position) {
        Intent intent = new Intent(context, ShuWuReadDigitalBookMoreActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookmore);
        position = getIntent().getStringExtra("position");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("更多页面");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        //如果是"搜索"按钮 传过来的
        if(position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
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

        // The grid shows this layout while its adapter is empty; it holds both the progress
        // spinner and the no-data message, and tapping the message reloads the list (ll_data in
        // onClick).
        View itemNoResultView = View.inflate(ShuWuReadDigitalBookMoreActivity.this, R.layout.layout_empty_view, null);
        mProgressView = itemNoResultView.findViewById(R.id.rl_progress);
        mNoDataView = itemNoResultView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) itemNoResultView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) itemNoResultView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(itemNoResultView);

        teachBookAdapter = new ShuWuReadNewDigitalBookMoreAdapter(this);
        lv_pulltorefresh.setAdapter(teachBookAdapter);
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);

    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Only pull-down is enabled; further pages are fetched by the last-item listener instead
        // of a pull-up gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh drops any filter: "" and index 0 match the "全部" entry prepended in the
                // catalog response.
                catalogCode = "";
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the refresh so the header does not stay in its loading state when the
                    // load is skipped for lack of network.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadDigitalBookMoreActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The true flag is passed wherever the list restarts (refresh, catalog tap, retry
                // and catalog callbacks), while paging passes false; handleResult then replaces
                // the grid contents when the protocol reports the first page.
                teachBookListProtocol.load(true, catalogCode);
            }
        });

        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadDigitalBookMoreActivity.this);
                    return;
                }
                // On the last page nothing is loaded and pull-down mode is kept, so scrolling to
                // the end repeatedly does no more requests.
                if (teachBookListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching mode and calling setRefreshing shows the library's refreshing state
                // while the next page loads; handleResult sets PULL_FROM_START again once the page
                // arrives.
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltorefresh.setRefreshing(false);
                teachBookListProtocol.load(false, catalogCode);
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cover view is passed along with the book id to the book detail
                // screen.
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                DigitalBookBean paperBean = (DigitalBookBean) teachBookAdapter.getItem(position);
                ShuWuDigitalBookInfoActivity.startActivity(ShuWuReadDigitalBookMoreActivity.this, iv_cover, paperBean.getBookId());
            }
        });
         lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Reads the "title" and "code" keys from the maps built in the catalog callback;
                 // tapping "全部" yields code "" and so loads all books.
                 shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                 HashMap catalog = (HashMap) shuWuBookReadCatalogAdapter.getItem(position);
                 catalogCode = catalog.get("code").toString();
                 tv_curKind.setText(catalog.get("title").toString());
                 if(catalogCode.equals(""))
                 {
                     catalogCode = "";
                 }
                 teachBookListProtocol.load(true, catalogCode);
             }
         });
    }

    @Override
    protected void init() {

    }

    /**
     * Catalog entries as returned by the server, with the "全部" entry at index 0, so each strip
     * position equals its index here.
     */
    private List<Fh_DigitalCatelogBean> titles = new ArrayList<Fh_DigitalCatelogBean>();//目录

    @Override
    protected void loadData() {
        //根据数字id查询图书信息
        digitalBookInfoProtocol = new DigitalBookInfoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String str) {

            }
        });
        //分类
        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(this, new NetWorkCallBack<List<Fh_DigitalCatelogBean>>() {
            @Override
            public void onError(Call call, Exception e) {
                // Without a catalog the book list is still loaded with the current catalogCode,
                // which is "" at start and so lists all books.
                teachBookListProtocol.load(true, catalogCode);
            }

            @Override
            public void onResponse(List<Fh_DigitalCatelogBean> data) {
                // A null or empty catalog leaves both the strip and the grid unloaded.
                if (data != null && data.size() != 0) {
                    // Inserting the "全部" entry at index 0 shifts every server entry up by one,
                    // which is why the passed position is offset below.
                    Fh_DigitalCatelogBean fh_digitalCatelogBean_0 = new Fh_DigitalCatelogBean();
                    fh_digitalCatelogBean_0.setColumnName("全部");
                    fh_digitalCatelogBean_0.setColumnId("");
                    data.add(0,fh_digitalCatelogBean_0);
                    titles.addAll(data);
                    // The strip adapter takes plain maps; the keys "title" and "code" are read
                    // back in the strip click listener.
                    List<HashMap<String, Object>> data2 = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < titles.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("title",titles.get(i).getColumnName());
                        map.put("code", titles.get(i).getColumnId());
                        data2.add(map);
                    }
                    // Example: position "0" selects titles index 1, the first server catalog, and
                    // "-1" (search entry) selects index 0, "全部". The same index drives the label,
                    // the strip highlight and catalogCode, so the three stay consistent.
                    int position_int = Integer.parseInt(position);
                    tv_curKind.setText(titles.get(position_int + 1).getColumnName());
                    shuWuBookReadCatalogAdapter.addData(data2, true);
                    shuWuBookReadCatalogAdapter.setSelectedPosition(position_int + 1);
                    catalogCode = titles.get(position_int + 1).getColumnId();
                    //默认选择传过来的
                    teachBookListProtocol.load(true, titles.get(position_int + 1).getColumnId());
                    teachBookListProtocol.setRunning(false);
                }
            }
        });
        //数字图书的后台统计
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String str) {

            }
        });
        //根据目录查询书的列表
        teachBookListProtocol = new ShuWuReadDigitalBookListProtocol(ShuWuReadDigitalBookMoreActivity.this, 10, new SzzxPage.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure is handled as an empty result, so the refresh state is still reset and
                // the first page shows the no-data view.
                handleResult(null);
            }
            @Override
            public void onResponse(List<DigitalBookBean> paperBeen) {
                handleResult(paperBeen);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            /**
             * 加载目录
             */
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }


    /**
     * Shared end point of every list request. An empty result on the first page clears the grid
     * and swaps the spinner for the no-data message; an empty later page keeps the books already
     * shown. A non-empty result is appended, or replaces the list when it is the first page. In
     * all cases the refresh indicator ends, pull-down mode returns and the protocol's running flag
     * is cleared.
     */
    private void handleResult(List<DigitalBookBean> data) {
        if (data == null || data.size() == 0) {
            if (teachBookListProtocol.isFirstPage()) {
                teachBookAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            teachBookAdapter.addData(data, teachBookListProtocol.isFirstPage());
        }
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
            case R.id.iv_operate:
                // The button toggles: the first tap shows the search box, the second hides it and
                // submits its text.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                    // Breaking here skips KeyBoardCancle so the keyboard can stay available for
                    // typing into the newly shown box.
                    break;
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    //搜索内容为空
                    if(et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        String recommendKeyword = et_search_content.getText().toString();
                        //发送后台 统计接口，全网 检索
                        if (UserDao.getInstance().isHenanLogin()) {
                            String userName = UserDao.getInstance().getHeNanUser().getUserName();
                            // Sends the user name, fixed labels and the keyword, with the
                            // remaining fields left empty.
                            backGroundTongjiProtocol.load(userName, "检索", "听书", "全网检索","","","","",recommendKeyword);
                        }
                    }

                }
                //隐藏键盘
                KeyBoardCancle();
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries the first page of the currently selected
                // catalog.
                teachBookListProtocol.load(true, catalogCode);
                break;
            case R.id.

                    tv_shaixuan:
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
        }
    }

    //隐藏软键盘
    public void KeyBoardCancle()
    {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view !=null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
}
