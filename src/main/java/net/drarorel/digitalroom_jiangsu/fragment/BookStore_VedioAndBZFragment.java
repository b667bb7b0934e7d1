/*
 * Shows one resource type from the user's shelf in a pull-to-refresh grid and lets the user pick
 * entries to pin to the top or remove. loadData creates the list, pin and delete protocols and
 * fetches the first page, and every listener wired in setListener calls bookStoreListProtocol,
 * which only loadData creates. Each page result goes through handleResult, which fills the adapter
 * or shows the no-data view and then resets the refresh state. Edit mode is kept in the adapter's
 * show flag with ll_edit visible beside it: while it is on, taps select entries instead of opening
 * them, and a successful pin or remove turns it off and reloads page one.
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
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadBookStoreVedioListAdapter;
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

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as a ToFragmentListener, so the host can
 * switch edit mode through onTypeClick.
 */
public class BookStore_VedioAndBZFragment extends AppBaseFragment implements View.OnClickListener,ToFragmentListener{

    private PullToRefreshGridView pulltogridview;
    private ShuWuReadBookStoreVedioListAdapter shuWuReadBookStoreListAdapter;
    private BookStoreListProtocol bookStoreListProtocol;
    private View mProgressView;
    private View mNoDataView;
    /**
     * Empty until initView reads the logged-in user; passed with resType to every list load and to
     * the pin request.
     */
    private String username = "";
    /**
     * Read from the "resType" fragment argument; item clicks act only when it is "2" or "4".
     */
    private String resType = "";

    private View mView;

    private TextView btn_seesee;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private LinearLayout ll_edit;
    private TextView tv_selectAll;
    private TextView tv_removeAll;
    private TextView tv_moveTop;

    private BookStoreMoveTopProtocol bookStoreMoveTopProtocol;

    private DeleteBookStoreProtocol deleteBookStoreProtocol;

    /**
     * Toggles edit mode. Selections are cleared before the mode is shown, so choices from an
     * earlier session never reach a pin or remove request; leaving the mode keeps the selection
     * flags, and the next entry clears them.
     */
    public void changeVisible() {
        LogUtil.e("进入BookStoreFragment");
        if(shuWuReadBookStoreListAdapter.isShow()){
            shuWuReadBookStoreListAdapter.setShow(false);
            ll_edit.setVisibility(View.GONE);
        }else {
            shuWuReadBookStoreListAdapter.clearAllSelect();
            ll_edit.setVisibility(View.VISIBLE);
            shuWuReadBookStoreListAdapter.setShow(true);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bookstore_vedioandbz, container, false);
        pulltogridview = (PullToRefreshGridView)mView. findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated on its own and handed to the grid, which shows it only while
        // the adapter has no items; it holds both the progress view and the no-data view.
        View inflate = View.inflate(getActivity(), R.layout.layout_bookstore_empty_view, null);
        btn_seesee = (TextView)inflate.findViewById(R.id.btn_seesee);
        mProgressView = inflate.findViewById(R.id.rl_progress);
        mNoDataView = inflate.findViewById(R.id.ll_data);
        // Tapping the no-data area reloads the first page through the ll_data case of onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) inflate.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) inflate.findViewById(R.id.iv_sign);
        pulltogridview.setEmptyView(inflate);
        shuWuReadBookStoreListAdapter = new ShuWuReadBookStoreVedioListAdapter(getActivity());
        pulltogridview.setAdapter(shuWuReadBookStoreListAdapter);
        // Requires UserDao to return a non-null user, or initView throws.
        username = UserDao.getInstance().getHeNanUser().getUserName();
        // getArguments returns null when the fragment was created without a bundle, so a "resType"
        // argument must be supplied.
        resType = getArguments().getString("resType");

        ll_edit = (LinearLayout)mView.findViewById(R.id.ll_edit);
        tv_selectAll = (TextView)mView.findViewById(R.id.tv_selectAll);
        tv_removeAll = (TextView)mView.findViewById(R.id.tv_removeAll);
        tv_moveTop = (TextView) mView.findViewById(R.id.tv_moveTop);



        return mView;
    }


    @Override
    protected void setListener() {
        btn_seesee.setOnClickListener(this);
        tv_selectAll.setOnClickListener(this);
        tv_moveTop.setOnClickListener(this);
        tv_removeAll.setOnClickListener(this);
        // Only pull-down refresh is enabled; more pages load through the last-item listener
        // instead of a pull from the end.
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulltogridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // With no network the refresh indicator is stopped at once, because no load will
                // run to reach handleResult.
                if (!NetUtils.isNetworkConnected()) {
                    pulltogridview.onRefreshComplete(); //如果没有网络 停止刷新
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
// Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // load(true, ...) is used wherever the list restarts (refresh, the no-data
                    // tap, after a pin or remove), while load(false, ...) is used only for the
                    // next page.
                    bookStoreListProtocol.load(true,username, resType);
                }
            }
        });
        pulltogridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else if (bookStoreListProtocol.isLastPage()) {
                    pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // During a next-page load the mode becomes manual-only with the refreshing
                    // indicator shown, so the user cannot start a pull refresh at the same time;
                    // handleResult sets PULL_FROM_START again when the page arrives or fails.
                    pulltogridview.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    pulltogridview.setRefreshing(false);
                    bookStoreListProtocol.load(false, username, resType);
                }
            }
        });
        pulltogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only passes the position to the adapter for selection and
                // never opens the entry.
                if(shuWuReadBookStoreListAdapter.isShow()){
                    shuWuReadBookStoreListAdapter.setPos(position);
                }else {
                    BookStoreBean bookStoreBean = (BookStoreBean) shuWuReadBookStoreListAdapter.getItem(position);
                    // An entry named "none" opens SourceCenterActivity instead of any detail
                    // screen; getResName must not return null here.
                    if(bookStoreBean.getResName().equals("none")){
                        SourceCenterActivity.startActivity(getActivity());
                        return;
                    }
                    // Only resType "2" and "4" open a screen; any other type does nothing on tap.
                    if(resType.equals("2")){
                        ShuWuReadVideoDetailActivity.startActivity(getActivity(),bookStoreBean.getResId());
                    }else if(resType.equals("4")){
                        // A DigitalBZBean is built from the shelf entry: the name fills both name
                        // and title, and the author fills both author and zhuban.
                        DigitalBZBean bzBean = new DigitalBZBean();
                        bzBean.setId(bookStoreBean.getResId());
                        bzBean.setAuthor(bookStoreBean.getResAuthor());
                        bzBean.setCover(bookStoreBean.getResCover());
                        bzBean.setName(bookStoreBean.getResName());
                        bzBean.setTitle(bookStoreBean.getResName());
                        bzBean.setZhuban(bookStoreBean.getResAuthor());
                        DigitalBZQiListActivity.startActivity(getActivity(),bzBean);
                    }
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    /**
     * Creates the three protocols and then starts the first page load; the pin and delete
     * callbacks act the same way and differ only in their messages.
     */
    @Override
    protected void loadData() {
        //置顶
        bookStoreMoveTopProtocol = new BookStoreMoveTopProtocol(getActivity(),"https://bookshelf.example/api/Bookshelf/TopBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("置顶失败，请重试");
            }

            @Override
            public void onResponse(String s, int i) {
                // Success needs a "flag" field equal to 1; a missing flag, any other value, or a
                // body that is not JSON all show the same failure toast.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(!jsonObject.isNull("flag")) {
                        if(jsonObject.getInt("flag") == 1){
                            // On success the host is cast to MyBookStoreActivity for changeText,
                            // so this fragment must be hosted by that activity; edit mode is then
                            // closed and page one reloaded to show the new order.
                            ToastUtil.showMessage("置顶成功");
                            ((MyBookStoreActivity)getActivity()).changeText();
                            shuWuReadBookStoreListAdapter.setShow(false);
                            ll_edit.setVisibility(View.GONE);
                            bookStoreListProtocol.load(true,username, resType);
                        }else {
                            ToastUtil.showMessage("置顶失败，请重试");
                        }
                    }else {
                        ToastUtil.showMessage("置顶失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("置顶失败，请重试");
                }
            }
        });

        deleteBookStoreProtocol = new DeleteBookStoreProtocol(getActivity(),"https://bookshelf.example/api/Bookshelf/DeleteBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("移除失败，请重试");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(!jsonObject.isNull("flag")) {
                        // A successful remove runs the same steps as a pin: changeText on the
                        // host, close edit mode, reload page one without the removed entries.
                        if(jsonObject.getInt("flag") == 1){
                            ToastUtil.showMessage("移除成功");
                            ((MyBookStoreActivity)getActivity()).changeText();
                            shuWuReadBookStoreListAdapter.setShow(false);
                            ll_edit.setVisibility(View.GONE);
                            bookStoreListProtocol.load(true,username, resType);
                        }else {
                            ToastUtil.showMessage("移除失败，请重试");
                        }
                    }else {
                        ToastUtil.showMessage("移除失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("移除失败，请重试");
                }
            }
        });


        // A network error is passed on as a null list, so handleResult treats it like an empty
        // page.
        bookStoreListProtocol = new BookStoreListProtocol(new Page.NetWorkCallBack<BookStoreBean>(){
            @Override
            public void onResponse(List<BookStoreBean> info) {
                handleResult(info);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // The first load runs only with a connection; otherwise a toast is shown and the grid
        // stays empty until a refresh or the no-data tap.
        if (NetUtils.isNetworkConnected()) {
            bookStoreListProtocol.load(true,username, resType);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Merges a page into the grid. A non-empty page is added, and isFirstPage tells the adapter
     * whether to replace or append. An empty or failed first page clears the list and shows the
     * no-data view; an empty later page leaves the list unchanged. For example, a refresh that
     * returns nothing shows no-data, while a third page that returns nothing keeps the first two
     * pages.
     */
    private void handleResult(List<BookStoreBean> info) {
        if (info != null && info.size() != 0) {
            shuWuReadBookStoreListAdapter.addData(info, bookStoreListProtocol.isFirstPage());
        } else {
            if (bookStoreListProtocol.isFirstPage()) {
                shuWuReadBookStoreListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_bookstore_no_data);

            }
        }
        // Runs for every result, so the indicator always stops and the manual-only mode set for
        // paging is always undone.
        pulltogridview.onRefreshComplete();
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running flag after each result, success or failure, so the next
        // load can start.
        bookStoreListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_seesee:
                SourceCenterActivity.startActivity(getActivity());
                break;
            case R.id.ll_data:
                bookStoreListProtocol.load(true,username, resType);
                break;
            case R.id.tv_edit:
                if(shuWuReadBookStoreListAdapter.isShow()){
                    shuWuReadBookStoreListAdapter.setShow(false);
                    ll_edit.setVisibility(View.GONE);
                }else {
                    shuWuReadBookStoreListAdapter.clearAllSelect();
                    ll_edit.setVisibility(View.VISIBLE);
                    shuWuReadBookStoreListAdapter.setShow(true);
                }
                break;
            case R.id.tv_selectAll:
                shuWuReadBookStoreListAdapter.setAllSelect();
                break;
            case R.id.tv_moveTop:
                // Gathers the ids of the selected entries, each with a leading comma; selected ids
                // 5 and 9 give ",5,9".
                List<BookStoreBean> mList = shuWuReadBookStoreListAdapter.getmList();
                String sbmove = "";
                for(int i = 0; i < mList.size(); i++){
                    BookStoreBean bookStoreBean = mList.get(i);
                    if(bookStoreBean.isSelect()){
                        sbmove += ","+bookStoreBean.getId();
                    }
                }
                // An empty string means nothing was selected, so no dialog is shown.
                if(sbmove.equals("")){
                    ToastUtil.showMessage("最少选一个置顶哦");
                    return;
                }
                // Drops the leading comma (",5,9" becomes "5,9"), then counts the ids; with four
                // ids selected the split has length 4 and the pin is refused.
                final String finalSbmove = sbmove.substring(1,sbmove.length());
                String[] split = finalSbmove.split(",");
                if(split.length>3){
                    ToastUtil.showMessage("最多选三个置顶哦");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定要将其置顶书架么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pin request is sent and edit mode is closed at once, before the
                        // response arrives; a successful response closes it again and reloads.
                        bookStoreMoveTopProtocol.load(username,resType,finalSbmove);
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

                break;
            case R.id.tv_removeAll:
                List<BookStoreBean> list = shuWuReadBookStoreListAdapter.getmList();
                // Builds the same comma-led id list as for pinning, but removal has no upper limit
                // on how many entries are selected.
                String sb = "";
                for(int i = 0; i < list.size(); i++){
                    BookStoreBean bookStoreBean = list.get(i);
                    if(bookStoreBean.isSelect()){
                        sb += ","+bookStoreBean.getId();
                    }
                }
                if(sb.equals("")){
                    ToastUtil.showMessage("最少选一个删除哦");
                    return;
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("提示");
                builder1.setMessage("确定要将其移除书架么？");
                // The string is copied into a final local so the dialog's anonymous listener can
                // read it; sb itself is reassigned in the loop.
                final String finalSb = sb;
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The leading comma is stripped only on confirm, and only the ids are
                        // sent; edit mode stays open until the response comes back.
                        deleteBookStoreProtocol.load(finalSb.substring(1,finalSb.length()));
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder1.show();
                break;
        }
    }

    /**
     * "bookstoretoggle" switches edit mode the same way as changeVisible, "bookstore_dismiss"
     * always closes it, and any other message is ignored; msg must not be null.
     */
    @Override
    public void onTypeClick(String msg) {
        if(msg.equals("bookstoretoggle")){
            if(shuWuReadBookStoreListAdapter.isShow()){
                shuWuReadBookStoreListAdapter.setShow(false);
                ll_edit.setVisibility(View.GONE);
            }else {
                shuWuReadBookStoreListAdapter.clearAllSelect();
                ll_edit.setVisibility(View.VISIBLE);
                shuWuReadBookStoreListAdapter.setShow(true);
            }
        }else if(msg.equals("bookstore_dismiss")){
            shuWuReadBookStoreListAdapter.setShow(false);
            ll_edit.setVisibility(View.GONE);
        }
    }
}
