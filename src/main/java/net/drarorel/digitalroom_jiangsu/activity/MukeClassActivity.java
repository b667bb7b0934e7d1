/*
 * Shows the micro-class list inside a MuClassFragment under a header that is either a title or a
 * search box. When launched with a keyword, the header opens in search mode and the fragment gets
 * "isShow" "true" plus the keyword as arguments; otherwise it gets "false" and an empty keyword.
 * The search icon toggles between the two header modes, and closing the search box with text
 * passes that text to the fragment through setKeywords.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.MuClassFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class MukeClassActivity extends AppBaseActivity implements View.OnClickListener {


	MuClassFragment muClassFragment;
	private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MukeClassActivity.class));
	}

	/**
	 * A non-null keyword, even an empty one, opens the screen in search mode.
	 */
	public static void startActivity(Context context, String keyword) {
		Intent intent = new Intent(context, MukeClassActivity.class);
		intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
		context.startActivity(intent);
	}

	private TextView tv_manager;  //显示标题 /关键字
	/**
	 * Hidden in initView; their clicks route to onClick, where they reach the default branch.
	 */
	private ImageView iv_add,iv_location;
	private ImageView iv_managesearch; //搜索/取消
	private EditText et_search_content;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_luntan_list);

		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_manager.setText("书屋培训");
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.setHint(R.string.micro_video_hint);

		iv_add.setVisibility(View.GONE);
		iv_location.setVisibility(View.GONE);

		FragmentManager fm = getSupportFragmentManager();
		muClassFragment = new MuClassFragment();
		// 得到搜索的关键字
		String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);




		// The argument bundle is built on every creation, but it only reaches the screen when no
		// restored fragment exists below.
		if (keyword != null) {
			tv_manager.setVisibility(View.GONE);
			et_search_content.setVisibility(View.VISIBLE);
			et_search_content.setText(keyword);
			Bundle bundle = new Bundle();
			bundle.putString("isShow", "true");
			bundle.putString(SEARCH_KEYWORD_EXTRA, keyword);
			muClassFragment.setArguments(bundle);
		}else{
			tv_manager.setVisibility(View.VISIBLE);
			et_search_content.setVisibility(View.GONE);
			Bundle bundle = new Bundle();
			bundle.putString("isShow", "false");
			bundle.putString(SEARCH_KEYWORD_EXTRA, "");
			muClassFragment.setArguments(bundle);
		}

		MuClassFragment restored = (MuClassFragment) fm.findFragmentById(R.id.fragment);
		FragmentTransaction ft = fm.beginTransaction();
		// When the container already holds a fragment, the instance just created here and its
		// bundle are discarded, and the restored one keeps its own arguments.
		if (restored != null) {
			// An instance restored into the container is reused, not added again.
			muClassFragment = restored;
		} else {
			ft.add(R.id.fragment, muClassFragment);
			ft.show(muClassFragment);
			ft.commit();
		}
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MukeClassActivity.this.finish();
			}
		});
		iv_add.setOnClickListener(this);
		iv_location.setOnClickListener(this);
		iv_managesearch.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_managesearch:
				// isShown is true only while the title and all its ancestors are visible, so it
				// tells which header mode is active.
				if(tv_manager.isShown()) {   //点击搜索,显示出输入框
					et_search_content.setVisibility(View.VISIBLE);
					tv_manager.setVisibility(View.GONE);
				}else{
					et_search_content.setVisibility(View.GONE);
					tv_manager.setVisibility(View.VISIBLE);
					// An empty box still closes; the toast appears and the fragment keeps its
					// previous keywords.
					if(et_search_content.getText().toString().equals("")){
						ToastUtil.showMessage("请输入要检索的关键字");
					}else{
						muClassFragment.setKeywords(et_search_content.getText().toString());
					}
					KeyBoardCancle();  //取消键盘
				}


				break;


			default:
				break;
		}
	}

	public void KeyBoardCancle() {
		// peekDecorView returns null before the window has a decor view, in which case there is no
		// window token to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";

}
