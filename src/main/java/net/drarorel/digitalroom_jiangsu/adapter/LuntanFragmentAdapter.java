/*
 * Remembers the fragment the pager last made primary, so the screen can reach the visible page's
 * list through getCurrentFragment; page-change messages go to a bare Handler and are dropped.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 论坛分类页：每页一个帖子列表，记下当前显示的那一页。
 */
public class LuntanFragmentAdapter extends FragmentAdapter {

    private Fragment mCurrentFragment;

    public LuntanFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments, new Handler());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stored after the base call, so while super.setPrimaryItem runs the field still holds the
        // previous page; it is null until the pager first picks a page.
        mCurrentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
