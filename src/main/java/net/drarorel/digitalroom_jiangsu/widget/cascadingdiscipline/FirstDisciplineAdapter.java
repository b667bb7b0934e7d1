/*
 * First column of the subject picker. It starts empty because the list is null, until addData
 * fills it, and each row shows getFirstXuekeName.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;

/**
 * 一级学科列表
 */
public class FirstDisciplineAdapter extends CascadingLevelAdapter<FirstDiscipline> {

    public FirstDisciplineAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getName(FirstDiscipline item) {
        return item.getFirstXuekeName();
    }
}
