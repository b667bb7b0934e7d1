/*
 * Shows one result's details. The launch extras give an id and a type, and loadData requests the
 * record through GetInfoDetailProtocol. The parsed InfoResultBean is posted to mHandler as message
 * 0, which fills the text views and, for a logged-in user, reports the view through
 * BackGroundTongjiProtocol. Tapping tv_seemore requests the same id and type through
 * GetInfoMoreProtocol; its reply arrives as message 1 and opens the image gallery. The kind code
 * and name read from shared preferences in loadData go only into that report.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.activity.BaseActivity;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.InfoResultBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetInfoDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetInfoMoreProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 成果详情界面
 */
public class InfoResultDetailActivity extends BaseActivity implements View.OnClickListener {
	private GetInfoDetailProtocol getInfoDetailProtocol;
	private GetInfoMoreProtocol getInfoMoreProtocol;
	private String id = "";
	private String type = "";
	private TextView tv_infotitle, tv_infotime, tv_infobrowse, tv_firstperson, tv_infodetail, tv_infocontact, tv_seemore;
	private String kindName;
	private String kindCode;
	private BackGroundTongjiProtocol backGroundTongjiProtocol;

	/**
	 * 该activity的启动入口
	 *
	 * @param context context
	 */
	public static void startActivity(Context context, int infoid, String type) {
		Intent intent = new Intent(context, InfoResultDetailActivity.class);
		intent.putExtra("infoid", infoid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_inforesultdetail);
		((TextView) findViewById(R.id.tv_title)).setText("成果详情");
		Intent i = getIntent();
		// The int extra is turned into text for the protocols: infoid 42 gives 42, and a missing
		// extra gives 0.
		id = i.getIntExtra("infoid", 0) + "";
		// Null when the caller set no type; it is passed unchanged to both loads.
		type = i.getStringExtra("type");
		tv_infotitle = (TextView) findViewById(R.id.tv_infotitle);
		tv_infotime = (TextView) findViewById(R.id.tv_infotime);
		tv_infobrowse = (TextView) findViewById(R.id.tv_infobrowse);
		tv_firstperson = (TextView) findViewById(R.id.tv_firstperson);
		tv_infodetail = (TextView) findViewById(R.id.tv_infodetail);
		tv_infocontact = (TextView) findViewById(R.id.tv_infocontact);
		tv_seemore = (TextView) findViewById(R.id.tv_seemore);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_seemore.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Both values are empty strings when nothing was stored under these keys.
		kindCode = SharedPreferences.getInstance().getString("info_curcode", "");
		kindName = SharedPreferences.getInstance().getString("info_curcodename", "");
		// Replies and errors from this request are ignored; it is only fired from message 0.
		backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
			@Override
			public void onResponse(String response) {

			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});

		getInfoDetailProtocol = new GetInfoDetailProtocol(this, new NetWorkCallBack<String>() {

			@Override
			public void onResponse(String response) {
				// Gson returns null for an empty body, which lands in the else branch; a parsed
				// bean is handed to mHandler instead of touching views here.
				InfoResultBean infoResultBean = new Gson().fromJson(response, InfoResultBean.class);
				if (infoResultBean != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = infoResultBean;
					mHandler.sendMessage(msg);
				} else {
					ToastUtil.showMessage("获取信息有误！");
					// A failed detail load closes the screen, while a failed see-more load below
					// leaves it open.
					finish();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastUtil.showMessage("获取信息有误！");
				finish();
			}
		});

		getInfoMoreProtocol = new GetInfoMoreProtocol(this, new NetWorkCallBack<String>() {

			@Override
			public void onResponse(String response) {
				InfoResultBean infoResultBean = new Gson().fromJson(response, InfoResultBean.class);
				if (infoResultBean != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = infoResultBean;
					mHandler.sendMessage(msg);
				} else {
					ToastUtil.showMessage("获取信息有误！");
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});

		// Without a network no request is made and the fields stay empty; later see-more taps
		// still call load.
		if (NetUtils.isNetworkConnected()) {
			getInfoDetailProtocol.load(id, type);
		}
	}

	/**
	 * Created without a Looper argument, so it runs messages on the thread that built the
	 * activity, where the views can be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					InfoResultBean infoResultBean = (InfoResultBean) msg.obj;
					tv_infotitle.setText(infoResultBean.getTitle());
					tv_infotime.setText("发布时间：" + infoResultBean.getReleaetTime());
					tv_infobrowse.setText("浏览量：" + infoResultBean.getBrowseCount());
					tv_firstperson.setText("成果完成人：" + infoResultBean.getPersons() + "\n第一完成单位：" + infoResultBean.getUnitName()
							+ "\n关键词：" + infoResultBean.getKeyWord() + "\n成果类别：" + infoResultBean.getType());
					tv_infodetail.setText(infoResultBean.getIntroduction());
					if (UserDao.getInstance().isHenanLogin()) {
						String User_Name = UserDao.getInstance().getHeNanUser().getUserName();
						// Sent only after the detail has loaded, so the title passed is the one
						// shown; the three fixed labels and the trailing empty string are sent
						// exactly as written.
						backGroundTongjiProtocol.load(User_Name, "浏览", "成果", "资源中心", "" + id, infoResultBean.getTitle(), kindCode, kindName, "");
					}
					// An empty contact name shows a placeholder instead of the contact and phone
					// lines.
					if (infoResultBean.getContactRealName().equals("")) {
						tv_infocontact.setText("无");
					} else {
						tv_infocontact.setText("联系人：" + infoResultBean.getContactRealName() + "\n联系电话：" + infoResultBean.getContactPhone());
					}
					break;
				case 1:
					ArrayList<String> uimages = new ArrayList<String>();
					String checkMore = ((InfoResultBean) msg.obj).getCheckMore();
					if (checkMore != null && !checkMore.equals("")) {
						// split drops trailing empty pieces, so a.jpg;b.jpg; gives two entries;
						// each is prefixed with the fixed file base, and the gallery opens at
						// index 0.
						String[] pic_urls = checkMore.split(";");
						for (int i = 0; i < pic_urls.length; i++) {
							uimages.add("http://files.example/chengguo" + pic_urls[i]);
						}
						Cgtj_ImageGalleryActivity.startActivity(InfoResultDetailActivity.this, 0, uimages);
					} else {
						ToastUtil.showMessage("没有更多信息了");
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_seemore:
				// No network check here, unlike the detail load; the reply comes back as message
				// 1.
				getInfoMoreProtocol.load(id, type);
				break;
		}

	}

}
