/*
 * Inherits its binding unchanged from the book grid cell adapter.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

/**
 * “更多图书”页的宫格，同 ShuWuReadNewMixBookItemAdapter
 */
public class ShuWuReadNewMixBookListAdapter extends ShuWuReadNewMixBookItemAdapter {

    public ShuWuReadNewMixBookListAdapter(Context context) {
        super(context);
    }
}
