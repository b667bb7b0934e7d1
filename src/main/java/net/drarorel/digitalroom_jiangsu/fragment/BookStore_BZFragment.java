/*
 * Shows the user's bookshelf for one resource type in a pull-to-refresh grid, and lets the user
 * select, pin or remove entries. initView builds the views and reads the user name and the resType
 * argument. setListener wires taps, pull-down refresh and scroll-to-end paging, and loadData
 * creates the three network protocols and requests the first page. Every list result, success or
 * error, goes through handleResult, which fills the adapter or shows the empty view and then
 * re-arms refreshing. Edit mode is a flag on the adapter, mirrored by the visibility of the
 * ll_edit bar, and every path that changes one also changes the other.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.activity.MyBookStoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.SourceCenterActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadBookStoreBZListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.listener.ToFragmentListener;
import net.drarorel.digitalroom_jiangsu.model.BookStoreBean;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.protocol.BookStoreListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.BookStoreMoveTopProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DeleteBookStoreProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import org.json.JSONObject;

/**
 * Implements ToFragmentListener so the host can switch edit mode through onTypeClick; implements
 * OnClickListener for the empty view and the three edit-bar buttons.
 */
public class BookStore_BZFragment extends AppBaseFragment implements View.OnClickListener,ToFragmentListener {


    private View mView;
    private PullToRefreshGridView pulltogridview;
    private ShuWuReadBookStoreBZListAdapter shuWuReadBookStoreListAdapter;
    private TextView btn_seesee;
    private BookStoreListProtocol bookStoreListProtocol;
    /**
     * Empty until initView reads the current user; every list, pin and delete request sends this
     * cached value.
     */
    private String username = "";
    /**
     * Comes from the fragment arguments; it is sent with list and pin requests and decides which
     * detail screen an item tap opens.
     */
    private String resType="";
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Flips edit mode. When entering, it clears earlier selections before showing the bar, so
     * checks from a previous session do not carry over. The logic is the same as the
     * "bookstoretoggle" case of onTypeClick.
     */
    public void changeVisible() {
        LogUtil.e("进入BookStoreFragment");
        if (shuWuReadBookStoreListAdapter.isShow()){
            shuWuReadBookStoreListAdapter.setShow(false);
            ll_edit.setVisibility(View.GONE);
        }else {

            shuWuReadBookStoreListAdapter.clearAllSelect();
            ll_edit.setVisibility(View.VISIBLE);
            shuWuReadBookStoreListAdapter.setShow(true);
        }
    }

    private LinearLayout ll_edit;
    private TextView tv_selectAll,tv_removeAll,tv_moveTop;
    private BookStoreMoveTopProtocol bookStoreMoveTopProtocol;
    private DeleteBookStoreProtocol deleteBookStoreProtocol;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater
                .inflate(R.layout.fragment_bookstore_vedioandbz, container, false);
        pulltogridview = (PullToRefreshGridView)mView.findViewById(R.id.lv_pulltorefresh);

        // The empty view is inflated on its own and handed to the grid through setEmptyView, so
        // the grid shows it whenever the adapter has no items. It holds both the progress
        // indicator and the no-data message that handleResult toggles.
        View view = View.inflate(getActivity(), R.layout.layout_bookstore_empty_view, null);
        btn_seesee = (TextView) view.findViewById(R.id.btn_seesee);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // The no-data area is clickable; onClick treats a tap on it as a retry of the first page.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        pulltogridview.setEmptyView(view);
        shuWuReadBookStoreListAdapter = new ShuWuReadBookStoreBZListAdapter(getActivity());
        pulltogridview.setAdapter(shuWuReadBookStoreListAdapter);
        username = UserDao.getInstance().getHeNanUser().getUserName();
        // Requires arguments containing "resType"; if the fragment was created without arguments,
        // getArguments() returns null and this line throws.
        resType = getArguments().getString("resType");
        ll_edit = (LinearLayout) mView.findViewById(R.id.ll_edit);
        tv_selectAll = (TextView) mView.findViewById(R.id.tv_selectAll);
        tv_removeAll = (TextView) mView.findViewById(R.id.tv_removeAll);
        tv_moveTop = (TextView) mView.findViewById(R.id.tv_moveTop);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        btn_seesee.setOnClickListener(this);
        tv_selectAll.setOnClickListener(this);
        tv_moveTop.setOnClickListener(this);
        tv_removeAll.setOnClickListener(this);
        // Only pull-from-top is enabled; more pages load through the last-item listener below, not
        // through a pull from the end.
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //添加下拉刷新监听器
        pulltogridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // When offline, onRefreshComplete must still be called, or the header would stay
                // in its refreshing state.
                if (!NetUtils.isNetworkConnected()){
                    pulltogridview.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for the first page, so handleResult will see isFirstPage() and replace
                // or clear the list.
                bookStoreListProtocol.load(true,username,resType);
            }
        });

        // bookStoreListProtocol is assigned in loadData, so this listener and the refresh listener
        // rely on loadData having run before the user scrolls or pulls.
        pulltogridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                                        @Override
                                                        public void onLastItemVisible() {
                                                            //加载最下更多
                                                            if (!NetUtils.isNetworkConnected()) {
                                                                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                                                                return;
                                                            }
                                                            //已是最后一页，不再加载更多
                                                            if (bookStoreListProtocol.isLastPage()) {

                                                                // On the last page only pull-down stays enabled and
                                                                // nothing more is requested.
                                                                pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                            } else {
                                                                // MANUAL_REFRESH_ONLY blocks user pulls while the
                                                                // next page loads; handleResult switches the mode
                                                                // back to PULL_FROM_START when the result arrives.
                                                                pulltogridview.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                                                pulltogridview.setRefreshing(false);
                                                                // false asks for the next page; the isLastPage check
                                                                // above keeps this from running past the end.
                                                                bookStoreListProtocol.load(false,username,resType);
                                                            }
                                                        }
                                                    }
        );

        pulltogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // In edit mode a tap only passes the position to the adapter's selection handling
                // and opens nothing.
                if (shuWuReadBookStoreListAdapter.isShow()){
                    shuWuReadBookStoreListAdapter.setPos(position);
                }else {
                    BookStoreBean bean = (BookStoreBean) shuWuReadBookStoreListAdapter.getItem(position);
                    // An item whose name is the literal "none" opens the source center instead of
                    // a detail screen.
                    if (bean.getResName().equals("none")) {
                        SourceCenterActivity.startActivity(getActivity());
                    }else {
                        // resType "2" opens the video detail by resource id, and "4" opens the
                        // issue list from a DigitalBZBean; for any other type a tap does nothing.
                        if (resType.equals("2")){
                            ShuWuReadVideoDetailActivity.startActivity(getActivity(), bean.getResId());
                        }else if (resType.equals("4")){
                            DigitalBZBean digitalBean = new DigitalBZBean();
                            digitalBean.setId(bean.getResId());
                            digitalBean.setAuthor(bean.getResAuthor());
                            digitalBean.setCover(bean.getResCover());
                            digitalBean.setName(bean.getResName());
                            digitalBean.setTitle(bean.getResName());
                            // The bean's author fills both author and zhuban, just as the resource
                            // name fills both name and title.
                            digitalBean.setZhuban(bean.getResAuthor());
                            DigitalBZQiListActivity.startActivity(getActivity(),digitalBean);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {


        // Pin protocol. A response counts as a success only when it has a "flag" equal to 1; the
        // callback then leaves edit mode and reloads page 1, so the pinned items show up in their
        // new order.
        bookStoreMoveTopProtocol = new BookStoreMoveTopProtocol(getActivity(),
                "https://library.example/api/Bookshelf/TopBookshelf",
                new StringCallback() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        ToastUtil.showMessage("置顶失败，请重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        try {
                            JSONObject mJSONObject = new JSONObject(s);

                            // A missing flag or any other value shows the failure toast.
                            // Unparsable JSON is caught below and only printed, with no toast.
                            if (!mJSONObject.isNull("flag")) {
                                if (mJSONObject.getInt("flag") == 1) {

                                    ToastUtil.showMessage("置顶成功");
                                        ((MyBookStoreActivity)getActivity()).changeText();
                                        shuWuReadBookStoreListAdapter.setShow(false);
                                        ll_edit.setVisibility(View.GONE);
                                        bookStoreListProtocol.load(true, username, resType);
                                } else {

                                    ToastUtil.showMessage("置顶失败，请重试");
                                }
                            } else {

                                ToastUtil.showMessage("置顶失败，请重试");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            // Delete protocol, with the same flag rule and success handling as the pin protocol:
            // leave edit mode, notify the host, reload page 1.
            deleteBookStoreProtocol = new DeleteBookStoreProtocol(getActivity(),
                    "https://library.example/api/Bookshelf/DeleteBookshelf",
                    new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            ToastUtil.showMessage("移除失败，请重试");
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject mJSONObject = new JSONObject(s);

                                if (!mJSONObject.isNull("flag")) {
                                    if (mJSONObject.getInt("flag") == 1) {

                                        ToastUtil.showMessage("移除成功");
                                        ((MyBookStoreActivity)getActivity()).changeText();
                                        shuWuReadBookStoreListAdapter.setShow(false);
                                        ll_edit.setVisibility(View.GONE);
                                        bookStoreListProtocol.load(true, username, resType);
                                    }else {
                                        ToastUtil.showMessage("移除失败，请重试");
                                    }
                                } else {
                                    ToastUtil.showMessage("移除失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

        // List protocol. Errors pass null into handleResult, so a failed load gets the same
        // cleanup as an empty one.
        bookStoreListProtocol = new BookStoreListProtocol(new Page.NetWorkCallBack<BookStoreBean>() {

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<BookStoreBean> response) {
                handleResult(response);
            }
        });


        // The first page loads only when online; otherwise a toast is shown and the grid keeps its
        // empty view until a pull or a tap on the no-data area.
        if (NetUtils.isNetworkConnected()) {
            bookStoreListProtocol.load(true,username,resType);
        } else {

            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Common end of every list request, for a page of items, an empty page or an error (null).
     */
    private void handleResult(List<BookStoreBean> response) {
        // Non-empty results go to the adapter together with whether this was the first page, so
        // page 1 can be told apart from later pages.
        if (response!=null&&response.size()!=0){
            shuWuReadBookStoreListAdapter.addData(response,bookStoreListProtocol.isFirstPage());
        }else {

            //如果数据有可能为空的，那么在第一次加载的时候如果数据为空
            //则显示无数据
            if (bookStoreListProtocol.isFirstPage()){
                // An empty or failed first page clears stale items, hides the progress view and
                // shows the no-data message and image. An empty later page leaves the list as it
                // was.
                shuWuReadBookStoreListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                //界面显示，空数据
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_bookstore_no_data);
            }
        }

        // Runs for every outcome. It ends the spinner, restores PULL_FROM_START after paging set
        // MANUAL_REFRESH_ONLY, and clears the protocol's running flag so the next load can start.
        pulltogridview.onRefreshComplete();
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        bookStoreListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_seesee:
                SourceCenterActivity.startActivity(getActivity());
                break;
            // A tap on the no-data view retries the first page.
            case R.id.ll_data:
                bookStoreListProtocol.load(true,username,resType);
                break;
            case R.id.tv_selectAll:
                shuWuReadBookStoreListAdapter.setAllSelect();
                break;
            case R.id.tv_removeAll:{

                // Builds a comma-prefixed id string from the selected items. For example, selected
                // ids 5 and 9 give ",5,9".
                List<BookStoreBean> list = shuWuReadBookStoreListAdapter.getmList();
                String sb = "";
                for (int i = 0; i < list.size(); i++) {
                    BookStoreBean bean = list.get(i);
                    if (bean.isSelect()) {
                        sb += "," + bean.getId();
                    }
                }
                // An empty string means nothing is selected, so no dialog is shown.
                if (sb.equals("")) {
                    ToastUtil.showMessage("最少选一个删除哦");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定要将其移除书架么？");
                final String finalSb = sb;
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops the leading comma before sending, so ",5,9" becomes "5,9".
                        deleteBookStoreProtocol.load(finalSb.substring(1, finalSb.length()));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
                break;
            case R.id.tv_moveTop: {
                List<BookStoreBean> list = shuWuReadBookStoreListAdapter.getmList();
                String sbmove = "";
                for (int i = 0; i < list.size(); i++) {
                    BookStoreBean bean = list.get(i);
                    if (bean.isSelect()) {
                        sbmove += "," + bean.getId();
                    }
                }
                if (sbmove.equals("")) {
                    ToastUtil.showMessage("最少选一个置顶哦");
                    return;
                }

                // Strips the leading comma once, so the same string is used for counting and for
                // the request.
                final String finalSbmove = sbmove.substring(1, sbmove.length());
                String[] array = finalSbmove.split(",");
                // Caps pinning at three items. For example, ",3,7,8,12" becomes "3,7,8,12", which
                // splits into 4 parts, so the toast shows and nothing is sent.
                if (array.length > 3) {
                    ToastUtil.showMessage("最多选三个置顶哦");
                    return;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("确定要将其置顶书架么？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The edit bar is hidden as soon as the user confirms. The success
                            // callback hides it again, notifies the host and reloads page 1; on
                            // failure the UI stays out of edit mode with only a toast.
                            bookStoreMoveTopProtocol.load(username,resType, finalSbmove);
                            shuWuReadBookStoreListAdapter.setShow(false);
                            ll_edit.setVisibility(View.GONE);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                }
            }
            break;

        }
    }

    @Override
    public void onTypeClick(String type) {
        // "bookstoretoggle" flips edit mode the same way changeVisible does. "bookstore_dismiss"
        // only forces edit mode off and leaves selections as they are. Any other type is ignored.
        if (type.equals("bookstoretoggle")){
            if (shuWuReadBookStoreListAdapter.isShow()){
                shuWuReadBookStoreListAdapter.setShow(false);
                ll_edit.setVisibility(View.GONE);
            }else {
                shuWuReadBookStoreListAdapter.clearAllSelect();
                ll_edit.setVisibility(View.VISIBLE);
                shuWuReadBookStoreListAdapter.setShow(true);
            }
        }else if (type.equals("bookstore_dismiss")){
            shuWuReadBookStoreListAdapter.setShow(false);
            ll_edit.setVisibility(View.GONE);
        }
    }
}
