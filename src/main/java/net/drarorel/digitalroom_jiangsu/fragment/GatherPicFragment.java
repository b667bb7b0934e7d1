/*
 * Shows one category of picture works in a pull-to-refresh list and lets the user open, like or
 * share them. onCreateView maps the "fragmentid" argument to a request code, builds the adapter
 * and four network protocols, then loads the first page. List results from pull-down, load-more
 * and retry all go through handleResult, which fills the adapter or the empty view and resets the
 * list mode and the protocol's running flag. Item actions reach mHandler as messages, which start
 * detail loading, liking or sharing; the detail result comes back to mHandler as message 3 to open
 * the gallery.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShareActivity;
import net.drarorel.digitalroom_jiangsu.adapter.PicGatherAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PicGatherBean;
import net.drarorel.digitalroom_jiangsu.model.PicGatherDetailBean;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PicGatherDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PicGatherListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PicgatherZanProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PicgatherZhuanfaProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class GatherPicFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView mListView;

    private View mView;
    private PicGatherAdapter picGatherAdapter;
    private PicGatherListProtocol picGatherListProtocol;
    private PicgatherZhuanfaProtocol picgatherZhuanfaProtocol;
    private PicGatherDetailProtocol picGatherDetailProtocol;
    /**
     * Category code sent with every list request; set once from the "fragmentid" argument by
     * getCode and empty when that argument is "0" or not listed.
     */
    private String code = "";

    private PicgatherZanProtocol picgatherZanProtocol;

    /**
     * Handles messages 0 to 3, all on the main thread: 0 loads a work's pictures, 1 likes a work,
     * 2 shares a work, and 3 opens the gallery. This class only sends 3; the handler is also
     * passed to the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String id = (String) msg.obj;
                    // Network is checked only before loading details, not before liking or
                    // sharing.
                    if (!NetUtils.isNetworkConnected()) {
                        //没有检测到网络
                        ToastUtil.showMessage("没网了，请检查网络后重试");
                        return;
                    }
                    picGatherDetailProtocol.load(id);
                    break;
                case 1:
                    String idString = (String) msg.obj;
                    picgatherZanProtocol.load(idString);
                    break;
                case 2:
                    PicGatherBean picGatherBean = (PicGatherBean) msg.obj;
                    Share share = new Share();
                    share.setTitle(picGatherBean.getRealName() + "病虫害作品");
                    share.setAuthor(picGatherBean.getRealName());
                    share.setContent(picGatherBean.getTitle());
                    share.setUrl("http://pics.example/bchzj/Work/ShareWork?workId=" + picGatherBean.getId());
                    ShareActivity.startActivity(getActivity(), share);
                    // The share screen is opened first, then the forward is reported. The result
                    // of the report is ignored.
                    picgatherZhuanfaProtocol.load(picGatherBean.getId());
                    break;
                case 3:
                    // Sent by the detail callback below, so obj is always a non-null list of
                    // detail beans.
                    ArrayList<PicGatherDetailBean> data = (ArrayList<PicGatherDetailBean>) msg.obj;
                    ArrayList<String> urlList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Server paths are relative, so each is prefixed with the site root to
                        // make a full image URL, one per picture, in order.
                        urlList.add("http://pics.example/bchzj" + data.get(i).getPath());
                    }
                    // The gallery opens at index 0, the first picture.
                    ImageGalleryActivity.startActivity(getActivity(), 0, urlList);
                    break;
            }
        }
    };
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntantiezilist, container, false);
        Bundle arguments = getArguments();
        // The arguments must hold a non-null "fragmentid" string, because getCode switches on it
        // and a switch on a null String throws NullPointerException.
        String catalog = arguments.getString("fragmentid");
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pull2refresh);

        // Must run after mListView is found, since it attaches the empty view to the list.
        initDataView();

        picGatherAdapter = new PicGatherAdapter(getActivity(), mHandler);
        mListView.setAdapter(picGatherAdapter);
        setListener();
        // Like and forward are sent without waiting for an answer; both callbacks leave success
        // and failure unhandled.
        picgatherZanProtocol = new PicgatherZanProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        picgatherZhuanfaProtocol = new PicgatherZhuanfaProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // A failed list request is handled as an empty result, so a first-page error shows the
        // same no-data view as an empty list.
        picGatherListProtocol = new PicGatherListProtocol(getActivity(), new Page.NetWorkCallBack<PicGatherBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PicGatherBean> resultBean) {
                handleResult(resultBean);
            }
        });
        picGatherDetailProtocol = new PicGatherDetailProtocol(getActivity(), "http://pics.example/bchzj/api/workapi/getworkpictures", new Page.NetWorkCallBack<PicGatherDetailBean>() {
            @Override
            public void onResponse(List<PicGatherDetailBean> listBean) {
                // The result goes back through the handler as message 3 instead of starting the
                // gallery here. A null list is reported as an error.
                if (listBean != null) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = listBean;
                    mHandler.sendMessage(message);
                } else {
                    ToastUtil.showMessage("请求出错了");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错了");
            }


        });
        code = getCode(catalog);
        requestData();
        return mView;
    }

    /**
     * Maps a category id to its request code: "1" to "9" become "10" plus the digit, so "3" gives
     * "103"; "10" gives "110"; "0" or any other value gives "".
     */
    private String getCode(String catalog) {
        String resultCode = "";
        switch (catalog) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                resultCode = "10" + catalog;
                break;
            case "10":
                resultCode = "110";
                break;
            case "0":
                break;
        }
        return resultCode;
    }

    /**
     * Loads the first page, with "5" as the last request value. It is used at start-up and when
     * the no-data view is tapped; without network it only shows a toast.
     */
    private void requestData() {
        if (NetUtils.isNetworkConnected()) {
            picGatherListProtocol.load(true, code, "5");
        } else {
            ToastUtil.showMessage("没有检测到网络，请重试");
        }
    }

    /**
     * The empty view has a progress part and a no-data part. Only the no-data part is clickable,
     * and it retries the load.
     */
    private void initDataView() {
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
    }

    private void setListener() {
        // Only pull-down is allowed; loading more is driven by the last-item listener, not by
        // pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh must be ended by hand here, or the header keeps spinning with no
                // request running.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Same first-page request as requestData, but without its network toast path.
                picGatherListProtocol.load(true, code, "5");
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is just reset. Otherwise it switches to
                // manual-refresh-only so scrolling can't start a second load while this one runs.
                // handleResult sets it back to pull-from-start.
                if (picGatherListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // false shows the refreshing state without scrolling the list to it.
                    mListView.setRefreshing(false);
                    picGatherListProtocol.load(false, code, "5");

                }
            }
        });
    }

    /**
     * Runs for every list response and error. Empty data on the first page clears the list and
     * shows the no-data image and text. Empty data on a later page leaves the shown items alone.
     */
    private void handleResult(List<PicGatherBean> data) {
        if (data == null || data.size() == 0) {
            if (picGatherListProtocol.isFirstPage()) {
                picGatherAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The first-page flag tells the adapter whether this result starts a fresh list or
            // follows earlier pages.
            picGatherAdapter.setDatas(data, picGatherListProtocol.isFirstPage());
        }
        // These resets run on every path, so the spinner stops, pull-down is enabled again, and
        // the protocol takes the next load.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        picGatherListProtocol.setRunning(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the no-data view uses this listener, so any click here is a retry of the first
        // page.
        requestData();
    }
}
