/*
 * Shows a list screen whose content is one Manage_DangZhengFragment, set up through its arguments
 * for either a search started elsewhere or plain browsing. When a keyword extra is present, the
 * header title is replaced by a filled search field and the fragment gets isShow "true" with that
 * keyword; otherwise the title shows and the fragment gets "false" with an empty keyword. The
 * search icon toggles between title and field, and closing the field hands non-empty text to the
 * fragment and hides the keyboard.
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
import net.drarorel.digitalroom_jiangsu.fragment.Manage_DangZhengFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 这是列表页
 */

public class Manage_DangZhengActivity extends AppBaseActivity implements View.OnClickListener {

    Manage_DangZhengFragment dangZhengFragment;

    private ImageView iv_add,iv_location,iv_managesearch;
    private  TextView tv_manager;
    /**
     * Intent extra key, also reused as the keyword key in the fragment's arguments.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    private EditText et_search_content; //点搜索图片后出现的编辑框


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, Manage_DangZhengActivity.class));
    }

    /**
     * Entry point for arriving from a search; in initView the mere presence of this extra, even an
     * empty string, selects search mode.
     */
    public static void startActivity(Context context, String searchWord) {
        Intent intent = new Intent(context, Manage_DangZhengActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, searchWord);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView)findViewById(R.id.tv_manager);
        tv_manager.setText("党政建设");
        iv_add = (ImageView)findViewById(R.id.iv_add);
        iv_location = (ImageView)findViewById(R.id.iv_location);

        iv_managesearch = (ImageView)findViewById(R.id.iv_managesearch);
        et_search_content = (EditText)findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要查询的关键字");

        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        dangZhengFragment = new Manage_DangZhengFragment();

        // Arguments must be set here, before the fragment is added to the manager.
        String searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if(searchKeyWord!=null){//表示从搜索页面跳转过来的
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyWord);

            Bundle bundle = new Bundle();
            bundle.putString("isShow","true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,searchKeyWord);
            dangZhengFragment.setArguments(bundle);
        }else{
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow","false");
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            dangZhengFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(R.id.fragment) instanceof Manage_DangZhengFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            dangZhengFragment = (Manage_DangZhengFragment) manager.findFragmentById(R.id.fragment);
        } else if (dangZhengFragment != null) {
            // A new fragment is added only when the container does not already hold one.
            transaction.add(R.id.fragment, dangZhengFragment);
            transaction.show(dangZhengFragment);
            transaction.commit();
        }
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_managesearch:
                // Whether the title is on screen tells which state the header is in: a visible
                // title means open the field, otherwise close it and apply the search.
                if(tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Empty text shows a toast instead of searching, but the field still closes
                    // and the title returns.
                    if(et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else {
                        dangZhengFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    // Runs on every close, whether or not a search was made.
                    KeyBoardCancle();
                }
                break;
            default:
                break;
        }
    }


    /**
     *  键盘取消方法
     */
    public void KeyBoardCancle() {
        //取消键盘显示
        View view = getWindow().peekDecorView();
        // peekDecorView returns null while the window has no decor view yet, in which case there
        // is no keyboard to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
