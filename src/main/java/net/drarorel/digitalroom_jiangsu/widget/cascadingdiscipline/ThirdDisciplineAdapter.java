/*
 * Third column of the subject picker. It starts empty because the list is null, until addData
 * fills it, and each row shows getThirdXuekeName.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;

/**
 * 三级学科列表
 */
public class ThirdDisciplineAdapter extends CascadingLevelAdapter<ThirdDiscipline> {

    public ThirdDisciplineAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getName(ThirdDiscipline item) {
        return item.getThirdXuekeName();
    }
}
