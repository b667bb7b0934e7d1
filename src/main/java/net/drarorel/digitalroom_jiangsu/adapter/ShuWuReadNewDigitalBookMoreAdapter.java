/*
 * Inherits every behavior from the digital book grid unchanged.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

/**
 * “更多数字图书”页的宫格，同 ShuWuReadNewDigitalBookItemAdapter
 */
public class ShuWuReadNewDigitalBookMoreAdapter extends ShuWuReadNewDigitalBookItemAdapter {

    public ShuWuReadNewDigitalBookMoreAdapter(Context context) {
        super(context);
    }
}
