/*
 * Lets the user pick a year, then a period, then a date for the publication named by the "bzName"
 * argument, and lists the paged titles for that date. loadData chains four requests: the year
 * list, the periods of the first year, the dates of that year and period, and the first title page
 * for the first date. The fields curYear, curMonth and curDate carry the current choice between
 * these callbacks, the popups, the date grid and the refresh listeners. Picking from the year or
 * period popup, or tapping a date, re-enters the chain at that step. Every title response goes
 * through handleResult, which ends the refresh state.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZSpiderDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.BZSelectDateAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.DigitalBZTitleAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZTitleBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZTitleListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBZYearProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuBzInfoFragment extends AppBaseFragment implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private View mView;

    /**
     * tv_nian_select shows and opens the year choice, tv_qi_select the period choice, and tv_shou
     * switches the date grid between its short and full forms.
     */
    private TextView tv_nian_select, tv_qi_select, tv_shou;
    private MyGridView mygv_date;

    private GetBZYearProtocol getBZYearProtocol, getBZMonthByYearProtocol, getBZDateByYearProtocol;
    private DigitalRoomBZTitleListProtocol digitalRoomBZTitleListProtocol;

    /**
     * Each successful response replaces the list with a new one rather than filling it in place.
     * Popups built earlier keep the old list, which is why the period popup is rebuilt after a
     * year change.
     */
    private List<String> years, months, days;
    private BZSelectDateAdapter bzSelectDateAdapter;
    /**
     * The selection state read by later requests: curYear and curMonth are set by responses or
     * popup picks, curDay is the first date of the last date response, and curDate is the date
     * sent with every title load.
     */
    private String curYear = "";
    private String curMonth = "";
    private String curDay = "";
    private String curDate = "";

    /**
     * Built lazily on the first tap and reused afterwards; monthPopupWindow is set back to null
     * whenever a new year is picked.
     */
    private HeNanProvincePopupWindow yearPopupWindow, monthPopupWindow;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private DigitalBZTitleAdapter digitalBZTitleAdapter;
    /**
     * Read from the fragment arguments in initView and passed as the first argument of every
     * request.
     */
    private String bzName;

    @Override
    protected void init() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwubzinfo, container, false);
        Bundle arguments = getArguments();
        // The caller must put a "bzName" string into the arguments; it is read before any request
        // is made.
        bzName = arguments.getString("bzName");
        tv_nian_select = (TextView) mView.findViewById(R.id.tv_nian_select);
        tv_qi_select = (TextView) mView.findViewById(R.id.tv_qi_select);
        tv_shou = (TextView) mView.findViewById(R.id.tv_shou);
        mygv_date = (MyGridView) mView.findViewById(R.id.mygv_date);
        bzSelectDateAdapter = new BZSelectDateAdapter(getActivity());
        mygv_date.setAdapter(bzSelectDateAdapter);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_post);

        // 设置加载效果
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        digitalBZTitleAdapter = new DigitalBZTitleAdapter(getActivity());
        mListView.setAdapter(digitalBZTitleAdapter);
        return mView;
    }

    /**
     * All four protocols are created before the year request starts. Each callback calls the next
     * protocol through its field, so that field must already be assigned when the response
     * arrives.
     */
    @Override
    protected void loadData() {
        //网络访问 年
        getBZYearProtocol = new GetBZYearProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "flag" shows one toast and any flag other than 1 shows another;
                    // only flag 1 parses "data". The same check is repeated in all three
                    // date-level callbacks.
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            years = new ArrayList<>();
                            // "data" is read as a string and parsed again as a JSON array of
                            // strings.
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String year = jsonArray.getString(i);
                                years.add(year);
                            }
                            // The first year becomes the default. Its periods are requested with
                            // an empty third argument, which the period popup callback also uses.
                            curYear = years.get(0);
                            tv_nian_select.setText(years.get(0));
                            //访问月
                            getBZMonthByYearProtocol.load(bzName, years.get(0), "");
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

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        //网络访问 月
        getBZMonthByYearProtocol = new GetBZYearProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            months = new ArrayList<>();
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String month = jsonArray.getString(i);
                                months.add(month);
                            }

                            // The first period becomes the default and the dates are requested for
                            // curYear plus that period. This runs after curYear has already been
                            // set.
                            tv_qi_select.setText(months.get(0));
                            curMonth = months.get(0);
                            getBZDateByYearProtocol.load(bzName, curYear, curMonth);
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

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        //访问 日（期）
        getBZDateByYearProtocol = new GetBZYearProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            days = new ArrayList<>();
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String day = jsonArray.getString(i);
                                // Each stored date is the plain concatenation of year, period and
                                // day. For example, "2019", "03" and "07" give "20190307", and
                                // that string is what later title loads send as curDate.
                                days.add(curYear + curMonth + day);
                            }
                            curDay = days.get(0);
                            // With more than four dates the grid starts in the short form via
                            // addFourData, which the tv_shou toggle in onClick can expand. With
                            // four or fewer, the whole list is shown.
                            if (days.size() > 4)
                                bzSelectDateAdapter.addFourData(days);
                            else
                                bzSelectDateAdapter.addData(days);
                            // The first date is highlighted and becomes curDate. Its titles are
                            // then loaded with true, which the refresh paths also use. The
                            // last-item listener passes false to get a following page.
                            bzSelectDateAdapter.setCurPos(0);//日期选中
                            curDate = curDay;

                            //请求内容标题
                            digitalRoomBZTitleListProtocol.load(true,bzName,curDate);
                            LogUtil.e("date::" + curDay);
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

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        //内容
        digitalRoomBZTitleListProtocol = new DigitalRoomBZTitleListProtocol(getActivity(), 15, new Page.NetWorkCallBack<DigitalBZTitleBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed title request is treated like an empty one, so the first page shows the
                // no-data panel and the refresh state is still reset.
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBZTitleBean> response) {
                handleResult(response);
            }
        });

        //网络访问
        if (NetUtils.isNetworkConnected()) {
            getBZYearProtocol.load(bzName, "", "");
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    protected void setListener() {
        tv_nian_select.setOnClickListener(this);
        tv_qi_select.setOnClickListener(this);
        tv_shou.setOnClickListener(this);

        mygv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid item is the concatenated date string. It replaces curDate, is
                // highlighted, and reloads the title list from its first page.
                curDate = (String) bzSelectDateAdapter.getItem(position);
                bzSelectDateAdapter.setCurPos(position);
                digitalRoomBZTitleListProtocol.load(true,bzName,curDate);
            }
        });


        // Only pulling from the top refreshes; further pages are fetched by the last-item listener
        // below.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断网络状况
                if (!NetUtils.isNetworkConnected()) {
                    // The refresh must be completed here, because no request runs and handleResult
                    // would otherwise never end the pull indicator.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // 更新刷新时的时间
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                digitalRoomBZTitleListProtocol.load(true,bzName,curDate);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 判断网络状况
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // On the last page only the pull mode is restored. Otherwise the list is put into
                // MANUAL_REFRESH_ONLY and marked refreshing while the next page loads;
                // handleResult sets PULL_FROM_START again when it arrives.
                if (digitalRoomBZTitleListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    digitalRoomBZTitleListProtocol.load(false,bzName,curDate);
                }

            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the clicked position to get the adapter index, so
                // position 1 opens the first title's detail activity with that title's id.
                DigitalBZTitleBean titleBean = (DigitalBZTitleBean) digitalBZTitleAdapter.getItem(position - 1);
                DigitalBZSpiderDetailActivity.startActivity(getActivity(), titleBean.getId());
            }
        });
    }

    /**
     * An empty or null result on the first page clears the list and shows the no-data panel. On
     * later pages it leaves the loaded titles untouched. Both cases still end the refresh, restore
     * the pull mode and clear the protocol's running flag.
     */
    private void handleResult(List<DigitalBZTitleBean> response) {
        if (response == null || response.size() == 0) {
            if (digitalRoomBZTitleListProtocol.isFirstPage()) {
                digitalBZTitleAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The result is copied into a new list. addData receives isFirstPage so the first page
            // and later pages can be handled differently by the adapter.
            List<DigitalBZTitleBean> digitalBZTitleBeans = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                DigitalBZTitleBean titleBean = response.get(i);
                digitalBZTitleBeans.add(titleBean);
            }
            digitalBZTitleAdapter.addData(digitalBZTitleBeans, digitalRoomBZTitleListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Cleared after every response, successful or not, so the protocol's running state never
        // stays set after a result.
        digitalRoomBZTitleListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nian_select:
                // The popup is built with the years list as it was on the first tap; later taps
                // reuse it.
                if (yearPopupWindow == null) {
                    yearPopupWindow = new HeNanProvincePopupWindow(
                            getActivity(), tv_nian_select.getWidth(), years,
                            new HeNanProvincePopupWindow.OnOrderSelectListener() {

                                @Override
                                public void getOrderRule(String order) {
                                    tv_nian_select.setText(order);
                                    yearPopupWindow.dismiss();
                                    tv_nian_select.setSelected(false);
                                    //选择了新的年后，重新访问月
                                    curYear = order;
                                    getBZMonthByYearProtocol.load(bzName, order, "");
                                    // The period popup holds the old months list, and the response
                                    // replaces months with a new list. Nulling the popup makes the
                                    // next tap build it from the fresh list.
                                    monthPopupWindow = null; //人为的置为空，以便于 点击后再问时 内容会更新
                                }
                            });
                }
                // The text view is marked selected while its popup is open and unmarked on any
                // dismissal, including outside touches.
                yearPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        tv_nian_select.setSelected(false);
                    }
                });
                yearPopupWindow.setTouchable(true);
                yearPopupWindow.setFocusable(true);
                yearPopupWindow.setOutsideTouchable(true);
                // 设置弹窗的背景
                yearPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                yearPopupWindow.update();
                tv_nian_select.setSelected(true);
                yearPopupWindow.showAsDropDown(tv_nian_select);
                break;
            case R.id.tv_qi_select:
                if (monthPopupWindow == null) {
                    monthPopupWindow = new HeNanProvincePopupWindow(
                            getActivity(), tv_qi_select.getWidth(), months,
                            new HeNanProvincePopupWindow.OnOrderSelectListener() {

                                @Override
                                public void getOrderRule(String order) {
                                    tv_qi_select.setText(order);
                                    monthPopupWindow.dismiss();
                                    tv_qi_select.setSelected(false);
                                    //选择了新的月后，重新访问日期
                                    curMonth = order;
                                    // Only the dates are reloaded for the new period. The year
                                    // popup is kept, since the years list does not change.
                                    getBZDateByYearProtocol.load(bzName, curYear, order);

                                }
                            });
                }
                monthPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        tv_qi_select.setSelected(false);
                    }
                });
                monthPopupWindow.setTouchable(true);
                monthPopupWindow.setFocusable(true);
                monthPopupWindow.setOutsideTouchable(true);
                // 设置弹窗的背景
                monthPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                monthPopupWindow.update();
                tv_qi_select.setSelected(true);
                monthPopupWindow.showAsDropDown(tv_qi_select);
                break;
            case R.id.tv_shou:
                // The toggle acts only when there are more than four dates. For example, with
                // seven dates, a grid count of seven means it is expanded, so it collapses; a
                // count of four means it expands to all seven.
                if (days != null && days.size() > 4) {
                    //展开 和收起切换
                    if (bzSelectDateAdapter.getCount() > 4) {
                        tv_shou.setSelected(false);
                        tv_shou.setText("展开");
                        bzSelectDateAdapter.addFourData(days);
                    } else {
                        tv_shou.setSelected(true);
                        tv_shou.setText("收起");
                        bzSelectDateAdapter.addData(days);
                    }
                } else {
                    ToastUtil.showMessage("没有更多数据了哦");
                }

                break;
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    // Retries the first title page for the current date from the no-data panel, if
                    // a connection is present.
                    digitalRoomBZTitleListProtocol.load(true,bzName,curDate);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
        }
    }

}
