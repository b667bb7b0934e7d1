/*
 * Lets the user search a question-and-answer list by typed keyword or by voice, and shows the
 * results in a pull-to-refresh list that opens a detail screen when a row is tapped. A paging
 * search protocol is created in loadData. Four things drive it: the search icon, pull-down
 * refresh, reaching the last row, and tapping the empty view. Every answer goes through
 * handleResult or onError, and both reset the list mode and the protocol's running flag. Voice
 * input goes through a recognition helper that reports back through mHandler. mHandler fills the
 * search box and then starts a search. mKeyWord is the keyword that all these paths share.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.QAAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.QABean;
import net.drarorel.digitalroom_jiangsu.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiangsu.protocol.ZhinengWendaListBySearchProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.BaiduRecUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class BaiduRecognizeActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_search;
    private EditText et_search;
    private BaiduRecUtils baiduRecUtils;
    private Button btn_rec;
    private ZhinengWendaListBySearchProtocol zhinengWendaListBySearchProtocol;
    private PullToRefreshListView mListView;
    private QAAdapter mAdapter;
    /**
     * Keyword sent with every load. It starts empty, and both the empty-view tap and the voice
     * handler treat an empty value as nothing to search yet.
     */
    private String mKeyWord = "";

    /**
     * These parts of the empty view are set up in initView. handleResult switches them back to the
     * no-data state when a first-page search returns nothing.
     */
    private View mNoDataView;
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BaiduRecognizeActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_baidurecognize);

        // Asks for any missing permissions before the layout is wired. Nothing waits for the
        // answer, because onRequestPermissionsResult has an empty body.
        initPermission();
        TextView mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText("智能问答检索");

        et_search = (EditText) findViewById(R.id.et_search);
        btn_rec = (Button) findViewById(R.id.btn_rec);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);

        //空数据布局
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The empty view starts in its no-data state with the spinner hidden, so the list shows no
        // data until a search returns rows.
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        mListView.setEmptyView(emptyView);
        mAdapter = new QAAdapter(this);
        mListView.setAdapter(mAdapter);

        // The recognition helper is given mHandler, so its results arrive as messages handled in
        // mHandler below.
        baiduRecUtils = new BaiduRecUtils(this, mHandler);
    }


    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_rec.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so the adapter index
                // is the position minus one.
                QABean qABean = (QABean) mAdapter.getItem(position - 1);
                QuestionAndAnswerDetailActivity.startActivity(BaiduRecognizeActivity.this, qABean);
            }
        });
        // Only pull-down refresh is enabled. Paging is started from the last-item listener, not by
        // pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the refresh indicator is closed here, because no load will reach
                // handleResult or onError to close it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, BaiduRecognizeActivity.this);
                    return;
                }
                //更新加载时间
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //加载数据
                zhinengWendaListBySearchProtocol.load(true, mKeyWord);
            }
        });
        // To page, the list is locked to manual refresh while the next page loads. handleResult or
        // onError later restore PULL_FROM_START.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 检查网络连接状态
                if (!NetUtils.isNetworkConnected()) {
                    //没有网络
                    UIUtils.showToastSafe(R.string.no_net_and_check, BaiduRecognizeActivity.this);
                    return;
                }
                // On the last page only the mode is restored, so reaching the end again loads
                // nothing more.
                if (zhinengWendaListBySearchProtocol.isLastPage()) {
                    //没有更多的数据
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // 步骤一：锁定模式
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                // 步骤二：正在刷新状态
                mListView.setRefreshing(false);
                // 步骤三：加载下一页数据
                zhinengWendaListBySearchProtocol.load(false, mKeyWord);
            }
        });
    }

    /**
     * Collects every listed permission that is not yet granted and asks for all of them in one
     * call with request code 123. When all are already granted, no request is made.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.
            }
        }
        // The array is sized to the list, so toArray fills it rather than allocating a new one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * Builds the search protocol. The listeners and the voice handler all call its load, so this
     * must have run before any of them fire.
     */
    @Override
    protected void loadData() {
        //搜索问答
        zhinengWendaListBySearchProtocol = new ZhinengWendaListBySearchProtocol(this, 1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> bean) {
                handleResult(bean);
            }

            // Errors do not reach handleResult, so the refresh indicator, the list mode and running
            // are reset here.
            @Override
            public void onError(Call call, Exception e) {
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                zhinengWendaListBySearchProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
    }

    /**
     * 处理请求结果
     *
     * @param list
     */
    private void handleResult(List<QABean> list) {
        // A null or empty result clears the list and shows the no-data view only on the first
        // page. An empty later page leaves the rows already shown in place.
        if (list == null || list.size() == 0) {
            if (zhinengWendaListBySearchProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The keyword goes to the adapter before the rows are added. addData is told whether
            // this is the first page, so a new search and a next page can be handled differently.
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(list, zhinengWendaListBySearchProtocol.isFirstPage());
        }
        // These three resets run after every response, empty or not. They end the refresh
        // indicator, re-enable pull-down and clear the running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        zhinengWendaListBySearchProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_rec:
                // The button stays disabled until mHandler gets code 18, which re-enables it and
                // restores its label.
                btn_rec.setText("正在聆听...");
                btn_rec.setEnabled(false);
                baiduRecUtils.start();
                break;
            case R.id.iv_search:
                //查询
                mKeyWord = et_search.getText().toString();
                // mKeyWord has already been overwritten with the blank text by this point, so a
                // blank box also blocks later retries from the empty view.
                if (mKeyWord.isEmpty()) {
                    ToastUtil.showMessage("请输入要查询的关键字");
                    return;
                }
                zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                break;
            // The empty view doubles as a retry button. It searches again only when a keyword
            // exists.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, BaiduRecognizeActivity.this);
                } else if (!mKeyWord.equals("")) {
                    zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                }
                break;
        }
    }

    /**
     * Created on the UI thread, so handleMessage runs there and may touch views. Code 17 carries
     * JSON for the search box, and code 18 ends listening and starts a search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:

                    String info = (String) msg.obj;
                    parserPartialResult(info);
                    break;
                case 18:
                    btn_rec.setEnabled(true);
                    btn_rec.setText("点我说话");
                    String result = (String) msg.obj;
                    // A result containing the no-speech marker only shows a hint. Otherwise the
                    // current mKeyWord is searched, which is the one set by code 17 or an earlier
                    // search.
                    if (result.contains("VAD detect no speech")) {
                        ToastUtil.showMessage("没听到任何声音，请重试");
                    } else if (!mKeyWord.equals("")) {
                        zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                    }
                    break;
            }
        }
    };

    /**
     * 解析百度语音过程数据
     *
     * @param info
     */
    private void parserPartialResult(String info) {

        // 解析百度语音结果
        Gson gson = new Gson();
        // The JSON is mapped to RecognizeFinalResult, and only its best result is used.
        RecognizeFinalResult recognizeFinalResult = gson.fromJson(info, RecognizeFinalResult.class);
        String result = recognizeFinalResult.getBest_result();
        // An empty best result puts a retry hint in the box but leaves mKeyWord unchanged, so the
        // hint text is never searched.
        if (result.equals("")) {
            et_search.setText("没听清您说的什么，请重试");
        } else {
            et_search.setText(result);
            mKeyWord = result;
        }

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognition helper is destroyed after the super call when the activity ends.
        baiduRecUtils.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
