/*
 * Shows a searchable, filterable, pull-to-refresh list of micro videos. onCreateView runs
 * initView, setListener and then loadData. loadData creates the request objects that the listeners
 * and the broadcast receiver call later. The filter state (zone name, kind code, keyword, order)
 * lives in fields and is passed to every list request. Results come back through handleResult,
 * which fills the adapter or shows the empty view. Three select-bar labels open popups whose open
 * state is tracked by one shared index, and a background task reads province data from assets for
 * the region popup.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.MicroVideoDetailActivity1;
import net.drarorel.digitalroom_jiangsu.adapter.MicroVideoAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ForthDiscipline;
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MicroVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.FirstDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.SecondDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.ThirdDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description :微视频的搜索界面
 **/
public class MicroClassFragment extends Fragment implements View.OnClickListener {
    /**
     * Action string that initView registers the receiver for; any broadcast carrying it makes the
     * receiver request the next page by calling load with false.
     */
    public static final String UPDATE_MICRO_VIDEO_DATA_RECEIVER = "update_micro_video_data_receiver";
    /**
     * 搜索图片按钮
     */
    private ImageView mSearchImageView;
    /**
     * 输入
     */
    private EditText mSearchContentEditText;

    /**
     * Built in loadData and used only by setmKeyWord to report a search when the Henan login check
     * passes; its callbacks ignore both the result and errors.
     */
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * 输入法管理器
     */
    private InputMethodManager mInputMethodManager;
    /**
     * ListView
     */
    private PullToRefreshListView mListView;
    /**
     * 数据适配器
     */
    private MicroVideoAdapter mAdapter;
    /**
     * 微视频列表请求器
     */
    private MicroVideoListProtocol mMicroVideoListProtocol;
    /**
     * 微视频点赞请求器
     */
    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;
    /**
     * 行业分类
     */
    private DisciplineProtocol mDisciplineProtocol;
    /**
     * 空数据的布局
     */
    private View mNoDataView;
    /**
     * 空数据的字
     */
    private TextView mNoDataTextView;
    /**
     * 空数据时的图片
     */
    private ImageView mNoDataImageView;

    /**
     * 数据量大的时候的进度
     */
    private View mProgressView;
    /**
     * 排序的筛选条件
     */
    private TextView mSelectConditionTextViews[] = new TextView[3];
    /**
     * Popups for the three select-bar labels, indexed the same way as mSelectConditionTextViews (0
     * region, 1 kind, 2 order); each is created on its first click and reused after that.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Index of the popup currently open, or -1 when none is open; setSelectConditionState, the
     * selection callbacks and each popup's dismiss listener keep it in step with the selected
     * label.
     */
    private int mCurrentTextViewIndex = -1;

    /**
     * Keyword passed to every list request; it is filled from the text box on a search click, and
     * setmKeyWord sets it only for the duration of one request.
     */
    private String mKeyWord;

    /**
     * Region filter, where the empty string means no region; pull-down refresh resets it to empty.
     */
    private String mZoneName = "";

    /**
     * Kind code filter; 0 is used for the whole range, as set by first-level row 0 and by
     * pull-down refresh.
     */
    private long mKindCode;

    /**
     * Kind name set only by the kind popup; it is stored in shared preferences when a video is
     * opened.
     */
    private String mKindName;

    /**
     * Order rule string from the order popup; it is null until one is chosen and is reset to "" by
     * pull-down refresh.
     */
    private String mOrder;

    /**
     * Province list filled by ProvinceAsyncTask; the region popup is built only once this is
     * non-empty.
     */
    private List<Province> mList;

    /**
     * Root view kept so ProvinceAsyncTask can reach the assets through its context.
     */
    private View mView;

    /**
     * Discipline tree stored by the DisciplineProtocol callback; it stays null until a response
     * arrives. That blocks the kind popup and makes a retry from the empty view request the tree
     * again.
     */
    private List<FirstDiscipline> mDisciplineList;

    /**
     * Cascading discipline panel: layout_selBook holds the three level lists and
     * layout_bookdisplay is shown in its place; the item listeners swap the visibility of the two.
     */
    private LinearLayout layout_bookdisplay, layout_selBook;
    private TextView tv_track;
    private ListView lv_firstdiscipline, lv_seconddiscipline, lv_thirddiscipline;

    private FirstDisciplineAdapter mFirstMenuListViewAdapter;
    private SecondDisciplineAdapter mSecondMenuListViewAdapter;
    private ThirdDisciplineAdapter mThirdMenuListViewAdapter;

    /**
     * Selected row at each discipline level; choosing a higher level resets the lower ones to 0.
     */
    private int mFirstPosition, mSecondPosition, mThirdPosition;
    /**
     * Finds and configures all views, builds the empty view, registers the broadcast receiver and
     * starts province loading. setListener depends on the views found here, so this must run
     * first.
     */
    protected void initView(View v) {
        //Title
        mSearchImageView = (ImageView) v.findViewById(R.id.iv_add);
        //软键盘
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) v.findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.micro_video_hint);
        //取消 没有/有(接收上次搜索内容)
        if (mKeyWord != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(mKeyWord);
        }

        //ListView
        mListView = (PullToRefreshListView) v.findViewById(R.id.lv_post);

        layout_bookdisplay = (LinearLayout) v.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) v.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) v.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) v.findViewById(R.id.lv_seconddiscipline);
        lv_thirddiscipline = (ListView) v.findViewById(R.id.lv_thirddiscipline);
        tv_track = (TextView) v.findViewById(R.id.tv_track);

        tv_track.setVisibility(View.GONE);

        // The empty view is inflated on its own and handed to the list through setEmptyView, so it
        // appears whenever the adapter has no rows. It holds both the progress indicator and the
        // no-data message, and tapping ll_data retries through onClick.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);

        mProgressView = view.findViewById(R.id.rl_progress);

        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);

        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);

        mListView.setEmptyView(view);

        v.findViewById(R.id.select_bar_source).setVisibility(View.GONE);
        //选择条件 地区、行业、排序
        mSelectConditionTextViews[0] = (TextView) v.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) v.findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[1].setText("种类");
        mSelectConditionTextViews[2] = (TextView) v.findViewById(R.id.select_bar_order);
        //隐藏更多按钮
        v.findViewById(R.id.select_bar_more).setVisibility(View.GONE);
        //隐藏多余的分割线
        v.findViewById(R.id.divider).setVisibility(View.GONE);

        // Only the first-level list starts visible; the second and third levels are shown once a
        // first-level row with children is picked.
        mFirstMenuListViewAdapter = new FirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(mFirstMenuListViewAdapter);
        mSecondMenuListViewAdapter = new SecondDisciplineAdapter(getActivity());
        lv_seconddiscipline.setAdapter(mSecondMenuListViewAdapter);
        lv_seconddiscipline.setVisibility(View.GONE);
        mThirdMenuListViewAdapter = new ThirdDisciplineAdapter(getActivity());
        lv_thirddiscipline.setAdapter(mThirdMenuListViewAdapter);
        lv_thirddiscipline.setVisibility(View.GONE);

        //设置微视频的搜索显示
        mSearchImageView.setVisibility(View.VISIBLE);
        //适配器
        mAdapter = new MicroVideoAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_MICRO_VIDEO_DATA_RECEIVER));

        mList = new ArrayList<Province>();
        // Provinces are read off the main thread; mList stays as this empty list until
        // onPostExecute replaces it.
        new ProvinceAsyncTask().execute();


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_microclass, container, false);
        //加载视图
        //当前视图设置成view
        initView(mView);
        //加载监听器
        setListener();
        //加载数据
        loadData();
        return mView;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Runs a first-page search with the given keyword and the current filters, and reports it when
     * the Henan login check passes. It needs loadData to have run, because the request objects are
     * created there.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);

        if(UserDao.getInstance().isHenanLogin()){
            String UserName = UserDao.getInstance().getHeNanUser().getUserName();
            backGroundTongjiProtocol.load(UserName, "检索","微视频","全网检索", "","","","",mKeyWord);
        }

        // The keyword is cleared after the request, so later refreshes, filter changes and paging
        // are sent with an empty keyword.
        this.mKeyWord = "";
    }

    /**
     * Prepends a "全部" entry with code 0 unless the first item already has that name, then fills
     * the three level adapters from the current positions. mlist must be non-empty because get(0)
     * is read. The third level is looked up only when the chosen first-level row has a
     * second-level list.
     */
    private void initDataList(List<FirstDiscipline> mlist) {
        FirstDiscipline firstDiscipline = new FirstDiscipline();
        firstDiscipline.setFirstXuekeCode(0);
        firstDiscipline.setFirstXuekeName("全部");
        if (!mlist.get(0).getFirstXuekeName().equals("全部")) {
            mlist.add(0, firstDiscipline);
        }
        mFirstMenuListViewAdapter.addData(mlist);
        mSecondMenuListViewAdapter.addData(mlist.get(mFirstPosition).getSecondModelList());
        List<SecondDiscipline> SecondList = mlist.get(mFirstPosition).getSecondModelList();
        List<ThirdDiscipline> ThirdList = null;
        if (SecondList != null) {
            ThirdList = SecondList.get(mSecondPosition).getThirdModelList();
        }
        mThirdMenuListViewAdapter.addData(ThirdList);
    }
    /**
     * 加载数据
     */
    protected void loadData() {
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
        //点赞
        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
            }

            @Override
            public void onResponse(String response) {
                // After a successful praise, the first page is reloaded so the list shows fresh
                // data.
                UIUtils.showToastSafe(R.string.praise_success, getActivity());
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }

        });
        //视频列表
        mMicroVideoListProtocol = new MicroVideoListProtocol(getActivity(), new Page.NetWorkCallBack<MicroVideo>() {

            @Override
            public void onError(Call call, Exception e) {
                // Errors are passed to handleResult as null, so a failed request is treated the
                // same way as an empty page.
                handleResult(null);
            }


            @Override
            public void onResponse(List<MicroVideo> list) {
                handleResult(list);
            }
        });
        //行业分类
        mDisciplineProtocol = new DisciplineProtocol("https://api.example/wspapi/api/GetVedioInfoList/GetVeidoXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(List<FirstDiscipline> list) {
                // Only success stores the tree; a failure leaves mDisciplineList null until a
                // retry from the empty view succeeds.
                mDisciplineList = list;
            }
        });
        mDisciplineProtocol.load();
        if (NetUtils.isNetworkConnected()) {
            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * A non-empty list goes to the adapter along with whether it is the first page. A null or
     * empty result on the first page clears the adapter and shows the no-data view. On a later
     * page it changes nothing; for example, an empty page 3 leaves earlier rows in place. Every
     * call then stops the refresh indicator, restores PULL_FROM_START (paging switches to
     * MANUAL_REFRESH_ONLY) and clears the running flag.
     */
    private void handleResult(List<MicroVideo> list) {
        if (list != null && list.size() != 0) {
            mAdapter.addData(list, mMicroVideoListProtocol.isFirstPage());
        } else {
            if (mMicroVideoListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMicroVideoListProtocol.setRunning(false);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast always requests the following page with the current filters; the list is
            // not reset.
            mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
        }
    };

    /**
     * 设置监听器
     */
    protected void setListener() {
        mSearchImageView.setOnClickListener(this);
        //地区选择 行业选择 排序选择
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        //列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values are stored as strings; "" + null yields "null" when no kind name has
                // been chosen yet.
                SharedPreferences.getInstance().putString("micro_curcode", "" + mKindCode);
                SharedPreferences.getInstance().putString("micro_curcodename", "" + mKindName);
                // List positions include a header row ahead of the adapter items, so one is
                // subtracted to index the adapter.
                MicroVideo video = (MicroVideo) mAdapter.getItem(position - 1);
                //详情页面的传入跳转
                MicroVideoDetailActivity1.startActivity(getActivity(), video, mZoneName, mKindCode, mOrder);
            }
        });
        //下拉拉动刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the indicator is stopped at once, because no request will reach
                // handleResult to stop it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 这里的是更新，排序选择的，都要回来
                mZoneName = "";
                mKindCode = 0;
                mOrder = "";
                mFirstMenuListViewAdapter.setSelectedPosition(0);
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);

            }
        });
        //上拉刷新
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more at the list end: on the last page the mode is restored and nothing is
                // loaded. Otherwise the mode becomes manual-only, so a pull-down cannot start
                // during the load, a spinner is shown and the next page is requested. handleResult
                // restores the mode.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (mMicroVideoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                //后续加载
                mListView.setRefreshing(false);
                mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the already-selected first-level row while the panel is open just closes
                // the panel.
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }

                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                // Row 0 clears the kind code and reloads at once. Other rows open the panel with
                // their second-level list and the third-level list of second-level row 0. This
                // reads mDisciplineList at the same positions the first-level adapter shows.
                if (position == 0) {
                    mKindCode = 0;
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    mSecondMenuListViewAdapter.addData(mDisciplineList.get(mFirstPosition).getSecondModelList());
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                    List<SecondDiscipline> SecondList = mDisciplineList.get(mFirstPosition).getSecondModelList();
                    List<ThirdDiscipline> ThirdList = null;
                    if (SecondList != null) {
                        ThirdList = SecondList.get(mSecondPosition).getThirdModelList();
                    }
                    mThirdMenuListViewAdapter.addData(ThirdList);
                }
            }
        });
        lv_seconddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the chosen second-level row has no third-level list, its own code becomes
                // the filter and the panel closes with a reload. Otherwise both lower lists stay
                // visible so a third level can be picked.
                mSecondPosition = position;
                mThirdPosition = 0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                SecondDiscipline secondDiscipline = firstDiscipline.getSecondModelList().get(mSecondPosition);
                List<ThirdDiscipline> thirdModelList = secondDiscipline.getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdModelList);
                if (thirdModelList == null) {
                    mKindCode = firstDiscipline.getSecondModelList().get(mSecondPosition).getSecondXuekeCode();
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    layout_selBook.setVisibility(View.GONE);
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {

                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_thirddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a third-level row closes the panel, hides the lower lists and reloads
                // with that row's code as the filter.
                layout_bookdisplay.setVisibility(View.VISIBLE);
                layout_selBook.setVisibility(View.GONE);
                mThirdPosition = position;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                lv_seconddiscipline.setVisibility(View.GONE);
                lv_thirddiscipline.setVisibility(View.GONE);
                FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                SecondDiscipline secondDiscipline = firstDiscipline.getSecondModelList().get(mSecondPosition);
                ThirdDiscipline thirdDiscipline = secondDiscipline.getThirdModelList().get(mThirdPosition);
                mKindCode = thirdDiscipline.getThirdXuekeCode();
                //请求视频列表
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the search button, the empty-view retry, and the three select-bar
        // labels.
        switch (v.getId()) {
            case R.id.iv_add:

                // The first tap reveals the box and forces the keyboard open. Once the box is
                // visible, a tap hides the keyboard, takes the trimmed text as the keyword and
                // loads the first page.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    mKeyWord = mSearchContentEditText.getText().toString().trim();
                    mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);

                }
                break;
            case R.id.ll_data:
                // Retry from the empty view reloads the list and also requests the discipline tree
                // if it never arrived.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                //请求视频列表
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                //若行业数据为空，则请求行业分类
                if (mDisciplineList == null)
                    //请求行业分类
                    mDisciplineProtocol.load();
                break;
            case R.id.select_bar_district:
                // The region popup is built on the first click, once provinces have loaded; until
                // then a loading toast is shown and nothing opens.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mList != null && !mList.isEmpty()) {
                        mSelectConditionPopupWindows[0] = new CityPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String orders) {
                                // This popup is open, so mCurrentTextViewIndex is 0 here. Only the
                                // first comma-separated part of the selection is used, for example
                                // "A,B" becomes "A".
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                //选中地区
                                mZoneName = orders.split(",")[0];
                                mCurrentTextViewIndex = -1;
                                mSelectConditionTextViews[0].setText(mZoneName);
                                mSelectConditionPopupWindows[0].dismiss();
                                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                            }
                        });
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // The index is cleared only if it still names this popup; a popup
                                // closed while switching leaves the new index to
                                // setSelectConditionState.
                                mSelectConditionTextViews[0].setSelected(false);
                                if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        // A background drawable is set together with outside-touchable so a touch
                        // outside closes the popup.
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        ToastUtil.showMessage("正在加载列表");
                    }
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[1] == null) {
                    // Without a loaded tree the kind click does nothing and shows no message.
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(getActivity(), mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long itemCode, String name) {
                                // The chosen code and name become the filter and the label text;
                                // the callback relies on mCurrentTextViewIndex being 1 while this
                                // popup is open.
                                mKindCode = itemCode;
                                mKindName = name;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> forthDisciplineList, boolean isShow) {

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
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[2] == null) {
                    // The order popup needs no loaded data, so it is always built on the first
                    // click.
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), 2, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orders) {
                            // The chosen rule string replaces mOrder and the first page is
                            // reloaded with it.
                            mOrder = orders;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[2]).setmiss();
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else {
                    setSelectConditionState(2);
                }
                break;
        }
    }

    /**
     * 设置状态
     *
     * @param index
     */
    private void setSelectConditionState(int index) {
        // Three cases: with nothing open, the given popup opens; tapping the open label closes its
        // popup; otherwise the new popup opens, the old one closes and the index moves. For
        // example, with region open (0) and kind tapped, label 1 is selected, popup 1 is shown,
        // popup 0 is dismissed and the index becomes 1.
        if (mCurrentTextViewIndex < 0) {
            //设置选中
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                //监听弹出
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            return;
        }
        if (index == mCurrentTextViewIndex) {
            //设置未选中
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
            return;
        }
        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
        mSelectConditionTextViews[index].setSelected(true);
        if (index != -1) {
            mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        }
        if (mCurrentTextViewIndex != -1) {
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
        }
        mCurrentTextViewIndex = index;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView, so a rebuilt view does not leave a second
        // receiver registered.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 加载省市json数据工具类
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {
        @Override
        protected List<Province> doInBackground(Void... params) {
            AssetManager assetMgr = mView.getContext().getAssets();
            InputStream stream;
            BufferedReader buf = null;
            List<Province> provinces = new ArrayList<Province>();
            Gson gson = new Gson();
            try {
                stream = assetMgr.open("province.json");
                buf = new BufferedReader(new InputStreamReader(stream));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = buf.readLine()) != null) {
                    sb.append(line);
                }
                JSONTokener jsonParser = new JSONTokener(sb.toString());
                // 此时还未读取任何json文本，直接读取就是一个JSONArray对象。
                JSONArray jsonArray = (JSONArray) jsonParser.nextValue();
                // 遍历整个JSONArray
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    provinces.add(gson.fromJson(jsonObject.toString(), Province.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return provinces;
        }

        @Override
        protected void onPostExecute(List<Province> result) {
            super.onPostExecute(result);
            // Runs on the main thread and replaces the empty list from initView, which lets the
            // region popup be built.
            mList = result;

        }

    }


}
