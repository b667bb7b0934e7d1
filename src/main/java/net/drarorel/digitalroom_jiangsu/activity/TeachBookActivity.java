/*
 * Hosts a TeachBookFragment under a title bar that switches between a fixed title and a keyword
 * field. An optional keyword extra sets the starting mode and becomes the fragment's arguments: a
 * string flag "isShow" plus the keyword. The search button toggles the two views, and on switching
 * back to the title it hands any non-empty keyword to the fragment with setmKeyWord.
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
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.TeachBookFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class TeachBookActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    TeachBookFragment teachBookFragment;
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    private TextView tv_manager;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TeachBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens directly in search mode with the keyword pre-filled in the field and passed to the
     * fragment.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, TeachBookActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void init() {


    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = findViewById(R.id.tv_manager);// 中间的文本内容
        tv_manager.setText("教材");
        iv_add = ((ImageView) findViewById(R.id.iv_add));// 加号
        iv_location = ((ImageView) findViewById(R.id.iv_location));// 定位的按钮
        iv_managesearch = ((ImageView) findViewById(R.id.iv_managesearch));// 关键字查询按钮
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要查询的关键字");
        // The add and location buttons stay hidden; their clicks still reach onClick but fall into
        // the default branch.
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        teachBookFragment = new TeachBookFragment();
        String searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // Null only when started without the extra; an empty-string keyword still opens search
        // mode with an empty field.
        if (searchKeyWord != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchKeyWord);
            Bundle bundle = new Bundle();
            // The flag is stored as the string "true" or "false", not as a boolean.
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, searchKeyWord);
            teachBookFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            // Stored as an empty string rather than left out, so the argument is always present.
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            teachBookFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // After recreation the fragment manager already holds the fragment, so the one built above
        // is dropped and the restored one, with its earlier arguments, is kept; adding again would
        // place a second copy in the container.
        TeachBookFragment restoredFragment = (TeachBookFragment) fm.findFragmentById(R.id.fragment);
        // A fragment restored after recreation is reused; otherwise the one created above is added.
        if (restoredFragment != null) {
            teachBookFragment = restoredFragment;
        } else if (teachBookFragment != null) {
            fragmentTransaction.add(R.id.fragment, teachBookFragment);
            fragmentTransaction.show(teachBookFragment);
            fragmentTransaction.commit();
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_managesearch:
                // isShown is true while the title is visible, so the first press opens the field
                // and the second press closes it and runs the search.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // The text is not trimmed: an empty field only shows a toast, while a field
                    // holding just spaces is still passed on as the keyword.
                    if (et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        // Example: typing "rice" and pressing the button again hides the field and
                        // calls setmKeyWord("rice") on the hosted fragment.
                        teachBookFragment.setmKeyWord(et_search_content.getText().toString());
                    }

                }
                break;

            default:
                break;

        }
    }
}
