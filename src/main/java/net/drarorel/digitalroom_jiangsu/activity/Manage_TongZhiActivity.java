/*
 * Shows the notice list by inflating activity_luntan_list, hiding the add and location icons and
 * placing one Manage_TongZhiFragment into R.id.fragment. When launched with a keyword extra it
 * starts in search mode, with the keyword shown in the box and sent to the fragment as an
 * argument; otherwise it starts with the title. The search icon then flips between the title and
 * the box, and closing the box forwards the typed text through setmKeyWord and hides the keyboard.
 * The view fields set in initView are read by setListener and onClick, so initView has to run
 * first.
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
import net.drarorel.digitalroom_jiangsu.fragment.Manage_TongZhiFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class Manage_TongZhiActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * The same key names the Intent extra and the fragment argument that carries the keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    /**
     * Replaced in initView by the restored fragment after recreation, so keyword updates reach the
     * instance on screen.
     */
    Manage_TongZhiFragment tongZhiFragment;
    private TextView tv_manager;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, Manage_TongZhiActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动到搜索界面
     */
    public static void startActivity(Context context, String keyword) {
        // Passing null behaves like the no-keyword launch, because getStringExtra then returns
        // null; "" counts as a keyword and opens search mode with an empty box.
        Intent intent = new Intent(context, Manage_TongZhiActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {


    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = ((TextView) findViewById(R.id.tv_manager));
        tv_manager.setText("通知通告");
        iv_add = ((ImageView) findViewById(R.id.iv_add));
        iv_location = ((ImageView) findViewById(R.id.iv_location));
        iv_managesearch = ((ImageView) findViewById(R.id.iv_managesearch));
        et_search_content = ((EditText) findViewById(R.id.et_search_content));
        et_search_content.setHint("请输入要查询的关键字");
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager manager = getSupportFragmentManager();
        tongZhiFragment = new Manage_TongZhiFragment();
        // Null here means the plain launch and selects title mode.
        String searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (searchKeyWord != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyWord);
            // "isShow" is a string, "true" or "false", not a boolean.
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, searchKeyWord);
            tongZhiFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            // The keyword key is written even in title mode, with an empty value.
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            tongZhiFragment.setArguments(bundle);
        }
        // The arguments are set on a fresh fragment before this check; when the container already
        // holds one, that fresh instance is discarded and the existing one keeps its original
        // arguments.
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(R.id.fragment) instanceof Manage_TongZhiFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            tongZhiFragment = (Manage_TongZhiFragment) manager.findFragmentById(R.id.fragment);
        } else if (tongZhiFragment != null) {
            // The fragment goes into R.id.fragment of the shared activity_luntan_list layout.
            transaction.add(R.id.fragment, tongZhiFragment);
            transaction.show(tongZhiFragment);
            transaction.commit();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only iv_managesearch is handled in onClick, so the other two listeners fall through the
        // switch.
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_managesearch:
                // The title's visibility is the toggle state. Example: first tap with the title
                // showing opens the box; typing "exam" and tapping again closes it, restores the
                // title and sends "exam".
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // The check is for exactly "", so whitespace-only input is forwarded as is;
                    // the box closes before the check in both cases.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        tongZhiFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    // Called after every submit attempt, empty or not.
                    KeyBoardCancle();
                }
                break;

        }
    }

    /**
     * 收起输入键盘
     */
    public void KeyBoardCancle() {
        //关闭软键盘
        View view = getWindow().peekDecorView();
        // Without a decor view there is no window token, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
