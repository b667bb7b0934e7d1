/*
 * Shows the ratings list for one reading resource and lets a logged-in user submit a whole-star
 * score of their own. initView builds the list and a header that holds the aggregate score text,
 * an aggregate rating bar, the user's own rating bar and a submit button, and it reads resType
 * from the arguments. loadData creates the three protocols. For resType values carrying a "4," or
 * "5," prefix it splits out the type and name and loads at once; other types load only when
 * loadPinFenData receives the matching bean. Every list response or error, from first load,
 * refresh or load-more, passes through handleResult, which fills the adapter and resets the
 * pull-to-refresh state.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuPingFenAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PingFenBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDigitalBookNewBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuQiKanDetailBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadVedioBean;
import net.drarorel.digitalroom_jiangsu.protocol.AddPingFenApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetPersonalSourceCenterPingFenApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuPingFenListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 类描述：书屋评分
 */

public class ShuWuPingFenFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private PullToRefreshListView lv_pulltorefresh;
    private AddPingFenApiProtocol addPingFenApiProtocol;
    private View headerview;
    private GetPersonalSourceCenterPingFenApiProtocol getPersonalSourceCenterPingFenApiProtocol;
    private TextView tv_alltotal;
    private ShuWuPingFenAdapter shuWuPingFenAdapter;//评价适配器
    private ShuWuPingFenListProtocol shuWuPingFenListProtocol;//评价列表协议类
    /**
     * Type code taken from the arguments; until loadData splits it, it can still hold a pair such
     * as "4,name" or "5,name".
     */
    private String resType = "";//资源类型
    /**
     * resId and resName are sent with every list, personal-rating and submit request, and stay
     * empty until loadData or loadPinFenData fills them.
     */
    private String resId = "";//资源的ID
    private String resName = "";//资源的名称
    /**
     * Whole-star value of rtb_teacher_service as a string, rebuilt on each submit tap.
     */
    private String score;//评分
    private RatingBar rtb_total;
    /**
     * User's own rating; it becomes a read-only indicator once a saved personal rating is fetched
     * or a submit succeeds.
     */
    private RatingBar rtb_teacher_service;
    private TextView tv_postpingfen;
    /**
     * Shown by the list whenever the adapter has no rows; it holds the progress view and the
     * no-data view below.
     */
    private View emptyView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * resType decides which bean class obj is cast to and which fields give resId and resName, so
     * a bean of another class throws ClassCastException. Each protocol is built here only if it is
     * still null. For types 4 and 5, resId is cleared and resName keeps its previous value.
     */
    public void loadPinFenData(Object obj) {
        if (shuWuPingFenListProtocol == null) {
            shuWuPingFenListProtocol = new ShuWuPingFenListProtocol(getActivity(), 0, new Page.NetWorkCallBack<PingFenBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    handleResult(null);
                }

                @Override
                public void onResponse(List<PingFenBean> result) {
                    // In this callback the aggregate score comes from the "message" key,
                    // defaulting to "0", and only the text is updated, not rtb_total.
                    String message = SharedPreferences.getInstance().getString("message", "0");
                    tv_alltotal.setText(message + "分");
                    handleResult(result);
                }
            });
        }
        if (getPersonalSourceCenterPingFenApiProtocol == null) {
            getPersonalSourceCenterPingFenApiProtocol = new GetPersonalSourceCenterPingFenApiProtocol(getActivity(), new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // A "fail" body means there is no personal rating; any other body is parsed as
                    // JSON, and its score string is parsed as a float for the bar.
                    if (!response.equals("fail")) {
                        PingFenBean obj = new Gson().fromJson(response, PingFenBean.class);
                        if (obj != null) {
                            rtb_teacher_service.setIsIndicator(true);
                            rtb_teacher_service.setRating(Float.parseFloat(obj.getScore()));
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
        if (resType.equals("1")) {//数字阅览
            ShuWuDigitalBookBean shuWuDigitalBookBean = (ShuWuDigitalBookBean) obj;
            // The numeric id is turned into a string by concatenation, so 42 becomes "42".
            resId = shuWuDigitalBookBean.getBookId() + "";
            resName = shuWuDigitalBookBean.getTitle();
        } else if (resType.equals("2")) {//视频阅览
            ShuWuReadVedioBean shuWuReadVedioBean = (ShuWuReadVedioBean) obj;
            resId = shuWuReadVedioBean.getCode();
            resName = shuWuReadVedioBean.getTitle();
        } else if (resType.equals("3")) {//期刊阅览
            ShuWuQiKanDetailBean shuWuQiKanDetailBean = (ShuWuQiKanDetailBean) obj;
            resId = shuWuQiKanDetailBean.getBaseinfo().getPykm();
            resName = shuWuQiKanDetailBean.getBaseinfo().getChnkm();
        } else if (resType.equals("4")) {//RSS阅览
            //TODO 暂时不处理
            resId = "";
        } else if (resType.equals("5")) {//独家阅览//TODO 暂时不处理
            resId = "";
        } else if (resType.equals("6")) {//电子书阅览
            ShuWuDigitalBookNewBean shuWuDigitalBookNewBean = (ShuWuDigitalBookNewBean) obj;
            resId = shuWuDigitalBookNewBean.getBookId() + "";
            resName = shuWuDigitalBookNewBean.getBookName();
        }
        // Offline, nothing is requested. The personal rating is fetched only for a logged-in user
        // because the request needs their user name.
        if (NetUtils.isNetworkConnected()) {
            shuWuPingFenListProtocol.load(true, resType, resId + "", resName);
            if (UserDao.getInstance().isHenanLogin()) {
                getPersonalSourceCenterPingFenApiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), resId + "", resType, resName);

            }
        } else {//网络未连接
            ToastUtil.showMessage("网络未链接，请重试");
        }

    }

    @Override
    protected void init() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pingfen, container, false);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // Inflated without a parent and handed to the list through setEmptyView below.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // onClick acts only on tv_postpingfen, so taps on this view match no case.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        headerview = View.inflate(getActivity(), R.layout.layout_pingfenheader, null);
        tv_alltotal = (TextView) headerview.findViewById(R.id.tv_alltotal);
        rtb_total = (RatingBar) headerview.findViewById(R.id.rtb_total);
        rtb_teacher_service = (RatingBar) headerview.findViewById(R.id.rtb_teacher_service);
        tv_postpingfen = (TextView) headerview.findViewById(R.id.tv_postpingfen);

        // Added to the inner ListView before setAdapter, an order that older ListView versions
        // require.
        lv_pulltorefresh.getRefreshableView().addHeaderView(headerview);
        //评价列表
        shuWuPingFenAdapter = new ShuWuPingFenAdapter(getActivity());
        lv_pulltorefresh.setAdapter(shuWuPingFenAdapter);
        // Overwrites the empty default; every later branch on resType depends on this value.
        resType = getArguments().getString("resType");
        return mView;
    }

    @Override
    protected void setListener() {
        tv_postpingfen.setOnClickListener(this);
        //刷新加载
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the refresh before returning, otherwise the spinner would stay on
                    // screen with no request running.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads from the first page with the ids already chosen; true is the same flag
                // that other first loads pass, and load-more passes false.
                shuWuPingFenListProtocol.load(true, resType, resId, resName);
            }
        });
        //显示更多
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is reset and nothing loads. Otherwise the mode
                // switches to MANUAL_REFRESH_ONLY so a pull cannot start a second load, the header
                // shows as refreshing, and the next page is requested; handleResult restores
                // PULL_FROM_START.
                if (shuWuPingFenListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    shuWuPingFenListProtocol.load(false, resType, resId, resName);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Builds each protocol unconditionally, replacing any that loadPinFenData may already have
        // created.
        getPersonalSourceCenterPingFenApiProtocol = new GetPersonalSourceCenterPingFenApiProtocol(getActivity(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (!response.equals("fail")) {
                    PingFenBean obj = new Gson().fromJson(response, PingFenBean.class);
                    if (obj != null) {
                        rtb_teacher_service.setIsIndicator(true);
                        rtb_teacher_service.setRating(Float.parseFloat(obj.getScore()));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        // An empty body counts as success. Any other body shows nothing, and an error shows a message.
        addPingFenApiProtocol = new AddPingFenApiProtocol(getActivity(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {//服务器返回的响应是，评价成功
                    ToastUtil.showMessage("评分成功");
                    rtb_teacher_service.setIsIndicator(true);
                    // Locking the bar and disabling the button stop a second submit from this
                    // screen after success.
                    tv_postpingfen.setEnabled(false);
                    //评分成功后，刷新评分列表，
                    shuWuPingFenListProtocol.load(true, resType, resId + "", resName);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("评分失败，请重试");
            }
        });
        shuWuPingFenListProtocol = new ShuWuPingFenListProtocol(getActivity(), 0, new Page.NetWorkCallBack<PingFenBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PingFenBean> result) {
                // In this callback the aggregate score comes from the "message_shuwu" key. An
                // empty value becomes "0" because Float.parseFloat would throw on an empty string.
                String message = SharedPreferences.getInstance().getString("message_shuwu", "");
                if (message.equals("")) {
                    message = "0";
                }
                tv_alltotal.setText(message + "分");
                rtb_total.setRating(Float.parseFloat(message));
                handleResult(result);
            }
        });
            // For example, "4,News" gives resType "4" and resName "News".
            if (resType.contains("5,")||resType.contains("4,")) {//独家和RSS阅览
                resId = ""; //TODO 暂时不处理，暂时是用不到id的
                // resName must be split out before resType is overwritten, since both parts come
                // from the original combined string.
                resName = resType.split(",")[1];
                resType = resType.split(",")[0];
                if (NetUtils.isNetworkConnected()) {
                    shuWuPingFenListProtocol.load(true, resType, resId + "", resName);
                    if (UserDao.getInstance().isHenanLogin()) {
                        getPersonalSourceCenterPingFenApiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), resId, resType, resName);
                    }
                } else {//网络未连接
                    ToastUtil.showMessage("网络未链接，请重试");
                }
            }


    }

    /**
     * Non-empty results go to the adapter together with whether this was the first page. A null
     * result, from an error, or an empty one clears the adapter and hides the progress view only
     * on the first page; on a later page the rows already shown stay.
     */
    private void handleResult(List<PingFenBean> result) {
        if (result != null && result.size() != 0) {
            shuWuPingFenAdapter.addData(result, shuWuPingFenListProtocol.isFirstPage());
        } else {
            if (shuWuPingFenListProtocol.isFirstPage()) {
                shuWuPingFenAdapter.clear();
                mProgressView.setVisibility(View.GONE);
            }
        }
        // Runs for every outcome, so the refresh indicator stops and pull-from-top returns even
        // after an error.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuPingFenListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_postpingfen:
                //提交评分
                if (!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                // The rating is cut down to whole stars, so 3.5 becomes "3" and 0.5 becomes "0",
                // which the next check rejects.
                score=((int)(rtb_teacher_service.getRating())) + "";
                if (score.equals("0")){
                    ToastUtil.showMessage("好歹给个分啊，分数是0哦");
                    return;
                }
                // The login is checked again before the user name is read from UserDao for the
                // request.
                if (UserDao.getInstance().isHenanLogin()){
                    String userName = UserDao.getInstance().getHeNanUser().getUserName();
                    addPingFenApiProtocol.load(userName,score,resType,resId,resName);
                }else {
                    HeNanLoginActivity.startActivity(getActivity());
                }
                break;
        }
    }
}
