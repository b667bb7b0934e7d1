/*
 * Shows the articles of one periodical, picked by year and issue, with pull-to-refresh and paging.
 * Loading runs as a chain. loadData requests the years, and the year reply requests the first
 * year's issues. The issue reply goes to mHandler, which makes the first issue current in thname
 * and loads its first article page. Every article reply ends in handleResult. The year and issue
 * popups restart the chain at the issue or article step, and each item tap records a view event
 * before opening the article page.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadQiKanContentListdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.QiKanQiInYearBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBaseInfoBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetQiKanQiByYearProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetQiKanYearProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadQiKanDetailListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.ShuWuReadQiKanQiPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuReadQiKanInfoFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Periodical key read from the fragment arguments in initView; passed as the first argument of
     * every year, issue and article request.
     */
    private String pykm = "";
    private TextView tv_nian_select;
    private TextView tv_qi_select;
    private View mView;
    /**
     * Years from the year reply, appended in server order. The year popup is built on this same
     * list, and the no-data tap checks it to decide whether to request years again.
     */
    private List<String> years;
    private HeNanProvincePopupWindow yearPopupWindow;
    private ShuWuReadQiKanQiPopupWindow shuWuReadQiKanQiPopupWindow;
    private GetQiKanYearProtocol getQiKanYearProtocol;
    private GetQiKanQiByYearProtocol getQiKanQiByYearProtocol;
    private ShuWuReadQiKanDetailListProtocol shuWuReadQiKanDetailListProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private ShuWuReadQiKanContentListdapter shuWuReadQiKanContentListdapter;
    /**
     * Issues of the selected year. It is assigned only in mHandler and is null until the first
     * issue reply has been handled. Index 0 is the issue that is loaded automatically.
     */
    private List<QiKanQiInYearBean> shuWuReadQiKanQiListBeans;

    private PullToRefreshListView lv_qikanlist;
    /**
     * Issue code used by pull-to-refresh and paging. Set by the issue popup and by the automatic
     * first-issue load in mHandler.
     */
    private String thname = "";

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Read from shared preferences in initView and sent, with qikan_curcodename, in every view
     * event recorded on an item tap.
     */
    private String qikan_curcode;
    private String qikan_curcodename;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_qikaninfo, container, false);
        pykm = getArguments().getString("pykm");

        tv_nian_select = (TextView) mView.findViewById(R.id.tv_nian_select);
        tv_qi_select = (TextView) mView.findViewById(R.id.tv_qi_select);
        lv_qikanlist = (PullToRefreshListView) mView.findViewById(R.id.lv_qikanlist);
        // Empty view holding a progress spinner and a tappable no-data layout; handleResult and
        // showLoadError swap the spinner for the no-data layout.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);

        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_qikanlist.setEmptyView(emptyView);
        years = new ArrayList<>();

        shuWuReadQiKanContentListdapter = new ShuWuReadQiKanContentListdapter(getActivity());
        lv_qikanlist.setAdapter(shuWuReadQiKanContentListdapter);

        qikan_curcode = SharedPreferences.getInstance().getString("qikan_curcode", "");
        qikan_curcodename = SharedPreferences.getInstance().getString("qikan_curcodename", "");
        return mView;
    }

    @Override
    protected void setListener() {
        tv_qi_select.setOnClickListener(this);
        tv_nian_select.setOnClickListener(this);

        // Starts with pull-down only. The last-item listener switches modes to show paging
        // progress, and handleResult switches back.
        lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_qikanlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without a network the pull is ended at once, so the header does not stay in its
                // refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    lv_qikanlist.onRefreshComplete();
                    com.huangfei.library.utils.UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());

                    return;
                }

                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads the current issue; true is passed on every fresh load in this class, and
                // false only by last-item paging.
                shuWuReadQiKanDetailListProtocol.load(true, pykm, thname);
            }
        });
        lv_qikanlist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    com.huangfei.library.utils.UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing more is requested and pull-down mode is restored.
                if (shuWuReadQiKanDetailListProtocol.isLastPage()) {
                    lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // MANUAL_REFRESH_ONLY with setRefreshing(false) shows the list's loading
                    // indicator while the next page is fetched; handleResult restores
                    // PULL_FROM_START when the reply arrives.
                    lv_qikanlist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_qikanlist.setRefreshing(false);
                    shuWuReadQiKanDetailListProtocol.load(false, pykm, thname);
                }
            }
        });

        lv_qikanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening an article needs a login; without one the login screen opens and the tap
                // goes no further.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                // the list has a header row, so adapter positions are shifted by one
                ShuWuReadQiKanBaseInfoBean shuWuReadQiKanBaseInfoBean = (ShuWuReadQiKanBaseInfoBean) shuWuReadQiKanContentListdapter.getItem(position - 1);
                // Records a view event with the article's file name and title; the empty callbacks
                // set in loadData ignore its reply.
                if (UserDao.getInstance().isHenanLogin()) {
                    String userName = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userName, "浏览", "期刊", "资源中心", shuWuReadQiKanBaseInfoBean.getFileName(),
                            shuWuReadQiKanBaseInfoBean.getTitle(), qikan_curcode, qikan_curcodename, "");
                }
                // Opens the article page in the in-app web view, keyed by the item's file name.
                X5WebViewActivity.startActivity(getActivity(), "https://jsnjsw.drarorel.net/WX_jiangsu/QiKanDetail?menuFlag=shuwu&hideFooter=true&filename=" + shuWuReadQiKanBaseInfoBean.getFileName(), "");
            }
        });
    }

    @Override
    protected void loadData() {

        // Year reply: a flag of 1 with a data array of year strings fills years, shows the first
        // year and requests its issues. For example, data ["2021","2020"] shows 2021 and loads
        // that year's issues. A missing flag, another flag or an empty array only shows a toast,
        // and malformed JSON is only printed.
        getQiKanYearProtocol = new GetQiKanYearProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call e, Exception ex) {
                showLoadError("请求出错了");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String year = jsonArray.getString(i);
                                years.add(year);

                            }
                            if (years.size() != 0) {
                                tv_nian_select.setText(years.get(0));
                                getQiKanQiByYearProtocol.load(pykm, years.get(0));
                            } else {
                                ToastUtil.showMessage("没有相关信息");
                            }

                        } else {
                            ToastUtil.showMessage("未请求到信息");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Issue reply: each array element is a JSON object string that Gson parses into a
        // QiKanQiInYearBean. The finished list is posted to mHandler as what = 2 and is not
        // applied here.
        getQiKanQiByYearProtocol = new GetQiKanQiByYearProtocol(getActivity(), new NetWorkCallBack<String>() {

            @Override
            public void onError(Call e, Exception ex) {
                showLoadError("请求出错了");
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {

                            String data = jsonObject.getString("data");
                            JSONArray jsonArry = new JSONArray(data);
                            // Shadows the field of the same name; the field changes only when
                            // mHandler handles the message.
                            List<QiKanQiInYearBean> shuWuReadQiKanQiListBeans = new ArrayList<QiKanQiInYearBean>();
                            for (int i = 0; i < jsonArry.length(); i++) {

                                String qikans = jsonArry.getString(i);
                                QiKanQiInYearBean qiKanQiInYearBean = new Gson().fromJson(qikans, QiKanQiInYearBean.class);
                                shuWuReadQiKanQiListBeans.add(qiKanQiInYearBean);
                            }
                            Message msg = new Message();

                            msg.what = 2;
                            msg.obj = shuWuReadQiKanQiListBeans;
                            mHandler.sendMessage(msg);

                        } else {
                            // A flag other than 1 is shown with the server's message.
                            showLoadError(jsonObject.optString("message", "未请求到信息"));
                        }

                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // View-event reporting; both callbacks are empty, so neither success nor failure is shown.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {

            @Override public void onResponse(String response) {

            }

            @Override public void onError(Call e, Exception ex) {

            }
        });

        // Article pages; an error reaches handleResult as null, so it is handled like an empty
        // page.
        shuWuReadQiKanDetailListProtocol = new ShuWuReadQiKanDetailListProtocol(getActivity(), new Page.NetWorkCallBack<ShuWuReadQiKanBaseInfoBean>() {


            @Override public void onError(Call e, Exception ex) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadQiKanBaseInfoBean> arrayList) {
                handleResult(arrayList);
            }

        });
        // Starts the chain with the year request; without a network only a toast is shown and
        // nothing is requested.
        if (NetUtils.isNetworkConnected()) {
            getQiKanYearProtocol.load(pykm, "");
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }


    }

    /**
     * Applies one article page. A null or empty page on the first page clears the list and shows
     * the no-data layout; on a later page it is ignored, so paging just stops. A non-empty page is
     * added together with whether it is the first page. In every case the refresh indicator ends,
     * pull-down mode returns and the protocol's running flag is cleared.
     */
    private void handleResult(List<ShuWuReadQiKanBaseInfoBean> arrayList) {

        if (arrayList == null || arrayList.size() == 0) {
            if (shuWuReadQiKanDetailListProtocol.isFirstPage()) {
                shuWuReadQiKanContentListdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        } else {
            shuWuReadQiKanContentListdapter.addData(arrayList, shuWuReadQiKanDetailListProtocol.isFirstPage());
        }
        lv_qikanlist.onRefreshComplete();
        lv_qikanlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shuWuReadQiKanDetailListProtocol.setRunning(false);


    }

    /**
     * Shows the message as a toast and swaps the spinner for the no-data layout; unlike
     * handleResult it leaves the adapter's items in place.
     */
    private void showLoadError(String message) {
        ToastUtil.showMessage(message);
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_qi_select:
                // The popup is built once per issue list; mHandler and the year selection set it
                // to null, so the next click builds it from the current list.
                if (shuWuReadQiKanQiPopupWindow == null) {

                    shuWuReadQiKanQiPopupWindow = new ShuWuReadQiKanQiPopupWindow(getActivity(), tv_qi_select.getWidth(), shuWuReadQiKanQiListBeans, new ShuWuReadQiKanQiPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String mOrderRule) {
                            tv_qi_select.setSelected(false);
                            // selection comes as "thname,display text"
                            thname = mOrderRule.split(",")[0];
                            tv_qi_select.setText(mOrderRule.split(",")[1]);
                            shuWuReadQiKanQiPopupWindow.dismiss();
                            shuWuReadQiKanDetailListProtocol.load(true, pykm, thname);
                        }
                    });
                }
                // The listener and window flags are set on every open, a reused popup included;
                // the transparent background lets an outside touch dismiss it.
                shuWuReadQiKanQiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_qi_select.setSelected(false);

                    }
                });
                shuWuReadQiKanQiPopupWindow.setTouchable(true);
                shuWuReadQiKanQiPopupWindow.setFocusable(true);
                shuWuReadQiKanQiPopupWindow.setOutsideTouchable(true);
                shuWuReadQiKanQiPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                shuWuReadQiKanQiPopupWindow.update();

                // The selected state marks the button while its popup is open; the dismiss
                // listener and the selection callback clear it.
                tv_qi_select.setSelected(true);
                shuWuReadQiKanQiPopupWindow.showAsDropDown(tv_qi_select);

                break;
            case R.id.tv_nian_select:
                if (yearPopupWindow == null) {

                    // Built once over the years list itself, so years added to that list later
                    // also appear here.
                    yearPopupWindow = new HeNanProvincePopupWindow(getActivity(), tv_nian_select.getWidth(), years, new HeNanProvincePopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String mOrderRule) {
                            tv_nian_select.setText(mOrderRule);
                            yearPopupWindow.dismiss();
                            tv_nian_select.setSelected(false);
                            // Loads the chosen year's issues; mHandler then picks that year's
                            // first issue and loads its articles.
                            getQiKanQiByYearProtocol.load(pykm, mOrderRule);
                            // issue list changes with the year, so rebuild its popup next time
                            shuWuReadQiKanQiPopupWindow = null;
                        }
                    });

                }
                yearPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_nian_select.setSelected(false);

                    }
                });
                yearPopupWindow.setTouchable(true);
                yearPopupWindow.setFocusable(true);
                yearPopupWindow.setOutsideTouchable(true);
                yearPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                yearPopupWindow.update();

                tv_nian_select.setSelected(true);
                yearPopupWindow.showAsDropDown(tv_nian_select);
                break;

            case R.id.ll_data:
                // Tapping the no-data view reloads the year's first issue, not the current thname,
                // or requests the years or issues again when none are loaded yet.
                if (shuWuReadQiKanQiListBeans == null || shuWuReadQiKanQiListBeans.isEmpty()) {
                    if (years.isEmpty()) {
                        getQiKanYearProtocol.load(pykm, "");
                    } else {
                        getQiKanQiByYearProtocol.load(pykm, tv_nian_select.getText().toString());
                    }
                    break;
                }
                shuWuReadQiKanDetailListProtocol.load(true, pykm, shuWuReadQiKanQiListBeans.get(0).getThname());
                break;

            default:
                break;
        }
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment; issue replies are applied on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    // Replaces the list reference. An issue popup that already exists keeps its
                    // old list, so it is dropped here and rebuilt on the next click.
                    shuWuReadQiKanQiListBeans = (List<QiKanQiInYearBean>) msg.obj;
                    if (shuWuReadQiKanQiPopupWindow != null) {
                        shuWuReadQiKanQiPopupWindow.dismiss();
                        shuWuReadQiKanQiPopupWindow = null;
                    }
                    // A year with no issues clears thname, the issue label and the articles, then
                    // shows the no-data layout.
                    if (shuWuReadQiKanQiListBeans.isEmpty()) {
                        thname = "";
                        tv_qi_select.setText("");
                        shuWuReadQiKanContentListdapter.clear();
                        showLoadError("没有相关信息");
                        break;
                    }

                    // Shows the first issue's label and makes it the current issue before its
                    // first page is requested.
                    tv_qi_select.setText(shuWuReadQiKanQiListBeans.get(0).getYearqi());


                    thname = shuWuReadQiKanQiListBeans.get(0).getThname();
                    shuWuReadQiKanDetailListProtocol.load(true, pykm, thname);

                    break;

            }

        }
    };

}
