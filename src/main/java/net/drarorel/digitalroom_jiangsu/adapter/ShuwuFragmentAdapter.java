/*
 * Wraps the caller's handler so that page changes reach the screen as offset codes, and tracks the
 * primary fragment.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 书屋的分页适配器：同 FragmentAdapter，但切换页面时发给界面 handler 的代码从 6 起
 * （第 0 页为 6，第 1 页为 7……），并记住当前显示的 fragment。
 */
public class ShuwuFragmentAdapter extends FragmentAdapter {

    private static final int FIRST_CODE = 6;

    private Fragment mCurrentFragment;

    public ShuwuFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments, final Handler handler) {
        // Bound to the main looper, so forwarding runs on the main thread whichever thread built
        // the adapter; only what is forwarded, any obj or arg is dropped.
        super(fm, titles, fragments, new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handler.sendEmptyMessage(msg.what + FIRST_CODE);
                return true;
            }
        }));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Set before the base call, so getCurrentFragment already returns the new page while
        // super.setPrimaryItem runs; it is null until a page is first chosen.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
