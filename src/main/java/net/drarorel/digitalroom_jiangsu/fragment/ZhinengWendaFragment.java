/*
 * Shows a pull-to-refresh list of question-and-answer items that the user narrows with a textbook
 * tree, a source/order/province filter bar, or a keyword search. loadData creates three network
 * protocols. When the textbook tree arrives it fills a two-level picker and calls setListener,
 * which wires the filter bar and the list listeners. Each filter change rewrites the shared query
 * fields (mName, type, farther, dbcheck, province, orderby) and calls the list protocol; a
 * non-empty mKeyWord routes loads and results through the search protocol instead. Both list
 * protocols report to handleResult, which fills or empties QAAdapter and restores the refresh
 * mode. A broadcast receiver, registered in initView and removed in onDestroyView, triggers a
 * reload, and a background task reads the province list from assets.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.QuestionAndAnswerDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.BookFirstDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.BookSecondDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.QAAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.BookFirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.model.QABean;
import net.drarorel.digitalroom_jiangsu.protocol.BookDisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ZhinengWendaListBySearchProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ZhinengWendaListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.WenDaAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.TeachBookPopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * 智能问答
 * */

public class ZhinengWendaFragment extends Fragment implements View.OnClickListener {
    //教材章节一列表
    private List<BookFirstDiscipline> mDisciplineList;
    private View mSelectLayout;
    /**
     * Slots 0, 1 and 2 hold the source, ordering and province entries of the filter bar; the same
     * index picks the matching popup in mSelectConditionPopupWindows, which each tap handler
     * creates lazily on first use.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Index of the filter bar entry whose popup is open, or -1 when none is;
     * setSelectConditionState and the popup dismiss listeners keep it in step with what is on
     * screen.
     */
    private int mCurrentTextViewIndex = -1;
    private TextView select_bar_source;
    private LinearLayout layout_selBook;
    private LinearLayout layout_bookdisplay;
    private TextView select_bar_more;
    private TextView select_bar_order;
    /**
     * Shows the ordering choice and fills slot 1, while select_bar_discipline shows the province
     * choice and fills slot 2.
     */
    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private ListView lv_firstdiscipline;
    private ListView lv_seconddiscipline;
    private BookFirstDisciplineAdapter bookFirstDisciplineAdapter;
    private BookSecondDisciplineAdapter bookSecondDisciplineAdapter;
    private BookDisciplineProtocol bookDisciplineProtocol;//获取items教材章节
    private ZhinengWendaListProtocol zhinengWendaListProtocol;//智能问答Items获取
    private ZhinengWendaListBySearchProtocol zhinengWendaListBySearchProtocol;
    private QAAdapter mAdapter;
    private PullToRefreshListView mListView;
    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Name sent with every list request: a second-level textbook name when type is 1, a chapter
     * name when type is 2, and empty otherwise.
     */
    private String mName = "";
    private int type = 0;//获取类型 0:全部 1:教材 2:章节
    /**
     * Page size and page number are passed as strings into every list request; nothing in this
     * class changes pageNo.
     */
    private String pagesize = "10";
    private String pageNo = "";//获取第n页数据
    private String farther = "";//章节父节点
    private int dbcheck = 3;//数据库标识 1:微视频库 2:专家问答库 3:所有
    private String province = "";//省份
    private String orderby = "";//排序规则
    /**
     * Non-empty while a keyword search is active; handleResult, paging and the retry tap then use
     * zhinengWendaListBySearchProtocol instead of the list protocol.
     */
    private String mKeyWord ="";

    /**
     * Selected row in the first-level textbook list; initDataList uses it to fill the second
     * level, and a repeat tap on it closes the picker.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    /**
     * Provinces for the province popup; loadData sets it to an empty list, and it is replaced when
     * ProvinceAsyncTask finishes.
     */
    private List<Province> mList;
    WenDaAlertDialog wenDaAlertDialog;
    /**
     * 用于接收刷新智能问答数据的广播的Receiver
     */

    public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";
    /**
     * Reloads with the current filters, passing false as the first argument as the paging path
     * does, whereas filter changes pass true; it relies on loadData having created the protocol.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            zhinengWendaListProtocol.load(false, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
        }
    };
    /**
     * Handed to BookSecondDisciplineAdapter in initView; message code 2 carries a
     * BookSecondDiscipline and code 3 a comma-separated string, and both turn a textbook pick into
     * a filtered first-page load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Code 2 filters by a second-level textbook: type 1 with its name and no
                    // parent, then it closes the picker and shows the results.
                    BookSecondDiscipline secondDiscipline = (BookSecondDiscipline) msg.obj;
                    type = 1;
                    mName = secondDiscipline.getName();
                    farther = "";
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                    break;
                case 3:
                    // Code 3 expects at least three comma-separated fields, the second being the
                    // chapter name and the third its parent: for "a,b,c", mName becomes "b" and
                    // farther "c", with type 2.
                    String disciplineNameThe = (String) msg.obj;
                    type = 2;
                    mName = disciplineNameThe.split(",")[1];
                    farther = disciplineNameThe.split(",")[2];
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                    // Cleared right after the request has taken the values; later loads that read
                    // these fields send them empty.
                    mName = "";
                    farther = "";
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData: the offline branch of loadData writes to the
        // empty-view widgets, and the results land in the adapter that initView creates.
        mView = inflater.inflate(R.layout.fragment_teachbook, container, false);
        initView(mView);
        loadData();
        return mView;
    }

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * Stores the keyword and at once loads the first search page; the search protocol is created
     * in loadData, so this can only be called after onCreateView. With an empty keyword, the
     * request still goes to the search protocol, but handleResult treats the reply as a list
     * result.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        zhinengWendaListBySearchProtocol.load(true,mKeyWord);
    }


    /**
     * Looks up the widgets, binds the three adapters and registers the refresh receiver, which
     * onDestroyView unregisters, so each registration pairs with a view lifecycle.
     */
    private void initView(View view) {
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        layout_bookdisplay = (LinearLayout) view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) view.findViewById(R.id.lv_seconddiscipline);

        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        mSelectConditionTextViews[0] = select_bar_source;

        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        // Default labels: slot 1 shows the newest ordering and slot 2 the whole country, matching
        // the empty orderby and province fields.
        select_bar_district.setText("最新");
        mSelectConditionTextViews[1] = select_bar_district;

        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("全国");
        mSelectConditionTextViews[2] = select_bar_discipline;

        // The more and order entries are hidden and not placed in mSelectConditionTextViews, so
        // setListener attaches taps only to slots 0 to 2.
        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setText("所有");
        select_bar_more.setVisibility(View.GONE);

        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setText("列表");
        select_bar_order.setVisibility(View.GONE);

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        // Empty view shared by the list. Its progress part shows while loading. Its no-data part,
        // which is also the retry target in onClick, shows a message and an icon for no network or
        // no data.
        View mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(mEmptyView);
        mAdapter = new QAAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        bookFirstDisciplineAdapter = new BookFirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(bookFirstDisciplineAdapter);

        // The second-level adapter gets mHandler so that picks in that list can reach the handler
        // above.
        bookSecondDisciplineAdapter = new BookSecondDisciplineAdapter(getActivity(), mHandler);
        lv_seconddiscipline.setAdapter(bookSecondDisciplineAdapter);

        // The textbook picker starts hidden and the result list visible; the handler and the
        // first-level click listener toggle these two layouts.
        layout_selBook.setVisibility(View.GONE);
        layout_bookdisplay.setVisibility(View.VISIBLE);

        wenDaAlertDialog = new WenDaAlertDialog(getActivity(), "购买提示", "该模块为收费模块\n购买请咨询QQ:12345678");

        //初始化广播
        getActivity().registerReceiver(mBroadcastReceiver,new IntentFilter(UPDATE_ZHINENG_DATA_RECEIVER));
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in initView, so broadcasts stop reaching
        // the list once its views are destroyed.
        super.onDestroyView();

        //关闭广播
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Searches the three-level textbook tree for a third-level entry named disciplineNameThe and
     * returns "parent,name", where parent is the name of the second-level entry holding it. The
     * last match wins; with no match the result starts with a comma, e.g. ",x" for x.
     */
    private String getThetexfromlist(String disciplineNameThe) {
        String nameThe = "";
        for (int i = 0; i < mDisciplineList.size(); i++) {
            if (mDisciplineList.get(i).getChildCode() != null) {
                for (int j = 0; j < mDisciplineList.get(i).getChildCode().size(); j++) {
                    for (int k = 0; k < mDisciplineList.get(i).getChildCode().get(j).getChildCode().size(); k++) {
                        if (disciplineNameThe.equals(mDisciplineList.get(i).getChildCode().get(j).getChildCode().get(k).getName()))
                            nameThe = mDisciplineList.get(i).getChildCode().get(j).getName();
                    }

                }
            }
        }
        return nameThe + "," + disciplineNameThe;
    }

    private void loadData() {
        // Creates all three protocols before any load is issued. The textbook tree callback is the
        // only caller of setListener, so the filter bar and list listeners exist only after a
        // non-null tree arrives.
        bookDisciplineProtocol = new BookDisciplineProtocol(URLConstants.GET_BOOKDISCIPLINE, new Page.NetWorkCallBack<BookFirstDiscipline>() {
            @Override
            public void onResponse(List<BookFirstDiscipline> data) {
                mDisciplineList = data;
                // A null tree leaves those listeners unset; tapping the no-data view requests the
                // tree again while mDisciplineList is still null.
                if (mDisciplineList != null) {
                    initDataList(mDisciplineList);
                    setListener();
                } else {
                    ToastUtil.showMessage("没有获取到列表哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        zhinengWendaListBySearchProtocol = new ZhinengWendaListBySearchProtocol(getActivity(),1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> data) {
                // Both list protocols report here; handleResult picks the protocol to update by
                // whether mKeyWord is empty when the reply arrives.
                handleResult(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the spinner stops, pulling is re-enabled after paging switched to
                // MANUAL_REFRESH_ONLY, and the running flag is cleared, mirroring the end of
                // handleResult.
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                zhinengWendaListBySearchProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        zhinengWendaListProtocol = new ZhinengWendaListProtocol(getActivity(), 1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> data) {
                handleResult(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                zhinengWendaListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        bookDisciplineProtocol.load();
        // Online, the first unfiltered page is requested with type 0 and empty fields. Offline,
        // the empty view switches from its progress state to a no-network prompt that can be
        // tapped to retry.
        if (NetUtils.isNetworkConnected()) {
            zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }

        //获取省份列表
        mList = new ArrayList<>();
        new ProvinceAsyncTask().execute();
    }

    /**
     * Reads province.json from the app assets off the main thread and hands the parsed list to
     * mList on completion.
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {
        @Override
        protected List<Province> doInBackground(Void... voids) {
            AssetManager assetManager = getActivity().getAssets();
            BufferedReader bf = null;
            List<Province> list = new ArrayList<>();
            Gson gson = new Gson();
            try {
                InputStream is = assetManager.open("province.json");
                bf = new BufferedReader(new InputStreamReader(is));
                // Lines are joined without separators; line breaks between JSON tokens are only
                // whitespace, so the parse is unaffected.
                StringBuilder sb = new StringBuilder();
                String json;
                while ((json = bf.readLine()) != null) {
                    sb.append(json);
                }
                // The file must hold a top-level JSON array; any other top-level value makes this
                // cast throw, and the catch below then returns an empty list.
                JSONArray jsonArray = (JSONArray) new JSONTokener(sb.toString()).nextValue();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is serialised back to text and mapped to Province by Gson, so
                    // its keys must match the fields of Province.
                    Province province = gson.fromJson(jsonArray.getJSONObject(i).toString(), Province.class);
                    list.add(province);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the asset stream it wraps.
                if (bf != null) {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<Province> provinceList) {
            super.onPostExecute(provinceList);
            // Runs on the main thread, so mList is replaced on the same thread where onClick reads
            // it.
            mList = provinceList;
        }
    }

    /**
     * Prepends a synthetic first-level entry named "全部" with class code "0" unless the first entry
     * already has that name, so repeated calls on the same list add it only once. data must not be
     * empty, because its first element is read.
     */
    private void initDataList(List<BookFirstDiscipline> data) {
        //全部
        BookFirstDiscipline zong = new BookFirstDiscipline();
        zong.setClassCode("0");
        zong.setName("全部");
        if (!data.get(0).getName().equals("全部")) {
            // data is the same list as mDisciplineList, so after the insert, positions in the
            // first-level adapter match the indexes the click listener uses on mDisciplineList.
            data.add(0, zong);
        }
        bookFirstDisciplineAdapter.addData(data, true);
        // Fills the second level from the remembered first-level position, which is 0 (the
        // synthetic entry) on first load, then hides that list until a real entry is tapped.
        bookSecondDisciplineAdapter.addData(data.get(mFirstPosition).getChildCode());
        lv_seconddiscipline.setVisibility(View.GONE);
    }

    private void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header row, so the adapter index is one
                // less.
                QABean qaBean = (QABean) mAdapter.getItem(position - 1);
                QuestionAndAnswerDetailActivity.startActivity(getActivity(), qaBean);
            }
        });

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets every filter except dbcheck, restores the bar's default labels and
                // clears the keyword so results go back through the list protocol, then loads the
                // first page.
                if (NetUtils.isNetworkConnected()) {
                    select_bar_source.setText("来源");
                    select_bar_district.setText("最新");
                    select_bar_discipline.setText("全国");
                    mKeyWord ="";
                    mName = "";
                    type = 0;
                    farther = "";
                    province = "";
                    orderby = "";
                    // The last-updated label shows the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                } else {
                    // Offline, the refresh is completed at once so the list does not stay in its
                    // refreshing state.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (NetUtils.isNetworkConnected()) {
                    if (!zhinengWendaListProtocol.isLastPage()) {
                        // While a page loads the list is held in MANUAL_REFRESH_ONLY; handleResult
                        // or onError puts it back to PULL_FROM_START.
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        mListView.setRefreshing(false);
                        // The keyword decides which protocol fetches the next page; both pass
                        // false as the first argument, unlike first-page loads.
                        if (mKeyWord.equals("")) {
                            zhinengWendaListProtocol.load(false, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                        } else {
                            zhinengWendaListBySearchProtocol.load(false,mKeyWord);
                        }
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
            }
        });

        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the already selected entry while the picker is open only closes the
                // picker and keeps the current results.
                if (mFirstPosition == i && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                } else {
                    // A different entry resets the deeper selections to their first rows.
                    mFirstPosition = i;
                    mSecondPosition = 0;
                    mThirdPosition = 0;
                    bookFirstDisciplineAdapter.setSelectedPosition(mFirstPosition);
                    // Position 0 is the synthetic entry from initDataList: it clears the textbook,
                    // province and ordering filters and loads the unfiltered first page. Other
                    // positions open the picker with that entry's second-level children.
                    if (i == 0) {
                        layout_selBook.setVisibility(View.GONE);
                        layout_bookdisplay.setVisibility(View.VISIBLE);
                        mName = "";
                        farther = "";
                        province = "";
                        orderby = "";
                        type = 0;
                        zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                    } else {
                        layout_selBook.setVisibility(View.VISIBLE);
                        layout_bookdisplay.setVisibility(View.GONE);
                        List<BookSecondDiscipline> secondDisciplines = mDisciplineList.get(mFirstPosition).getChildCode();
                        bookSecondDisciplineAdapter.addData(secondDisciplines);
                        lv_seconddiscipline.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each filter entry builds its popup on the first tap, sized to the entry's width at that
        // moment, and then toggles it through setSelectConditionState.
        switch (v.getId()) {
            case R.id.select_bar_source:
                if (mSelectConditionPopupWindows[0] == null) {
                    // TeachBookPopupWindow receives 5 here and 4 for the ordering entry; its
                    // listener reports the chosen label as a string.
                    mSelectConditionPopupWindows[0] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), 5,
                            new TeachBookPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String order) {
                                    // Labels other than these three leave dbcheck unchanged; every
                                    // other filter is reset, so a source choice starts from an
                                    // unfiltered list in that store.
                                    if (order.equals("专家问答库")) {
                                        dbcheck = 2;
                                    } else if (order.equals("微视频库")) {
                                        dbcheck = 1;
                                    } else if (order.equals("所有")) {
                                        dbcheck = 3;
                                    }
                                    orderby = "";
                                    mName = "";
                                    farther = "";
                                    type = 0;
                                    province = "";
                                    // The open index is read before dismiss, because dismiss runs
                                    // the listener below, which sets it back to -1.
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(order);
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                                }
                            });
                    // Outside touches also dismiss the popup, so the bar's selected state and the
                    // open index are cleared here as well as in the select callback.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0].setSelected(false);
                            if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A background drawable lets outside touches dismiss the popup on older
                    // platform versions; ColorDrawable(0) keeps that background transparent.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[0].update();
                }
                setSelectConditionState(0);
                break;
            case R.id.select_bar_district:
                if (mSelectConditionPopupWindows[1] == null) {
                    mSelectConditionPopupWindows[1] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[1].getWidth(), 4,
                            new TeachBookPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String order) {
                                    // The ordering label is sent as chosen and cleared right after
                                    // the request, so it applies to this load only; later loads
                                    // read an empty orderby.
                                    orderby = order;
                                    type = 0;
                                    province = "";
                                    mName = "";
                                    farther = "";
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderby);
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                                    orderby = "";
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
                }

                setSelectConditionState(1);
                break;
            case R.id.select_bar_discipline:
                if (mSelectConditionPopupWindows[2] == null) {
                    if (mList != null) {
                        mSelectConditionPopupWindows[2] = new CityPopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), mList,
                                new CityPopupWindow.OnOrderSelectListener() {
                                    @Override
                                    public void getOrderRule(String order) {
                                        orderby ="";
                                        mName ="";
                                        farther ="";
                                        type =0;
                                        // The popup reports a comma-separated string, and only its
                                        // first field is used: "A,B" gives province "A". That
                                        // value is shown on the bar and cleared again after the
                                        // request.
                                        province = order.split(",")[0];
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setText(province);
                                        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                        mCurrentTextViewIndex = -1;
                                        zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                                        province = "";
                                    }
                                });
                        mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[2].setSelected(false);
                                if (mCurrentTextViewIndex == 2) mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[2].setTouchable(true);
                        mSelectConditionPopupWindows[2].setFocusable(true);
                        mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(0));
                        mSelectConditionPopupWindows[2].update();
                    } else {
                        ToastUtil.showMessage("正在加载列表");
                    }
                }
                setSelectConditionState(2);
                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[3] == null) {
                    mSelectConditionPopupWindows[3] = new TeachBookPopupWindow(getActivity(), mSelectConditionTextViews[3].getWidth(), 3,
                            new TeachBookPopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String order) {
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(order);
                                }
                            });
                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[3].setSelected(false);
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[3].update();
                }
                setSelectConditionState(3);
                break;
            case R.id.ll_data:
                // The retry tap repeats the last query for the active mode. If the textbook tree
                // never arrived, it also requests the tree again so setListener can run.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                if (mKeyWord.equals("")) {
                    zhinengWendaListProtocol.load(true, mName, type, pagesize, pageNo, farther, dbcheck, province, orderby);
                } else {
                    zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                }
                if (mDisciplineList == null) {
                    bookDisciplineProtocol.load();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the popup for a slot: with none open it opens that slot, a tap on the open slot
     * closes it, and a tap on another slot swaps the two.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);
            if (mCurrentTextViewIndex != -1) {
                mSelectConditionPopupWindows[mCurrentTextViewIndex].showAsDropDown(mSelectConditionTextViews[index]);
            }
            return;
        }
        if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1) {
                mSelectConditionPopupWindows[index].dismiss();
            }
            return;
        }

        // Example: slot 0 is open and slot 1 is tapped. Slot 1 is selected and shown, then popup 0
        // is dismissed, and its listener sees index 0 and sets -1. The assignment below runs last
        // and leaves 1, so it must stay after the dismiss.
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

    /**
     * Routes by mKeyWord to the protocol that made the request and asks it whether this reply is a
     * first page.
     */
    private void handleResult(List<QABean> data) {
        if(mKeyWord.equals("")){
            // An empty first page clears the rows and shows the no-data state; an empty later page
            // keeps the rows already shown.
            if (data == null || data.size() == 0) {
                if (zhinengWendaListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {
                // The keyword, empty in this branch, is set before rows are added; isFirstPage
                // tells the adapter whether this page starts a new list or continues one.
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(data, zhinengWendaListProtocol.isFirstPage());
            }
            // Whatever the outcome, the spinner stops, pulling is re-enabled and the protocol's
            // running flag is cleared.
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            zhinengWendaListProtocol.setRunning(false);
        }else{
            // The search branch repeats the same steps against zhinengWendaListBySearchProtocol,
            // passing the active keyword to the adapter.
            if (data == null || data.size() == 0) {
                if (zhinengWendaListBySearchProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(data, zhinengWendaListBySearchProtocol.isFirstPage());
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            zhinengWendaListBySearchProtocol.setRunning(false);
        }

    }
}
