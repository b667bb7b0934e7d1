/*
 * Shows the results list screen: a header with either a fixed title or a search field, above an
 * InfoOfResultFragment placed in the fragment container. Callers start it with or without a
 * keyword. A non-null keyword opens it in search mode with the field prefilled, and the fragment
 * learns which mode it is in from its arguments, under the isShow and keyword keys. The search
 * icon switches between title and field; closing the field hands its text to the fragment through
 * setmKeyWord and hides the keyboard. setListener uses views found in initView, so initView must
 * run first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.ProgressDialog;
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
import net.drarorel.digitalroom_jiangsu.fragment.InfoOfResultFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 成果推介界面
 */
public class InfoOfResultActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * One key serves both the launch intent and the fragment bundle, so both sides read the
     * keyword under the same name.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private ProgressDialog progressDialog;
    private ImageView iv_add;
    private ImageView iv_location;//定位
    private ImageView iv_managesearch;//管理搜索
    private TextView tv_manager;
    private EditText et_search_content;
    /**
     * Points at the fragment actually on screen; after recreation it is replaced by the restored
     * instance so that setmKeyWord reaches the visible one.
     */
    InfoOfResultFragment infoOfResultFragment;
    /**
     * 该activity的启动入口
     *
     * @param context context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InfoOfResultActivity.class);
        context.startActivity(intent);
    }
    /**
     * Passing null behaves like the one-argument overload, since initView only tests the extra for
     * null; an empty string still opens search mode.
     */
    public static void startActivity(Context context, String searchKeyword){
        Intent intent = new Intent(context,InfoOfResultActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA,searchKeyword);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("成果推介");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.GONE);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入成果名称或者关键字");
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        infoOfResultFragment = new InfoOfResultFragment();
        String searchKeyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Search mode: the field replaces the title, and the fragment gets isShow true with the
        // keyword, so a keyword of paper prefills the field and is passed on unchanged.
        if (searchKeyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyword);
            Bundle bundle = new Bundle();
            bundle.putString("isShow","true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,searchKeyword);
            infoOfResultFragment.setArguments(bundle);
        }else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow","false");
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            infoOfResultFragment.setArguments(bundle);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The bundle built above only reaches a newly added fragment; a restored one keeps the
        // arguments it was saved with.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof InfoOfResultFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            infoOfResultFragment = (InfoOfResultFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else if (infoOfResultFragment != null) {
            ft.add(R.id.fragment, infoOfResultFragment);
            ft.show(infoOfResultFragment);
            ft.commit();
        }
        // Built here so the location click can show it; touches outside the dialog do not close
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
    protected void init() {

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
            case R.id.iv_location:
                progressDialog.show();
                break;
            case R.id.iv_managesearch:
                // isShown is true only when the title and all its ancestors are visible, so it
                // tells which of the two header views is up.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Closing an empty field only shows a warning, and the fragment keeps its
                    // previous keyword; otherwise typing abc and tapping the icon sends abc to the
                    // fragment.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else {
                        infoOfResultFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    // Runs on both branches, so the keyboard hides even when the field was empty.
                    KeyBoardCancle();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 关闭软键盘
     */
    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
