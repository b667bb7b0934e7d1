/*
 * Shows a pull-to-refresh, paged list of result items filtered by a level, a category code and a
 * search keyword, with two drop-down popups for picking the filters. onCreateView calls initView
 * first to bind the views and the adapter, then loadData to create the two protocols and start the
 * first load, then setListener. The listeners rely on the protocol from loadData and the views
 * from initView. The level, kindCode and mKeyWord fields are shared, and every load call passes
 * them, so changing one and reloading keeps the other two filters. Every list response or error
 * ends in handleResult, which fills the adapter, toggles the empty view and resets the refresh
 * state.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.InfoResultDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.InfoOfResultAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.InfoOfResultBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.InfoOfResultListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.OrderPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.selectcatagory.CatagoryPopupWindow;

import okhttp3.Call;

public class InfoOfResultFragment extends Fragment implements View.OnClickListener {
    /**
     * Level filter taken from the order popup; it is empty at start and after a pull refresh, and
     * any value other than "1", "2" or "3" shows the all label.
     */
    private String level = "";
    /**
     * Category filter from the category popup, where "0" is stored as an empty string.
     */
    private String kindCode = "";
    private View mView;
    private TextView select_bar_district;
    private TextView select_bar_shenyue;
    private PullToRefreshListView mListView;
    private InfoOfResultAdapter mAdapter;
    private LinearLayout ll_selectlayout;
    private TextView tv_warn;
    private InfoOfResultListProtocol mInfoOfResultListProtocol;
    private String mKeyWord = "";
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private View mProgressView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    /**
     * curKindName and curKindCode are set only when a level is picked, and a pull refresh does not
     * reset them; an item click saves both to SharedPreferences.
     */
    private String curKindName = "";
    private String curKindCode = "";

    public static InfoOfResultFragment newInstance() {
        return new InfoOfResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData, because loadData may show the no-network panel
        // through views that initView looks up.
        mView = inflater.inflate(R.layout.fragment_worklog, container, false);
        initView(mView);
        loadData();
        setListener();
        return mView;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Stores the keyword and reloads the first page with the current level and category. If this
     * is called before onCreateView has run loadData, the protocol is still null, so only a toast
     * is shown and no request is made. A logged-in Henan user also triggers a search-statistics
     * call with the keyword.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        if(mInfoOfResultListProtocol==null) {
            ToastUtil.showMessage("");
            return;
        }
        if(UserDao.getInstance().isHenanLogin()){
            String userName = UserDao.getInstance().getHeNanUser().getUserName();
            backGroundTongjiProtocol.load(userName,"检索","成果","全网检索","","","","",mKeyWord);
        }
        mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bar_shenyue:
                // Each popup is built lazily on its first click, sized to the width of its text
                // view at that moment; later clicks reuse it and only toggle its state.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), 8, new OrderPopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String orderRule) {
                            // Maps the chosen rule to a label and also copies it into curKindCode,
                            // so curKindCode holds the level value rather than kindCode. Example:
                            // rule "2" gives level "2", curKindCode "2" and the provincial label.
                            level = orderRule;
                            curKindCode=level;
                            String leveltext = "";
                            if (level.equals("1")) {
                                leveltext = "国家级";
                            } else if (level.equals("2")) {
                                leveltext = "省市级";
                            } else if (level.equals("3")) {
                                leveltext = "用户上传";
                            } else {
                                leveltext = "全部";
                            }
                            curKindName = leveltext;

                            // The text and selection are updated through mCurrentTextViewIndex
                            // before dismiss, because the dismiss listener can reset that index to
                            // -1.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(leveltext);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                        }
                    });

                    // Also runs when a touch outside closes the popup. It resets the index only if
                    // this popup was the open one, so it does not clear an index that belongs to
                    // the other popup.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[0]).setmiss();
                            mSelectConditionTextViews[0].setSelected(false);
                            if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                        }
                    });

                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A transparent background lets the outside-touch setting dismiss the popup.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[0].update();
                    setSelectConditionState(0);
                } else {
                    setSelectConditionState(0);

                }
                break;
            case R.id.select_bar_district:
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new CatagoryPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), new CatagoryPopupWindow.OnCatagorySelectListener() {
                        @Override
                        public void onCatagorySelect(String kindname, String kindcode) {
                            // The popup reports "0" for all categories; it is sent as an empty
                            // code so that no category filter is applied.
                            if(kindcode.equals("0")) kindcode="";
                            kindCode=kindcode;
                            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(kindname);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });

                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[1].setSelected(false);
                            if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                        }
                    });

                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setFocusable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);

                }
                break;
            // The no-data panel doubles as a retry button. Offline, it only shows a toast and
            // keeps the panel; online, it swaps the panel for the progress view and reloads the
            // first page.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
                break;
        }
    }

    private void initView(View view) {
        select_bar_shenyue = (TextView) view.findViewById(R.id.select_bar_shenyue);
        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        ll_selectlayout = (LinearLayout) view.findViewById(R.id.ll_selectlayout);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);

        // The empty view holds both the progress indicator and the no-data panel. The list shows
        // it whenever the adapter is empty, and loadData, handleResult and the retry click toggle
        // which part is visible.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        mSelectConditionTextViews[0] = select_bar_shenyue;
        mSelectConditionTextViews[1] = select_bar_district;

        // These default labels are restored on a pull refresh, since a refresh drops both filters.
        mSelectConditionTextViews[0].setText("级别");
        mSelectConditionTextViews[1].setText("成果类别");
        mAdapter = new InfoOfResultAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    protected void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The filters and the keyword are cleared before the network check, so a refresh
                // made while offline still resets them even though nothing reloads.
                mKeyWord = "";
                level="";
                kindCode="";
                mSelectConditionTextViews[0].setText("级别");
                mSelectConditionTextViews[1].setText("成果类别");
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // On a middle page the mode switches to MANUAL_REFRESH_ONLY while the next page
                // loads (load with false); handleResult puts it back to PULL_FROM_START. On the
                // last page no request is made.
                if (mInfoOfResultListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mInfoOfResultListProtocol.load(false, kindCode, level, mKeyWord);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A saved name other than empty or the national label becomes the provincial
                // label. For example, the user-upload and all labels are both stored as the
                // provincial label.
                SharedPreferences.getInstance().putString("info_curcode", curKindCode);
                if (!curKindName.equals("") && !curKindName.equals("国家级"))
                    curKindName = "省市级";
                SharedPreferences.getInstance().putString("info_curcodename", curKindName);

                // The pull-to-refresh list puts a header at position 0, so the adapter index is
                // one less than the clicked position.
                InfoOfResultBean bean = (InfoOfResultBean) mAdapter.getItem(position - 1);
                InfoResultDetailActivity.startActivity(getActivity(), bean.getId(), bean.getGood());
            }
        });
    }

    protected void loadData() {
       // The statistics callbacks ignore both the result and any error.
       backGroundTongjiProtocol=new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
           @Override
           public void onError(Call call, Exception e) {

           }

           @Override
           public void onResponse(String response) {

           }
       });
        // Both outcomes go to handleResult. An error passes null, which is handled like an empty
        // page.
        mInfoOfResultListProtocol = new InfoOfResultListProtocol(getActivity(), new Page.NetWorkCallBack<InfoOfResultBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<InfoOfResultBean> news) {
                handleResult(news);
            }
        });


        // When offline at start, no request is made; the no-network panel appears, and tapping it
        // retries through onClick.
        if (NetUtils.isNetworkConnected()) {
            mInfoOfResultListProtocol.load(true, kindCode, level, mKeyWord);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * Empty or null results change the UI only for the first page: the adapter is cleared and the
     * no-data panel is shown. An empty later page keeps the items already loaded. Non-empty
     * results are added with the first-page flag, which tells the adapter whether this is the
     * first page or a follow-up page. Every path then ends the refresh, restores the pull mode and
     * clears the protocol's running flag.
     */
    private void handleResult(List<InfoOfResultBean> suggestions) {
        if (suggestions == null || suggestions.size() == 0) {
            if (mInfoOfResultListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(suggestions, mInfoOfResultListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The running flag is cleared here, after each result or error, rather than inside the
        // protocol.
        mInfoOfResultListProtocol.setRunning(false);
    }

    /**
     * -1 means no popup is open; 0 is the level popup and 1 is the category popup, matching both
     * arrays.
     */
    private int mCurrentTextViewIndex = -1;
    private TextView[] mSelectConditionTextViews = new TextView[2];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[2];

    /***
     * 设置选择条件弹出框的状态
     *
     * @param position
     */
    private void setSelectConditionState(int position) {
        // There are three cases: nothing open, so open this popup; the same popup clicked again,
        // so close it; or the other popup is open, so switch to this one.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = position;
            mSelectConditionTextViews[position].setSelected(true);
            mSelectConditionPopupWindows[position].showAsDropDown(ll_selectlayout);
        } else if (position == mCurrentTextViewIndex) {
            mSelectConditionTextViews[position].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[position].dismiss();

        } else {
            // Switch trace with popup 0 open and a click on 1: view 0 is deselected, view 1 is
            // selected, popup 1 is shown and popup 0 is dismissed. Popup 0's dismiss listener may
            // set the index to -1 while it still equals 0, and the index then becomes 1.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[position].setSelected(true);
            mSelectConditionPopupWindows[position].showAsDropDown(ll_selectlayout);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = position;
        }
    }

    private void toggleInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, and HIDE_NOT_ALWAYS limits when it may be hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
