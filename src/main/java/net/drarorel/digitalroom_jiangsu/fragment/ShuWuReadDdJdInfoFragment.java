/*
 * Shows a book's details and its chapter catalog in a pull-to-refresh list, and drives the hosting
 * activity's player from that list. Loading is chained: loadData asks for the book info, and its
 * result is posted to mHandler as message 0, which fills the header views, keeps the book in
 * listenBookBean and then requests the first catalog page. Catalog pages pass through handleResult
 * into the adapter, and a non-empty first page posts message 1 so that the player is loaded with
 * entry 0. Item clicks, changePre and changeNext move curPlayPosition, report a play through the
 * count protocol and hand the chosen entry to the activity, which is cast according to booktype.
 * isplayorzan tells the count callback which counter a reply belongs to.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadDdJdDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadDdJdVedioDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ListenBookCatelogsAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetDdJdBookInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDdJdCatelogsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateDdJdPlayCountProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

/**
 * Needs the arguments "bookname" and "booktype". When booktype is "music" the host must be
 * ShuWuReadDdJdDetailActivity, otherwise ShuWuReadDdJdVedioDetailActivity, or the casts throw
 * ClassCastException.
 */
public class ShuWuReadDdJdInfoFragment extends AppBaseFragment implements View.OnClickListener {

    private PullToRefreshListView lv_pulltorefresh;
    private View mProgressView;
    private View mView;
    private View mNoDataView;
    private ListenBookCatelogsAdapter listenBookCatelogsAdapter;
    private GetDdJdBookInfoProtocol getListenBookInfoProtocol;
    private GetDdJdCatelogsProtocol getListenBookCatelogsProtocol;
    private UpdateDdJdPlayCountProtocol updateListenBookPlayCountProtocol;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView tv_base_title;
    private TextView tv_base_author;
    private TextView tv_unit;
    private ExpandableTextView tv_desctription;
    private RoundAngleImageView r_base_cover;
    private TextView tv_zan;
    private TextView tv_playcount;
    private TextView tv_likingcount;
    private TextView tv_catelogs;
    private View view_catelogs;

    /**
     * Holds "playing" or "liking" once set. Each request overwrites it, so the count callback
     * credits a reply to whichever kind was sent last.
     */
    private String isplayorzan = "";
    /**
     * Index into the adapter's data, not a ListView position: it is 0-based and excludes both
     * header rows.
     */
    private int curPlayPosition = 0;

    private String username = "";
    /**
     * Set to bookname in initView and sent, together with flag and orderby, as the catalog query
     * on every page load.
     */
    private String keyword = "";
    private String flag = "chapter";
    private String orderby = "asc";
    private String mPath = "";
    /**
     * Null until message 0 is handled; both the catalog callback and the retry click check it.
     */
    private ListenBookBean listenBookBean = null;
    /**
     * Filled from the loaded book info and used as the id for the like request.
     */
    private String bookid;
    private String bookname;
    private String booktype;

    @Override
    protected void init() {

    }

    /**
     * Maps a player state code onto the current row. 0 hides its marker, while 1 and 2 show it,
     * and 2 also bumps that entry's play count (for example "7" becomes "8") before writing the
     * entry back. getPlayingStr must hold a decimal integer or parseInt throws. Any other code
     * does nothing.
     */
    public void changeStatus(int play) {
        if (play == 0) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, false);
        } else if (play == 1) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
        } else if (play == 2) {
            listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
            ListenBookCatelogBean listenBookCatelogBean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
            listenBookCatelogBean.setPlayingStr("" + (Integer.parseInt(listenBookCatelogBean.getPlayingStr()) + 1));
            listenBookCatelogsAdapter.setOneData(listenBookCatelogBean);
        }
    }

    /**
     * Steps back one entry, then reports a play and loads that entry into the player. At index 0
     * only the toast is shown and the index stays 0, so entry 0 is reported and loaded again.
     */
    public void changePre() {
        if (curPlayPosition == 0) {
            ToastUtil.showMessage("没有上一个了");
        } else {
            curPlayPosition = curPlayPosition - 1;
        }
        isplayorzan = "playing";
        ListenBookCatelogBean listenBookCatelogBean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        updateListenBookPlayCountProtocol.load(listenBookCatelogBean.getId(), isplayorzan);
        listenBookCatelogBean.getAudioUrl();
        if (booktype.equals("music")) {
            ((ShuWuReadDdJdDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
        } else {
            ((ShuWuReadDdJdVedioDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
        }
    }

    /**
     * Mirror of changePre. At the last index (getCount() - 1, which is 4 for five entries) the
     * index stays put and that entry is reported and reloaded; otherwise the index advances by
     * one.
     */
    public void changeNext() {
        if (curPlayPosition == listenBookCatelogsAdapter.getCount() - 1) {
            ToastUtil.showMessage("没有下一个了");
        } else {
            curPlayPosition = curPlayPosition + 1;
        }
        isplayorzan = "playing";
        ListenBookCatelogBean listenBookCatelogBean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        updateListenBookPlayCountProtocol.load(listenBookCatelogBean.getId(), isplayorzan);
        listenBookCatelogBean.getAudioUrl();
        if (booktype.equals("music")) {
            ((ShuWuReadDdJdDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
        } else {
            ((ShuWuReadDdJdVedioDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadlistenbook, container, false);
        bookname = getArguments().getString("bookname");
        booktype = getArguments().getString("booktype");
        keyword = bookname;
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        View headView = View.inflate(getActivity(), R.layout.layout_ddjdbookinfo, null);
        tv_base_title = (TextView) headView.findViewById(R.id.tv_base_title);
        tv_base_author = (TextView) headView.findViewById(R.id.tv_base_author);
        tv_unit = (TextView) headView.findViewById(R.id.tv_unit);
        tv_desctription = (ExpandableTextView) headView.findViewById(R.id.tv_desctription);
        r_base_cover = (RoundAngleImageView) headView.findViewById(R.id.r_base_cover);
        tv_zan = (TextView) headView.findViewById(R.id.tv_zan);
        tv_playcount = (TextView) headView.findViewById(R.id.tv_playcount);
        tv_likingcount = (TextView) headView.findViewById(R.id.tv_likingcount);
        view_catelogs = headView.findViewById(R.id.view_catelogs);
        tv_catelogs = (TextView) headView.findViewById(R.id.tv_catelogs);
        // The header is added before setAdapter. Together with the pull-to-refresh row, this puts
        // catalog entry 0 at list position 2.
        lv_pulltorefresh.getRefreshableView().addHeaderView(headView);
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
        tv_zan.setOnClickListener(this);

        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表前有下拉刷新头和书籍信息头两个header
                if (position < 2) {
                    return;
                }
                // Example: a tap at list position 5 selects catalog index 3. Music books start
                // through initPlayerWithStart, other types through initPlayer.
                curPlayPosition = position - 2;
                ListenBookCatelogBean listenBookCatelogBean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(position - 2);
                isplayorzan = "playing";
                updateListenBookPlayCountProtocol.load(listenBookCatelogBean.getId(), isplayorzan);
                if (booktype.equals("music")) {
                    ((ShuWuReadDdJdDetailActivity) getActivity()).initPlayerWithStart(listenBookCatelogBean);
                } else {
                    ((ShuWuReadDdJdVedioDetailActivity) getActivity()).initPlayer(listenBookCatelogBean);
                }
            }
        });
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置下拉刷新
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull is ended at once, so the refresh indicator does not
                // stay on.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The label shows the time this refresh started. load(true, ...) then asks for the
                // first catalog page, whose reply is applied as a first page in handleResult.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //刷新目录列表
                getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);
            }
        });
        //设置上滑加载更多
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page only pull-down stays enabled. Otherwise MANUAL_REFRESH_ONLY
                // stops the user from pulling while the next page loads, and setRefreshing(false)
                // shows the loading state without scrolling. handleResult puts the mode back to
                // PULL_FROM_START when the page arrives.
                if (getListenBookCatelogsProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    //加载下一页目录
                    getListenBookCatelogsProtocol.load(false, flag, keyword, orderby);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        updateListenBookPlayCountProtocol = new UpdateDdJdPlayCountProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply is taken as success and adds one to the shown counter, so "12"
                // becomes "13"; any other reply leaves the counters as they are. The counter text
                // must parse as an integer.
                if (response.equals("") && isplayorzan.equals("playing")) {
                    int count = Integer.parseInt(tv_playcount.getText().toString());
                    tv_playcount.setText("" + (count + 1));
                } else if (response.equals("") && isplayorzan.equals("liking")) {
                    int count = Integer.parseInt(tv_likingcount.getText().toString());
                    tv_likingcount.setText("" + (count + 1));
                }
            }
        });
        getListenBookCatelogsProtocol = new GetDdJdCatelogsProtocol(getActivity(), new Page.NetWorkCallBack<ListenBookCatelogBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // A failed page goes through the same path as an empty one. On the first page the
                // no-data panel appears, and on later pages the list is kept.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ListenBookCatelogBean> datas) {
                if (datas != null && !datas.isEmpty()) {
                    // Only entry 0 decides. An empty audio URL hides the catalog heading and the
                    // play count and passes 1 to the description view; otherwise they are shown
                    // and 0 is passed. Entry 0's getAudioUrl must not return null.
                    if(datas.get(0).getAudioUrl().equals("")){
                        //目录为空不显示目录标题
                        view_catelogs.setVisibility(View.GONE);
                        tv_catelogs.setVisibility(View.GONE);
                        tv_playcount.setVisibility(View.GONE);
                        if (listenBookBean != null) {
                            tv_desctription.updateForRecyclerView(listenBookBean.getDescription(), tv_desctription.getWidth(), 1);
                        }
                    }else{

                        view_catelogs.setVisibility(View.VISIBLE);
                        tv_catelogs.setVisibility(View.VISIBLE);
                        tv_playcount.setVisibility(View.VISIBLE);
                        if (listenBookBean != null) {
                            tv_desctription.updateForRecyclerView(listenBookBean.getDescription(), tv_desctription.getWidth(), 0);
                        }
                    }
                }
                handleResult(datas);
            }
        });
        getListenBookInfoProtocol = new GetDdJdBookInfoProtocol(getActivity(), new NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(ListenBookBean listenBookBean) {
                // A null book means no info came back. Only a toast is shown, so the progress view
                // stays up.
                if (listenBookBean == null) {
                    ToastUtil.showMessage("请求失败，该资源已被删除");
                } else {
                    // The book is posted to mHandler instead of being applied here, so the view
                    // updates and the catalog request run in handleMessage.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = listenBookBean;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Shows the no-data panel. Because listenBookBean is still null, a click on that
                // panel retries the info request.
                ToastUtil.showMessage("网络链接失败，请重试");
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            getListenBookInfoProtocol.load(bookname);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zan:
                ToastUtil.showMessage("已赞");
                isplayorzan = "liking";
                // The toast shows before the request returns. The like count itself rises only
                // when the count callback sees an empty reply while isplayorzan is still "liking".
                updateListenBookPlayCountProtocol.load(bookid, "liking");
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                // Without the book info the info is asked for again; it chains the catalog.
                if (listenBookBean == null) {
                    getListenBookInfoProtocol.load(bookname);
                } else {
                    getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the looper of the thread that created the fragment. Message 0 carries a
     * ListenBookBean; message 1 carries nothing and reads the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // The info can arrive after the user has left the screen.
                    if (getActivity() == null) {
                        break;
                    }
                    listenBookBean = (ListenBookBean) message.obj;
                    // Stored here for the like request in onClick.
                    bookid = listenBookBean.getId();
                    if (booktype.equals("music")) {
                        ((ShuWuReadDdJdDetailActivity) getActivity()).setCover(listenBookBean);
                    }
                    // A cover path that lacks "http:" is treated as relative and prefixed with the
                    // server base; a full URL is used as it is.
                    if (listenBookBean.getCover().contains("http:")) {
                        MyImageLoader.getInstance().displayImage(listenBookBean.getCover(), r_base_cover);
                    } else {
                        MyImageLoader.getInstance().displayImage("https://bookroom.example" + listenBookBean.getCover(), r_base_cover);
                    }
                    tv_likingcount.setText(listenBookBean.getLikingStr());
                    tv_base_title.setText(listenBookBean.getBookName());
                    tv_base_author.setText("作者：" + listenBookBean.getAuthor());
                    tv_unit.setText("出版社：" + listenBookBean.getPublisher());
                    tv_playcount.setText("" + listenBookBean.getPlayingTotalStr());
                    // The catalog is first requested from here, after listenBookBean is set,
                    // because the catalog callback reads listenBookBean.getDescription().
                    getListenBookCatelogsProtocol.load(true, flag, keyword, orderby);
                    break;
                case 1:
                    // The catalog, too, can arrive after the user has left the screen.
                    if (getActivity() == null) {
                        break;
                    }
                    // Entry 0 is loaded into the player so a fresh first page always starts at the
                    // top, and the current position goes back to 0 with it.
                    curPlayPosition = 0;
                    // getItem(0) needs the adapter to be filled already. handleResult posts this
                    // message before calling addData, but when both run on the handler's thread
                    // the message is handled only after that call returns.
                    ListenBookCatelogBean bean = (ListenBookCatelogBean) listenBookCatelogsAdapter.getItem(0);
                    bean.getAudioUrl();
                    if (booktype.equals("music")) {
                        ((ShuWuReadDdJdDetailActivity) getActivity()).initPlayer(bean);
                    } else {
                        ((ShuWuReadDdJdVedioDetailActivity) getActivity()).initPlayer(bean);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Applies one catalog page. An empty or failed first page clears the list and shows the
     * no-data panel, while an empty later page keeps the existing rows. A non-empty page goes to
     * addData along with the first-page flag, and a first page also queues message 1. Every path
     * then ends the refresh indicator, restores pull-down mode and clears the protocol's running
     * flag.
     */
    private void handleResult(List<ListenBookCatelogBean> datas) {
        if (datas == null || datas.size() == 0) {
            if (getListenBookCatelogsProtocol.isFirstPage()) {
                listenBookCatelogsAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            if (getListenBookCatelogsProtocol.isFirstPage()) {
                //初始化音频播放内容
                mHandler.sendEmptyMessage(1);
            }
            //适配器添加数据
            listenBookCatelogsAdapter.addData(datas, getListenBookCatelogsProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getListenBookCatelogsProtocol.setRunning(false);
    }

}
