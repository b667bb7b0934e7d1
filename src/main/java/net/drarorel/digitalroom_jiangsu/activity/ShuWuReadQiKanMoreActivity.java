/*
 * Shows a pull-to-refresh grid of periodicals that can be filtered by a fixed row of categories
 * and searched by typed or spoken keywords. `initView` builds the views and reads the starting
 * category and keyword from the intent. `loadData` fills the category row from the parallel
 * `titles` and `codes` arrays, creates the paging protocol and requests the first page. Category
 * taps, searches, pulls, retries and reaching the end of the grid all go through
 * `shuWuReadQiKanListProtocol.load`. Every response or error returns to `handleResult`. Voice
 * results from `BaiduRecUtils` arrive as messages on `mHandler` and are turned into a keyword
 * search.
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
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadQiKanListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * 期刊更多
 */

public class ShuWuReadQiKanMoreActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private EditText et_search_content;
    private ImageView iv_operate;
    private TextView tv_track;
    private LinearLayout ll_horizontal;
    private UMExpandLayout ume_layout;
    private TextView tv_curKind;
    private TextView tv_shaixuan;
    private HorizontalListView lv_horizontal;
    private PullToRefreshGridView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Category index as a string. `loadData` adds one to it, so "-1" selects "全部" and "0" selects
     * "少儿".
     */
    private String position;
    private boolean show = false;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private ShuWuReadQiKanListAdapter shuWuReadQiKanListAdapter;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private int height;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private BaiduRecUtils baiduRecUtils;
    private String catalogCode = "";
    private String keyword = "";
    /**
     * The `position` string must parse to a number from -1 to 8. `loadData` adds one and uses the
     * result to index `titles` and `codes`, so other values throw.
     */
    public static void startActivity(Context context,String position,String keyword) {
        Intent intent = new Intent(context,ShuWuReadQiKanMoreActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("keyword",keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadmore);
        // Must be present. `equals` is called on it below and `Integer.parseInt` in `loadData`, so
        // a missing extra fails there.
        position = getIntent().getStringExtra("position");
        // `loadData` calls `keyword.equals`, so a missing extra (null) would fail there. Callers
        // should pass "" when there is no keyword.
        keyword = getIntent().getStringExtra("keyword");
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("期刊");
        et_search_content = (EditText)findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView)findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        tv_track = (TextView)findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("语音");
        //若为传入的为-1,这种直接跳过来的的,那么需要显示搜索框和栏目默认为全部的数据
        //例如其他模块跳过来的文献,而非从期刊首页的某个栏目跳进来的文献列表
        if(position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            // Hiding the title makes the `iv_operate` toggle in `onClick` treat the search box as
            // already open, so the next tap on it runs a search.
            tv_title.setVisibility(View.GONE);
        }
        ume_layout = (UMExpandLayout)findViewById(R.id.ume_layout);
        // Starts collapsed. `tv_shaixuan` toggles it, and its label text tracks the expanded
        // state.
        ume_layout.collapse();

        ll_horizontal = (LinearLayout)findViewById(R.id.ll_horizontal);
        tv_curKind = (TextView)findViewById(R.id.tv_curKind);
        tv_shaixuan = (TextView)findViewById(R.id.tv_shaixuan);
        lv_horizontal = (HorizontalListView)findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter = new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);

        lv_pulltorefresh = (PullToRefreshGridView)findViewById(R.id.lv_pulltorefresh);
        // The grid shows this view only while its adapter is empty. It holds both the progress
        // indicator and the no-data message that `handleResult` switches between.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        shuWuReadQiKanListAdapter = new ShuWuReadQiKanListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadQiKanListAdapter);
        // Pixel size of 40dp. `performAnim2` uses it as the fully grown height of the category
        // row.
        height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // Recognition output comes back through `mHandler` messages rather than a callback, so UI
        // updates happen in `handleMessage`.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }

    @Override
    protected void setListener() {
        iv_operate.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // A pull always reloads the first page of "全部" with no keyword. The search box
                // text is left as it was.
                keyword = "";
                catalogCode = "";
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                tv_curKind.setText(titles[0]);
                if (!NetUtils.isNetworkConnected()) {
                    // Without this call the refresh indicator would keep spinning, because no load
                    // is started to reach `handleResult`.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadQiKanMoreActivity.this);
                    return;
                }

                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                pullToRefreshBase.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                shuWuReadQiKanListProtocol.load(true, catalogCode, keyword);
            }
        });
        lv_pulltorefresh
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        if (!NetUtils.isNetworkConnected()) {
                            UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuReadQiKanMoreActivity.this);
                            return;
                        }
                        // On the last page nothing is loaded. Otherwise the mode switches to
                        // `MANUAL_REFRESH_ONLY` and the refreshing indicator is shown while the
                        // next page loads. `handleResult` puts the mode back to `PULL_FROM_START`
                        // when the response arrives.
                        if (shuWuReadQiKanListProtocol.isLastPage()) {
                            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                            lv_pulltorefresh.setRefreshing(false);
                            shuWuReadQiKanListProtocol.load(false, catalogCode, keyword);
                        }
                    }
                });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the current category code and name before opening the detail screen. "全部"
                // is stored as an empty name, matching its empty code.
                SharedPreferences.getInstance().putString("qikan_curcode",catalogCode);
                String curCodeName = tv_curKind.getText().toString();
                if(curCodeName.equals("全部")){
                    curCodeName = "";
                }
                SharedPreferences.getInstance().putString("qikan_curcodename",curCodeName);
                // Here `position` is the tapped grid cell, which shadows the activity's `position`
                // field.
                ShuWuReadQiKanBean shuWuReadQiKanBean = (ShuWuReadQiKanBean) shuWuReadQiKanListAdapter.getItem(position);
                ShuWuRead_QiKanDetailActivity.startAcitivity(ShuWuReadQiKanMoreActivity.this,shuWuReadQiKanBean.getPykm());
            }
        });
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Choosing a category clears the keyword and loads the first page for that code
                // alone. Text in the search box is not cleared.
                shuWuBookReadCatalogAdapter.setSelectedPosition(postion);
                // Items are the maps built in `loadData`, each holding a "title" and a "code".
                HashMap<String,Object> map = (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(postion);
                catalogCode = map.get("code").toString();
                tv_curKind.setText(map.get("title").toString());
                keyword = "";
                shuWuReadQiKanListProtocol.load(true,catalogCode,"");
            }
        });
    }

    /**
     * Decodes the recognizer's JSON. An empty best result puts a retry hint into the box but
     * leaves `keyword` unchanged, so the hint text is never searched. A non-empty result becomes
     * both the box text and the keyword.
     */
    private void parserPartialResult(String josnStr) {
        Gson gson = new Gson();
        RecognizeFinalResult recognizeFinalResult = gson.fromJson(josnStr, RecognizeFinalResult.class);
        String bestVoiceResult = recognizeFinalResult.getBest_result();
        if (bestVoiceResult.equals("")){
            et_search_content.setText("没听清您说的什么，请重试");
        }else {
            et_search_content.setText(bestVoiceResult);
            keyword = bestVoiceResult;
        }
    }

    @Override
    protected void loadData() {
        // The statistics requests ignore both success and failure, so logging never affects the
        // list.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // `titles` and `codes` are matched by index and both have ten entries. For example, entry
        // 5 is "农业" with code "M04,M05".
        List<HashMap<String,Object>> catalogList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("title",titles[i]);
            hashMap.put("code",codes[i]);
            catalogList.add(hashMap);
        }
        // Offset by one because index 0 is "全部". For example, "-1" gives 0, which selects "全部"
        // with code "", and "2" gives 3, which selects "科普" with code "M03".
        int curPosition = Integer.parseInt(position);
        curPosition = curPosition + 1;
        tv_curKind.setText(titles[curPosition]);
        shuWuBookReadCatalogAdapter.addData(catalogList, true);
        shuWuBookReadCatalogAdapter.setSelectedPosition(curPosition);
        catalogCode = codes[curPosition];

        // Both callbacks end in `handleResult`. An error passes null, which is treated the same as
        // an empty page.
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(this, 10, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadQiKanBean> list) {
                handleResult(list);
            }
        });
        if(NetUtils.isNetworkConnected()){
            //确保关键字不为空
                if(!keyword.equals("")){
                    String keyword = et_search_content.getText().toString();
                    // The search is logged only when a HeNan user is logged in, using that user's
                    // name.
                    if(UserDao.getInstance().isHenanLogin()){
                        String name = UserDao.getInstance().getHeNanUser().getUserName();
                        backGroundTongjiProtocol.load(name,"检索","期刊","全网检索","","","","",keyword);
                    }
                }
            // Loads the first page with the starting category and the intent keyword.
            shuWuReadQiKanListProtocol.load(true,catalogCode,keyword);
        }else{
                ToastUtil.showMessage("网络链接失败，请重试");
        }


    }

    /**
     * An empty or null result on the first page clears the grid and shows the no-data message. On
     * a later page it adds nothing, so the list simply stops growing. A non-empty result is added,
     * replacing the old data when it is the first page.
     */
    private void handleResult(List<ShuWuReadQiKanBean> list) {
        if (list == null || list.size() == 0) {
            if (shuWuReadQiKanListProtocol.isFirstPage()) {
                shuWuReadQiKanListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            shuWuReadQiKanListAdapter.addData(list, shuWuReadQiKanListProtocol.isFirstPage());
        }
        // These steps run after every outcome. They stop the indicator, undo the
        // `MANUAL_REFRESH_ONLY` mode set when the end of the grid was reached, and clear the
        // protocol's running flag.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadQiKanListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // `iv_operate` works as a toggle. A tap with the title showing opens the search
                // box. A tap with the box open closes it and searches the box text within the
                // current category; an empty box only shows a toast.
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        keyword = et_search_content.getText().toString();
                        if(UserDao.getInstance().isHenanLogin()){
                            String name = UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(name,"检索","期刊","全网检索","","","","",keyword);
                        }
                        shuWuReadQiKanListProtocol.load(true,catalogCode,et_search_content.getText().toString());
                    }
                    // The keyboard is hidden whenever the box closes, whether or not a search ran.
                    KeyBoardCancle();
                }

                break;
            case R.id.ll_data:
                // Retrying from the no-data view reloads the first page with the current category
                // and keyword.
                shuWuReadQiKanListProtocol.load(true,catalogCode,keyword);
                break;
            case R.id.tv_shaixuan:
                if(tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else {
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
            case R.id.tv_track:
                if (tv_title.isShown()) {
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }
                // The button is disabled while listening so recognition cannot be started twice.
                // The 0x12 branch of `mHandler` re-enables it.
                tv_track.setText("聆听..");
                tv_track.setEnabled(false);
                baiduRecUtils.start();
                break;
        }
    }
    /*
     * 隐藏键盘
     */
    public void KeyBoardCancle() {
        // 隐藏软键盘
        View view = getWindow().peekDecorView();
        // `peekDecorView` returns null before the window's decor view exists. In that case there
        // is nothing to hide.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * Flips `show`, then animates the category row's height between 0 and `height` over 1000 ms,
     * writing the new height into its layout params on each frame. For example, the first call
     * grows the row from 0 to the 40dp pixel size.
     */
    private void performAnim2() {
        // 执行动画
        ValueAnimator va = null;
        show = !show;
        if (show) {
            // 增长
            va = ValueAnimator.ofInt(0, height);
        } else {
            // 缩短
            va = ValueAnimator.ofInt(height, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ll_horizontal.getLayoutParams().height = value;// 指定高度
                ll_horizontal.requestLayout();

            }
        });
        va.setDuration(1000);
        va.start();
    }

    @Override
    protected void init() {

    }


    /********* 百度语音识别部分******************/

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 0x11 carries recognizer JSON, which is written into the search box and the
                // keyword.
                case 0x11:
                    String josnStr = (String) msg.obj;
                    parserPartialResult(josnStr);
                    break;
                // 0x12 ends listening and restores the button. If the payload reports no speech
                // detected, only a toast is shown. Otherwise a search runs with the current
                // `keyword`.
                case 0x12:
                    tv_track.setText("语音");
                    tv_track.setEnabled(true);
                    josnStr = (String) msg.obj;
                    if (josnStr.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else {
                        // `keyword` keeps its last value, so when recognition leaves it unchanged,
                        // the previous search is repeated. It is skipped only when the keyword is
                        // empty.
                        if (!keyword.equals("")) {
                            // Clears the running flag before loading, the same step `handleResult`
                            // performs after each response.
                            shuWuReadQiKanListProtocol.setRunning(false);
                            shuWuReadQiKanListProtocol.load(true,catalogCode,keyword);
                        }
                    }
                    break;


            }
        }
    };


    /**
     * 栏目
     */
    String[] titles = {"全部","少儿","文化","科普","生活","农业","经济","职业技能","法规","卫生"};
    /**
     * Codes matched by index to `titles`. "全部" has an empty code, and "农业" passes two codes as one
     * comma-separated string.
     */
    String[] codes = {"","M09","M10","M03","M02","M04,M05","M06","M08","M07","M01"};
}
