/*
 * Shows one listening book's details above its chapter list and hands chapters to the host
 * ShuWuReadListenBookDetailActivity's player. loadData builds every request object, then asks for
 * the book info by the "bookname" argument. The info reply is posted to mHandler as message 0,
 * which fills the header, asks for the first catalogue page and, for a logged-in user, the shelf
 * and sign-in status. Catalogue replies pass through handleResult, and a non-empty first page
 * posts message 1 so chapter 0 goes to the player. curPlayPosition is shared by item clicks,
 * changePre, changeNext and changeStatus, and isplayorzan tells the shared count callback which
 * counter to raise.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ListenBookCatelogsAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetListenBookCatelogsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetListenBookInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateDakaProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateListenBookPlayCountProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuReadListenBookInfoFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private TextView tv_base_title;
    private TextView tv_base_author;
    private TextView tv_unit;
    private ExpandableTextView tv_desctription;
    private ListenBookCatelogsAdapter listenBookCatelogsAdapter;
    private PullToRefreshListView lv_pulltorefresh;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mNoDataView;
    private View mProgressView;
    private RoundAngleImageView r_base_cover;
    private TextView tv_zan;
    private TextView tv_shujia;
    private TextView tv_daka;
    private TextView tv_dakastatus;
    private String bookname;
    private TextView tv_playcount;
    /**
     * Id of the loaded book, filled from the info in message 0 and sent with like clicks; it stays
     * null until then.
     */
    private String bookid;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private UpdateListenBookPlayCountProtocol updateListenBookPlayCountProtocol;
    /**
     * Which count the last count request was for, "playing" or "liking"; the shared callback reads
     * it when a reply arrives, not when the request was sent.
     */
    private String isplayorzan = "";
    /**
     * Index into the adapter's chapters, not a ListView position, of the chapter the player holds;
     * changeStatus acts on the row at this index.
     */
    private int curPlayPosition = 0;
    /**
     * Filled from the logged-in user just before status, shelf and sign-in requests; it stays
     * empty if no request was made while logged in.
     */
    private String username = "";
    private TextView tv_likingcount;

    /**
     * handler
     * 0代表获取到了数据，更新textview内容
     * 1代表获取章节列表数据成功，初始化播放器
     */
    private Handler mHandler = new Handler() {
        // Message 0 carries the ListenBookBean from the info callback; message 1 is sent empty by
        // handleResult after a non-empty first catalogue page.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The info can arrive after the user has left the screen.
                    if (getActivity() == null) {
                        break;
                    }
                    listenBookBean = (ListenBookBean) msg.obj;
                    // The id is kept for like clicks in onClick, which send it as the book to
                    // like.
                    bookid = listenBookBean.getId();
                    ((ShuWuReadListenBookDetailActivity)getActivity()).setCover(listenBookBean);
                    // A cover path containing "http:" is loaded as given; any other value is put
                    // after the site's base address first.
                    if (listenBookBean.getCover().contains("http:")) {
                        MyImageLoader.getInstance().displayImage(listenBookBean.getCover(), r_base_cover);
                    } else {
                        MyImageLoader.getInstance().displayImage("https://reading.example" + listenBookBean.getCover(), r_base_cover);
                    }
                    tv_likingcount.setText(listenBookBean.getLikingStr());//点赞数
                    tv_base_title.setText(listenBookBean.getBookName());
                    tv_base_author.setText("作者：" + listenBookBean.getAuthor());
                    tv_unit.setText("出版社：" + listenBookBean.getPublisher());
                    tv_desctription.setText(listenBookBean.getDescription());
                    tv_playcount.setText("" + listenBookBean.getPlayingTotalStr());//播放数
                    // The first catalogue page is asked for here. keyword holds the book name from
                    // the arguments, and flag and orderby are the fixed "chapter" and "asc".
                    getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);

                    // The username is kept here for the status requests. The shujia and daka
                    // clicks fill it again, so a login made after the info arrived is sent too.
                    if (UserDao.getInstance().isHenanLogin()) {
                        username = UserDao.getInstance().getHeNanUser().getUserName();
                        // Both status replies set the shelf and sign-in button texts; for a user
                        // who is not logged in no request goes out and the layout's labels stay.
                        getBookStoreStatusProtocol.load(username, "", listenBookBean.getBookName());
                        getDaKaStatusProtocol.load(username, "5", "", listenBookBean.getBookName());
                    }
                    break;
                case 1:
                    // The catalog, too, can arrive after the user has left the screen.
                    if (getActivity() == null) {
                        break;
                    }
                    // Assumes the first page is non-empty. handleResult only sends message 1 in
                    // that case, and by then addData has already put that page's first chapter at
                    // index 0, so the current position goes back to 0 too.
                    curPlayPosition = 0;
                    // Here initPlayer is called, while item clicks, changePre and changeNext call
                    // initPlayerWithStart.
                    ListenBookCatelogBean listenBookCatelogBean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(0);
                    ((ShuWuReadListenBookDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
                    break;
            }
        }
    };

    //变化播放状态（0：已暂停，1：正在播放中，2：已播完）
    public void changeStatus(int status) {
        // Calls setSetVisiable with false for status 0 and true for 1 and 2, always on the row at
        // curPlayPosition; any other status does nothing.
        if (status == 0) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, false);
        } else if (status == 1) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
        } else if (status == 2) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
            ListenBookCatelogBean item = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
            // A finished chapter's play count string goes up by one, e.g. "12" becomes "13", and
            // setOneData puts the item back; the string must hold a plain integer or parseInt
            // throws.
            item.setPlayingStr(Integer.parseInt(item.getPlayingStr()) + 1 + "");
            listenBookCatelogsAdapter.setOneData(item);
        }
    }

    /**
     * 上一个
     */
    public void changePre() {
        // At the first chapter the index stays 0, so after the toast that chapter is started again
        // and a play count request still goes out.
        if (curPlayPosition == 0) {
            ToastUtil.showMessage("没有上一个了");
        }else{
            curPlayPosition--;
        }
        // Set before the request so its reply raises the book's play counter.
        isplayorzan = "playing";
        ListenBookCatelogBean item = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        updateListenBookPlayCountProtocol.load(item.getId(),isplayorzan);
        ((ShuWuReadListenBookDetailActivity) getActivity()).initPlayerWithStart(item);
    }

    /**
     * 下一个
     */
    public void changeNext() {
        // At the last loaded chapter the index stays put and that chapter restarts, as in
        // changePre; getCount covers only the pages loaded so far.
        if (curPlayPosition == listenBookCatelogsAdapter.getCount() - 1) {
            ToastUtil.showMessage("没有下一个了");
        }else{
            curPlayPosition++;
        }
        isplayorzan = "playing";
        ListenBookCatelogBean item = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        updateListenBookPlayCountProtocol.load(item.getId(),isplayorzan);

        ((ShuWuReadListenBookDetailActivity) getActivity()).initPlayerWithStart(item);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding "bookname", since getArguments is
        // used without a check; the name is both the info lookup key and the catalogue keyword.
        mView = inflater.inflate(R.layout.fragment_shuwureadlistenbook, container, false);
        Bundle arguments = getArguments();
        bookname =  arguments.getString("bookname");
        keyword =  bookname;

        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // The info layout becomes a list header so it scrolls with the chapters; this header is
        // why list positions and adapter indexes differ in setListener.
        View infoView = View.inflate(getActivity(), R.layout.layout_listenbookinfo, null);
        tv_base_title = (TextView) infoView.findViewById(R.id.tv_base_title);
        tv_base_author = (TextView) infoView.findViewById(R.id.tv_base_author);
        tv_unit = (TextView) infoView.findViewById(R.id.tv_unit);
        tv_desctription = (ExpandableTextView) infoView.findViewById(R.id.tv_desctription);
        r_base_cover = (RoundAngleImageView) infoView.findViewById(R.id.r_base_cover);

        tv_zan = (TextView) infoView.findViewById(R.id.tv_zan);
        tv_shujia = (TextView) infoView.findViewById(R.id.tv_shujia);
        tv_daka = (TextView) infoView.findViewById(R.id.tv_daka);
        tv_dakastatus = (TextView) infoView.findViewById(R.id.tv_dakastatus);
        tv_playcount = (TextView) infoView.findViewById(R.id.tv_playcount);
        tv_likingcount = (TextView) infoView.findViewById(R.id.tv_likingcount);
        lv_pulltorefresh.getRefreshableView().addHeaderView(infoView);

        // The empty view holds a progress view and a no-data panel; the callbacks switch between
        // them, and a tap on the panel (ll_data) retries in onClick.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(emptyView);

        listenBookCatelogsAdapter = new ListenBookCatelogsAdapter(getActivity());
        lv_pulltorefresh.setAdapter(listenBookCatelogsAdapter);

        return mView;
    }

    @Override
    protected void setListener() {
        // Like, shelf and sign-in taps all go to onClick in this fragment.
        tv_zan.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the first two list positions as header rows, the info header
                // among them, so a tap at position 5 plays chapter index 3.
                if (position < 2) {
                    return;
                }
                curPlayPosition = position-2;
                ListenBookCatelogBean item = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(position - 2);
                isplayorzan = "playing";
                // Each tap sends a play count request for the chapter's id and starts that chapter
                // in the activity's player.
                updateListenBookPlayCountProtocol.load(item.getId(),isplayorzan);

                ((ShuWuReadListenBookDetailActivity) getActivity()).initPlayerWithStart(item);
            }
        });

        //下拉刷新
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull-down reloads the first page; without a network onRefreshComplete is called at once
        // so the indicator does not stay open.
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //检查网络
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The pull header shows the time of this refresh as an abbreviated date and time.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);
            }
        });
        //上拉加载更多
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //检查网络
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // A further page loads only while the protocol reports more remain;
                // MANUAL_REFRESH_ONLY stops a pull from starting a second request, and
                // handleResult restores PULL_FROM_START.
                if (getListenBookCatelogsProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // false keeps the list from scrolling to the indicator while the next page
                    // loads.
                    lv_pulltorefresh.setRefreshing(false);
                    getListenBookCatelogsProtocol.load(false, flag, keyword, orderby);
                }
            }
        });
    }

    private ListenBookBean listenBookBean = null;
    private GetListenBookCatelogsProtocol getListenBookCatelogsProtocol;
    /**
     * flag, keyword and orderby are sent with every catalogue page request; only keyword is
     * changed, in initView.
     */
    private String flag = "chapter";
    private String keyword = "";
    private String orderby = "asc";
    private GetListenBookInfoProtocol getListenBookInfoProtocol;
    private String mPath = "";

    @Override
    protected void loadData() {
        /**
         *获取打卡状态
         */
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(getActivity(), "https://reading.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // A body of "fail" is shown as an error; any other body is parsed as JSON, and
                    // a parse failure is only printed.
                    if (s.equals("fail")) {
                        ToastUtil.showMessage("请求出错");
                    } else {
                        JSONObject obj = new JSONObject(s);
                        if (!obj.isNull("isSigned")) {
                            // isSigned sets the button's text, colour and background; onClick
                            // later compares this text with 打卡 to decide whether a sign-in may be
                            // sent.
                            if (obj.getBoolean("isSigned")) {
                                tv_daka.setText("已打卡");
                                tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                            } else {
                                tv_daka.setText("打卡");
                                tv_daka.setTextColor(Color.WHITE);
                                tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                            }
                        }
                        if (!obj.isNull("count")) {
                            // The count sits in a font tag so Html.fromHtml colours only the
                            // number: a count of 7 shows as 累计打卡7天 with the 7 coloured.
                            String txt = "累计打卡<font color = \"#F7B739\">" + obj.getInt("count") + "</font>天";
                            tv_dakastatus.setText(Html.fromHtml(txt));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 资源打卡
         */
        updateDakaProtocol = new UpdateDakaProtocol(getActivity(), "https://reading.example/api/SignIn/ResSignIn", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // An empty body counts as success, and the status is then asked for again so the
                // label and total come from the server.
                if (s.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    getDaKaStatusProtocol.load(username, "5", "", listenBookBean.getBookName());
                } else {
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });

        /**
         * 加入书架
         */
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(getActivity(), "https://reading.example/api/Bookshelf/AddBookshelf", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // Success only changes the label here; no shelf status request follows, unlike
                // sign-in.
                if (s.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                } else {
                    ToastUtil.showMessage("加入书架失败");
                }
            }
        });

        /**
         * 获取加入书架的状态
         */
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(getActivity(), "https://reading.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // On success the reply has flag 1 and a "data" string holding a second JSON
                    // document, parsed again for status: flag 1 with status true shows 已加入书架.
                    JSONObject obj = new JSONObject(s);
                    if (!obj.isNull("flag")) {
                        if (obj.getInt("flag") == 1) {
                            String str = obj.getString("data");
                            JSONObject objstr = new JSONObject(str);
                            if (!objstr.isNull("status")) {
                                if (objstr.getBoolean("status")) {
                                    tv_shujia.setText("已加入书架");
                                } else {
                                    tv_shujia.setText("加入书架");
                                }
                            }
                        } else {
                            ToastUtil.showMessage("获取书架状态失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 音频的点赞、播放
         */
        updateListenBookPlayCountProtocol = new UpdateListenBookPlayCountProtocol(getActivity(),  new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                // On an empty reply one counter goes up by one, chosen by isplayorzan, e.g. a
                // shown play count of 41 becomes 42. The texts set from getPlayingTotalStr and
                // getLikingStr must be plain integers or parseInt throws.
                if (s.equals("") && isplayorzan.equals("playing")) {
                    int i1 = Integer.parseInt(tv_playcount.getText().toString());
                    tv_playcount.setText((i1 + 1) + "");
                } else if (s.equals("") && isplayorzan.equals("liking")) {
                    int i1 = Integer.parseInt(tv_likingcount.getText().toString());
                    tv_likingcount.setText((i1 + 1) + "");
                }
            }
        });

        /**
         * 获取章节列表
         */
        getListenBookCatelogsProtocol = new GetListenBookCatelogsProtocol(getActivity(), new Page.NetWorkCallBack<ListenBookCatelogBean>() {
            @Override
            public void onResponse(List<ListenBookCatelogBean> pages) {
                // Pages and errors both go to handleResult; an error is passed as null and treated
                // like an empty page.
                handleResult(pages);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        /**
         * 获取资源信息
         */
        getListenBookInfoProtocol = new GetListenBookInfoProtocol(getActivity(), new NetWorkCallBack<ListenBookBean>() {

            @Override
            public void onResponse(ListenBookBean bean) {
                // A null bean only shows a toast; no message is posted, so the header and list
                // stay as they are.
                if (bean == null) {
                    ToastUtil.showMessage("请求失败，该资源已被删除");
                } else {
                    // Header and list work is posted to mHandler as message 0 instead of being
                    // done in this callback.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = bean;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The no-data panel shown here can be tapped to retry, and onClick then asks for
                // the info again since listenBookBean is still null.
                ToastUtil.showMessage("网络链接失败，请重试");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });

        // Every protocol above is built before this request, because message 0 uses the catalogue
        // and status protocols; without a network only a toast is shown.
        if (NetUtils.isNetworkConnected()) {
            getListenBookInfoProtocol.load(bookname);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * 点赞、加入书架、打卡
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zan:
                // The toast shows before any reply; isplayorzan is set first so the shared
                // callback raises the like count.
                ToastUtil.showMessage("已赞");
                isplayorzan = "liking";
                updateListenBookPlayCountProtocol.load(bookid, "liking");
                break;
            case R.id.tv_shujia:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                // The username is read again at click time, and the request uses listenBookBean,
                // so it needs the info to have arrived.
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateBookStoreStatusProtocol.load(username, "5", "", listenBookBean.getBookName(), listenBookBean.getAuthor(), listenBookBean.getCover());
                break;
            case R.id.tv_daka:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                    return;
                }
                // A sign-in is sent only while the label reads 打卡, the text the status callback
                // sets when isSigned is false; any other text is taken as signed today.
                if (!tv_daka.getText().toString().equals("打卡")) {
                    ToastUtil.showMessage("今日已打卡，明天再来哦");
                    return;
                }
                if (UserDao.getInstance().isHenanLogin()) {
                    String username = UserDao.getInstance().getHeNanUser().getUserName();
                    Util.jiangsu_tongji(getActivity(), username, "1102");
                }
                username = UserDao.getInstance().getHeNanUser().getUserName();
                // Only a successful reply reloads the status, which turns the label into 已打卡.
                updateDakaProtocol.load(username, "5", "", listenBookBean.getBookName());
                break;
            case R.id.ll_data:
                // Without a network the panel stays shown, so the user can tap again.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                // Without the book info the info is asked for again; it chains the catalogue.
                if (listenBookBean == null) {
                    getListenBookInfoProtocol.load(bookname);
                } else {
                    getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);
                }
                break;
        }
    }

    /**
     * 处理返回结果这是是否初始化播放器的关键
     */
    private void handleResult(List<ListenBookCatelogBean> pages) {
        // Only a non-empty first page posts message 1, so a pull-down refresh also sends chapter 0
        // to the player, while later pages are only added.
        if (pages != null && pages.size() != 0) {
            if (getListenBookCatelogsProtocol.isFirstPage()) {
                mHandler.sendEmptyMessage(1);
            }
            listenBookCatelogsAdapter.addData(pages, getListenBookCatelogsProtocol.isFirstPage());
        } else {
            // An empty or failed first page clears the list and shows the no-data panel; an empty
            // later page adds nothing.
            if (getListenBookCatelogsProtocol.isFirstPage()) {
                listenBookCatelogsAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // These steps run on every outcome: the indicator closes, pull-down comes back after a
        // page load's MANUAL_REFRESH_ONLY, and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getListenBookCatelogsProtocol.setRunning(false);
    }

    /**
     * Nothing is done here; the views, listeners and requests are set up in initView, setListener
     * and loadData.
     */
    @Override
    protected void init() {
    }
}
