/*
 * Hosts a ClassFragment under a header that shows either a fixed title or a search field. If a
 * keyword comes in the intent, the field shows it and the fragment gets isShow "true" and the
 * keyword; otherwise the title shows and the fragment gets "false" and an empty keyword. The
 * search icon switches the header between the title and the field. The fragment is added to the
 * container only when none is already there.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.ClassFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class ClassCenterActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_add;
    private ImageView iv_location;
    private RelativeLayout tv_home_searchlayout;
    ClassFragment classFragment;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    private TextView tv_manager;
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClassCenterActivity.class);

        context.startActivity(intent);
    }

    /**
     * The keyword overload is what starts the screen in search mode; a null keyword acts like the
     * plain overload.
     */
    public static void startActivity(Context context, String keyWord) {
        Intent intent = new Intent(context, ClassCenterActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyWord);

        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_home_searchlayout = (RelativeLayout) findViewById(R.id.tv_home_searchlayout);
        // The shared layout's search bar and the add and location icons are hidden on this screen.
        tv_home_searchlayout.setVisibility(View.GONE);
        tv_manager = (TextView) this.findViewById(R.id.tv_manager);
        tv_manager.setText("微课");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Built and given its arguments before the container is checked, so the arguments are
        // ready if this instance gets added.
        classFragment = new ClassFragment();


        String search_keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (null != search_keyword) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(search_keyword);
            Bundle bundle = new Bundle();
            // The flag is passed as the text "true" or "false", not as a boolean.
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, search_keyword);
            classFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            classFragment.setArguments(bundle);
        }


        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When the container already holds a ClassFragment, as after recreation, that one is kept
        // and the new instance with its arguments is dropped.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof ClassFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            classFragment = (ClassFragment) fragmentManager.findFragmentById(R.id.fragment);
            classFragment.setVisiable(true);
        } else if (classFragment != null) {
            transaction.add(R.id.fragment, classFragment);
            transaction.show(classFragment);
            transaction.commit();
            classFragment.setVisiable(true);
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
        switch (v.getId()) {
            case R.id.iv_managesearch://搜索
                // First press swaps the title for the search field; the next press swaps back and
                // stops with a toast if the field is empty.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    String content = et_search_content.getText().toString();
                    if (content.equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                        return;
                    }
                }
                break;
        }
    }
}
