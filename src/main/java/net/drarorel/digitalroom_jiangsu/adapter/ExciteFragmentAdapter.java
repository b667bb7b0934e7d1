/*
 * Page adapter for the activity detail tabs, built on FragmentAdapter with a new plain Handler of
 * its own. Page-change messages therefore go to a handler with no handleMessage override, and
 * nothing acts on them.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 活动详情的分页：一个 fragment 一页，页数以 fragment 为准，切换页面不通知界面。
 */
public class ExciteFragmentAdapter extends FragmentAdapter {

    public ExciteFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments, new Handler());
    }
}
