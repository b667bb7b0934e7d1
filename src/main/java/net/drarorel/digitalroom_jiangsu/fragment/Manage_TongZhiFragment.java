/*
 * Shows a paged list of notices in a pull-to-refresh list, filtered by year, level or a title
 * keyword, and only after the server confirms the user may see them. Creating the view builds the
 * widgets, creates two request objects and sends the permission request; only when its reply does
 * not say "no" is the first list request sent. Every list load takes the shared fields keyword,
 * user name, area code, status, type and year at call time. All list replies go through
 * handleResult, which feeds the adapter, shows the empty view or stops the refresh indicator.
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
import net.drarorel.digitalroom_jiangsu.protocol.RenWuFaBuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.YearPopupWindow;

import okhttp3.Call;

/**
 * 通知管理
 */
public class Manage_TongZhiFragment extends Fragment implements View.OnClickListener {
    public static Manage_TongZhiFragment newInstance() {
        return new Manage_TongZhiFragment();
    }



    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Created in loadData, so it is still null during initView; each use after that assumes
     * loadData has already run.
     */
    private RenWuFaBuListProtocol mRenwufabuProtocol;
    private PullToRefreshListView mListView;
    private NotifyAdapter mAdapter;
    private View mSelectLayout;

    /**
     * Index 0 is the year filter and index 1 is the level filter, in both arrays; the popup
     * windows are created on the first tap of their text view.
     */
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];
    private View mView;
    private TextView tv_cechantongji;
    private TextView select_bar_source;
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_more;
    private TextView select_bar_order;
    private GetRenWuAuthorityProtocol getRenWuAuthorityProtocol;
    private LinearLayout layout_cechan;
    private TextView tv_warn;
    private ImageView iv_cechansearch;
    private EditText et_search_content;
    private View mProgressView;
    User muser =null;

    /* 记录当前选中
         *  0:年份,1:级别
        */
    private int mCurrentTextViewIndex = -1;

    /**
     * The query mode sent with each load: "" for a plain or year-filtered list, "title" for a
     * keyword search and "level" when the keyword holds a chosen level.
     */
    public String mStatus = "";
    private String areaCode = "";
    public String mKeyWord = "";
    private String userName = "";
    /**
     * Sent as the type on every load and used as the prefix of the detail page title.
     */
    private String showType="通知通告";
    /**
     * An empty string means no year filter; the year popup sets it and pull-to-refresh clears it.
     */
    private String year = "";
    /**
     * Derived from the role id in the permission reply: 0 when the only role type found is "4", 2
     * when both "4" and "2" occur, and 1 otherwise.
     */
    private int addauthflag = 0;
    /**
     *区划级别
     */
    private int areajibie = 0;
    String mZoneCode ="";
    String roleid = "";
    /**
     * Holds the second character of the single or first role entry, and stays "0" when the role id
     * is empty.
     */
    private String areajibiecode = "0";
    private NotifyRoot mCeChanTongjiRoot = null;
    private int i =1;

    /**
     * The order matters: initView finds the widgets that loadData and setListener use, and
     * loadData creates the protocol that the listeners call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_renwufabu, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }
    /**
     * userName is captured once in initView, so a different logged-in user here means the account
     * changed since the fragment was built. For example, a fragment built while logged out has an
     * empty userName, so any later login also triggers the restart through the app's launch
     * intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(UserDao.getInstance().isLogin()) {
            if (!userName.equals(UserDao.getInstance().getUser().getUserName())){
                Toast.makeText(getActivity(), "检测到您切换了账号，需要重启才可继续使用，即将重启", Toast.LENGTH_LONG).show();
                Intent modulearray = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName());
                modulearray.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(modulearray);
            }
        }
    }
    public String getmKeyWord() {
        return mKeyWord;
    }
    /**
     * Setting mStatus to "title" makes the load a title search. When this runs from initView the
     * protocol is still null, so no request goes out, but the keyword and status stay set and the
     * first list load after the permission check uses them.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mStatus = "title";
        if (mRenwufabuProtocol!= null) {
            mRenwufabuProtocol.load(true, mKeyWord, userName, areaCode, "title",showType,year);
        }

    }

    /**
     * Hides the district, more, order and divider parts of the shared layout, so only the year and
     * level filters remain.
     */
    private void initView(View view) {
        tv_cechantongji = (TextView) view.findViewById(R.id.tv_cechantongji);
        tv_cechantongji.setText(showType);
        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setText("年份");
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setVisibility(View.GONE);
        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("级别");
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setVisibility(View.GONE);
        View view2 = view.findViewById(R.id.divider);
        view2.setVisibility(View.GONE);
        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setVisibility(View.GONE);

        layout_cechan = (LinearLayout) view.findViewById(R.id.layout_cechan);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        iv_cechansearch = (ImageView) view.findViewById(R.id.iv_cechansearch);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入通知标题关键字");
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView)view.findViewById(R.id.lv_post);
        View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        // The empty view holds both a progress indicator and a no-data panel; the callbacks switch
        // between them by visibility.
        mListView.setEmptyView(mEmptyView);
        mSelectConditionTextViews[0] = select_bar_source;
        mSelectConditionTextViews[1] = select_bar_discipline;

        mAdapter = new NotifyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // When no one is logged in, userName stays "" and muser stays null, and that empty name is
        // what every load sends.
        if (UserDao.getInstance().isLogin()) {
            muser = UserDao.getInstance().getUser();
            userName = UserDao.getInstance().getUser().getUserName();
        }
        // 从搜索页进入时按标题检索带来的关键字
        if (getArguments() != null && "true".equals(getArguments().getString("isShow"))) {
            setmKeyWord(getArguments().getString("search_keyword_extra"));
        }
    }


    /**
     * Pull-to-refresh is allowed only from the top; paging is driven by reaching the last item
     * instead.
     */
    protected void setListener() {
        iv_cechansearch.setOnClickListener(this);

        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets the year and status and their labels but keeps mKeyWord, so a
                // title search that is still stored is sent again.
                mSelectConditionTextViews[0].setText("年份");
                mSelectConditionTextViews[1].setText("级别");
                mStatus = "";
                year = "";
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Builds the last-updated label from the current time, with date, time and
                // abbreviated names, and shows it on the pull header.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //刷新时，将查询条件置空，默认显示的是通知
                mRenwufabuProtocol.load(true, mKeyWord, userName,areaCode,mStatus,showType,year);
            }
        });

        // Fires when the list bottom becomes visible and asks the protocol for the next page
        // unless it reports the last page.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                if (mRenwufabuProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Switching to manual refresh mode before setRefreshing stops the user from
                    // starting a pull while the next page is loading; handleResult puts the mode
                    // back to pull from start.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mRenwufabuProtocol.load(false, mKeyWord,userName,areaCode,mStatus,showType,year);
                }
            }
        });

        // The pull-to-refresh list counts its header as position 0, so the adapter row is position
        // minus one.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // item + header
                RenWuDetailActivity.startActivity(getActivity(),showType+"详情", (Notify) mAdapter.getItem(position-1));

            }
        });
    }

    /**
     * Both protocols report on callbacks; the list callback turns an error into a null result so
     * handleResult treats it like an empty page.
     */
    protected void loadData() {
        mRenwufabuProtocol = new RenWuFaBuListProtocol(getActivity(), new Page.NetWorkCallBack<Notify>() {

            @Override
            public void onError(Call call,Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Notify> data) {
                handleResult(data);
            }
        });

        // Permission reply handler: a missing or null reply only shows a toast, "no" shows the
        // warning text and hides the list area, and any other value shows the list area and starts
        // loading.
        getRenWuAuthorityProtocol = new GetRenWuAuthorityProtocol(getActivity(), new NetWorkCallBack<NotifyRoot>() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                ToastUtil.showMessage("获取权限失败了");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }

            @Override
            public void onResponse(NotifyRoot ceChanTongjiRoot) {
            if (ceChanTongjiRoot!=null){
                if (ceChanTongjiRoot.getIsAuthority()==null){
                    ToastUtil.showMessage("发生错误了");
                }else {
                    if(ceChanTongjiRoot.getIsAuthority().equals("no")){
                        tv_warn.setVisibility(View.VISIBLE);
                        layout_cechan.setVisibility(View.GONE);
                    }else{
                        tv_warn.setVisibility(View.GONE);
                        layout_cechan.setVisibility(View.VISIBLE);
                        // Without a network it shows the no-net panel; tapping that panel
                        // (ll_data) sends the permission request again.
                        if (!NetUtils.isNetworkConnected()) {
                            mProgressView.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataTextView.setText(R.string.no_net_and_click_again);
                            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
                        }else {
                            // This load starts before the role id below is parsed, so it does not
                            // depend on the values that are derived from the role id.
                            mRenwufabuProtocol.load(true, mKeyWord,userName,areaCode,mStatus,showType,year);
                        }
                        mCeChanTongjiRoot = ceChanTongjiRoot;
                        roleid =  ceChanTongjiRoot.getRoleId();
                        // 角色编号：首位为角色类型，次位为区划级别
                        if(roleid.equals("")){
                        }else {
                            // Entries are split on commas, and each entry must have at least two
                            // characters or substring throws.
                            String[] split01 = roleid.split(",");
                            if (split01.length == 1) {
                                // A single entry such as "45" gives role type "4" and level "5",
                                // so areajibiecode becomes "5", addauthflag 0 and areajibie 0.
                                String[] split1 = {roleid.substring(0,1),roleid.substring(1,2)};
                                areajibiecode = split1[1];
                                if (split1[0].equals("4")) {
                                    addauthflag = 0;
                                }  else {
                                    addauthflag = 1;
                                }

                                if (split1[1].equals("5")) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            } else {
                                // With several roles, areajibiecode comes from the first entry
                                // only, while the flags scan all of them.
                                areajibiecode = split01[0].substring(1,2);
                                //有多个角色
                                int flag1 = 0;
                                int flag2 = 0;

                                int flag3 = 0;
                                // Example: "41,23" sets flag1 from "4" and flag2 from "2", and
                                // flag3 stays 0 since neither second character is "5"; this gives
                                // addauthflag 2 and areajibie 1.
                                for (int i =0 ;i< split01.length;i++){
                                    if(split01[i].substring(0,1).equals("4")){
                                        flag1 = 1;
                                    }
                                    if(split01[i].substring(0,1).equals("2")){
                                        flag2 = 1;
                                    }

                                    if(split01[i].substring(1,2).equals("5")){
                                        flag3 = 1;
                                    }
                                }
                                if(flag1!=0&&flag2 != 0){
                                    addauthflag = 2;
                                }else if(flag1!=0){
                                    addauthflag = 0;
                                }else{
                                    addauthflag = 1;
                                }
                                // areajibie is 0 if any role entry has level "5", and 1 otherwise.
                                if (flag3 != 0){
                                    areajibie = 0;
                                }else {
                                    areajibie = 1;
                                }

                            }
                        }
                        mZoneCode = ceChanTongjiRoot.getZoneCode();
                    }
                }

            }else {
                ToastUtil.showMessage("获取权限失败了");
            }
            }
        });

        // The first request is only sent when online; when offline, the no-net panel takes the
        // place of the list until the user taps it.
        if (NetUtils.isNetworkConnected()){
            getRenWuAuthorityProtocol.load("1","0",mKeyWord,userName,areaCode,mStatus,showType,year);
        }else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }

    /**
     * Handles the search icon, the two filter bars and the retry panel of the empty view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cechansearch:
                // The search icon works in two steps: while the title is shown, the first tap
                // swaps it for the input box; the next tap submits the typed text and swaps back.
                if (tv_cechantongji.isShown()){
                    tv_cechantongji.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else {
                    // Called when the search is submitted, to toggle away the soft keyboard opened
                    // while typing.
                    toggleInput();
                    mStatus = "title";
                    mKeyWord = et_search_content.getText().toString();
                    et_search_content.setText("");
                    et_search_content.setHint("请输入要检索的通知标题关键字");
                    tv_cechantongji.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // The keyword stays set, so handleResult hands it to the adapter with the rows.
                    mRenwufabuProtocol.load(true, mKeyWord,userName, areaCode,mStatus, showType,year);
                }
                break;
            case R.id.select_bar_source:
                // The popup is built on the first tap only; later taps reuse it and only go
                // through setSelectConditionState.
                if(mSelectConditionPopupWindows[0] ==null){
                    mSelectConditionPopupWindows[0]=new YearPopupWindow(getActivity(),select_bar_source.getWidth(),true,new YearPopupWindow.OnOrderSelectListener(){
                        @Override
                        public void getOrderRule(String result) {
                            // An empty result means no year filter, so the label shows "全部" (all),
                            // and the empty year is sent.
                            if(result.equals("")){
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");

                            }else{
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(result);
                            }

                            mStatus = "";
                            year = result;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRenwufabuProtocol.load(true, mKeyWord,userName, areaCode,mStatus, showType,year);
                            // load has already received the values, so clearing status and keyword
                            // here affects only later loads; paging and refresh then send empty
                            // status and keyword, while year stays set.
                            mStatus = "";
                            mKeyWord = "";

                        }

                    });
                    // Also covers dismissal by an outside touch, clearing the highlight and the
                    // current index when this popup was the open one.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A transparent background drawable is set together with outside touchable, so
                    // touches outside can close the popup.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                }else{
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                if(mSelectConditionPopupWindows[1] ==null){
                    // The level popup reuses the same popup class as the year popup, but with
                    // false as its flag argument.
                    mSelectConditionPopupWindows[1]=new YearPopupWindow(getActivity(),select_bar_discipline.getWidth(),false,new YearPopupWindow.OnOrderSelectListener(){
                        @Override
                        public void getOrderRule(String result) {
                            if(result.equals("")){
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("全部");

                            }else{
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(result);
                            }

                            // A level filter is sent as status "level" with the chosen level in
                            // the keyword field, and the year stays as it was.
                            mStatus = "level";
                            mKeyWord = result;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mRenwufabuProtocol.load(true, mKeyWord,userName, areaCode,mStatus, showType,year);
                            mStatus = "";
                            mKeyWord = "";

                        }

                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                }else{
                    setSelectConditionState(1);
                }
                break;
            // Retry from the empty view sends the permission request again, which on success
            // reloads the list.
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    mNoDataView.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    getRenWuAuthorityProtocol.load("1","0",mKeyWord,userName,areaCode,mStatus,showType,year);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            default:
                break;
        }
    }
    /**
     * data is null when the request failed. A non-empty first page replaces the rows and a later
     * page appends them; the current status and keyword go to the adapter at the same time.
     */
    private void handleResult(List<Notify> data) {
        if (data != null && data.size() != 0) {
            mAdapter.setStatus(mStatus);
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(data, mRenwufabuProtocol.isFirstPage());
        } else {
            // An empty later page leaves the rows already shown in place; only an empty first page
            // clears the list and shows the no-data panel.
            if (mRenwufabuProtocol.isFirstPage()) {
                // 设置空数据视图
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // These run on every outcome, so the pull indicator and the manual mode set while paging
        // never stay active.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running flag here, after the result has been applied.
        mRenwufabuProtocol.setRunning(false);
    }
    /**
     * 根据选中的搜索条件设置选中状态并显示或关闭对应的弹出框
     */
    private void setSelectConditionState(int i) {

        // A negative index means no popup is open, so the tapped one opens and becomes current.
        if(mCurrentTextViewIndex < 0){
            mCurrentTextViewIndex = i;
            mSelectConditionTextViews[i].setSelected(true);
            mSelectConditionPopupWindows[i].showAsDropDown(mSelectConditionTextViews[i]);
        }else{
            // Tapping the bar that is already open closes it and leaves none selected.
            if(i == mCurrentTextViewIndex){  // 点击的是当前已选中的
                mSelectConditionTextViews[i].setSelected(false);
                mSelectConditionPopupWindows[i].dismiss();
                mCurrentTextViewIndex = -1;
            }else{
                // Switching bars opens the new popup before closing the old one. The index is
                // assigned last, so any reset made by the old popup's dismiss listener is
                // overwritten with i.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[i].setSelected(true);
                mSelectConditionPopupWindows[i].showAsDropDown(mSelectConditionTextViews[i]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = i;
            }
        }
    }

    /**
     * toggleSoftInput toggles rather than hides, so the keyboard closes only if it is open at this
     * moment.
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
