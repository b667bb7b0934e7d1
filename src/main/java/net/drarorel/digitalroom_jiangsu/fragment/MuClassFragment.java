/*
 * Shows a paged course-video list with pull-to-refresh. The list can be narrowed by area, class
 * type, a three-level theme menu, sort order and a search keyword. These filters live in five
 * string fields that every list request passes to mMicroVideoListProtocol in the same order, and
 * each filter control updates its own field and reloads from the first page. onCreateView calls
 * initView, then setListener, then loadData, and loadData creates the protocols. Code that touches
 * a protocol therefore needs loadData to have run first. List results come back through
 * handleResult, while the area list and the theme tree arrive separately and fill the area popup
 * and the theme menus.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.MukeVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MuFirstThemeAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.MuSecondThemeAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.MuThirdThemeAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.MukeVideoAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Mu_FirstTheme;
import net.drarorel.digitalroom_jiangsu.model.MukeBuyClass;
import net.drarorel.digitalroom_jiangsu.model.MukeBuyClassRoot;
import net.drarorel.digitalroom_jiangsu.model.MukeCityData;
import net.drarorel.digitalroom_jiangsu.model.MukeVideo;
import net.drarorel.digitalroom_jiangsu.model.Secondthemelist;
import net.drarorel.digitalroom_jiangsu.model.Thirdthemelist;
import net.drarorel.digitalroom_jiangsu.protocol.Mu_themeProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeDistrictsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeGetClassBuySiteProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeGetYTKBuyProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.TestProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.MukeCityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.OrderPopupWindow;

import okhttp3.Call;

public class MuClassFragment extends Fragment implements View.OnClickListener {

    private View mView;

    /**
     * Action of the broadcast registered in initView; an intent with this action makes
     * mBroadcastReceiver request the list with its first argument false, as paging does.
     */
    public static final String UPDATE_MU_VIDEO_DATA_RECEIVER = "update_mu_video_data_receiver";

    /**
     * The click handlers switch these two layouts in opposite ways: whenever one is set VISIBLE,
     * the other is set GONE.
     */
    private LinearLayout layout_selBook;
    private LinearLayout layout_bookdisplay;
    private ImageView mSearchImageView;
    private EditText mSearchContentEditText;
    private PullToRefreshListView mListView;


    private MukeVideoListProtocol mMicroVideoListProtocol;
    private MukeDistrictsProtocol mukeDistrictsProtocol;
    private MukeGetYTKBuyProtocol mukeGetYTKBuyProtocol;
    private MukeGetClassBuySiteProtocol mukeGetClassBuySiteProtocol;


    /**
     * Area entries for the area popup. The list starts empty in initView and is replaced by the
     * districts response, which can be null; the popup is built only when this is non-null and
     * non-empty.
     */
    private List<MukeCityData> mList;


    private MukeVideoAdapter mAdapter;

    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;
    private InputMethodManager mInputMethodManager;

    private ListView lv_firstdiscipline;
    private ListView lv_seconddiscipline;
    private ListView lv_thirddiscipline;

    /**
     * The five filter fields start as null, so the first request sends nulls. A pull-to-refresh
     * sets them all to "".
     */
    private String classlist;
    private String areacode;
    private String themecode;
    private String keywords;
    private String order;

    /**
     * Index 0 is area, 1 is class type and 2 is order, and these indices are shared by the text
     * views, the popups, mCurrentTextViewIndex and setSelectConditionState.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];    // 筛选条件文本框集合
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];    // 筛选条件浮窗集合
    /**
     * A value of -1 means no filter popup is open; otherwise it holds the index 0 to 2 of the open
     * popup and its highlighted text view.
     */
    private int mCurrentTextViewIndex = -1;   // 当前被选中的筛选条件文本框索引
    /**
     * Stays "" for a guest; loadData and onResume overwrite it with the logged-in user's name.
     */
    private String userName = "";
    /**
     * Holds the yktID from the latest purchase response that had data, and stays "" until then.
     */
    private String isbuyclasses = "";
    private Mu_themeProtocol mDisciplineProtocol;
    /**
     * The theme tree as delivered, after initDataList has put "全部" at index 0, so first-menu
     * positions equal indices here. It stays null until a successful theme response arrives.
     */
    private List<Mu_FirstTheme> mDisciplineList;
    private MuFirstThemeAdapter mFirstMenuListViewAdapter;
    private MuThirdThemeAdapter mThirdMenuListViewAdapter;
    private MuSecondThemeAdapter mSecondMenuListViewAdapter;
    /**
     * The selected path through the three theme menus. Choosing a level resets the levels below it
     * to 0, so the path always indexes from the currently chosen parent.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private TestProtocol testProtocol;

    /**
     * Parses the purchase response string into MukeBuyClassRoot.
     */
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setListener, because setListener attaches handlers to the views
        // that initView looks up. The listeners only reach the protocols when they fire, so
        // creating the protocols afterwards in loadData is enough.
        mView = inflater.inflate(R.layout.fragment_muclass, container, false);
        initView(mView);
        setListener();
        loadData();
        return mView;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * The keyword is sent with this one load and then cleared, so filter loads after it go without
     * it. Paging keeps it, since the next page reuses the first page's parameters. This needs
     * loadData to have run first, since the protocol is created there.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
        mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
        this.keywords = "";
    }

    protected void initView(View rootView) {
        mSearchImageView = (ImageView) rootView.findViewById(R.id.iv_add);
        // Used by the search button to show and hide the soft keyboard.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchContentEditText = (EditText) rootView.findViewById(R.id.et_search_content);
        mSearchContentEditText.setHint(R.string.micro_video_hint);
        // keywords is null on the first creation, so the box keeps its layout visibility. When the
        // view is recreated after keywords was set, even to "", the box is shown holding that
        // text.
        if (keywords != null) {
            mSearchContentEditText.setVisibility(View.VISIBLE);
            mSearchContentEditText.setText(keywords);
        }
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_post);
        layout_bookdisplay = (LinearLayout) rootView.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) rootView.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) rootView.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) rootView.findViewById(R.id.lv_seconddiscipline);
        lv_thirddiscipline = (ListView) rootView.findViewById(R.id.lv_thirddiscipline);
        // tv_track is declared further down as a field and is hidden as soon as it is found.
        tv_track = (TextView) rootView.findViewById(R.id.tv_track);
        tv_track.setVisibility(View.GONE);

        // The list shows this view whenever its adapter is empty. It holds a progress spinner and
        // a no-data panel, and tapping the panel (ll_data) retries the load in onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // 来源，学科，排序，更多筛选条件
        View viewSource = rootView.findViewById(R.id.select_bar_source);
        // Only three bar items stay visible: area, the discipline slot and order. They are stored
        // at indices 0, 1 and 2.
        viewSource.setVisibility(View.GONE);

        mSelectConditionTextViews[0] = (TextView) rootView.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) rootView.findViewById(R.id.select_bar_discipline);
        // The discipline slot is relabeled and opens the class-type popup that sets classlist.
        // Theme selection goes through the three ListViews instead.
        mSelectConditionTextViews[1].setText(R.string.type);

        View viewDiv = rootView.findViewById(R.id.discipline_divider);
        viewDiv.setVisibility(View.GONE);

        mSelectConditionTextViews[2] = (TextView) rootView.findViewById(R.id.select_bar_order);

        View viewMore = rootView.findViewById(R.id.select_bar_more);
        viewMore.setVisibility(View.GONE);

        View viewDivider = rootView.findViewById(R.id.divider);
        viewDivider.setVisibility(View.VISIBLE);

        mSearchImageView.setVisibility(View.VISIBLE);

        mAdapter = new MukeVideoAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // Registered on every view creation and paired with the unregister call in onDestroyView.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_MU_VIDEO_DATA_RECEIVER));

        // Starting with an empty list means a tap on the area tab before the districts response
        // arrives shows a toast instead of building the popup.
        mList=new ArrayList<>();

        // The three menu adapters start empty; initDataList and the menu click handlers fill them.
        mFirstMenuListViewAdapter = new MuFirstThemeAdapter(getActivity());
        lv_firstdiscipline.setAdapter(mFirstMenuListViewAdapter);
        mSecondMenuListViewAdapter = new MuSecondThemeAdapter(getActivity());
        lv_seconddiscipline.setAdapter(mSecondMenuListViewAdapter);
        mThirdMenuListViewAdapter = new MuThirdThemeAdapter(getActivity());
        lv_thirddiscipline.setAdapter(mThirdMenuListViewAdapter);
    }

    /**
     * Prepends a "全部" entry with an empty code unless the first entry already has that name, so
     * the same list delivered again doesn't get it twice. An empty list just gets the entry. The
     * insert changes the caller's list, which is mDisciplineList, so menu positions equal list
     * indices. The second and third menus are filled for the current path but stay hidden until a
     * first-level entry other than 0 is picked.
     */
    private void initDataList(List<Mu_FirstTheme> list) {

        Mu_FirstTheme code = new Mu_FirstTheme();
        code.setCode("");
        code.setName("全部");
        if(list.isEmpty() || !list.get(0).getName().equals("全部")){
            list.add(0, code);
        }
        mFirstMenuListViewAdapter.addData(list);
        // With mFirstPosition at 0 this reads the inserted "全部" entry. That entry only has its
        // code and name set, so its second level is whatever an unset value is.
        mSecondMenuListViewAdapter.addData(list.get(mFirstPosition).getSecondthemelist());
        lv_seconddiscipline.setVisibility(View.GONE);
        List<Secondthemelist> secondthemelist = list.get(mFirstPosition).getSecondthemelist();
        // A null second level passes null to the third adapter instead of indexing into it.
        mThirdMenuListViewAdapter.addData(secondthemelist==null ? null : secondthemelist.get(mSecondPosition).getThirdthemelist());
        lv_thirddiscipline.setVisibility(View.GONE);

    }

    protected void setListener() {
        mSearchImageView.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one higher than the adapter index, so position 1 maps to
                // item 0.
                MukeVideo item = (MukeVideo) mAdapter.getItem(position - 1);
                boolean isBuy = item.getIsBuy();
                MukeVideoDetailActivity.startActivity(getActivity(), item, isBuy);

            }
        });

        // Only pull-down refresh is enabled. Further pages are requested by the last-item
        // listener, not by a pull from the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is stopped at once; otherwise it would
                // keep spinning, because no response would reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 下拉刷新时重置全部筛选条件
                mSelectConditionTextViews[0].setText("地区");
                mFirstMenuListViewAdapter.setSelectedPosition(0);
                // Shows the time of this refresh as an abbreviated date and time under the pull
                // header.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                classlist = "";
                areacode = "";
                themecode = "";
                keywords = "";
                order = "";
                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page only the pull mode is restored. Otherwise pulling is switched
                // off while the next page loads, the refreshing state is shown without scrolling,
                // and the next page is requested with the same filters; handleResult restores
                // PULL_FROM_START.
                if (mMicroVideoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMicroVideoListProtocol.load(false, userName, classlist, areacode, themecode, keywords, order);
                }
            }
        });

        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the already selected entry while the menus are open just closes them
                // without a reload. Any other tap records a new path with the lower levels reset
                // to 0.
                if(mFirstPosition==position&&layout_selBook.isShown()){
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                }else{
                    mFirstPosition = position;
                    mSecondPosition=0;
                    mThirdPosition=0;
                    mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                    // Position 0 is the "全部" entry added by initDataList, so it clears the theme
                    // filter and reloads right away.
                    if(position==0){
                        themecode="";
                        layout_selBook.setVisibility(View.GONE);
                        layout_bookdisplay.setVisibility(View.VISIBLE);
                        mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);

                    }else {

                        // Other positions only open the lower menus for the new entry, with the
                        // second level at index 0. Nothing loads until a leaf is picked; for
                        // example, tapping entry 2 and then a second-level item with no third
                        // level loads with that item's code.
                        layout_selBook.setVisibility(View.VISIBLE);
                        layout_bookdisplay.setVisibility(View.GONE);
                        List<Secondthemelist> list = mDisciplineList.get(mFirstPosition).getSecondthemelist();
                        mSecondMenuListViewAdapter.addData(list);
                        lv_seconddiscipline.setVisibility(View.VISIBLE);
                        lv_thirddiscipline.setVisibility(View.VISIBLE);
                        mThirdMenuListViewAdapter.addData(list == null ? null : list.get(mSecondPosition).getThirdthemelist());
                    }
                }
            }
        });

        lv_seconddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second-level item without third-level entries, whether null or empty, is a
                // leaf. Its own code becomes themecode and the list reloads. Otherwise both lower
                // lists stay open for a third pick.
                mSecondPosition = position;
                mThirdPosition=0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                Mu_FirstTheme firstTheme = mDisciplineList.get(mFirstPosition);
                List<Thirdthemelist> thirdthemelist = firstTheme.getSecondthemelist().get(mSecondPosition).getThirdthemelist();
                mThirdMenuListViewAdapter.addData(thirdthemelist);
                if(thirdthemelist == null || thirdthemelist.size()==0){
                    themecode=firstTheme.getSecondthemelist().get(mSecondPosition).getCode();
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    layout_selBook.setVisibility(View.GONE);
                    mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                }else{
                    lv_seconddiscipline.setVisibility(View.VISIBLE);
                    lv_thirddiscipline.setVisibility(View.VISIBLE);
                }

            }
        });

        lv_thirddiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level pick always ends the selection: the menus close, and themecode is
                // read by following the full first, second and third path.
                layout_bookdisplay.setVisibility(View.VISIBLE);
                layout_selBook.setVisibility(View.GONE);
                mThirdPosition = position;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                lv_seconddiscipline.setVisibility(View.GONE);
                lv_thirddiscipline.setVisibility(View.GONE);
                themecode=mDisciplineList.get(mFirstPosition).getSecondthemelist().get(mSecondPosition).getThirdthemelist().get(mThirdPosition).getCode();
                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
            }
        });
    }

    protected void loadData() {
        // Errors are passed to handleResult as null, so a failed first-page load shows the same
        // no-data panel as an empty result.
        mMicroVideoListProtocol = new MukeVideoListProtocol(getActivity(), new Page.NetWorkCallBack<MukeVideo>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<MukeVideo> data) {
                handleResult(data);

            }
        });
        // The response is stored even when it is null. initDataList inserts into this same list
        // object, so mDisciplineList also gets the "全部" entry. An error leaves the field null, and
        // the ll_data retry then requests the themes again.
        mDisciplineProtocol = new Mu_themeProtocol("http://course.example/api/getThemeList", new Page.NetWorkCallBack<Mu_FirstTheme>() {
            @Override
            public void onResponse(List<Mu_FirstTheme> data) {
                mDisciplineList = data;
                if (data != null) {
                    initDataList(data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // "全国" with an empty citycode goes first, so choosing it sets areacode to "". A null
        // response sets mList to null, and the area tab then only shows a toast.
        mukeDistrictsProtocol = new MukeDistrictsProtocol("http://course.example/api/getAreaList", new Page.NetWorkCallBack<MukeCityData>() {
            @Override
            public void onResponse(List<MukeCityData> data) {
                if (data != null) {
                    MukeCityData cityData = new MukeCityData();
                    cityData.setCityname("全国");
                    cityData.setCitycode("");
                    data.add(0, cityData);
                }
                mList=data;

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mukeGetYTKBuyProtocol = new MukeGetYTKBuyProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed as MukeBuyClassRoot, and yktID is stored only when its
                // data part is present.
                MukeBuyClassRoot mukeBuyClassRoot = gson.fromJson(response, MukeBuyClassRoot.class);
                MukeBuyClass data = mukeBuyClassRoot.getData();
                if (data != null) {
                    isbuyclasses = data.getYktID();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mukeGetClassBuySiteProtocol = new MukeGetClassBuySiteProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String responseURL) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        // The area and theme requests go out without a network check. The video list is requested
        // only when connected; otherwise the no-network panel is shown directly, and tapping it
        // retries.
        mukeDistrictsProtocol.load();
        mDisciplineProtocol.load();
        if (NetUtils.isNetworkConnected()) {
            if (UserDao.getInstance().isLogin()) {
                // userName is set before the first list request so that a logged-in user's request
                // carries the name, while a guest sends "".
                userName = UserDao.getInstance().getUser().getUserName();
            }
            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the purchase protocol already exists here. Reading
        // the user again on each resume means a login made elsewhere applies to later loads and
        // fetches purchase data.
        if (UserDao.getInstance().isLogin()) {
            userName = UserDao.getInstance().getUser().getUserName();
            mukeGetYTKBuyProtocol.load(userName);
        }
    }

    private void handleResult(List<MukeVideo> micros) {
        // A null or empty result clears the list and shows the no-data panel only on the first
        // page. An empty later page leaves the rows already shown.
        if (micros == null || micros.size() == 0) {
            if (mMicroVideoListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The rows are passed along with whether this is the first page.
            mAdapter.addData(micros, mMicroVideoListProtocol.isFirstPage());
        }
        // Runs for every result: it stops the refresh indicator, undoes the MANUAL_REFRESH_ONLY
        // mode set while paging, and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMicroVideoListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The first tap opens the search box with the keyboard. A tap while the box is
                // visible hides the keyboard and searches with the trimmed text. Unlike
                // setKeywords, this keyword stays set for later filter loads.
                if (mSearchContentEditText.isShown()) {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchContentEditText.getWindowToken(), 0);
                    keywords = mSearchContentEditText.getText().toString().trim();
                    mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                } else {
                    mSearchContentEditText.setVisibility(View.VISIBLE);
                    mSearchContentEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mSearchContentEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            // The retry reloads the list with the current filters, and also reloads the themes if
            // they never arrived.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                if (mDisciplineList == null) {
                    mDisciplineProtocol.load();
                }
                break;
            case R.id.select_bar_district:
                // The popup is built once, on the first tap after a non-empty area list exists.
                // Later taps only go through setSelectConditionState.
                if (mSelectConditionPopupWindows[0] == null) {
                    if (mList!= null && !mList.isEmpty()) {
                        // 浮窗不存在则创建，如果缺少了这一步判断mSelectConditionsPopupWindows会出现空指针
                        mSelectConditionPopupWindows[0] = new MukeCityPopupWindow(getActivity(), mList, new MukeCityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String rule, String citycode) {
                                // While this popup is open mCurrentTextViewIndex is 0. It is reset
                                // before dismiss, so the dismiss listener's check does nothing
                                // here.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex = -1;
                                // areacode takes the chosen city code, which is "" for "全国", and
                                // the label shows the chosen name.
                                areacode = citycode;
                                mSelectConditionTextViews[0].setText(rule);
                                mSelectConditionPopupWindows[0].dismiss();
                                mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                            }
                        });
                        // Covers closing by a touch outside. The index is cleared only if it still
                        // points at this popup, because switching to another tab dismisses this
                        // one before the index moves on.
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                            }
                        });
                        // Being focusable and outside-touchable with a transparent background lets
                        // a touch outside close the popup and fire the dismiss listener.
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0x00000000));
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
                    mSelectConditionPopupWindows[1] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), 6, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // The value "all" is kept as chosen. Any other type needs a login: for
                            // a guest a toast is shown and classlist falls back to "all" before
                            // the reload, so a guest picking another type still loads with "all".
                            classlist = rule;
                            // mCurrentTextViewIndex is still 1 here, and it is used to close this
                            // popup before it is reset.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            if (classlist != null && classlist.equals("all")) {
                                classlist=rule;
                            } else {
                                if (!UserDao.getInstance().isLogin()) {
                                    ToastUtil.showMessage("您还没有登录,请先登录");
                                    classlist = "all";
                                }
                            }
                            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((OrderPopupWindow) mSelectConditionPopupWindows[1]).setmiss();
                            mSelectConditionTextViews[1].setSelected(false);
                            if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setFocusable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[1].update();
                    setSelectConditionState(1);
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[2] == null) {
                    // 浮窗不存在则创建，如果缺少了这一步判断mSelectConditionsPopupWindows会出现空指针
                    mSelectConditionPopupWindows[2] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), 7, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // The chosen rule becomes the order filter, and the first page reloads
                            // with it.
                            order = rule;
                            // The index is 2 while this popup is open, and it is reset after the
                            // dismiss call.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mMicroVideoListProtocol.load(true, userName, classlist, areacode, themecode, keywords, order);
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
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(0x00000000));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else {
                    setSelectConditionState(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each broadcast requests the list with its first argument false, using the current user and
     * filters.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mMicroVideoListProtocol.load(false, userName, classlist, areacode, themecode, keywords, order);
        }
    };
    private TextView tv_track;

    /**
     * Callers pass only the literal indices 0, 1 and 2, after making sure that popup exists, so
     * the index != -1 checks always pass. With nothing open, the tapped tab opens. Tapping the
     * open tab closes it. Tapping another tab moves the highlight and opens the new popup. For
     * example, with 0 open, a tap on 2 shows popup 2, dismisses popup 0 and then sets the index to
     * 2.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
        } else if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1) {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            // The old popup is dismissed before the index changes, so its dismiss listener still
            // sees its own index and clears it, and the next line then sets the new index.
            if (mCurrentTextViewIndex != -1) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            }
            mCurrentTextViewIndex = index;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in initView, so each created view registers and
        // unregisters it once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

}
