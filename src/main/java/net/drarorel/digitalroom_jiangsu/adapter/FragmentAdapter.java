package net.drarorel.digitalroom_jiangsu.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tab pages: one fragment and one title each, in the same order. Each time another page becomes
 * the current one, the screen's handler gets a message whose what is that page's position.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Fragment> mFragments;
    private Handler mHandler;
    private int mCurrent = -1;

    public FragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments, Handler handler) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
        mHandler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mCurrent) {
            mCurrent = position;
            mHandler.sendEmptyMessage(position);
        }
    }
}
