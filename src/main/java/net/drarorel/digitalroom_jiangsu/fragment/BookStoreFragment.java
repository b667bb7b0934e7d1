/*
 * Shows the user's bookshelf for one resource type in a pull-to-refresh grid and lets the user
 * remove or pin selected entries. loadData creates three request objects: a paged list loader, a
 * move-to-top request and a delete request. The list loader's callback funnels every result,
 * including errors, into handleResult, which fills the adapter or shows the empty view and then
 * resets the refresh state. Edit mode is a flag held by the adapter, mirrored by the visibility of
 * ll_edit, and toggled either by a click here or by a command from the host through onTypeClick. A
 * successful delete or pin leaves edit mode, calls the host activity's changeText and reloads the
 * first page.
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
import android.widget.Button;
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
import net.drarorel.digitalroom_jiangsu.activity.MyBookStoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookInfoActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.SourceCenterActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadBookStoreListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.listener.ToFragmentListener;
import net.drarorel.digitalroom_jiangsu.model.BookStoreBean;
import net.drarorel.digitalroom_jiangsu.protocol.BookStoreListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.BookStoreMoveTopProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DeleteBookStoreProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as the click handler for its own buttons and as a ToFragmentListener that receives string
 * commands from the host activity.
 */
public class BookStoreFragment extends AppBaseFragment implements View.OnClickListener, ToFragmentListener {

    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private PullToRefreshGridView pulltogridview;
    private LinearLayout ll_edit;
    /**
     * Holds the loaded items, each item's selection flag and the edit-mode flag read through
     * isShow.
     */
    private ShuWuReadBookStoreListAdapter shuWuReadBookStoreListAdapter;
    /**
     * Tracks paging state (first page, last page, running) and reports results through the
     * callback built in loadData.
     */
    private BookStoreListProtocol bookStoreListProtocol;
    private BookStoreMoveTopProtocol bookStoreMoveTopProtocol;
    private DeleteBookStoreProtocol deleteBookStoreProtocol;

    private TextView tv_selectAll;
    private TextView tv_removeAll;
    private TextView tv_moveTop;
    private Button btn_seesee;

    /**
     * Filled in initView from the current user; the empty default only lasts until then.
     */
    private String username = "";
    /**
     * Taken from the fragment arguments; it is sent with every list and pin request and picks the
     * detail screen opened on item click.
     */
    private String resType = "";

    /**
     * Lets the host ask whether the grid is in edit mode; the adapter exists only after initView
     * has run.
     */
    public boolean getIsShow() {
        return shuWuReadBookStoreListAdapter.isShow();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bookstore, container, false);
        ll_edit = mView.findViewById(R.id.ll_edit);

        pulltogridview = mView.findViewById(R.id.lv_pulltorefresh);

        // Inflated with no parent because the grid adopts it through setEmptyView and shows it
        // whenever the adapter is empty.
        View view = View.inflate(getActivity(), R.layout.layout_bookstore_empty_view, null);
        btn_seesee = view.findViewById(R.id.btn_seesee);

        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // Tapping the no-data area reloads the first page (see the ll_data case in onClick).
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);

        pulltogridview.setEmptyView(view);

        shuWuReadBookStoreListAdapter = new ShuWuReadBookStoreListAdapter(getActivity());
        pulltogridview.setAdapter(shuWuReadBookStoreListAdapter);

        this.username = UserDao.getInstance().getHeNanUser().getUserName();
        // Requires the fragment to be created with a "resType" argument.
        this.resType = getArguments().getString("resType");


        tv_selectAll = mView.findViewById(R.id.tv_selectAll);
        tv_removeAll = mView.findViewById(R.id.tv_removeAll);
        tv_moveTop = mView.findViewById(R.id.tv_moveTop);

        return mView;
    }

    @Override
    protected void setListener() {
        tv_selectAll.setOnClickListener(this);
        tv_moveTop.setOnClickListener(this);
        tv_removeAll.setOnClickListener(this);

        btn_seesee.setOnClickListener(this);

        // Only pulling from the top is enabled; further pages are requested when the last item
        // becomes visible instead.
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulltogridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Without a network the refresh indicator is closed at once so it does not stay
                // spinning with no request to end it.
                if (!NetUtils.isNetworkConnected()) {
                    pulltogridview.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true requests the first page, so handleResult will replace rather than extend
                // the list.
                bookStoreListProtocol.load(true, BookStoreFragment.this.username, BookStoreFragment.this.resType);
            }
        });

        pulltogridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page no request is sent; the mode is put back so pull-to-refresh
                // keeps working.
                if (bookStoreListProtocol.isLastPage()) {
                    pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching to manual mode and calling setRefreshing(false) shows the loading
                // state without scrolling to the header; handleResult restores PULL_FROM_START
                // once the page arrives.
                pulltogridview.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

                pulltogridview.setRefreshing(false);
                bookStoreListProtocol.load(false, BookStoreFragment.this.username, BookStoreFragment.this.resType);
            }
        });

        pulltogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the item's selection through setPos instead of
                // opening it.
                if (shuWuReadBookStoreListAdapter.isShow()) {
                    shuWuReadBookStoreListAdapter.setPos(position);
                } else {
                    BookStoreBean bookStoreBean = (BookStoreBean) shuWuReadBookStoreListAdapter.getItem(position);

                    // An item whose resName is "none" opens SourceCenterActivity rather than a
                    // detail screen.
                    if (bookStoreBean.getResName().equals("none")) {
                        SourceCenterActivity.startActivity(getActivity());
                    } else {
                        // resType "1" opens the digital book info by resId, "5" opens the
                        // listen-read detail by resName, "3" opens the journal detail by resId;
                        // any other type does nothing on tap.
                        if (resType.equals("1")) {
                            ShuWuDigitalBookInfoActivity.startActivity(getActivity(), bookStoreBean.getResId());
                        } else if (resType.equals("5")) {//听读
                            ShuWuReadListenBookDetailActivity.startActivity(getActivity(), bookStoreBean.getResName());
                        } else if (resType.equals("3")) {//期刊
                            ShuWuRead_QiKanDetailActivity.startAcitivity(getActivity(), bookStoreBean.getResId());
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The callback treats the pin as successful only when the JSON response has a non-null
        // "flag" equal to 1; a missing flag or any other value shows the failure toast.
        bookStoreMoveTopProtocol = new BookStoreMoveTopProtocol(getActivity(), "https://bookshelf-service.example/api/Bookshelf/TopBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("置顶失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            ToastUtil.showMessage("置顶成功");
                            ((MyBookStoreActivity) getActivity()).changeText();
                            shuWuReadBookStoreListAdapter.setShow(false);
                            ll_edit.setVisibility(View.GONE);

                            // Reloads the first page so the pinned entries appear in their new
                            // order.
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

        // Follows the same success rule as the pin request: a non-null "flag" equal to 1, then
        // leave edit mode, update the host and reload the first page.
        deleteBookStoreProtocol = new DeleteBookStoreProtocol(getActivity(), "https://bookshelf-service.example/api/Bookshelf/DeleteBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("移除失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            shuWuReadBookStoreListAdapter.setShow(false);
                            ll_edit.setVisibility(View.GONE);

                            ((MyBookStoreActivity) getActivity()).changeText();

                            ToastUtil.showMessage("移除成功");
                            bookStoreListProtocol.load(true, username, resType);
                        } else {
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

        // Errors are passed on as null, so a failed load is handled exactly like an empty page.
        bookStoreListProtocol = new BookStoreListProtocol(new Page.NetWorkCallBack<BookStoreBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<BookStoreBean> list) {
                handleResult(list);
            }
        });

        // The first page is requested only when a network is available; otherwise just a toast is
        // shown and the grid stays empty.
        if (NetUtils.isNetworkConnected())
            bookStoreListProtocol.load(true, username, resType);
        else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }

    /**
     * An empty or null result on the first page clears the adapter and shows the no-data view; on
     * a later page it leaves the loaded items untouched. For example, page 1 returning 0 items
     * shows the no-data view, while page 3 returning 0 items keeps pages 1 and 2 visible. A
     * non-empty list is handed to addData together with whether it is the first page.
     */
    private void handleResult(List<BookStoreBean> list) {

        if (list == null || list.size() == 0) {

            if (bookStoreListProtocol.isFirstPage()) {

                shuWuReadBookStoreListAdapter.clear();
                // Hides the progress part of the empty view so only the no-data message and image
                // remain.
                mProgressView.setVisibility(View.GONE);

                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_bookstore_no_data);
            }
        } else {
            shuWuReadBookStoreListAdapter.addData(list, bookStoreListProtocol.isFirstPage());
        }
        // Runs for every outcome, so the refresh indicator and PULL_FROM_START mode are always
        // restored, including after the manual mode set while loading more.
        pulltogridview.onRefreshComplete();
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Marks the loader as no longer running once the result has been handled.
        bookStoreListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:// 全选
                shuWuReadBookStoreListAdapter.setAllSelect();
                break;

            case R.id.tv_removeAll:// 移除

                // Builds a comma-prefixed list of the selected ids, for example ids 7 and 9 give
                // ",7,9"; an empty builder means nothing is selected.
                List<BookStoreBean> list = shuWuReadBookStoreListAdapter.getmList();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    BookStoreBean bookStoreBean = list.get(i);
                    if (bookStoreBean.isSelect()) {
                        sb.append(",").append(bookStoreBean.getId());
                    }
                }
                if (sb.toString().equals("")) {
                    ToastUtil.showMessage("最少选一个删除哦");
                    return;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定要将其移除书架么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // substring(1) drops the leading comma, so ",7,9" is sent as "7,9".
                        deleteBookStoreProtocol.load(sb.toString().substring(1, sb.toString().length()));
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;

            case R.id.tv_moveTop:// 置顶

                List<BookStoreBean> list2 = shuWuReadBookStoreListAdapter.getmList();
                StringBuilder sbmove = new StringBuilder();
                for (int i = 0; i < list2.size(); i++) {
                    BookStoreBean bookStoreBean = list2.get(i);
                    if (bookStoreBean.isSelect()) {
                        sbmove.append(",").append(bookStoreBean.getId());
                    }
                }
                if (sbmove.toString().equals("")) {
                    ToastUtil.showMessage("最少选一个置顶哦");
                    return;
                }
                // As with removal, the leading comma is dropped, so ",4,5" becomes "4,5".
                String finalSbmove = sbmove.toString().substring(1, sbmove.toString().length());
                // Counts the ids by splitting on commas, for example "4,5,6,8" gives 4 parts and
                // is rejected; up to three are allowed.
                if (finalSbmove.split(",").length > 3) {
                    ToastUtil.showMessage("最多选三个置顶哦");
                    return;
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle("提示");
                builder2.setMessage("确定要将其置顶书架么？");
                builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Edit mode is left as soon as the user confirms, before the response
                        // arrives; the success callback hides it again and reloads the list.
                        bookStoreMoveTopProtocol.load(username, resType, finalSbmove);

                        shuWuReadBookStoreListAdapter.setShow(false);
                        ll_edit.setVisibility(View.GONE);
                    }
                });

                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder2.show();

                break;

            // Toggles edit mode; entering it first clears any earlier selection so that stale
            // choices are not removed or pinned.
            case R.id.tv_edit:// 编辑
                if (shuWuReadBookStoreListAdapter.isShow()) {
                    shuWuReadBookStoreListAdapter.setShow(false);
                    ll_edit.setVisibility(View.GONE);
                } else {
                    shuWuReadBookStoreListAdapter.clearAllSelect();
                    ll_edit.setVisibility(View.VISIBLE);
                    shuWuReadBookStoreListAdapter.setShow(true);
                }
                break;
            // Retries the first page from the no-data view.
            case R.id.ll_data:
                bookStoreListProtocol.load(true, username, resType);
                break;

            case R.id.btn_seesee://看一看按钮跳转

                SourceCenterActivity.startActivity(getActivity());

                break;

            default:
                break;
        }
    }

    /**
     * Accepts host commands: "bookstoretoggle" toggles edit mode the same way tv_edit does,
     * "bookstore_dismiss" always leaves it, and any other string is ignored.
     */
    @Override
    public void onTypeClick(String type) {

        if (type.equals("bookstoretoggle")) {
            if (shuWuReadBookStoreListAdapter.isShow()) {
                shuWuReadBookStoreListAdapter.setShow(false);
                ll_edit.setVisibility(View.GONE);
            } else {
                shuWuReadBookStoreListAdapter.clearAllSelect();
                ll_edit.setVisibility(View.VISIBLE);
                shuWuReadBookStoreListAdapter.setShow(true);
            }

        } else if (type.equals("bookstore_dismiss")) {
            shuWuReadBookStoreListAdapter.setShow(false);
            ll_edit.setVisibility(View.GONE);
        }
    }

}
