/*
 * Shows the points-exchange screen: the user's total and remaining points, a pull-to-refresh list
 * of prizes, and links to the rules, details, records and full-list screens. loadData builds three
 * network protocols. It then either reuses a token stored under "auth_token" or requests a new one
 * with the stored user's name and password. The prize list and point info are requested only once
 * a token is present. Network callbacks reach the views through mHandler: message 0 carries the
 * raw token response, and message 1 signals that the score fields were filled. List results from
 * first load, pull, paging and empty-view taps all go through handleResult.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JFDJ_JXListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetAuthToken_ApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_GetBaseInfoApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JFDJ_JXListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class JFDJ_jiangsuActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_jfdh_dh;
    private TextView tv_jfdh_gz;
    private TextView tv_jfdh_mx;
    private TextView tv_jfdh_jl;
    private TextView tv_seemore;
    private TextView tv_tokeninfo;
    private TextView tv_mytotaljifen;
    private TextView tv_mylessjifen;

    private PullToRefreshListView mListView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private JFDJ_JXListAdapter mAdapter;
    private JFDJ_JXListProtocol jfdj_jxListProtocol;
    private JFDJ_GetBaseInfoApiProtocol jfdj_getBaseInfoApiProtocol;//获取积分信息的接口
    private GetAuthToken_ApiProtocol getAuthToken_apiProtocol;
    private String auth_token = null;
    /**
     * Filled from the stored user in loadData and reused by the token handler when it requests
     * point info; empty until then.
     */
    private String username = "";

    /**
     * Set in the point-info callback just before message 1 is sent, then read by the handler to
     * fill the labels and cache remainScore.
     */
    private int totalScore = 0;
    private int remainScore = 0;
    private int historyScore = 0;




    /**
     * Opens this screen with a plain explicit intent and no extras, so all data comes from the
     * stored user and token.
     */
    public static void startActivity(Context context){
          Intent intent = new Intent(context,JFDJ_jiangsuActivity.class);
          context.startActivity(intent);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdjjiangsu);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分兑换");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_jfdh_dh =(TextView)findViewById(R.id.tv_jfdh_dh);
        tv_jfdh_gz =(TextView) findViewById(R.id.tv_jfdh_gz);
        tv_jfdh_mx =(TextView)findViewById(R.id.tv_jfdh_mx);
        tv_jfdh_jl = (TextView)findViewById(R.id.tv_jfdh_jl);
        tv_seemore = (TextView)findViewById(R.id.tv_seemore);
        tv_tokeninfo = (TextView)findViewById(R.id.tv_tokeninfo);
        tv_mytotaljifen = (TextView)findViewById(R.id.tv_mytotaljifen);
        tv_mylessjifen = (TextView)findViewById(R.id.tv_mylessjifen);

        //奖项list
        mAdapter = new JFDJ_JXListAdapter(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated detached and handed to the list. Its progress and no-data
        // children are kept so handleResult can switch between them. The no-data part (ll_data) is
        // clickable and reloads page one through onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_jfdh_dh.setOnClickListener(this);
        tv_jfdh_gz.setOnClickListener(this);
        tv_jfdh_mx.setOnClickListener(this);
        tv_jfdh_jl.setOnClickListener(this);
        tv_seemore.setOnClickListener(this);
        //list列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            }
        });

        // Only pull-down is enabled; more pages come from the last-item listener, not from pulling
        // up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the refresh indicator is ended here, because no callback will
                // arrive to reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(JFDJ_jiangsuActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for the first page, so handleResult treats the result as a replacement
                // rather than an extra page.
                jfdj_jxListProtocol.load(true, "", "1");
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuActivity.this);
                    return;
                }
                // Once the last page is loaded, scrolling to the end only puts back pull-down mode
                // and sends no request.
                if (jfdj_jxListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // While the next page loads, pulling is turned off and the refreshing indicator is
                // shown. handleResult sets PULL_FROM_START again when the page arrives or the
                // request fails.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                jfdj_jxListProtocol.load(false, "", "1");
            }
        });
    }




    /**
     * Created with the activity on its thread, so handleMessage runs there and may update the
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String jsonObject = (String) msg.obj;
                    //解析jsonObject
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        // Success is recognised by the presence of access_token. Otherwise
                        // error_description is shown; if that key is missing, getString throws and
                        // the catch below shows a general error.
                        if (!jsonObject1.isNull("access_token")) {
                            String token = jsonObject1.getString("access_token");
                            String token_type = jsonObject1.getString("token_type");
                            tv_tokeninfo.setText(token);
                            // The stored value is token_type and token joined by one space; for
                            // example, type "Bearer" and token "abc" give "Bearer abc". loadData
                            // later shows this stored string in tv_tokeninfo. The list and point
                            // info are requested only after this save.
                            SpUtils.getInstance(JFDJ_jiangsuActivity.this).setString("auth_token", token_type + " " + token, 60 * 60 * 24);
                            jfdj_jxListProtocol.load(true, "", "1");
                            jfdj_getBaseInfoApiProtocol.load(username);
                        } else {
                            String errdescription = jsonObject1.getString("error_description");
                            String info = "出错了哦" + errdescription;
                            tv_tokeninfo.setText(info);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        tv_tokeninfo.setText("出错了哦");
                    }
                    break;
                case 1:
                    // Runs after the point-info callback has set the scores. remainScore is cached
                    // in SharedPreferences so JFDJ_jiangsuMoreActivity can give its adapter the
                    // same figure; this screen's adapter gets it directly.
                    tv_mytotaljifen.setText("我的总积分："+totalScore);
                    tv_mylessjifen.setText("剩余积分："+remainScore);
                    SharedPreferences.getInstance().putInt("remainScore",remainScore);
                    mAdapter.setRemainScore(remainScore);

                    break;
            }
        }
    };





    @Override
    protected void loadData() {
        // Scores are applied only when the response has flag == 1, and then the data field is
        // parsed again as its own JSON object. Any other flag, a missing key or bad JSON leaves
        // the labels unchanged and sends no message.
        jfdj_getBaseInfoApiProtocol = new JFDJ_GetBaseInfoApiProtocol(JFDJ_jiangsuActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(!jsonObject.isNull("flag")){
                        int flag = jsonObject.getInt("flag");
                        if(flag==1){
                            String data = jsonObject.getString("data");
                            JSONObject dataobject = new JSONObject(data);
                            totalScore = dataobject.getInt("totalScore");
                             remainScore = dataobject.getInt("remainScore");
                             historyScore = dataobject.getInt("historyScore");
                            mHandler.sendEmptyMessage(1);
                        }else{
                            String errorInfo = jsonObject.getString("message");
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
        //奖项请求接口
        jfdj_jxListProtocol = new JFDJ_JXListProtocol(new Page.NetWorkCallBack<JFDJ_jiangxiangBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<JFDJ_jiangxiangBean> response) {
                handleResult(response);

            }
        });
        //获取TOKEN
        getAuthToken_apiProtocol = new GetAuthToken_ApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("出错了哦");
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is posted to mHandler as message 0, where it is parsed and the
                // token saved.
                Message message = new Message();
                message.what = 0;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });

        // The stored user supplies both the name later used for point info and the credentials for
        // a token request.
        HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
        username = heNanUser.getUserName();
        if(NetUtils.isNetworkConnected()){
            //reuse the saved token, request a new one if none is stored
            String auth_token_save = SpUtils.getInstance(this).getString("auth_token", "");
            // A missing key yields the "" default, so no saved token means a new one is requested,
            // with the literal "password" as the third argument; the list and point info then load
            // from the handler. With a saved token, both load at once.
            if(auth_token_save.equals("")){
                getAuthToken_apiProtocol.load(username, heNanUser.getPassword(), "password");
            }else{
                tv_tokeninfo.setText(auth_token_save);
                jfdj_jxListProtocol.load(true, "", "1");
                jfdj_getBaseInfoApiProtocol.load(username);
            }
        }else {
            // Nothing is requested and no retry is scheduled; a pull or a tap on the empty view
            // can load the list later.
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;

            // Both this link and tv_seemore open the full prize list.
            case R.id.tv_jfdh_dh://积分兑换

                JFDJ_jiangsuMoreActivity.startActivity(JFDJ_jiangsuActivity.this);
                break;

            case R.id.tv_jfdh_gz://积分规则
                JFDJ_jfRuleActivity.startActivity(JFDJ_jiangsuActivity.this);
                break;

            case R.id.tv_jfdh_mx://积分明细
                JFDJ_jfmxAcitivity.startActivity(JFDJ_jiangsuActivity.this);
                break;

            case R.id.tv_jfdh_jl://积分兑换记录
                JFDJ_jfjlActivity.startActivity(JFDJ_jiangsuActivity.this);
                break;

            case  R.id.tv_seemore://查看更多
                JFDJ_jiangsuMoreActivity.startActivity(JFDJ_jiangsuActivity.this);
                break;
            // ll_data is the no-data part of the list's empty view; tapping it reloads page one
            // when the network is up.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JFDJ_jiangsuActivity.this);
                } else {
                    jfdj_jxListProtocol.load(true, "", "1");
                }
                break;
        }
    }

    /**
     * 处理列表数据
     */
    private void handleResult(List<JFDJ_jiangxiangBean> response) {
        // A null list from an error and an empty list are handled alike. On the first page the
        // adapter is cleared and the no-data view shown. On a later page nothing changes, so an
        // empty page 3, for example, keeps pages 1 and 2 on screen.
        if (response == null || response.size() == 0) {
            if (jfdj_jxListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The protocol's first-page flag goes along with the items, so the adapter can tell a
            // fresh first page from an appended one.
            mAdapter.addData(response, jfdj_jxListProtocol.isFirstPage());
        }
        // These steps run on every outcome: the refresh indicator ends, pull-down mode returns
        // after paging turned it off, and the protocol's running flag is cleared, which nothing
        // else in this class does.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        jfdj_jxListProtocol.setRunning(false);
    }
}
