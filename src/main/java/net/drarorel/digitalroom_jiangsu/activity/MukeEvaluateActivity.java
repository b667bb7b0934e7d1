/*
 * Lists the evaluations of one micro-class, fetched 15 at a time through MukeEvaluatesListProtocol
 * using the class id from the intent. onResume, pull-down refresh and the retry views reload the
 * first page, and reaching the last row loads the next page unless the protocol reports the last
 * page. Each successful response goes through handleResult, which fills the adapter or shows the
 * no-data view and then resets the pull mode and the protocol's running flag. Errors reset the
 * same state and show the retry text.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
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
import net.drarorel.digitalroom_jiangsu.adapter.MukeEvaluateDataAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DailyAWord;
import net.drarorel.digitalroom_jiangsu.model.EvaluatData;
import net.drarorel.digitalroom_jiangsu.protocol.MukeEvaluatesListProtocol;

import okhttp3.Call;

public class MukeEvaluateActivity extends AppBaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_dailyaword;
	private TextView tv_title,tv_error;
	private String mClassId;  //微课id
	private MukeEvaluateDataAdapter mEvaluateAdapter;

	private List<DailyAWord> dailyAWords;
	private MukeEvaluatesListProtocol mEvaluatesListProtocol;
	private TextView mNoDataTextView;
	private ImageView mNoDataImageView;
	private View mProgressView;
	private View mNoDataView;


	/**
	 * The id is stored under "classid" and read back in initView.
	 */
	public static void startActivity(Context context, String classId) {
		Intent intent = new Intent(context, MukeEvaluateActivity.class);
		intent.putExtra("classid", classId);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_dailyaword_list);
		lv_dailyaword = (PullToRefreshListView) findViewById(R.id.lv_dailyaword);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_title.setText("更多评价");

		// Empty view shown while the adapter has no rows: handleResult toggles its progress and
		// no-data parts, and tapping the no-data part retries.
		View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
		mProgressView = emptyView
				.findViewById(R.id.rl_progress);
		mNoDataView = emptyView
				.findViewById(R.id.ll_data);
		mNoDataView
				.setOnClickListener(this);
		mNoDataTextView = (TextView) emptyView
				.findViewById(R.id.tv_sign);
		mNoDataImageView = (ImageView) emptyView
				.findViewById(R.id.iv_sign);
		lv_dailyaword.setEmptyView(emptyView);

		mEvaluateAdapter = new MukeEvaluateDataAdapter(this);
		lv_dailyaword.setAdapter(mEvaluateAdapter);

		Intent intent = getIntent();
		if(intent!=null){
			mClassId = intent.getStringExtra("classid");
		}

		// Retry after an error: hides the message and reloads page one.
		tv_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_error.setVisibility(View.GONE);
				mEvaluatesListProtocol.setmPageSize(15);
				mEvaluatesListProtocol.load(true,mClassId);
			}
		});

		 // Created after the retry listener is attached; the listener reads this field only when
		 // tapped, by which time it is set.
		 mEvaluatesListProtocol = new MukeEvaluatesListProtocol(this, new Page.NetWorkCallBack<EvaluatData>() {
			@Override
			public void onResponse(List<EvaluatData> datas) {
				handleResult(datas);
			}

			@Override
			public void onError(Call call, Exception ex) {
				lv_dailyaword.onRefreshComplete();
				lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// Clears the protocol's running flag on failure, as handleResult does on success.
				mEvaluatesListProtocol.setRunning(false);
				tv_error.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page one each time the screen returns to the foreground.
		mEvaluatesListProtocol.setmPageSize(15);
		mEvaluatesListProtocol.load(true,mClassId);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_dailyaword.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {


			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the spinner is closed at once and no request is made.
				if (!NetUtils.isNetworkConnected()){
					lv_dailyaword.onRefreshComplete();
					UIUtils.showToastSafe(R.string.no_net_and_check, MukeEvaluateActivity.this);
					return;
				}
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Page size is not set here; the 15 set by onResume or a previous load still
				// applies.
				mEvaluatesListProtocol.load(true,mClassId);
			}
		});
		lv_dailyaword.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!NetUtils.isNetworkConnected()) {
					UIUtils.showToastSafe(R.string.no_net_and_check,
							MukeEvaluateActivity.this);
					return;
				}
				// On the last page the mode goes back to pull-from-start and no request is sent.
				if (mEvaluatesListProtocol.isLastPage()) {
					lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					// Switching to MANUAL_REFRESH_ONLY while the next page loads disables the pull
					// gesture until handleResult or onError switches back.
					lv_dailyaword.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					lv_dailyaword.setRefreshing(false);
					mEvaluatesListProtocol.setmPageSize(15);
					mEvaluatesListProtocol.load(false,mClassId);
				}
			}
		});

	}

	@Override
	protected void loadData() {

	}
	private void handleResult(List<EvaluatData> datas) {
		// An empty first page clears the list and shows the no-data view; an empty later page
		// leaves the rows as they are.
		if (datas == null || datas.size() == 0) {
			if (mEvaluatesListProtocol.isFirstPage()) {
				mEvaluateAdapter.clear();
				mProgressView.setVisibility(View.GONE);
				mNoDataView.setVisibility(View.VISIBLE);
				mNoDataTextView.setText(R.string.no_data);
				mNoDataImageView.setImageResource(R.drawable.ic_no_data);
			}
		}else {
			// The rows are copied into a new list before being handed to the adapter together with
			// the protocol's first-page flag.
			List<EvaluatData> list = new ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i));
			}
			mEvaluateAdapter.addData(list, mEvaluatesListProtocol.isFirstPage());
		}

		// These steps run for every response, empty or not, so the spinner closes, pull-down is
		// re-enabled and the running flag is cleared.
		lv_dailyaword.onRefreshComplete();
		lv_dailyaword.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mEvaluatesListProtocol.setRunning(false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_back:
				finish();
				break;
			// A tap on the no-data view retries page one when online.
			case R.id.ll_data:
				if (!NetUtils.isNetworkConnected()) {
					UIUtils.showToastSafe(R.string.no_net_and_check, MukeEvaluateActivity.this);
				} else {
					mEvaluatesListProtocol.load(true,mClassId);
				}
				break;
			default:
				break;
		}
	}
}
