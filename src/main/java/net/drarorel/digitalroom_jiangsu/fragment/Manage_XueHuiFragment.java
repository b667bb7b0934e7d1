/*
 * Shows a pull-to-refresh list of Notify items for the fixed "学会之窗" show type, filtered by year
 * and an optional title keyword. On creation the views are built and an authority request is sent.
 * Only that request's success callback shows the content area, parses the role codes and asks the
 * list protocol for the first page. List results come back through callbacks to handleResult,
 * which fills the adapter or shows the empty view, then re-enables pull-to-refresh. Every list
 * request reads the shared filter fields (mKeyWord, mStatus, year, areaCode), so each filter is
 * set before its load call.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

/**
 * "学会之窗"界面
 */
public class Manage_XueHuiFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView select_bar_discipline;
    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_order;
    private TextView select_bar_more;
    private View mSelectLayout;
    private EditText et_search_content;
    private TextView tv_cechantongji;
    private TextView tv_warn;
    private LinearLayout layout_cechan;
    private ImageView iv_cechansearch;

    private PullToRefreshListView mListView;
    private NotifyAdapter mAdapter;

    private XueHuiListProtocol mRenwufabuProtocol;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Index 0 holds the year selector and index 1 the district selector, matching the popup array
     * below; only index 0 is ever given a popup, since district taps just show a toast.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];
    User muser = null;

    /**
     * Moves between -1 and 0 through setSelectConditionState and the year popup's callbacks; both
     * callbacks index the arrays with it, so it must be 0 while the year popup is open.
     */
    private int mCurrentTextViewIndex = -1;// 当前被选中的条件下标
    /**
     * Set to "title" by keyword searches and reset to empty by refresh and by year selection;
     * handleResult also hands it to the adapter.
     */
    public String mStatus = "";//搜索方式
    private String areaCode = "";//地区
    public String mKeyWord = "";// 关键字，加入参数方便传递。
    /**
     * Captured once in initView; onResume compares it with the current login to detect an account
     * switch. Stays empty if no user was logged in at that moment.
     */
    private String userName = "";//登录用户名
    private String showType = "学会之窗";///展示类型；默认为学会之窗

    /**
     * Empty means no year filter; the year popup sets it and pull-to-refresh clears it.
     */
    private String year = "";


    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    private int addauthflag = 0; //权限  0代表项目级别  1代表院系级  2项目级别+院系级别
    private int areajibie = 0;//地区级别 0代表省级  1代表中心级


    String mZoneCode = "";
    String roleid = "";
    /**
     * Second character of the first role code, written by the authority callback; stays "0" until
     * a non-empty role list arrives.
     */
    private String areajibiecode = "0";
    /**
     * Kept only after an authority response that grants access.
     */
    private NotifyRoot mCeChanTongjiRoot = null;

    private int i = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData runs before setListener, so the list protocol already exists by the time any
        // listener can call it; initView must come first because loadData's callbacks touch its
        // views.
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: the view was created while user "a" was logged in and the login is now "b", so
        // a toast is shown and the launch intent is started with FLAG_ACTIVITY_CLEAR_TOP. If
        // nobody was logged in at creation, userName is "" and any later login triggers the same
        // relaunch.
        if (UserDao.getInstance().isLogin() && !userName.equals(UserDao.getInstance().getUser().getUserName())) {
            Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
            PackageManager packageManager = getActivity().getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(getActivity().getPackageName());
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(launchIntentForPackage);
        }
    }

    /**
     * 搜索内容
     */
    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Entry point for a search started elsewhere: it stores the keyword, switches to title search
     * and requests the first page. Before loadData has run, the protocol is null and only the
     * fields change.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "title";
        if (mRenwufabuProtocol != null) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
        }
    }

    private void initView(View view) {

        // The title text also serves as the search icon's toggle state: while it is shown the
        // search box is hidden, and the other way round.
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        tv_cechantongji.setText(showType);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        // The district label is fixed; tapping it only shows a no-permission toast.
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
        // The empty view holds both a progress indicator and a no-data panel; the code switches
        // between these two children rather than the empty view itself.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // 被点击事件由父控件中处理
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        //把可选条件控件放入数组
        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;
        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // With no logged-in user, muser stays null and userName stays empty, so requests go out
        // with an empty user name.
        if (UserDao.getInstance().isLogin()) {
            muser = UserDao.getInstance().getUser();
            userName = UserDao.getInstance().getUser().getUserName();

        }
    }

    protected void setListener() {
        // 设置点击事件的处理
        iv_cechansearch.setOnClickListener(this);

        // Both selectors go through the shared onClick, which switches on the view id.
        for (TextView tv : mSelectConditionTextViews) {
            tv.setOnClickListener(this);
        }

        //下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Refresh clears the year and search-mode filters and resets both labels, but keeps
        // mKeyWord, so the first page reloads with the last keyword still applied.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("雁塔区");
                mStatus = "";
                year = "";
                // Without network the refresh is completed at once so the spinner stops; the
                // filters stay cleared even though no request is sent.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });
        //加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // While a next page loads, the mode is MANUAL_REFRESH_ONLY, so a pull cannot start
                // a competing refresh; handleResult restores PULL_FROM_START when the page arrives
                // or fails. On the last page nothing is requested.
                if (mRenwufabuProtocol.isLastPage()) { // 已经是最后一页
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else { // 还有下一页
                    // 1.设置模式
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // 2.关闭刷新
                    mListView.setRefreshing(false);
                    // 3.请求下一页数据
                    mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
            }
        });
        //设置详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one turns the list position into an adapter index, because the
                // pull-to-refresh list puts its header row at position 0. The detail title is
                // showType followed by "详情".
                RenWuDetailActivity.startActivity(getActivity(), showType + "详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    /**
     * Creates both protocols with their callbacks, then starts the authority request; the list
     * request is only chained from that request's successful response.
     */
    protected void loadData() {
        // 关联数据源
        mRenwufabuProtocol = new XueHuiListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {
            @Override
            public void onError(Call call, Exception e) {
                // 处理返回结果
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> response) {
                // 处理返回结果
                handleResult(response);
            }

        });
        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onResponse(NotifyRoot ceChanTongjiRoot) {
                //非空判断
                if (ceChanTongjiRoot != null) {
                    // A null flag only shows an error toast, "no" shows the warning and hides the
                    // content, and any other value counts as granted access.
                    if (ceChanTongjiRoot.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else if (ceChanTongjiRoot.getIsAuthority().equals("no")) {
                        tv_warn.setVisibility(View.VISIBLE);
                        layout_cechan.setVisibility(View.GONE);
                    } else {
                        tv_warn.setVisibility(View.GONE);
                        layout_cechan.setVisibility(View.VISIBLE);
                        //设置列表，并请求
                        if (NetUtils.isNetworkConnected()) {
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                        } else {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }
                        mCeChanTongjiRoot = ceChanTongjiRoot;
                        //获取权限
                        roleid = mCeChanTongjiRoot.getRoleId();
                        // Each comma-separated role code must have at least two characters, since
                        // its first two are read with substring. The first character decides
                        // addauthflag and the second decides areajibie.
                        if (!roleid.equals("")) {
                            //角色表的多个角色分割出来，放到String数组中
                            String[] strs = roleid.split(",");
                            // Single role example: "45" gives addauthflag 0 (first char "4"),
                            // areajibie 0 (second char "5") and areajibiecode "5"; "31" gives
                            // addauthflag 1, areajibie 1 and code "1".
                            if (strs.length == 1) {
                                String one = roleid.substring(0, 1);
                                String two = roleid.substring(1, 2);
                                String[] str1 = {one, two};
                                areajibiecode = str1[1];

                                if (str1[0].equals("4")) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }

                                if (str1[1].equals("5")) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }

                            } else {
                                // areajibiecode comes only from the first role, while the flags
                                // use all roles. Example "41,25": the code is "1", a "4" and a "2"
                                // both appear so addauthflag ends as 2, and "25" has second char
                                // "5" so areajibie is 0.
                                String count = strs[0];
                                String areaCount = count.substring(1, 2);

                                areajibiecode=areaCount;

                                boolean neederror = false;
                                boolean onecode = false;
                                boolean onenei = false;
                                boolean onezhong = false;
                                for (int i = 0; i < strs.length; i++) {
                                    String first = strs[i].substring(0, 1);
                                    if (first.equals("4")) {
                                        onecode = true;
                                    }

                                    if (first.equals("2")) {
                                        onenei = true;
                                    }
                                    String second = strs[i].substring(1, 2);
                                    if (second.equals("5")) {
                                        onezhong = true;
                                    }
                                }
                                // A mix of a "4" role and a "2" role overrides the addauthflag
                                // chosen below with 2.
                                if (onecode != false && onenei != false) {
                                    neederror = true;
                                }
                                if (onecode != false) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }

                                if (onezhong != false) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }

                                if (neederror) {
                                    addauthflag = 2;
                                }
                            }
                        }

                        // Read for every granted response, including one whose role list is empty.
                        mZoneCode = ceChanTongjiRoot.getZoneCode();
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }

            // A failed authority request shows a toast and the no-data view, and never triggers
            // the list load.
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取权限失败了");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });
        //如果有网络，就请求这个接口
        if (NetUtils.isNetworkConnected()) {
            // The list itself is only requested from the authority callback, so without a network
            // here nothing is loaded until a refresh or a tap on the no-data view.
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
        } else {
            // Without network no authority request is sent; the no-data panel invites a tap, which
            // onClick turns into a retry.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }

    @Override
    public void onClick(final View v) {
        // One listener serves the search icon, both selectors and the no-data panel, told apart by
        // view id.
        switch (v.getId()) {

            //如果点了放大镜则弹出
            case R.id.iv_cechansearch: {
                //如果现在是全文统计则，点了放大镜后，要显示搜索栏
                if (tv_cechantongji.isShown()) {
                    // First tap on the icon only swaps the title for the search box; the search
                    // itself runs on the next tap.
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    //隐藏输入框
                    toggleInput();
                    //点放大镜，会以标题形式搜索
                    mStatus = "title";
                    //把输入框中的关键字取出
                    mKeyWord = et_search_content.getText().toString();
                    //把点击后的输入框清空，并将提示改回
                    et_search_content.setText("");
                    // The box is emptied after its text has been read into mKeyWord, so an empty
                    // box still sends a title search with an empty keyword.
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    //显示统计
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);

                    // Reloads from the first page with the new keyword and status "title"; the
                    // year filter in force is kept.
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                }

            }
            break;
            //年份选择
            case R.id.select_bar_source: {
                // The year popup is built once on first tap and reused afterwards.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(), select_bar_source
                            .getWidth(), true, new YearPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {

                            // An empty rule means all years: the label shows "全部" and year becomes
                            // "", which sends no year filter.
                            if (orderRule.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex]
                                        .setText("全部");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex]
                                        .setText(orderRule);
                            }
                            mStatus = "";
                            year = orderRule;
                            mSelectConditionTextViews[mCurrentTextViewIndex]
                                    .setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex]
                                    .dismiss();
                            mCurrentTextViewIndex = -1;
                            // The request reads the fields before they are reset; clearing
                            // mKeyWord afterwards means later refreshes and page loads no longer
                            // carry the keyword.
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    mSelectConditionPopupWindows[0]
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Also runs when an outside touch closes the popup; it
                                    // unselects the current selector but resets the index only
                                    // when the year popup is the current one.
                                    mSelectConditionTextViews[mCurrentTextViewIndex]
                                            .setSelected(false);
                                    if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                                }
                            });
                    // A transparent background together with outside touch lets a tap outside the
                    // popup close it.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0]
                            .setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0]
                            .setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[0].update();
                    // Opening goes through setSelectConditionState so the selected state, the
                    // popup and the index change together.
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
            }
            break;
            //地区选择，仅提示无权限
            case R.id.select_bar_discipline: {
                ToastUtil.showMessage("你只有查看当前地区记录的权限哦！");
            }
            break;
            // The retry repeats the authority request rather than the list request; a granted
            // response then loads the list and hides the panel's contents through the normal path.
            case R.id.ll_data: {
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
            }
            break;
        }
    }


    /**
     * Example: a first page with 0 items clears the adapter and shows the no-data panel; a later
     * page with 0 items leaves the list as it is.
     */
    private void handleResult(List<Notify> result) {
        // 1.有数据
        if (result != null && result.size() != 0) {
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            // Passes the protocol's first-page flag so the adapter can tell a fresh first page
            // from a following page.
            mAdapter.addData(result, mRenwufabuProtocol.isFirstPage());
        } else if (mRenwufabuProtocol.isFirstPage()) {
            mAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // These steps run on every result, errors included, so the refresh spinner stops and the
        // protocol is marked free for the next request.
        mListView.onRefreshComplete();// 关闭刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 重新下拉刷新
        mRenwufabuProtocol.setRunning(false);// 请求完毕
    }


    /**
     * 设置条件集合的状态
     *
     * @param which
     */
    private void setSelectConditionState(int which) {
        // Three cases: nothing open (-1) opens the chosen popup; tapping the open selector again
        // closes it and returns to -1; tapping a different selector opens the new one and closes
        // the old one.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = which;
            mSelectConditionTextViews[which].setSelected(true);
            mSelectConditionPopupWindows[which]
                    .showAsDropDown(mSelectConditionTextViews[which]);
        } else if (which == mCurrentTextViewIndex) {
            mSelectConditionTextViews[which].setSelected(false);
            mSelectConditionPopupWindows[which].dismiss();
            mCurrentTextViewIndex = -1;
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex]
                    .setSelected(false);
            mSelectConditionTextViews[which].setSelected(true);
            mSelectConditionPopupWindows[which]
                    .showAsDropDown(mSelectConditionTextViews[which]);
            // The old popup is dismissed before the index changes, so its dismiss listener still
            // sees the old index.
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = which;
        }
    }

    /**
     * Switches the soft keyboard's state rather than hiding it outright; the search icon calls it
     * when leaving the search box after typing, when the keyboard is expected to be open.
     */
    private void toggleInput() {//虚拟键盘切换
        InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
