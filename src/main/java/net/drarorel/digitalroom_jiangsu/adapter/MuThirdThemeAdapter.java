/*
 * Keeps the first-level rows and selection, but items must be Thirdthemelist, whose name is read
 * here.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.Thirdthemelist;

/**
 * 慕课三级主题列表
 */
public class MuThirdThemeAdapter extends MuFirstThemeAdapter {

    public MuThirdThemeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(Object item) {
        return ((Thirdthemelist) item).getName();
    }
}
