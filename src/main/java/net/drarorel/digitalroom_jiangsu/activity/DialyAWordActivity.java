/*
 * Shows the paged proverb list (谚语集锦) loaded through GetDailyAWordListProtocol. It reloads the
 * first page on every onResume and on pull-down, and loads further pages when the last row becomes
 * visible. Successful replies go through handleResult, which fills the adapter or shows the empty
 * view. Failures bypass handleResult and show the tv_error retry text instead. Tapping a row opens
 * DialyAWordDetailActivity with the entry attached as a serializable extra.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import net.drarorel.digitalroom_jiangsu.adapter.DailyAWordAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.DailyAWord;
import net.drarorel.digitalroom_jiangsu.protocol.GetDailyAWordListProtocol;

import okhttp3.Call;

public class DialyAWordActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_dailyaword;
    private DailyAWordAdapter mDailyAdapter;
    private GetDailyAWordListProtocol mDialyAWordListProtocol;
    private List<DailyAWord> dailyAWords;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView tv_title;
    private TextView tv_error;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DialyAWordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_dailyaword_list);
        lv_dailyaword = (PullToRefreshListView) findViewById(R.id.lv_dailyaword);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_title.setText("谚语集锦");
        // The empty view holds both the progress indicator and the tap-to-retry no-data panel, and
        // it shows while the adapter has no items.
        View headView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = headView.findViewById(R.id.rl_progress);
        mNoDataView = headView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) headView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) headView.findViewById(R.id.iv_sign);
        lv_dailyaword.setEmptyView(headView);
        mDailyAdapter = new DailyAWordAdapter(this);
        lv_dailyaword.setAdapter(mDailyAdapter);

        // Hides the retry text and asks for the first page again.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_error.setVisibility(View.GONE);
                mDialyAWordListProtocol.load(true);
            }
        });

        // Built once here; onResume, the retry text, the no-data panel and the list listeners all
        // share this instance.
        mDialyAWordListProtocol = new GetDailyAWordListProtocol(URLConstants.API_GETDAILYAWORDLIST, new net.drarorel.digitalroom_jiangsu.common.Page.NetWorkCallBack<DailyAWord>() {
            @Override
            public void onResponse(List<DailyAWord> dailyAWords) {

                handleResult(dailyAWords);
            }

            // Failures do not reach handleResult, so the refresh state and running flag are reset
            // here and the retry text is shown.
            @Override
            public void onError(Call call, Exception e) {
                lv_dailyaword.onRefreshComplete();
                lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mDialyAWordListProtocol.setRunning(false);
                tv_error.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including coming back from the detail screen, requests the
        // first page again, so the list is reloaded rather than kept.
        mDialyAWordListProtocol.load(true);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_dailyaword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 刷新头占第 0 行
                Intent intent = new Intent(DialyAWordActivity.this, DialyAWordDetailActivity.class);
                // The key DialyWord must match the one the detail screen reads with
                // getSerializableExtra.
                intent.putExtra("DialyWord", (DailyAWord) mDailyAdapter.getItem(position - 1));
                startActivity(intent);
            }
        });

        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_dailyaword.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the refresh is ended at once and no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    lv_dailyaword.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, DialyAWordActivity.this);
                    return;
                }
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mDialyAWordListProtocol.load(true);
            }
        });

        lv_dailyaword.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DialyAWordActivity.this);
                    return;
                }
                // On the last page only pull-down mode is restored. Otherwise pull gestures are
                // disabled while the next page loads, and handleResult or onError puts
                // PULL_FROM_START back.
                if (mDialyAWordListProtocol.isLastPage()) {
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_dailyaword.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_dailyaword.setRefreshing(false);
                    mDialyAWordListProtocol.load(false);
                }
            }
        });
    }

    /**
     * Only the success path calls this method. A null or empty first page clears the adapter and
     * shows the no-data panel, while an empty later page leaves the loaded items as they are.
     * Every call ends the refresh, restores pull-down mode and clears the running flag.
     */
    private void handleResult(List<DailyAWord> dailyAWordList) {
        if (dailyAWordList == null || dailyAWordList.size() == 0) {
            if (mDialyAWordListProtocol.isFirstPage()) {
                mDailyAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Items are copied into a fresh list, so the adapter does not keep the list object the
            // protocol handed over.
            List<DailyAWord> list = new ArrayList<>();
            for (int i = 0; i < dailyAWordList.size(); i++) {
                list.add(dailyAWordList.get(i));
            }
            // isFirstPage tells the adapter whether this batch is the first page or a following
            // one.
            mDailyAdapter.addData(list, mDialyAWordListProtocol.isFirstPage());
        }
        lv_dailyaword.onRefreshComplete();
        lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDialyAWordListProtocol.setRunning(false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // The no-data panel retries the first page when a network is present; otherwise
                // only a toast appears.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DialyAWordActivity.this);
                } else {
                    mDialyAWordListProtocol.load(true);
                }
                break;
        }

    }
}
