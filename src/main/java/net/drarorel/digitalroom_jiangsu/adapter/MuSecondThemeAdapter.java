/*
 * Keeps the first-level rows and selection, but items must be Secondthemelist, whose name is read
 * here.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.Secondthemelist;

/**
 * 慕课二级主题列表
 */
public class MuSecondThemeAdapter extends MuFirstThemeAdapter {

    public MuSecondThemeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(Object item) {
        return ((Secondthemelist) item).getName();
    }
}
