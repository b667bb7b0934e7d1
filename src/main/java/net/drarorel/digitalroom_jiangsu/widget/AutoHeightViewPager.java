/*
 * On every measure pass, the current fragment's view is measured with unlimited height, and the
 * pager is then measured at exactly that height. If the adapter is not a FragmentPagerAdapter, has
 * no pages, or the fragment has no view yet, the parent's height spec is used unchanged.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager of fragments as tall as the current page; the screen asks for a new layout when the
 * page changes.
 */
public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() instanceof FragmentPagerAdapter && getAdapter().getCount() > 0) {
            Fragment fragment = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem());
            View view = fragment.getView();
            if (view != null) {
                // An UNSPECIFIED spec lets the page report its full natural height, not a height
                // cut to the pager's own spec.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
