/*
 * Lists notices of one fixed category, shown as 党政建设, in a pull-to-refresh list, but only after
 * asking the server whether the logged-in user may see them. onCreateView builds the views, then
 * loadData creates both protocols and sends the authority request. Only an authority answer other
 * than "no" triggers the first list load, and the list protocol's callback passes every result and
 * error into handleResult. Keyword, status and year are kept in fields and resent with each load,
 * so the search box, the year popup, pull-to-refresh and scroll-to-end paging all change the same
 * shared filter state before reloading. onResume restarts the app when the stored user name no
 * longer matches the logged-in user.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.RenWuDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.NotifyAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Notify;
import net.drarorel.digitalroom_jiangsu.model.NotifyRoot;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.GetRenWuAuthorityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.XueHuiListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.YearPopupWindow;

import okhttp3.Call;

//管理-通知发布
public class Manage_DangZhengFragment extends Fragment implements View.OnClickListener {
    private TextView tv_cechantongji;
    private LinearLayout layout_cechan;
    private TextView tv_warn;
    private ImageView iv_cechansearch;
    private EditText et_search_content;

    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_more;
    private TextView select_bar_order;

    /**
     * Index 0 is the year bar and index 1 the district bar; setListener and onClick reach them
     * through this array, and the popup array below uses the same indexes.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];

    /**
     * Only slot 0 is ever filled, lazily on the first tap on the year bar; slot 1 stays null
     * because the district bar only shows a toast.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];

    private View mView;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mSelectLayout;
    private PullToRefreshListView mListView;
    private NotifyAdapter mAdapter;

    private XueHuiListProtocol mRenwufabuProtocol;
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    User muser = null;
    /**
     * Index of the bar whose popup is open, or -1 when none is; setSelectConditionState and the
     * popup listeners keep it in step with what is on screen.
     */
    private int mCurrentTextViewIndex = -1;

    /**
     * Either "" or "title" in this class; it is sent with each list load and handed to the adapter
     * in handleResult together with mKeyWord.
     */
    public String mStatus = "";
    private String areaCode = "";
    public String mKeyWord = "";
    private String userName = "";
    /**
     * Category sent to both protocols, also used as the header text and as the prefix of the
     * detail screen's title.
     */
    private String showType = "党政建设";
    private String year = "";
    /**
     * These role-derived values start at 0 and "0" and are written only by the authority callback
     * while it parses the role code string.
     */
    private int addauthflag = 0;
    private int areajibie = 0;
    String mZoneCode = "";
    String roleid = "";
    private String areajibiecode = "0";
    public static Manage_DangZhengFragment newInstance() {
        return new Manage_DangZhengFragment();
    }



    /**
     * Holds the last authority response that was neither null nor refused; roleid and mZoneCode
     * are read from it.
     */
    private NotifyRoot mCeChanTongjiRoot = null;
    //判断账号是否切换了，切换了则重启app
    @Override
    public void onResume() {
        super.onResume();
        if (UserDao.getInstance().isLogin()) {
            // userName is captured once in initView, so a different account, or a login made after
            // the view was built with nobody logged in, makes the names differ, and the launcher
            // intent with CLEAR_TOP relaunches the app.
            if (!userName.equals(UserDao.getInstance().getUser().getUserName())) {
                Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must exist before loadData, because its callbacks toggle them; initView also fills
        // userName, which the first authority request sends.
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Entry point for a keyword search from outside; the null check skips the load when loadData
     * has not run yet, and the keyword then rides along with the first list load.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        this.mStatus = "title";
        if (mRenwufabuProtocol != null) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode,mStatus, showType, year);
        }
    }

    private int i = 1;

    private void initView(View view) {
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        tv_cechantongji.setText(showType);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("雁塔区");
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);
        layout_cechan = (LinearLayout) view.findViewById(R.id.layout_cechan);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        iv_cechansearch = (ImageView) view.findViewById(R.id.iv_cechansearch);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入通知标题关键字");
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);

        // The empty view carries both a progress spinner and a tappable no-data panel; tapping the
        // panel (R.id.ll_data) retries the authority request in onClick.
        View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(mEmptyView);

        // The hidden bars are left out of the array, so only the year and district bars respond to
        // taps.
        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;

        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // With nobody logged in, userName stays "" and muser stays null; onResume then restarts
        // the app once a login happens.
        if (UserDao.getInstance().isLogin()) {
            muser = UserDao.getInstance().getUser();
            userName = UserDao.getInstance().getUser().getUserName();
        }
    }

    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        // Pull-to-refresh is allowed only from the top; paging is driven by onLastItemVisible
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh drops the year filter and status and resets the bar labels, but keeps
                // mKeyWord, so an earlier search keyword still applies to the reloaded first page.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("雁塔区");
                mStatus = "";
                year = "";
                // Without a network the refresh state is ended at once, since no load will be made
                // and no callback would end it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The pull header's last-updated label shows the date and time of this refresh.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus,showType, year);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is loaded and pull-down mode is restored. Otherwise
                // MANUAL_REFRESH_ONLY plus setRefreshing(false) shows the refreshing state without
                // scrolling while load(false, ...) fetches the next page, and handleResult puts
                // PULL_FROM_START back when that page arrives or fails.
                if (mRenwufabuProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus,showType, year);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are offset by one row placed ahead of the data, so position 1
                // maps to adapter item 0.
                RenWuDetailActivity.startActivity(getActivity(), showType+"详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    protected void loadData() {
        // Created before the authority protocol because the authority callback calls its load;
        // responses and errors both go to handleResult, errors as null.
        mRenwufabuProtocol = new XueHuiListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> response) {
                handleResult(response);
            }
        });

        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onResponse(NotifyRoot response) {
                NotifyRoot mRenWuAuthorityRoot = response;
                if (mRenWuAuthorityRoot != null) {

                    // Three outcomes: a missing flag only shows an error toast, "no" shows the
                    // warning text and hides layout_cechan, and any other value shows the list
                    // area and loads the first page.
                    if (mRenWuAuthorityRoot.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else if (mRenWuAuthorityRoot.getIsAuthority().equals("no")) {
                        tv_warn.setVisibility(View.VISIBLE);
                        layout_cechan.setVisibility(View.GONE);
                    } else {
                        tv_warn.setVisibility(View.GONE);
                        layout_cechan.setVisibility(View.VISIBLE);
                        if (NetUtils.isNetworkConnected()) {
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode,mStatus, showType, year);
                        } else {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }
                        mCeChanTongjiRoot = response;
                        roleid = mCeChanTongjiRoot.getRoleId();
                        // Role codes are read by character, so each entry needs at least two: the
                        // first character decides addauthflag and the second decides areajibie. A
                        // single entry "45" gives auth {"4","5"}, so addauthflag 0, areajibie 0
                        // and areajibiecode "5"; "31" gives 1, 1 and "1". An empty roleid leaves
                        // the earlier values unchanged.
                        if (!roleid.equals("")) {
                            String[] tem = roleid.split(",");
                            if (tem.length == 1) {
                                String[] auth = {roleid.substring(0, 1), roleid.substring(1, 2)};
                                areajibiecode = auth[1];
                                if (auth[0].equals("4")) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (auth[1].equals("5")) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            } else {
                                // With several entries, areajibiecode comes from the first entry
                                // only, while the flags combine all of them: "45,21" sets
                                // fPublishNotice, fPublishTask and childhasrole5, giving
                                // addauthflag 2 and areajibie 0; "21,33" sets only fPublishTask,
                                // giving addauthflag 1 and areajibie 1.
                                areajibiecode = tem[0].substring(1, 2);
                                boolean fPublishNotice = false;
                                boolean fPublishTask = false;
                                boolean childhasrole5 = false;
                                for (int i = 0; i < tem.length; i++) {
                                    if (tem[i].substring(0, 1).equals("4")) {
                                        fPublishNotice = true;
                                    }
                                    if (tem[i].substring(0, 1).equals("2")) {
                                        fPublishTask = true;
                                    }
                                    if (tem[i].substring(1, 2).equals("5")) {
                                        childhasrole5 = true;
                                    }
                                }
                                if (fPublishNotice && fPublishTask) {
                                    addauthflag = 2;
                                } else if (fPublishNotice) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (childhasrole5) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            }
                        }
                        mZoneCode = mCeChanTongjiRoot.getZoneCode();
                    }
                } else {
                    // A null response is handled as a failed authority request.
                    ToastUtil.showMessage("获取权限失败了");
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the spinner is replaced by the no-data panel, whose tap handler in
                // onClick retries this request.
                ToastUtil.showMessage("获取权限失败了");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });

        // Without a network nothing is requested; the no-network panel is shown instead, and
        // tapping it repeats this request through onClick.
        if (NetUtils.isNetworkConnected()) {
            //请求权限
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode,mStatus, showType, year);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bar_source:
                // The year popup is built once, matching the year bar's width, and reused; later
                // taps only toggle it through setSelectConditionState.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(), select_bar_source.getWidth(), true,
                            new YearPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String rule) {
                                    // An empty rule is shown as 全部 and sent as an empty year. The
                                    // load still carries the current mKeyWord, and mStatus and
                                    // mKeyWord are cleared only afterwards, so a keyword combines
                                    // with this year pick for this request, and later refreshes or
                                    // page loads send an empty keyword.
                                    if (rule.equals("")) {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                                    } else {
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                                    }
                                    mStatus ="";
                                    year = rule;
                                    // mCurrentTextViewIndex is reset only after dismiss, because
                                    // dismiss runs the dismiss listener, which indexes the arrays
                                    // with it and would fail on -1.
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode,mStatus,showType, year);
                                    mStatus = "";
                                    mKeyWord = "";
                                }
                            });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // This also runs when the popup closes through an outside touch, so
                            // the bar's selected look and the open-popup index stay consistent
                            // however it closes.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A popup closes on outside touches only when it has a background, so a fully
                    // transparent one is set.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                // The district bar never opens a popup; it only tells the user that records of the
                // current area are all they can view.
                ToastUtil.showMessage("你只有查看当前地区记录的权限哦！");
                break;
            case R.id.ll_data:
                // Retry from the no-data panel: swap back to the spinner and repeat the authority
                // request, which in turn reloads the list.
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode,mStatus, showType, year);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;

            case R.id.iv_cechansearch:
                // The first tap swaps the header title for the search field; the second tap runs
                // the search and swaps back.
                if (tv_cechantongji.isShown()) {
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    // Hides the keyboard opened for typing before the field itself is hidden.
                    toggleInput();
                    mStatus = "title";
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode,mStatus, showType, year);
                    // The keyword stays set, so handleResult hands it to the adapter with the rows.
                    // The field is cleared, so the next search starts empty.
                }

                break;
        }
    }

    private void handleResult(List<Notify> response) {
        // A non-empty page goes to the adapter with the current status and keyword, and addData is
        // told whether it is the first page of the result.
        if (response != null && response.size() != 0) {
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(response, mRenwufabuProtocol.isFirstPage());
        } else {
            // An empty or failed first page clears the list and shows the no-data panel; an empty
            // or failed later page leaves the rows already loaded untouched.
            if (mRenwufabuProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every outcome, so the refresh spinner stops, pull mode comes back after paging
        // switched it, and the protocol is marked idle for the next load.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }

    /**
     * Three cases: with nothing open, the tapped bar's popup opens; tapping the open bar closes
     * it; tapping another bar moves the selection and opens the new popup before closing the old
     * one. With index 0 open and 0 tapped again, the popup is dismissed and the index returns to
     * -1.
     */
    private void setSelectConditionState(int currentIndex) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = currentIndex;
            mSelectConditionTextViews[currentIndex].setSelected(true);
            mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectConditionTextViews[currentIndex]);
        } else {
            if (currentIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[currentIndex].setSelected(false);
                mSelectConditionPopupWindows[currentIndex].dismiss();
                mCurrentTextViewIndex = -1;
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[currentIndex].setSelected(true);
                mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectConditionTextViews[currentIndex]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = currentIndex;
            }
        }
    }

    private void toggleInput() {
        // toggleSoftInput flips the keyboard's state, so this hides the keyboard only while it is
        // showing and would show it otherwise.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
