/*
 * Second column of the subject picker. It starts empty because the list is null, until addData
 * fills it, and each row shows getSecondXuekeName.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;

/**
 * 二级学科列表
 */
public class SecondDisciplineAdapter extends CascadingLevelAdapter<SecondDiscipline> {

    public SecondDisciplineAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getName(SecondDiscipline item) {
        return item.getSecondXuekeName();
    }
}
