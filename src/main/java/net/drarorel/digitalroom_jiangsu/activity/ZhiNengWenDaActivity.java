/*
 * Hosts the intelligent question-and-answer screen by reusing the forum-list layout as a toolbar
 * and placing one ZhinengWendaFragment in the fragment container. The launching intent decides the
 * mode: a search keyword extra shows an editable search box and passes the keyword to the
 * fragment, while no keyword shows the plain title. Both the voice icon and the search icon open
 * BaiduRecognizeActivity. setListener relies on the image views that initView looks up, so
 * initView has to run first.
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
import net.drarorel.digitalroom_jiangsu.fragment.ZhinengWendaFragment;

/**
 * 描       述:智能问答
 */
public class ZhiNengWenDaActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Built fresh in initView, but swapped for the fragment already in the container when one is
     * found there, so later code uses the instance actually on screen.
     */
    ZhinengWendaFragment zhinengFragment;
    /**
     * One key serves both as the intent extra name and as the fragment argument name, so the
     * fragment reads the keyword under the same key.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    public static final String UPDATE_ZHINENG_DATA_RECEIVER = "update_zhineng_data_receiver";

    private TextView tv_manager;
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ZhiNengWenDaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing null stores a null extra, which getStringExtra returns as null, so initView handles
     * it like the no-keyword launch.
     */
    public static void startActivity(Context context, String search_keyword_extra) {
        Intent intent = new Intent(context, ZhiNengWenDaActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, search_keyword_extra);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("智能问答");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        // The location icon is repurposed as a voice button by swapping its image and forcing it
        // visible below.
        iv_location.setImageResource(R.drawable.icon_voice_white);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.question_and_answering_hint);

        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.VISIBLE);


        FragmentManager fm = getSupportFragmentManager();
        zhinengFragment = new ZhinengWendaFragment();
        // With a keyword such as "小麦" the title hides, the search box shows "小麦", and the fragment
        // gets isShow "true" plus the keyword; without one it gets isShow "false" and an empty
        // keyword. The flag is passed as a string, not a boolean.
        String search_keyword_extra = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (search_keyword_extra != null) {
            tv_manager.setVisibility(View.GONE);//关键词
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(search_keyword_extra);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, search_keyword_extra);
            zhinengFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);//关键词
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            zhinengFragment.setArguments(bundle);
        }
        // The transaction is only committed on the add branch; when a restored fragment is reused
        // it is left uncommitted and changes nothing.
        FragmentTransaction transaction = fm.beginTransaction();
        if (fm.findFragmentById(R.id.fragment) instanceof ZhinengWendaFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            zhinengFragment = (ZhinengWendaFragment) fm.findFragmentById(R.id.fragment);
        } else if (null != zhinengFragment) {
            transaction.add(R.id.fragment, zhinengFragment);
            transaction.show(zhinengFragment);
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
        // iv_add is hidden in initView and has no case in onClick, so its clicks fall through to
        // default.
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);

    }

    @Override
    protected void init() {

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
            case R.id.iv_location:
                BaiduRecognizeActivity.startActivity(this);
                break;

            case R.id.iv_managesearch:
                BaiduRecognizeActivity.startActivity(this);
                break;
            default:
                break;
        }
    }


    /**
     * peekDecorView returns null before the window's decor exists, in which case nothing is
     * hidden; otherwise the decor's window token identifies which window's soft keyboard to close.
     */
    public void KeyBoardCancle() {
        //隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
