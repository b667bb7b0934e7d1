/*
 * Shows a five-tab bookshelf in a ViewPager, with one fragment per tab built with a "resType"
 * argument: the first three tabs use BookStoreFragment, the fourth BookStore_VedioAndBZFragment,
 * the fifth BookStore_BZFragment. mHandler is passed into ShuwuFragmentAdapter, and the codes 6 to
 * 10 that arrive on it are kept in position. For codes 6 to 8 the handler also syncs the tv_track
 * label with the current fragment's getIsShow. Tapping tv_track flips the label between "编辑" and
 * "完成" and forwards "bookstoretoggle" to the current fragment, cast by the type that position
 * selects, so a code must have arrived before a tap reaches any fragment.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.BookStoreFragment;
import net.drarorel.digitalroom_jiangsu.fragment.BookStore_BZFragment;
import net.drarorel.digitalroom_jiangsu.fragment.BookStore_VedioAndBZFragment;

public class MyBookStoreActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_track;
    private BookStoreFragment bookStoreFragment;
    private BookStore_VedioAndBZFragment bookStore_vedioAndBZFragment;
    private BookStore_BZFragment bookStore_bzFragment;
    private ShuwuFragmentAdapter mAdapter;
    /**
     * Last message code received (6 to 10); stays 0 until the first message, and while it is 0 a
     * tv_track tap only changes the label.
     */
    private int position;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 6 to 8 treat the current fragment as a BookStoreFragment: getIsShow true
                // gives "完成", false gives "编辑".
                case 6:
                    position = msg.what;
                    boolean show = ((BookStoreFragment) mAdapter.getCurrentFragment()).getIsShow();

                    if (show==true) {
                        tv_track.setText("完成");
                    } else {
                        tv_track.setText("编辑");
                    }
                    break;
                case 7:
                    position = msg.what;
                    boolean show1 = ((BookStoreFragment) mAdapter.getCurrentFragment()).getIsShow();

                    if (show1==true) {
                        tv_track.setText("完成");
                    } else {
                        tv_track.setText("编辑");
                    }
                    break;
                case 8:
                    position = msg.what;
                    boolean show2 = ((BookStoreFragment) mAdapter.getCurrentFragment()).getIsShow();
                    if (show2==true) {
                        tv_track.setText("完成");
                    } else {
                        tv_track.setText("编辑");
                    }
                    break;
                // Codes 9 and 10 only record the position and leave the label as it is.
                case 9:
                    position = msg.what;
                    break;
                case 10:
                    position = msg.what;
                    break;
            }
        }
    };


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyBookStoreActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mybookstore);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的书架");
        tv_track = (TextView) findViewById(R.id.tv_track);
        tv_track.setVisibility(View.VISIBLE);
        tv_track.setText("编辑");//默认第一个
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.shuwu_tab_layout);
        // titles and resTypeStrings are parallel by index: tab i gets resTypeStrings[i], so the
        // fourth tab, "视频" at i = 3, gets resType "2".
        String[] titles = {"图书", "有声书", "期刊", "视频", "报纸"};
        String[] resTypeStrings = {"1", "5", "3", "2", "4"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        //创建五个Fragment并且将它们加入到集合中
        for (int i = 0; i < 5; i++) {
            if (i == 0 || i == 1 || i == 2) {

                // The field is overwritten on each of the first three passes, so after the loop it
                // refers to the instance built at i = 2 with resType "3".
                bookStoreFragment = new BookStoreFragment();
                Bundle bundle = new Bundle();
                bundle.putString("resType", resTypeStrings[i]);
                bookStoreFragment.setArguments(bundle);
                fragments.add(bookStoreFragment);
            } else if (i == 3) {
                bookStore_vedioAndBZFragment = new BookStore_VedioAndBZFragment();
                Bundle bundle = new Bundle();
                bundle.putString("resType", resTypeStrings[i]);
                bookStore_vedioAndBZFragment.setArguments(bundle);
                fragments.add(bookStore_vedioAndBZFragment);
            } else {
                bookStore_bzFragment = new BookStore_BZFragment();
                Bundle bundle = new Bundle();
                bundle.putString("resType", resTypeStrings[i]);
                bookStore_bzFragment.setArguments(bundle);
                fragments.add(bookStore_bzFragment);
            }
        }
        // The adapter receives mHandler, which is the only route by which position and the
        // label-sync cases get their codes.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), titles, fragments, mHandler);
        viewPager.setAdapter(mAdapter);
        // 初始化ViewPager，预加载宽度
        viewPager.setOffscreenPageLimit(3);
        //将ViewPager与TabLayout绑定
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {


    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_track.setOnClickListener(this);

    }

    /**
     * Resets "完成" to "编辑" and never the other way; any other text is left unchanged.
     */
    public void changeText() {
        if (tv_track.getText().toString().equals("完成")) {
            tv_track.setText("编辑");
        }
    }

    @Override
    protected void loadData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();


                break;
            case R.id.tv_track:
                // The label flips before the fragment is told, and getIsShow is not consulted
                // here, so the label and fragment state stay in step only if both start in step.
                if (tv_track.getText().toString().equals("编辑")) {
                    tv_track.setText("完成");
                } else {
                    tv_track.setText("编辑");
                }

                // The cast follows position, so position must match the fragment actually current;
                // 6 to 8 expect BookStoreFragment, 9 the video fragment, 10 the newspaper
                // fragment.
                if (position == 6) {
                    ((BookStoreFragment) mAdapter.getCurrentFragment()).onTypeClick("bookstoretoggle");
                } else if (position == 7) {
                    ((BookStoreFragment) mAdapter.getCurrentFragment()).onTypeClick("bookstoretoggle");
                } else if (position == 8) {
                    ((BookStoreFragment) mAdapter.getCurrentFragment()).onTypeClick("bookstoretoggle");
                } else if (position == 9) {
                    ((BookStore_VedioAndBZFragment) mAdapter.getCurrentFragment()).onTypeClick("bookstoretoggle");
                } else if (position == 10) {
                    ((BookStore_BZFragment) mAdapter.getCurrentFragment()).onTypeClick("bookstoretoggle");
                }
                break;
            default:
                break;
        }
    }
}
