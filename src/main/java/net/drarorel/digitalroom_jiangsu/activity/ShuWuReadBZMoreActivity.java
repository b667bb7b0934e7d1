/*
 * Shows a paged grid of newspapers filtered by a level tab (全部, 中央级 or 地方级) and an optional
 * keyword, which can be typed or dictated by speech recognition. startActivity passes a tab index
 * and a keyword as extras. initView reads them and builds the views. loadData fills the tab strip,
 * selects the given tab, creates both protocols and requests the first page. Every request goes
 * through digitalRoomBZListProtocol.load with the shared catalogCode and keyword fields, and every
 * answer comes back through handleResult. Tab taps, pull-down refresh, typed searches and speech
 * results overwrite those two fields first. The listeners that call digitalRoomBZListProtocol rely
 * on loadData having already created it.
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
import net.drarorel.digitalroom_jiangsu.adapter.DigitalBZAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * A single onClick dispatches every tap by view id. The grid and the tab strip have their own item
 * listeners.
 */
public class ShuWuReadBZMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText et_search_content;
    private ImageView iv_operate;
    private TextView tv_track;
    private TextView tv_title;

    /**
     * Holds the tab index as a decimal string from the intent. loadData parses it and indexes
     * titles with it, so it must be "0", "1" or "2", or loadData throws.
     */
    private String position;

    private PullToRefreshGridView lv_pulltorefresh; //上下拉刷新列表
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;

    private LinearLayout ll_horizontal;
    private TextView tv_curKind; // 进入此界面的分类
    private TextView tv_shaixuan;
    private UMExpandLayout ume_layout;   //伸缩控件


    private BaiduRecUtils baiduRecUtils;  // 语音识别

    private DigitalRoomBZListProtocol digitalRoomBZListProtocol; // 数字书屋报纸首页搜索列表列表数据加载
    private DigitalBZAdapter digitalBZAdapter; // 报纸列表适配器
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * show and height are used only by performAnim2. show records whether the tab row is currently
     * expanded.
     */
    private boolean show = false;
    private int height;

    /**
     * Holds the selected tab's title text, which is what the list request sends as its category.
     * Pull-down refresh sets it to empty instead of "全部".
     */
    private String catalogCode = ""; //上一个页面的分类名称
    /**
     * An empty string means no keyword. Pull-down refresh and tab taps reset it to empty, a typed
     * search or a non-empty speech result replaces it, and paging reuses it.
     */
    private String keyword = "";
    /**
     * The tab labels. Index 0 is the tab selected on pull-down refresh, and each label doubles as
     * the catalogCode sent for that tab.
     */
    private String[] titles = {"全部", "中央级", "地方级"};

    private HorizontalListView lv_horizontal;

    /*********************************加载空视图*******************************/
    private View mNoDataView;
    private View mProgressView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    /**
     * position must be an index into titles, such as "1" for 中央级. A non-empty keyword opens the
     * screen with the search box visible and filled in.
     */
    public static void startActivity(Context mContext, String position,String keyword) {
        Intent intent = new Intent(mContext, ShuWuReadBZMoreActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("keyword",keyword);

        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwubzreadmore);

        // keyword becomes null if the caller left out the extra. The checks in initView and
        // loadData test for null before using it.
        position = getIntent().getStringExtra("position");
        keyword = getIntent().getStringExtra("keyword");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("报纸");

        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");

        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);

        tv_track = findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");

        //有传入的关键字时显示搜索框
        if (keyword != null && !keyword.equals("")) {
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            tv_title.setVisibility(View.GONE);
        }

        ll_horizontal = findViewById(R.id.ll_horizontal);
        tv_curKind = findViewById(R.id.tv_curKind);
        tv_shaixuan = findViewById(R.id.tv_shaixuan);
        lv_horizontal = findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = findViewById(R.id.lv_pulltorefresh);
        ume_layout = findViewById(R.id.ume_layout);
        // The expandable filter panel starts collapsed. Tapping tv_shaixuan toggles it from this
        // state and flips that label between 筛选 and 收起.
        ume_layout.collapse();

        // The empty view holds a progress pane and a no-data pane. handleResult switches to the
        // no-data pane only when the first page comes back empty. Tapping that pane reloads the
        // first page with the current filters.
        View viewEmpty = View.inflate(ShuWuReadBZMoreActivity.this, R.layout.layout_empty_view, null);
        mProgressView = viewEmpty.findViewById(R.id.rl_progress);
        mNoDataView = viewEmpty.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = viewEmpty.findViewById(R.id.tv_sign);
        mNoDataImageView = viewEmpty.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(viewEmpty);

        digitalBZAdapter = new DigitalBZAdapter(this);
        lv_pulltorefresh.setAdapter(digitalBZAdapter);

        //伸展高度
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // The recognizer reports back by posting messages to mHandler. Code 17 carries a
        // recognition result as JSON, and code 18 signals the end.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }


    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper.
     * That lets the cases below touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17: // 识别结果
                    String result = (String) msg.obj;
                    parserPartialResult(result);
                    break;
                case 18: // 识别结束
                    // Undoes the listening state set in onClick for tv_track, so the user can
                    // start another recognition.
                    tv_track.setText("语音");
                    //解禁
                    tv_track.setEnabled(true);
                    String mrsrEnd = (String) msg.obj;
                    // An end without speech only shows a toast. Otherwise the first page is
                    // searched if keyword is non-empty. If the last result was empty, keyword
                    // still holds its earlier value, so that earlier search runs again.
                    if (mrsrEnd.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else if (!keyword.equals("")) {
                        digitalRoomBZListProtocol.load(true, catalogCode, keyword);
                    }

                    break;
            }
        }
    };


    /**
     * Parses the recognizer's JSON with Gson and takes best_result. Only a non-empty result
     * replaces keyword. An empty one puts a retry prompt into the search box and leaves keyword
     * unchanged.
     */
    private void parserPartialResult(String result) {
        Gson gson = new Gson();
        RecognizeFinalResult mResuleModel = gson.fromJson(result, RecognizeFinalResult.class);
        String best_result = mResuleModel.getBest_result();
        if (best_result.equals("")) {
            et_search_content.setText("没听清您说的什么，请重试");
        } else {
            et_search_content.setText(best_result);
            keyword = best_result;
        }
    }

    @Override
    protected void setListener() {
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        // Only pull-down is enabled. Loading more pages is driven by the last-item-visible
        // listener, not by pulling up.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉刷新监听
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A refresh drops every filter: keyword and category are cleared and the tab strip
                // shows tab 0. The full unfiltered list is reloaded whichever tab was active.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                if (!NetUtils.isNetworkConnected()) {
                    // Without a network, no request is made, so the refresh spinner must be
                    // stopped here or it would keep spinning.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBZMoreActivity.this);
                } else {
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    digitalRoomBZListProtocol.load(true, catalogCode, keyword);
                }
            }
        });


        //设置上拉刷新监听
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadBZMoreActivity.this);
                } else {
                    // On the last page nothing is requested, and pull-down is restored. Otherwise
                    // the mode is switched and the refreshing state is shown while load(false,
                    // ...) fetches the next page. handleResult sets the mode back to
                    // PULL_FROM_START afterwards.
                    if (digitalRoomBZListProtocol.isLastPage()) {
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltorefresh.setRefreshing(false);
                        digitalRoomBZListProtocol.load(false, catalogCode, keyword);
                    }
                }
            }
        });

        //条目点击事件，
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the issue list for the tapped newspaper bean.
                DigitalBZBean digitalBZBean = (DigitalBZBean) digitalBZAdapter.getItem(position);
                DigitalBZQiListActivity.startActivity(ShuWuReadBZMoreActivity.this, digitalBZBean);
            }
        });


        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                shuWuBookReadCatalogAdapter.setSelectedPosition(which);
                HashMap<String, Object> catalogBean = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(which);
                // The tab's title text becomes the category. The keyword is cleared, so changing
                // tabs drops any search, although the search box keeps showing its old text.
                catalogCode = catalogBean.get("title").toString();
                keyword = "";

                tv_curKind.setText(catalogBean.get("title").toString());
                //条目点击后加载响应的条目下的数据
                digitalRoomBZListProtocol.load(true, catalogCode, keyword);
            }
        });
    }

    @Override
    protected void loadData() {
        // Each tab is a map with a single "title" key. That is the shape the tab tap handler reads
        // back through getItem.
        List<HashMap<String, Object>> shiList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            shiList.add(map);
        }

        //从二级页面传入的是对应的位置，直接加载对应位置的条目数据
        int pos = Integer.parseInt(position);
        // For example, position "1" selects 中央级 and also makes "中央级" the catalogCode for the first
        // request.
        tv_curKind.setText(titles[pos]);

        shuWuBookReadCatalogAdapter.addData(shiList, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(pos);
        catalogCode = titles[pos];

        //后台统计
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });

        //报纸列表
        //条件查询时的请求
        digitalRoomBZListProtocol = new DigitalRoomBZListProtocol(this, 10, new Page.NetWorkCallBack<DigitalBZBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is passed on as null, so handleResult treats it the same as an empty
                // page.
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBZBean> digitalBZBeanS) {
                handleResult(digitalBZBeanS);
            }
        });

        //请求数据
        if (NetUtils.isNetworkConnected()) {
            // When the screen opened with a keyword, a logged-in user's search is logged first.
            // The search box text logged here was filled with that same keyword in initView.
            if (null != keyword && !keyword.equals("")) {
                String keywords = et_search_content.getText().toString();
                //后台日志 检索
                if (UserDao.getInstance().isHenanLogin()) {
                    String userName = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userName, "检索", "报纸", "全网检索", "", "", "", "", keywords);
                }
            }
            digitalRoomBZListProtocol.load(true, catalogCode, keyword);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }



    /**
     * A null or empty result clears the list and shows the no-data pane only on the first page. On
     * a later page the rows already shown stay. A non-empty result replaces the rows on the first
     * page and is appended otherwise. Every path then ends the refresh, restores pull-down mode
     * and clears the protocol's running flag.
     */
    private void handleResult(List<DigitalBZBean> result) {
        if (result == null || result.size() == 0) {
            if (digitalRoomBZListProtocol.isFirstPage()) {
                digitalBZAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            digitalBZAdapter.addData(result, digitalRoomBZListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        digitalRoomBZListProtocol.setRunning(false);
    }


    @Override
    protected void init() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                // Retries the first page with the current category and keyword.
                digitalRoomBZListProtocol.load(true, catalogCode, keyword);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_track:
                // Reveals the search box so the recognized text can be shown. The button stays
                // disabled until message 18 re-enables it.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                tv_track.setText("聆听..");
                //禁用
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.iv_operate:
                // The first tap only reveals the search box. The second tap hides it and searches
                // the typed text directly. The keyword field takes the typed text, and later
                // page loads and retries use that value.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    //搜索
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        //后台统计代码
                        String keywords = et_search_content.getText().toString();
                        //后台日志
                        if (UserDao.getInstance().isHenanLogin()) {
                            String userName = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(userName, "检索", "报纸", "全网检索", "", "", "", "", keywords);
                        }
                        // catalogCode is kept, so the search runs within the currently selected
                        // tab.
                        keyword = keywords;
                        digitalRoomBZListProtocol.load(true, catalogCode, keyword);
                    }
                }
                // Runs after either branch, so the keyboard is dismissed both when the box opens
                // and when a search is sent.
                KeyBoardCancle();
                break;
            case R.id.tv_shaixuan:
                // The label itself records whether the panel is open.
                if (tv_shaixuan.getText().toString().equals("筛选")) {
                    tv_shaixuan.setText("收起");
                } else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            default:
                break;
        }
    }

    //收起键盘
    public void KeyBoardCancle() {
        // The decor view may not exist yet. In that case there is no window token, and the
        // keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each call flips show and animates the tab row between 0 and height over 1000 ms. On every
     * frame the new value is written into the layout height and a layout pass is requested.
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
                int curValue = (Integer) animation.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = curValue;
                ll_horizontal.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }
}
