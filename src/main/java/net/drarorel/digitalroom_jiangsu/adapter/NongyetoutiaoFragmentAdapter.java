/*
 * Builds the shared fragment pager for this section; the plain Handler it passes must be created
 * on a thread that has a Looper.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 标签页适配器：每页一个 Fragment 和一个标题，即不需要翻页通知的 FragmentAdapter
 */
public class NongyetoutiaoFragmentAdapter extends FragmentAdapter {

    public NongyetoutiaoFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        // 翻页消息交给一个不处理消息的 Handler
        super(fm, titles, fragments, new Handler());
    }
}
