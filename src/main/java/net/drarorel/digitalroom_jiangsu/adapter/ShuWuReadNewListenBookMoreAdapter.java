/*
 * Inherits all binding from the audio book grid, including the local cover rule.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

/**
 * “更多有声书 / 课件”页的宫格，同 ShuWuReadNewListenBookItemAdapter
 */
public class ShuWuReadNewListenBookMoreAdapter extends ShuWuReadNewListenBookItemAdapter {

    public ShuWuReadNewListenBookMoreAdapter(Context context) {
        super(context);
    }
}
