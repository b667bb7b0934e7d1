/*
 * Shows the answers and explanations for one section's tasks. loadData builds the request protocol
 * and, only when a user is logged in, asks for the tasks of the section id from the intent with
 * that user's name. A reply whose r field is "1" fills the adapter; any other reply shows a toast
 * with its m text.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MukeHomeworklogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBean;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTasksBySectionProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class MukeHomeWorkLogActivity extends AppBaseActivity implements View.OnClickListener {

	private String sectionId = "";

	private GetMukeClassTasksBySectionProtocol getMukeClassTasksBySectionProtocol;

	private ListView lv_answers;

	private MukeHomeworklogAdapter mukeHomeworklogAdapter;

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, MukeHomeWorkLogActivity.class);
		intent.putExtra("sectionId", sectionId);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mukehomeworklog);
		((TextView) findViewById(R.id.tv_title)).setText("答案解析");
		// Read here in initView; becomes null if the intent carries no sectionId, replacing the
		// empty default.
		sectionId = getIntent().getStringExtra("sectionId");
		lv_answers = (ListView) findViewById(R.id.lv_answers);
		mukeHomeworklogAdapter = new MukeHomeworklogAdapter(this);
		lv_answers.setAdapter(mukeHomeworklogAdapter);
		datas = new ArrayList<>();

	}

	/**
	 * Set to an empty list in initView, then holds the last list the server returned with r equal
	 * to "1".
	 */
	private List<MuClassSectionTaskBean> datas ;
	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);

	}

	@Override
	protected void loadData() {

		getMukeClassTasksBySectionProtocol = new GetMukeClassTasksBySectionProtocol(this, new NetWorkCallBack<MuClassSectionTaskBeanRoot>() {
			@Override
			public void onResponse(MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot) {
				if (muClassSectionTaskBeanRoot == null) {
					ToastUtil.showMessage("请求出错");
					return;
				}
				if (muClassSectionTaskBeanRoot.getR().equals("1")) {
					// The field is replaced by the server's list, and the same list is passed to
					// the adapter.
					datas = muClassSectionTaskBeanRoot.getData();
					mukeHomeworklogAdapter.addData(datas);
				} else {
					ToastUtil.showMessage("获取失败，"+muClassSectionTaskBeanRoot.getM());
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});

		// When nobody is logged in no request is sent and the list stays empty.
		if (UserDao.getInstance().isLogin()) {
			String userName = UserDao.getInstance().getUser().getUserName();
			getMukeClassTasksBySectionProtocol.load(sectionId, userName);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:

				finish();

				break;
			default:
				break;
		}
	}

}
