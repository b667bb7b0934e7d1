/*
 * Displays a pull-to-refresh list of notices of one show type, shown only after a permission
 * request answers, with a year filter, a level filter and a title search on top. onCreateView
 * binds views, builds the list and permission protocols in loadData, and then attaches listeners.
 * The permission reply either shows a warning or starts the first list load, and it also parses
 * the role ids into flags. Every list load passes the shared fields mKeyWord, mStatus and year,
 * and every list reply ends in handleResult, which fills the adapter or shows the empty view and
 * resets the pull state.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.Context;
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
import net.drarorel.digitalroom_jiangsu.protocol.RenWuFaBuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.YearPopupWindow;

import okhttp3.Call;

/**
 * Handles clicks for four views: the year bar, the level bar, the empty view's retry area and the
 * search icon.
 */
public class Manage_RenWuFaBuFragment extends Fragment implements View.OnClickListener {
    private TextView tv_cechantongji;
    private ImageView iv_cechansearch;
    private EditText et_search_content;

    private View mSelectLayout;
    private TextView select_bar_source, select_bar_district;
    private TextView select_bar_discipline, select_bar_more;
    private TextView select_bar_order;
    private PullToRefreshListView mListView;
    /**
     * Slot 0 holds the year bar and slot 1 the level bar. The popups in the matching slots are
     * created on the first click of each bar and reused afterwards.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];

    // 没有数据时显示的无数据布局
    private View mProgressView;
    /**
     * Tapping this view retries the permission request, not the list load. See the ll_data case in
     * onClick.
     */
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;


    private NotifyAdapter mAdapter;
    /**
     * Created in loadData. Every method that calls load on it needs onCreateView to have run
     * first.
     */
    private RenWuFaBuListProtocol mRenwufabuProtocol;
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    private View mView;
    private LinearLayout layout_cechan;
    private TextView tv_warn;

    /**
     * A comma-separated list of role codes. The parser reads the first and second character of
     * each code.
     */
    String roleid;

    String mZoneCode;

    User muser = null;

    /**
     * -1 means no filter popup is open; 0 or 1 names the open bar.
     */
    private int mCurrentTextViewIndex = -1;
    /**
     * Holds "", "title" or "level". It tells the list protocol, and later the adapter, how to read
     * mKeyWord.
     */
    private String mStatus = "";
    private String mKeyWord = "";
    /**
     * Replaced by the logged-in user's name in initView. Otherwise this default is sent with every
     * request.
     */
    private String userName = "demo_user0001";
    private String areaCode;
    /**
     * Sent with every load, and combined with "详情" to form the detail screen's title.
     */
    private String showType = "任务发布";
    /**
     * An empty string sends no year filter. The year popup and a pull refresh set it.
     */
    private String year = "";

    /**
     * 0, 1 or 2, derived from the leading characters of the role codes in the permission reply.
     */
    private int addauthflag = 0;
    private int areajibie = 0;
    private int proposition = 0;

    private int cityposition = 0;
    private int coutryposition = 0;
    /**
     * The second character of the first role code. It stays "0" until a non-empty role id arrives.
     */
    private String areajibiecode = "0";
    private NotifyRoot mCeChanTongjiRoot = null;

    public static Manage_RenWuFaBuFragment newInstance() {
        return new Manage_RenWuFaBuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: loadData's no-network branch writes to views that initView binds, and
        // setListener reads the arrays that initView fills.
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the year and level bars stay visible; the district, more and order bars and the divider
     * are hidden.
     */
    private void initView(View view) {
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("级别");
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);
        layout_cechan = (LinearLayout) view.findViewById(R.id.layout_cechan);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        iv_cechansearch = (ImageView) view.findViewById(R.id.iv_cechansearch);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);

        mSelectLayout = view.findViewById(R.id.layoutSelect);

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // The empty view is inflated on its own and handed to the list. It holds both the progress
        // spinner and the no-data area, and the code switches between them.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        mListView.setEmptyView(emptyView);
        mSelectConditionTextViews[0] = select_bar_source;

        mSelectConditionTextViews[1] = select_bar_discipline;
        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // The user name is read only once here, so a login after the view is created does not
        // change later requests.
        if (UserDao.getInstance().isLogin()) {
            this.muser = UserDao.getInstance().getUser();
            this.userName = UserDao.getInstance().getUser().getUserName();
        }

    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Starts a title search and reloads the first page. The adapter gets the keyword only when
     * handleResult receives rows. It needs loadData to have run.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        this.mStatus = "title";
        mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, "title", showType, year
        );
    }

    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);

        mSelectConditionTextViews[0].setOnClickListener(this);

        mSelectConditionTextViews[1].setOnClickListener(this);


        // Pull-down refresh only. More pages are fetched by the last-item listener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets both bar labels and drops the year and status. mKeyWord is not
                // reset, so it is sent with an empty status.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("级别");
                mStatus = "";
                year = "";
                if (!NetUtils.isNetworkConnected()) {
                    // Without this call, the pull header would stay in its refreshing state after
                    // the offline return.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // 下拉刷新
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新最后刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 重新加载第一页
                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This fires whenever the last row scrolls into view, so a request can be skipped
                // for being offline and retried on the next scroll.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // 最后一个页面下拉无效处理
                if (mRenwufabuProtocol.isLastPage()) {
                    // On the last page no request is made, and the list keeps pull-to-refresh
                    // only.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 加载更多，等待下拉刷新 或 手动刷新
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // handleResult later ends this refreshing state and restores PULL_FROM_START.
                    mListView.setRefreshing(false);
                    // false requests the next page, not the first.
                    mRenwufabuProtocol.load(false, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its own header row at position 0, so the adapter
                // index is position - 1.
                RenWuDetailActivity.startActivity(getActivity(), showType + "详情", (Notify) mAdapter.getItem(position - 1));
            }
        });
    }

    protected void loadData() {
        // The error and success paths both end in handleResult. An error passes null, so a failed
        // first page looks like an empty one.
        mRenwufabuProtocol = new RenWuFaBuListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {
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
            public void onResponse(final NotifyRoot ceChanTongjiRoot) {
                // A null root shows a failure toast. A transport error goes to onError, which
                // shows the no-data view and a toast; no list load is started.
                if (ceChanTongjiRoot != null) {
                    // With a null flag only a toast is shown; the view and the list are left as
                    // they were.
                    if (ceChanTongjiRoot.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        // Only the exact value "no" hides the list. Any other non-null value
                        // counts as granted.
                        if (ceChanTongjiRoot.getIsAuthority().equals("no")) {
                            tv_warn.setVisibility(View.VISIBLE);
                            layout_cechan.setVisibility(View.GONE);
                        } else {
                            tv_warn.setVisibility(View.GONE);
                            layout_cechan.setVisibility(View.VISIBLE);
                            if (NetUtils.isNetworkConnected()) {
                                mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            } else {
                                // 没有网络
                                mProgressView.setVisibility(View.GONE);
                                mNoDataView.setVisibility(View.VISIBLE);
                                mNoDataTextView.setText(R.string.no_net_and_click_again);
                                mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                            }

                            // The role parsing runs even when the offline branch above was taken.
                            mCeChanTongjiRoot = ceChanTongjiRoot;
                            roleid = ceChanTongjiRoot.getRoleId();
                            // An empty role id skips parsing, so addauthflag, areajibie and
                            // areajibiecode keep their earlier values.
                            if (!roleid.equals("")) {
                                String[] roleids = roleid.split(",");
                                // A single code needs at least two characters. For "35":
                                // areajibiecode is "5", addauthflag is 1 (the first character is
                                // not '4') and areajibie is 0 (the second character is '5'). For
                                // "42": "2", 0 and 1.
                                if (roleids.length == 1) {
                                    char[] roleid1 = roleid.toCharArray();
                                    areajibiecode = roleid1[1] + "";
                                    if (roleid1[0] == '4') {
                                        addauthflag = 0;
                                    } else {
                                        addauthflag = 1;
                                    }
                                    if (roleid1[1] == '5') {
                                        areajibie = 0;
                                    } else {
                                        areajibie = 1;
                                    }

                                } else {
                                    // With several codes, areajibiecode comes from the first code
                                    // only, while the flags look at every code.
                                    char[] areajibiein = roleids[0].toCharArray();
                                    areajibiecode = areajibiein[1] + "";
                                    int flagareajibiein = 0;
                                    int flagaddauth = 0;
                                    int flagaddauthin = 0;

                                    // A leading '4' or '2' and a second character of '5' each set
                                    // their flag if any one code has them.
                                    for (int ii = 0; ii < roleids.length; ii++) {
                                        if (roleids[ii].substring(0, 1).equals("4")) {
                                            flagaddauthin = 1;
                                        }
                                        if (roleids[ii].substring(0, 1).equals("2")) {
                                            flagaddauth = 1;
                                        }
                                        if (roleids[ii].substring(1, 2).equals("5")) {
                                            flagareajibiein = 1;
                                        }
                                    }

                                    // For "41,25" both leading digits appear, so addauthflag is 2.
                                    // For "41,31" it is 0, and for "31,21" it is 1. Here a leading
                                    // '2' alone gives the same result as neither digit.
                                    if (flagaddauthin != 0 && flagaddauth != 0) {
                                        addauthflag = 2;
                                    } else if (flagaddauthin != 0) {
                                        addauthflag = 0;
                                    } else {
                                        addauthflag = 1;
                                    }

                                    // For "41,25" the second code ends in '5', so areajibie is 0.
                                    if (flagareajibiein != 0) {
                                        areajibie = 0;
                                    } else {
                                        areajibie = 1;
                                    }


                                }
                            }

                            mZoneCode = ceChanTongjiRoot.getZoneCode();

                        }
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The no-data view shown here also acts as the retry button, through ll_data.
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                ToastUtil.showMessage("获取权限失败了");
            }
        });

        // The list is not loaded here. It starts only when the permission reply grants access.
        if (NetUtils.isNetworkConnected()) {
            getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
        } else {
            // 没有网络
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The popup is built once, on the first tap. The same tap and every later tap go
            // through setSelectConditionState, which shows or hides it.
            case R.id.select_bar_source:
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new YearPopupWindow(getActivity(),
                            select_bar_source.getWidth(), true, new YearPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String order) {
                            // An empty choice means all years: the label reads "全部", and year
                            // becomes "", which sends no year filter.
                            if (order.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(order);
                            }

                            // Choosing a year drops any title or level status. Whatever mKeyWord
                            // holds is still sent with this request, and it is cleared only
                            // afterwards.
                            mStatus = "";
                            year = order;
                            // The popup is closed and the index reset before loading, so the next
                            // tap on either bar opens a popup again.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    // PopupWindow calls this from inside dismiss(). When switching from bar 0 to
                    // bar 1, the index is still 0 at that point, so it drops to -1 here before
                    // setSelectConditionState sets it to 1.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                        }

                    });
                    // The outside-touch setting plus a background drawable let a tap outside the
                    // popup close it. The close then runs the dismiss listener.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);
                }
                break;

            // The same flow as the year bar, but the choice travels as mKeyWord under status
            // "level", and the year is kept.
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new YearPopupWindow(getActivity(),
                            select_bar_discipline.getWidth(), false, new YearPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String order) {
                            // An empty level choice is shown as "全部" and sent as an empty keyword
                            // with status "level".
                            if (order.equals("")) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(order);
                            }

                            mStatus = "level";
                            mKeyWord = order;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            // The level filter travels as mKeyWord with status "level". Both are
                            // cleared right after the call; later page loads still carry the level
                            // filter, because nextPage reuses the first page's parameters.
                            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                            mStatus = "";
                            mKeyWord = "";
                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            // This resets the index only if bar 1 is still current, for the same
                            // switching reason as the year popup.
                            if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                        }

                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;
            // A retry re-runs the permission request, so a granted reply reloads the list and
            // re-parses the roles.
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getRenWuAuthorityProtocol.load("1", "0", mKeyWord, userName, areaCode, mStatus, showType, year);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;


            case R.id.iv_cechansearch:
                // The first tap swaps the title text for the search box. The second tap submits
                // whatever was typed and swaps back.
                if (tv_cechantongji.isShown()) {
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    // Called while the box still has focus, so the toggle normally hides the
                    // keyboard that typing opened.
                    toggleInput();
                    mStatus = "title";
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的标题");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // This load and its later pages carry the typed title; the keyword stays set,
                    // so handleResult hands it to the adapter with the rows.
                    mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, mStatus, showType, year);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty reply for a later page leaves the rows already shown. Only an empty first page
     * clears the adapter and shows the no-data view.
     */
    private void handleResult(List<Notify> data) {
        if (data != null && data.size() != 0) {
            // Status and keyword are read at reply time, so they are whatever the fields hold when
            // the response arrives.
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            // The first-page flag lets the adapter tell a fresh first page apart from a following
            // page.
            mAdapter.addData(data, mRenwufabuProtocol.isFirstPage());
        } else {
            if (mRenwufabuProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }

        // These three steps run for every reply. They close the pull header, undo the
        // MANUAL_REFRESH_ONLY mode set by the last-item listener, and mark the protocol idle.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRenwufabuProtocol.setRunning(false);
    }

    /**
     * There are three cases. With none open, the tapped popup opens. Tapping the open bar closes
     * it and sets -1. Tapping the other bar opens its popup, closes the old one and makes the new
     * index current.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        } else {
            if (index == mCurrentTextViewIndex) {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionPopupWindows[index].dismiss();
                mCurrentTextViewIndex = -1;
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
                // The dismiss listener runs inside this call and may set the index to -1, so the
                // next line must assign the new index after it.
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard state: it hides a shown keyboard, and it can show a
     * hidden one.
     */
    private void toggleInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
