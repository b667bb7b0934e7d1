/*
 * Shows teaching books in a list or grid, filtered by discipline, sort order, region and status.
 * It pages them with pull-to-refresh and load-at-end, and takes users through buying priced books.
 * onCreateView builds the views, then loadData creates the network protocols; their callbacks feed
 * handleResult or handlebuyResult, which put the same page into both adapters. The fields mCode,
 * type, province, orderby, state, mKeyWord and isBuy are shared state that decide which of the
 * three list protocols each refresh, next-page load or retry calls, and mHandler takes discipline
 * picks, buy-dialog messages and the reading-time trigger from onActivityResult. Payment runs
 * through GetPrepayIdTask, which posts a signed order, parses the prepay id and sends a signed
 * request through the WeChat API, and a broadcast receiver records the purchase when the payment
 * broadcast arrives.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.activeandroid.util.Log;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiangsu.adapter.BookFirstDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.BookSecondDisciplineAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.GV_TeachBookAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.TeachBookAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.BookFirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailRoot;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.BookDisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetTeachBookDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookBuyListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookBuyProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListBySearchProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.Tongji_teachbookProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.MD5;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.BuyClassAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.TeachBookPopupWindow;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

/**
 * Fragment that is also the click listener for the four selection-bar labels and the retry area of
 * the empty view. Its filter fields are shared by every list callback, popup and handler case, so
 * changing one path changes which request the others send.
 */
public class TeachBookFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private View mNoDataView;
    private View mView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private ImageView mNoDataImageView;
    private TeachBookAdapter mAdapter;
    private View mSelectLayout;
    /**
     * Request code for opening the book detail screen; onActivityResult matches it and posts
     * message 4, which turns the time since startTime into a reading-time report.
     */
    private int TONGJISUCCESSCODE = 1214;
    private BookDisciplineProtocol bookDisciplineProtocol;//学科接口请求
    private BookFirstDisciplineAdapter bookFirstDisciplineAdapter;
    private BookSecondDisciplineAdapter bookSecondDisciplineAdapter;
    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookBuyListProtocol teachBookBuyListProtocol;
    private TeachBookListBySearchProtocol teachBookListBySearchProtocol;
    private GetTeachBookDetailProtocol getTeachBookDetailProtocol;
    private TeachBookBuyProtocol teachBookBuyProtocol;

    private BuyClassAlertDialog buyClassAlertDialog;
    private List<BookFirstDiscipline> mDisciplineList; //学科数据
    /**
     * Also used as an index into mDisciplineList, which works because initDataList gives the
     * first-level adapter that same list, including its prepended 全部 entry.
     */
    private int mFirstPosition; //第一级学科选中的位置
    private int mSecondPosition; //第二级学科选中的位置
    private int mThirdPosition; //第三级学科选中的位置

    private LinearLayout layout_bookdisplay;
    private LinearLayout layout_selBook;
    private TextView select_bar_source;
    private ListView lv_firstdiscipline;
    private ListView lv_seconddiscipline;

    private TextView select_bar_district;
    private TextView select_bar_discipline;
    private TextView select_bar_more;
    private TextView select_bar_order;

    private GridView gv_post;
    private GV_TeachBookAdapter mgvAdapter;
    /**
     * -1 means no selection popup is open; otherwise it is 0 to 3, an index shared by
     * mSelectConditionTextViews and mSelectConditionPopupWindows. setSelectConditionState and the
     * dismiss listeners keep it in step with the popup actually shown.
     */
    private int mCurrentTextViewIndex = -1;
    private String mCode = ""; //	学科编号
    /**
     * Set to 0 for all disciplines (first-level position 0), 1 when a second-level item arrives as
     * message 2, and 2 when a comma-separated selection arrives as message 3.
     */
    private int type = 0; //	学科级别
    private String pagesize = "10";
    /**
     * Price of the book last tapped, copied before the paid-book check; genProductArgs multiplies
     * it by 100 and truncates to an int total_fee, so 12.5 becomes 1250.
     */
    private double price = 0.00;
    private String pageNo = "";

    public String getmKeyWord() {
        return mKeyWord;
    }

    /**
     * A non-empty keyword starts a first-page search; an empty one only clears it, so
     * handleResult, paging and retry fall back to the filtered list. loadData must already have
     * created the search protocol, and the argument must not be null because equals is called on
     * it.
     */
    public void setmKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        if (!(mKeyWord.equals(""))) {
            teachBookListBySearchProtocol.load(true, mKeyWord);
        }
    }

    /**
     * Region, sort and status filters sent with every plain list request. Each popup callback sets
     * its own value, loads the first page and then resets it to an empty string, so only the bar
     * label keeps showing the choice.
     */
    private String province = "";
    private String orderby = "";
    private String state = "";
    private TextView[] mSelectConditionTextViews = new TextView[4];// 所有选择条件(0:排序,1:地区,2:更多,3:显示方式)TextView
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4]; // 所有选择条件PopupWindow布局

    private String mKeyWord = "";

    /**
     * Book tapped most recently in the list or grid. The detail callback, the payment broadcast
     * receiver and message 4 all read it, so it must be set before any of those run.
     */
    private TeachBook curTeachBook;

    /**
     * Payment request reused for each purchase; genPayReq fills and signs it and sendPayReq hands
     * it to the WeChat API.
     */
    private PayReq req;

    /**
     * True while the 已购买 status is active. Paging, the empty-view retry and handlebuyResult then
     * use the purchased-books protocol, and the filter-driven loads in the handler and discipline
     * list are skipped.
     */
    private boolean isBuy = false;

    private IWXAPI api;
    /**
     * Collects the prepay id and app signature as text for the log line printed in onPostExecute.
     */
    StringBuffer sb;

    /**
     * Runs when the Activity receives the update_zhifu_receiver broadcast registered in initView.
     * It tells the user payment finished and records the purchase of curTeachBook for the stored
     * adduserid, so curTeachBook must still point at the book being paid for.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage("支付完成");
            teachBookBuyProtocol.load(SharedPreferences.getInstance().getString("adduserid", ""), curTeachBook.getId() + "");


        }
    };

    /**
     * Main-thread dispatcher for messages from the buy dialog and the second-level adapter, both
     * of which are given this handler, and from onActivityResult. Cases 2 and 3 change the
     * discipline filter, and case 4 reports reading time.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Starts payment: the pay type is stored in preferences, then GetPrepayIdTask
                // requests a prepay id off the main thread.
                case 1052688:
                    SharedPreferences.getInstance().putString("wx_pay_type", "jiaocai_wx_pay");
                    GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
                    getPrepayId.execute();

                    break;

                case 2:
                    // Second-level pick: the item's code becomes the level-1 filter, the picker is
                    // hidden and region goes back to 全国. Unless the purchased list is showing, the
                    // first page is reloaded.
                    BookSecondDiscipline bd = (BookSecondDiscipline) msg.obj;
                    type = 1;
                    mCode = bd.getCode();
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    province = "全国";
                    if (!isBuy) {
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                    }
                    break;

                case 3:

                    // The object is a comma-separated string whose first field is the code, so
                    // "A01,Name" gives mCode "A01" at level 2.
                    String result = (String) msg.obj;

                    type = 2;
                    province = "全国";
                    mCode = result.split(",")[0];
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    if (!isBuy) {

                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                    }
                    break;
                case 4: {

                    // Elapsed time since the detail screen opened. The report sends whole seconds
                    // by integer division, so 125400 ms is sent as "125", and it is only sent when
                    // a user is logged in and a book is set.
                    readtime = System.currentTimeMillis() - startTime;
                    if (UserDao.getInstance().isLogin() && curTeachBook != null) {
                        User user = UserDao.getInstance().getUser();
                        tongji_teachbookProtocol.load(user.getUserName(), user.getRealName(), curTeachBook.getId() + "", curTeachBook.getTitle(), readtime / 1000 + "");
                    } else {
                        ToastUtil.showMessage("curTeachBook==null");
                    }
                    break;
                }

            }
        }
    };

    /**
     * initView must run before loadData, because loadData's offline branch and callbacks write to
     * the empty view and adapters that initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_teachbook, container, false);
        initView(mView);
        loadData();
        return mView;
    }

    private Tongji_teachbookProtocol tongji_teachbookProtocol;
    private long startTime;
    private long readtime;

    /**
     * Looks up the views, labels the four bar entries (最新, 全国, 所有, 列表) and stores them by index,
     * and hides the source selector with its divider. It attaches the empty view and both
     * adapters, and starts with the discipline picker hidden. Finally it registers the payment
     * broadcast receiver with the Activity and creates and registers the WeChat API handle;
     * onDestroyView undoes the receiver registration.
     */
    private void initView(View view) {
        mSelectLayout = view.findViewById(R.id.layoutSelect);

        layout_bookdisplay = (LinearLayout) view.findViewById(R.id.layout_bookdisplay);
        layout_selBook = (LinearLayout) view.findViewById(R.id.layout_selBook);
        lv_firstdiscipline = (ListView) view.findViewById(R.id.lv_firstdiscipline);
        lv_seconddiscipline = (ListView) view.findViewById(R.id.lv_seconddiscipline);


        select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
        select_bar_source.setVisibility(View.GONE);
        View source_divider = view.findViewById(R.id.source_divider);
        source_divider.setVisibility(View.GONE);

        select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
        select_bar_district.setText("最新");
        // The district view acts as the sort selector at index 0, matching the comment on
        // mSelectConditionTextViews.
        mSelectConditionTextViews[0] = select_bar_district;

        select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
        select_bar_discipline.setText("全国");
        mSelectConditionTextViews[1] = select_bar_discipline;

        select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
        select_bar_more.setText("所有");
        mSelectConditionTextViews[2] = select_bar_more;

        select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
        select_bar_order.setText("列表");
        mSelectConditionTextViews[3] = select_bar_order;

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
        gv_post = (GridView) view.findViewById(R.id.gv_post);

        // The same empty view holds a progress indicator and a no-data area; the no-data area is
        // clickable and leads to the ll_data retry in onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mAdapter = new TeachBookAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // List and grid get separate adapters, but the result handlers always fill both with the
        // same pages, so switching display mode needs no reload.
        mgvAdapter = new GV_TeachBookAdapter(getActivity());
        gv_post.setAdapter(mgvAdapter);


        layout_selBook.setVisibility(View.GONE);
        layout_bookdisplay.setVisibility(View.VISIBLE);

        bookFirstDisciplineAdapter = new BookFirstDisciplineAdapter(getActivity());
        lv_firstdiscipline.setAdapter(bookFirstDisciplineAdapter);

        // Given mHandler so its items can post messages back to this fragment.
        bookSecondDisciplineAdapter = new BookSecondDisciplineAdapter(getActivity(), mHandler);
        lv_seconddiscipline.setAdapter(bookSecondDisciplineAdapter);
//        注册广播
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("update_zhifu_receiver"));
        // The payment request object and log buffer are created once per view and reused by every
        // purchase.
        req = new PayReq();
        sb = new StringBuffer();
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
//        将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Creates every network protocol with its callback, then starts the discipline fetch and, when
     * online, the first page of the unfiltered list. The province list is read from assets in the
     * background.
     */
    private void loadData() {
        // Item click listeners and selection-bar clicks are only attached here, after disciplines
        // arrive. Until then, tapping a book or a bar entry does nothing, and the ll_data retry
        // refetches disciplines while mDisciplineList is still null.
        bookDisciplineProtocol = new BookDisciplineProtocol(URLConstants.GET_BOOKDISCIPLINE, new Page.NetWorkCallBack<BookFirstDiscipline>() {
            @Override
            public void onResponse(List<BookFirstDiscipline> datas) {
                mDisciplineList = datas;
                if (mDisciplineList != null) {
                    initDataList(mDisciplineList);
                    setListener();
                } else {
                    ToastUtil.showMessage("没有获取到列表哦");
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // Only timeouts, detected by the exception text, produce a message; other failures
                // leave the screen unchanged. The protocols below follow the same rule.
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }
        });


        teachBookListProtocol = new TeachBookListProtocol(getActivity(), 10, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onResponse(List<TeachBook> datas) {
                handleResult(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }

            }
        });

        teachBookBuyListProtocol = new TeachBookBuyListProtocol(getActivity(), 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onResponse(List<TeachBook> datas) {
                handlebuyResult(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }

            }
        });
        teachBookListBySearchProtocol = new TeachBookListBySearchProtocol(getActivity(), 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onResponse(List<TeachBook> datas) {
                // The search shares handleResult with the plain list; handleResult uses mKeyWord
                // to tell which protocol's page state applies.
                handleResult(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }

            }
        });

        // Checks whether the user may open a priced book. A message of "1" opens the detail screen
        // for result and starts the reading timer, any other message shows the buy dialog, and a
        // null response does nothing.
        getTeachBookDetailProtocol = new GetTeachBookDetailProtocol(getActivity(), new NetWorkCallBack<TeachBookDetailRoot>() {
            @Override
            public void onResponse(TeachBookDetailRoot datas) {


                if (datas != null) {
                    if (datas.getMessage().equals("1")) {
                        Intent intent = new Intent(getActivity(), TeachBookDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("booktitle", curTeachBook.getTitle());
                        intent.putExtra("bookinfo", curTeachBook.getInfo());
                        intent.putExtra("bookid", curTeachBook.getId());
                        startActivityForResult(intent, TONGJISUCCESSCODE);
                        startTime = System.currentTimeMillis();

                    } else {

                        buyClassAlertDialog = new BuyClassAlertDialog(getActivity(), mHandler);
                        buyClassAlertDialog.show();
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (e.toString().contains("SocketTimeoutException")) {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
            }
        });
        // Reading-time report; its responses and errors are not acted on.
        tongji_teachbookProtocol = new Tongji_teachbookProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String datas) {
                if (datas.equals("")) {

                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Records a completed purchase; an empty response string shows the order-finished message,
        // and anything else is ignored.
        teachBookBuyProtocol = new TeachBookBuyProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String datas) {
                if (datas.equals("")) {
                    ToastUtil.showMessage("订单已经完成，快去阅读吧");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });


        // The discipline fetch runs even when offline, so its own error path, not the check below,
        // deals with having no network.
        bookDisciplineProtocol.load();

        if (NetUtils.isNetworkConnected()) {
            if (!isBuy) {

                teachBookListProtocol.load(true, mCode, type, province, orderby, state);

            }
        } else {
            // Offline start: hides the spinner and shows the no-network message in the empty view,
            // and tapping it retries through onClick.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


        // Starts empty so the region popup has a list at once; ProvinceAsyncTask replaces the
        // field when the asset file has been parsed.
        mList = new ArrayList<>();
        new ProvinceAsyncTask().execute();
    }

    /**
     * Prepends a 全部 entry with class code "0" unless the first entry already has that name, so a
     * second call on the same list does not add it twice; position 0 therefore means all
     * disciplines. The list must not be empty, since get(0) is read. The first-level adapter's
     * data is replaced, and the second-level adapter gets the children of the current first
     * position and stays hidden until a real discipline is picked.
     */
    private void initDataList(List<BookFirstDiscipline> mlist) {
        BookFirstDiscipline bd = new BookFirstDiscipline();
        bd.setClassCode("0");
        bd.setName("全部");
        if (!(mlist.get(0).getName().equals("全部"))) {
            mlist.add(0, bd);
        }
        bookFirstDisciplineAdapter.addData(mlist, true);
        bookSecondDisciplineAdapter.addData(mlist.get(mFirstPosition).getChildCode());
        lv_seconddiscipline.setVisibility(View.GONE);
    }

    /**
     * Wires every interaction that depends on loaded data: bar clicks, list and grid taps,
     * pull-to-refresh, next-page loading at the end of the list, and first-level discipline picks.
     */
    private void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mSelectConditionTextViews[3].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its refresh header at position 0, so the first book
                // is at position 1 and its adapter index is position - 1.
                curTeachBook = (TeachBook) mAdapter.getItem(position - 1);
                // A price of 0 opens the book at once and starts the reading timer. A priced book
                // needs a stored adduserid and goes through the detail check, whose callback
                // either opens it or offers purchase.
                if (curTeachBook.getPrice() == 0) {
                    Intent intent = new Intent(getActivity(), TeachBookDetailsActivity.class);
                    intent.putExtra("booktitle", curTeachBook.getTitle());
                    intent.putExtra("bookinfo", curTeachBook.getInfo());
                    intent.putExtra("bookid", curTeachBook.getId());
                    startActivityForResult(intent, TONGJISUCCESSCODE);
                    startTime = System.currentTimeMillis();

                } else {
                    String adduserid = SharedPreferences.getInstance().getString("adduserid", "");
                    price = curTeachBook.getPrice();
                    if (adduserid.equals("")) {
                        ToastUtil.showMessage("未登录哦,请重新登录下客户端");
                    } else {
                        getTeachBookDetailProtocol.load(curTeachBook.getId() + "", adduserid);
                    }
                }
            }
        });


        // Grid positions have no header, so they map straight to adapter indexes.
        gv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curTeachBook = (TeachBook) mgvAdapter.getItem(position);
                if (curTeachBook.getPrice() == 0) {
                    // Free books from the grid open through the detail activity's static starter,
                    // not for result, so no reading time is recorded for them.
                    TeachBookDetailsActivity.startActivity(getActivity(), curTeachBook.getId(), curTeachBook.getTitle(), curTeachBook.getInfo());
                } else {
                    String adduserid = SharedPreferences.getInstance().getString("adduserid", "");
                    price = curTeachBook.getPrice();
                    if (adduserid.equals("")) {
                        ToastUtil.showMessage("未登录哦,请重新登录下客户端");
                    } else {
                        getTeachBookDetailProtocol.load(curTeachBook.getId() + "", adduserid);
                    }
                }
            }
        });


        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull-to-refresh resets every filter, label and the first-level selection, and leaves
        // keyword and purchased modes. It then stamps the refresh time and reloads the first page
        // with the current discipline level, since type keeps its last value.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is completed at once so the list does not stay in
                // the refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mSelectConditionTextViews[0].setText("最新");
                mSelectConditionTextViews[1].setText("全国");
                mSelectConditionTextViews[2].setText("所有");
                mSelectConditionTextViews[3].setText("列表");
                bookFirstDisciplineAdapter.setSelectedPosition(0);
                mKeyWord = "";
                mCode = "";
                province = "";
                orderby = "";
                state = "";
                isBuy = false;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isBuy) {

                    teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                }
            }
        });

        // Loads the next page when the last row becomes visible. It uses the search protocol when
        // a keyword is set, otherwise the purchased or plain list protocol according to isBuy.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (mKeyWord.equals("")) {
                    // On the last page the pull mode is restored and nothing is requested.
                    if (isBuy ? teachBookBuyListProtocol.isLastPage() : teachBookListProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                } else {
                    if (teachBookListBySearchProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                }
                // MANUAL_REFRESH_ONLY disables the pull gesture while the next page loads, and
                // setRefreshing(false) shows the indicator without scrolling to it; the result
                // handlers set PULL_FROM_START again.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                if (!mKeyWord.equals("")) {
                    teachBookListBySearchProtocol.load(false, mKeyWord);
                } else {
                    if (!isBuy) {

                        teachBookListProtocol.load(false, mCode, type, province, orderby, state);
                    } else {
                        teachBookBuyListProtocol.load(false, SharedPreferences.getInstance().getString("adduserid", ""));
                    }


                }
            }
        });

        // First-level pick. Tapping the already selected entry while the picker is open just
        // closes it. Otherwise the positions are reset: entry 0 loads all disciplines at level 0,
        // and any other entry opens the picker with its second-level children.
        lv_firstdiscipline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFirstPosition == position && layout_selBook.isShown()) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    return;
                }

                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                bookFirstDisciplineAdapter.setSelectedPosition(mFirstPosition);
                if (position == 0) {
                    layout_selBook.setVisibility(View.GONE);
                    layout_bookdisplay.setVisibility(View.VISIBLE);
                    mCode = "";
                    type = 0;
                    if (!isBuy) {
                        teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                    }
                } else {
                    layout_selBook.setVisibility(View.VISIBLE);
                    layout_bookdisplay.setVisibility(View.GONE);
                    // The same index works here because the adapter was filled with
                    // mDisciplineList itself.
                    List<BookSecondDiscipline> list = mDisciplineList.get(mFirstPosition).getChildCode();
                    bookSecondDisciplineAdapter.addData(list);
                    lv_seconddiscipline.setVisibility(View.VISIBLE);

                }


            }
        });

    }


    /**
     * Provinces for the region popup, filled by ProvinceAsyncTask.
     */
    private List<Province> mList;

    /**
     * Handles the four bar labels and the empty-view retry. Each popup is created on first use and
     * cached in mSelectConditionPopupWindows; opening, switching and closing then go through
     * setSelectConditionState.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_bar_district: {
                // Mode 1 of TeachBookPopupWindow supplies the sort rule.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new TeachBookPopupWindow(getActivity(), select_bar_district.getWidth(), 1, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // An empty rule becomes 最新 both on the label and in the request. The
                            // popup is closed, purchased mode is left and the first page reloads,
                            // then orderby is cleared.
                            orderby = rule;
                            state = "";
                            if (orderby.equals("")) {
                                orderby = "最新";
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(orderby);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            isBuy = false;
                            if (!isBuy) {
                                teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                            }
                            orderby = "";
                        }
                    });
                    // The guard only clears mCurrentTextViewIndex when this popup was the current
                    // one, so closing it while switching to another bar entry does not lose the
                    // new index.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((TeachBookPopupWindow) (mSelectConditionPopupWindows[0])).setmiss();
                            mSelectConditionTextViews[0].setSelected(false);
                            if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setFocusable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    // A background drawable is what lets outside touches and the back key dismiss
                    // a PopupWindow; a transparent one keeps the popup's own look.
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }
                setSelectConditionState(0);
                break;
            }


            case R.id.select_bar_discipline: {
                if (mSelectConditionPopupWindows[1] == null) {
                    // The region popup cannot be built without a province list; in that case the
                    // user is told it is still loading and no popup opens.
                    if (mList != null) {
                        mSelectConditionPopupWindows[1] = new CityPopupWindow(getActivity(), select_bar_discipline.getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String rule) {
                                orderby = "";
                                state = "";
                                // Only the text before the first comma is used, both as the region
                                // filter and as the label; for "X,Y" the province sent is "X".
                                province = rule.split(",")[0];
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(province);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                isBuy = false;
                                if (!isBuy) {
                                    teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                                }
                                province = "";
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
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    } else {
                        ToastUtil.showMessage("正在加载列表");

                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            }
            case R.id.select_bar_more: {
                if (mSelectConditionPopupWindows[2] == null) {
                    // Mode 2 supplies the status filter. 已购买 switches to the purchased list
                    // fetched by adduserid; any other status, with empty shown as 所有, reloads the
                    // plain list.
                    mSelectConditionPopupWindows[2] = new TeachBookPopupWindow(getActivity(), select_bar_more.getWidth(), 2, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            orderby = "";
                            state = rule;
                            if (state.equals("")) {
                                state = "所有";
                            }
                            isBuy = false;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(state);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            if (state.equals("已购买")) {
                                isBuy = true;
                                teachBookBuyListProtocol.load(true, SharedPreferences.getInstance().getString("adduserid", ""));
                            } else {
                                if (!isBuy) {

                                    teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                                }
                            }
                            state = "";
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            ((TeachBookPopupWindow) (mSelectConditionPopupWindows[2])).setmiss();
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                    setSelectConditionState(2);
                } else {
                    setSelectConditionState(2);
                }
                break;
            }

            case R.id.select_bar_order: {
                if (mSelectConditionPopupWindows[3] == null) {
                    // Mode 3 switches the display: the rule 列表 shows the grid and hides the list,
                    // any other rule does the reverse, and the label shows the rule. No data is
                    // reloaded because both adapters hold the same pages.
                    mSelectConditionPopupWindows[3] = new TeachBookPopupWindow(getActivity(), select_bar_order.getWidth(), 3, new TeachBookPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            if (rule.equals("列表")) {
                                mListView.setVisibility(View.GONE);
                                gv_post.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                gv_post.setVisibility(View.GONE);
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(rule);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[3].setSelected(false);
                            if (mCurrentTextViewIndex == 3) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[3].update();
                    setSelectConditionState(3);
                } else {
                    setSelectConditionState(3);
                }
                break;
            }
            // The empty-view retry repeats the first-page load that matches the current mode:
            // keyword first, then purchased list, then plain list. It also refetches disciplines
            // if they never arrived, which attaches the listeners.
            case R.id.ll_data: {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                if (!mKeyWord.equals("")) {
                    teachBookListBySearchProtocol.load(true, mKeyWord);
                } else if (isBuy) {
                    teachBookBuyListProtocol.load(true, SharedPreferences.getInstance().getString("adduserid", ""));
                } else {
                    teachBookListProtocol.load(true, mCode, type, province, orderby, state);
                }
                if (mDisciplineList == null) {
                    bookDisciplineProtocol.load();
                }
                break;
            }

        }
    }

    /**
     * Keeps at most one selection popup open. With popup 0 open, tapping entry 2 deselects label
     * 0, shows popup 2, dismisses popup 0 and sets the index to 2; tapping entry 2 again closes it
     * and sets -1.
     */
    private void setSelectConditionState(int index) {
        // 选择条件PopupWindow还没有开,设置点击状态
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1)
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        }
        // 选择条件PopupWindow开的,点击刚才已开的
        else if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            if (index != -1)
                mSelectConditionPopupWindows[index].dismiss();
        }
        // 选择条件PopupWindow开的,点击还未开的
        else {
            // The new popup is shown before the old one is dismissed, and the index is updated
            // last. The old dismiss listener therefore sees its own index and resets it before
            // this line sets the new one.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index != -1)
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            if (mCurrentTextViewIndex != -1)
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }

    /**
     * Callback for both the plain list and the search; mKeyWord picks which protocol's page state
     * to read. A non-empty page replaces the adapters' data on the first page and is appended
     * otherwise. An empty or null first page clears both adapters and shows the no-data view,
     * while an empty later page leaves them as they are. Either way the refresh indicator stops,
     * the pull mode is restored and the protocol's running flag is cleared.
     */
    private void handleResult(List<TeachBook> datas) {
        if (mKeyWord.equals("")) {
            if (datas != null && datas.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                // isFirstPage decides between replace and append, so the first page of a new
                // filter discards the old rows.
                mAdapter.addData(datas, teachBookListProtocol.isFirstPage());
                mgvAdapter.addData(datas, teachBookListProtocol.isFirstPage());
            } else {
                if (teachBookListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookListProtocol.setRunning(false);
        } else {
            if (datas != null && datas.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(datas, teachBookListBySearchProtocol.isFirstPage());
                mgvAdapter.addData(datas, teachBookListBySearchProtocol.isFirstPage());

            } else {
                if (teachBookListBySearchProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookListBySearchProtocol.setRunning(false);
        }
    }


    /**
     * Same handling as handleResult for the purchased-books protocol; both keyword branches read
     * that protocol's page state.
     */
    private void handlebuyResult(List<TeachBook> datas) {
        if (mKeyWord.equals("")) {
            if (datas != null && datas.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(datas, teachBookBuyListProtocol.isFirstPage());
                mgvAdapter.addData(datas, teachBookBuyListProtocol.isFirstPage());
            } else {
                if (teachBookBuyListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookBuyListProtocol.setRunning(false);
        } else {
            if (datas != null && datas.size() != 0) {
                mAdapter.setKeyword(mKeyWord);
                mAdapter.addData(datas, teachBookBuyListProtocol.isFirstPage());
                mgvAdapter.addData(datas, teachBookBuyListProtocol.isFirstPage());

            } else {
                if (teachBookBuyListProtocol.isFirstPage()) {
                    mAdapter.clear();
                    mgvAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            }
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            teachBookBuyListProtocol.setRunning(false);
        }
    }


    /**
     * Signs the unified-order parameters. It joins name=value& pairs in list order, adds key= and
     * the API key, and returns the upper-case MD5; for a=1 and b=2 the input is "a=1&b=2&key="
     * followed by the key. The list is not sorted here, so callers add parameters in ascending
     * name order, as genProductArgs does.
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");

        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        LogUtil.e("listen", "packageSign:" + packageSign);
        return packageSign;
    }


    /**
     * 按参数顺序拼接字符串并生成不带key的签名
     *
     * @param params
     * @return
     */
    public static String createSignNoKey(List<NameValuePair> params) {
        // Same joining without the key. The trailing & is removed, so "a=1&b=2&" becomes
        // "a=1&b=2", and an empty list makes substring(0, -1) throw.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        //截去最后一个&
        String newSb = sb.toString();
        newSb = newSb.substring(0, newSb.length() - 1);
        //签名
        String packageSign = MD5.getMessageDigest(newSb.getBytes()).toUpperCase();
        return packageSign;
    }

    /**
     * 生成签名
     */

    private String genAppSign(List<NameValuePair> params) {
        // Same input as genPackageSign, but the MD5 is returned as MD5.getMessageDigest gives it,
        // without upper-casing; genPayReq uses it for the app-side signature.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");

        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        LogUtil.e("listen", "appSign:" + appSign);
        return appSign;
    }


    /**
     * 将参数转化为xml
     *
     * @param params
     * @return
     */
    private String toXml(List<NameValuePair> params) {
        // Wraps each pair as an element inside an xml root in list order; for example, appid=v
        // gives "<xml><appid>v</appid></xml>".
        StringBuilder sb = new StringBuilder();

        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        LogUtil.e("listen", "toXml:sb:" + sb.toString());
        return sb.toString();
    }

    /**
     * Flattens a one-level XML reply into a map of element name to text, skipping the xml root;
     * nextText reads each element's text and moves to its end tag. A repeated element keeps its
     * last value, and any parse error returns null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("listen", "exception:" + e.toString());
        }
        return null;

    }

    /**
     * The nonce is the MD5 of a random number from 0 to 9999 written as text, so there are 10,000
     * possible values.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Unix time in seconds, used as the pay request's timestamp field.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The order number is built the same way as the nonce.
     */
    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Returns the first non-loopback address of any interface, which may be IPv4 or IPv6, or null
     * when none is found or the interfaces cannot be listed.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    private String getWifiIp() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Builds the unified-order request body. Parameters are added in ascending name order because
     * genPackageSign signs them in list order, and total_fee is the price in hundredths truncated
     * to an int. The XML is re-read as ISO8859-1 so each byte of the platform encoding becomes one
     * char, and any exception returns null.
     */
    private String genProductArgs() {

        StringBuffer xml = new StringBuffer();
        String ip = getWifiIp();
        if (ip == "" && ip == "") {
            ip = getLocalIpAddress();
        }

        int intprice = (int) (price * 100);
        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", "教材支付"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://notify.example/"));
            packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", ip));
            packageParams.add(new BasicNameValuePair("total_fee", intprice + ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = genPackageSign(packageParams);
            // sign is appended only after it has been computed, so it is not part of its own
            // input.
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Fills req from the prepay id parsed into resultunifiedorder, with a fresh nonce and
     * timestamp. It then signs the six fields in ascending name order, using the lower-case names
     * the signature expects. It must run after GetPrepayIdTask has stored its result.
     */
    private void genPayReq() {
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        sb.append("sign\n" + req.sign + "\n\n");


        Log.e("listen", "genPayReq::" + signParams.toString());


    }

    /**
     * Hands the signed request to the API handle created in initView.
     */
    private void sendPayReq() {
        api.sendReq(req);
    }

    /**
     * Parsed unified-order reply, set in onPostExecute just before genPayReq reads prepay_id from
     * it.
     */
    Map<String, String> resultunifiedorder;


    /**
     * Unregisters the receiver registered in initView; each view creation registers it once, so
     * the two calls stay paired.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs the prepay step. A progress dialog shows while the order is posted and parsed in the
     * background, then, on the main thread, the reply is stored and the pay request is built,
     * signed and sent.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getActivity(), getString(R.string.app_tip), "请稍后...");

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            resultunifiedorder = result;
            genPayReq();

            sendPayReq();
            LogUtil.e("listen", "onPostExecute:sb:" + sb.toString());
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // The format call has no arguments, so the URL is used as written.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            LogUtil.e("listen", "entity:" + entity);
            byte[] buf = Util.httpPost(url, entity);

            // Decoded with the platform default charset before being parsed as XML.
            String content = new String(buf);
            LogUtil.e("listen", "content:" + content);
            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }


    /**
     * Both result branches post message 4 for the detail request code, so reading time is reported
     * whether the detail screen returned OK or not; other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("listen1", "已返回");

        if (resultCode != Activity.RESULT_OK) {
            if (TONGJISUCCESSCODE == requestCode) {
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);
            }

            return;
        } else {
            if (TONGJISUCCESSCODE == requestCode) {
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);

            }

        }

    }

    /**
     * Reads assets/province.json on a background thread, joins its lines, parses a top-level JSON
     * array and converts each object into a Province with Gson. Any exception is printed and the
     * provinces read so far, possibly none, are returned, and the reader is closed in finally.
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {
        @Override
        protected List<Province> doInBackground(Void... li) {
            AssetManager asm = getActivity().getAssets();
            List<Province> provinceList = new ArrayList<>();
            BufferedReader br = null;
            Gson gson = new Gson();
            try {
//                得到json文件的输入流
                InputStream is = asm.open("province.json");
//                将输入流加入字符缓冲流
                br = new BufferedReader(new InputStreamReader(is));
//                创建一个新的字符串构造器
                StringBuilder builder = new StringBuilder();
                String line;
                // Line breaks are dropped, which the JSON parsing does not need.
                while ((line = br.readLine()) != null) {
//                    一行行读出字符串
                    builder.append(line);
                }
//                将读出来的字符串转换成json数组，然后用gson的方法将原先的json数组转换成省的数据模型然后加入省的集合作为值回传方法
                JSONArray array = (JSONArray) new JSONTokener(builder.toString()).nextValue();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Province p = gson.fromJson(jsonObject.toString(), Province.class);
                    provinceList.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return provinceList;
        }

        @Override
        protected void onPostExecute(List<Province> provinces) {
            // Runs on the main thread, where onClick also reads mList.
            super.onPostExecute(provinces);
//                异步请求将省的集合赋值给存储省的集合
            mList = provinces;
        }
    }
}
