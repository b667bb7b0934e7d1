/*
 * Lists the user's collected posts with pull-to-refresh and load-more paging through
 * MyPostListProtocol, and an edit mode in which posts can be selected and their collection
 * cancelled through CancelMyCollectProtocol. loadData creates both protocols; the refresh, scroll,
 * item and click listeners all call mMyPostListProtocol. Every page result and every load error
 * goes to handleResult, which fills the adapter or shows the empty state and then resets the
 * list's refresh state. Edit mode is tracked by whether mEditRelativeLayout is shown, and item
 * taps and tv_track taps check that to decide what to do. A successful cancel leaves edit mode,
 * clears the selection and reloads from the first page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MyCollectionAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.protocol.CancelMyCollectProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MyPostListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

public class MyCollectionListActivity extends AppBaseActivity implements View.OnClickListener, MyCollectionAdapter.OnItemAllSelectedListener {

    private MyPostListProtocol mMyPostListProtocol;
    private CancelMyCollectProtocol mCancelMyCollectProtocol;
    private PullToRefreshListView mListView;
    private MyCollectionAdapter mAdapter;
    private TextView mNoDataTextView;
    private View mProgressView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mEditTextView;
    private RelativeLayout mEditRelativeLayout;
    private ImageView mAllSelectImageView;
    private Button mCancelButton;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCollectionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_post_list);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.my_collection);
        mEditTextView = (TextView) findViewById(R.id.tv_track);
        mCancelButton = (Button) findViewById(R.id.bt_delete);
        mCancelButton.setText(R.string.cancel_collect);
        mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setText(R.string.edit);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        mEditRelativeLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        mAllSelectImageView = (ImageView) findViewById(R.id.iv_all_select);
        // The empty view holds both a progress part and a no-data part; set as the list's empty
        // view, it appears whenever the adapter has no items.
        View noDataView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = noDataView.findViewById(R.id.rl_progress);
        mNoDataView = noDataView.findViewById(R.id.ll_data);
        // Tapping the no-data area retries the first page (the ll_data case in onClick).
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) noDataView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) noDataView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(noDataView);
        mAdapter = new MyCollectionAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mEditTextView.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        findViewById(R.id.tv_all_select).setOnClickListener(this);
        mAllSelectImageView.setOnClickListener(this);
        mAdapter.setOnOnItemAllSelectedListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles selection instead of opening the post; list positions
                // are shifted by one before indexing the adapter, so list position 1 is adapter
                // item 0.
                if (mEditRelativeLayout.isShown()) {
                    mAdapter.setItemStatus(position - 1);
                } else {
                    Post post = (Post) mAdapter.getItem(position - 1);
                    PostDetailActivity.startActivity(MyCollectionListActivity.this, post);
                }
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline: the refresh is completed at once so the indicator stops, and no request
                // is made.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }
                // Last-updated label with date and time in abbreviated form, stamped at the moment
                // of the pull.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true requests the first page, so handleResult sees isFirstPage and replaces or
                // clears the list.
                mMyPostListProtocol.load(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }
                // On the last page only pull-from-start stays enabled; otherwise the mode switches
                // to manual refresh and the indicator is shown while the next page loads, and
                // handleResult restores PULL_FROM_START when it arrives.
                if (mMyPostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMyPostListProtocol.load(false);
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Collected-posts endpoint; both callbacks go through handleResult, and an error passes
        // null so it is handled like an empty page.
        mMyPostListProtocol = new MyPostListProtocol("https://expert.example/expertApi/api/MyCollectApi/GetMyCollect", new Page.NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                MyCollectionListActivity.this.handleResult(null);
            }

            @Override
            public void onResponse(List<Post> response) {
                MyCollectionListActivity.this.handleResult(response);
            }
        });
        mCancelMyCollectProtocol = new CancelMyCollectProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error toast is shown only when the exception has a non-empty message; the
                // list and edit state are left unchanged.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MyCollectionListActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                // Success leaves edit mode the same way the tv_track toggle does, then reloads the
                // first page so cancelled posts disappear.
                UIUtils.showToastSafe(R.string.cancel_success, MyCollectionListActivity.this);
                mEditRelativeLayout.setVisibility(View.GONE);
                mEditTextView.setText(R.string.edit);
                mAdapter.setEdit(false);
                mAdapter.setItemAllUnselected();
                mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                mMyPostListProtocol.load(true);
            }
        });
        // Without a network no request is sent and the empty view switches straight from progress
        // to the no-network message and image.
        if (NetUtils.isNetworkConnected()) {
            mMyPostListProtocol.load(true);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<Post> response) {
        // An empty or failed load clears the list and disables the edit toggle only on the first
        // page; an empty later page keeps the items already shown.
        if (response == null || response.size() == 0) {
            if (mMyPostListProtocol.isFirstPage()) {
                mEditTextView.setClickable(false);
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mEditTextView.setClickable(true);
            // Non-empty pages re-enable editing and go to the adapter together with the first-page
            // flag, then the all-select icon is reset to unselected.
            mAdapter.addData(response, mMyPostListProtocol.isFirstPage());
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
        // Runs for every outcome: stops the refresh indicator, restores pull-from-start after a
        // load-more, and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMyPostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyCollectionListActivity.this);
                    return;
                }
                mMyPostListProtocol.load(true);
                break;
            case R.id.tv_track:
                // Turning edit mode off also clears every selection and the all-select icon, so
                // the next edit session starts empty.
                if (mEditRelativeLayout.isShown()) {
                    mEditRelativeLayout.setVisibility(View.GONE);
                    mEditTextView.setText(R.string.edit);
                    mAdapter.setEdit(false);
                    mAdapter.setItemAllUnselected();
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                } else {
                    mEditRelativeLayout.setVisibility(View.VISIBLE);
                    mEditTextView.setText(R.string.finish);
                    mAdapter.setEdit(true);
                }
                break;
            case R.id.tv_all_select:
            case R.id.iv_all_select:
                // Toggles between all selected and none; the icon is set to the state being
                // entered.
                if (mAdapter.isAllSelected()) {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                    mAdapter.setItemAllUnselected();
                } else {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
                    mAdapter.setItemAllSelected();
                }
                break;
            case R.id.bt_delete:
                // Returning when nothing is selected also guarantees ids below is non-empty, so
                // the trailing-comma trim cannot call substring with a negative end.
                if (mAdapter.isAllUnSelected()) {
                    UIUtils.showToastSafe(R.string.please_select_collect, MyCollectionListActivity.this);
                    return;
                }
                // Joins the ids of the selected posts in list order: selected ids 3 and 7 give
                // "3,7,", trimmed to "3,7".
                String ids = "";
                List<Post> list = mAdapter.getData();
                for (Post post : list) {
                    if (post.isSelected()) {
                        String id = post.getId() + ",";
                        ids = ids + id;
                    }
                }
                String newIds = ids.substring(0, ids.length() - 1);
                mCancelMyCollectProtocol.load(newIds);
                break;
            default:
                break;
        }
    }


    /**
     * Called by the adapter when selections change, so the all-select icon follows taps on single
     * items.
     */
    @Override
    public void setOnItemAllSelectedListener(boolean isAllSelected) {
        if (isAllSelected) {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
        } else {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
    }
}
