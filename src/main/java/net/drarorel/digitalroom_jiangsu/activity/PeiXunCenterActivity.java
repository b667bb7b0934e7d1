/*
 * Training-centre screen that reuses the forum list layout. initView retitles the header, hides
 * the add, location and search icons, and puts a PeiXunFragment into the R.id.fragment container,
 * which shows the list. If the FragmentManager already holds a PeiXunFragment there, as after the
 * activity is recreated, that instance is kept instead of adding a second one. onClick switches
 * between the title and the search box for the search icon, and KeyBoardCancle hides the soft
 * keyboard.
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
import net.drarorel.digitalroom_jiangsu.fragment.PeiXunFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 培训中心
 */

public class PeiXunCenterActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_manager;
    private EditText et_search_content;
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    PeiXunFragment peiXunFragment;

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // These views are assigned in initView, so setListener must run after it.
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
    }
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,PeiXunCenterActivity.class));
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
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText("培训中心");
        iv_add = findViewById(R.id.iv_add);
        iv_location = findViewById(R.id.iv_location);
        iv_managesearch = findViewById(R.id.iv_managesearch);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);
        iv_managesearch.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A restored fragment is reused and the method returns, because adding another one would
        // stack two copies in the same container.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof PeiXunFragment) {
            peiXunFragment = (PeiXunFragment) fragmentManager.findFragmentById(R.id.fragment);
            return;
        }
        peiXunFragment = new PeiXunFragment();
        Bundle bundle = new Bundle();
        // The fragment is given an "isShow" argument with an empty string before it is added.
        bundle.putString("isShow","");
        peiXunFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (peiXunFragment != null){
            fragmentTransaction.add(R.id.fragment,peiXunFragment);
            fragmentTransaction.show(peiXunFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_managesearch:
                // isShown() is true while the title is on screen, so the first tap swaps in the
                // search box; the next tap swaps back, warns if nothing was typed, and hides the
                // keyboard.
                if(tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    if(et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }
                    KeyBoardCancle();

                }
                break;
        }
    }
    public void KeyBoardCancle() {
        //关闭软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
