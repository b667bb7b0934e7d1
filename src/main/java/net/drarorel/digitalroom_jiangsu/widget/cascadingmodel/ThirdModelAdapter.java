/*
 * Third column of the module picker. It shows each item's getThirdXuekeName from the given list; a
 * null list gives an empty column. Later lists come through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.ThirdModelList;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 三级模块列表
 */
public class ThirdModelAdapter extends CascadingLevelAdapter<ThirdModelList> {

    public ThirdModelAdapter(Context context, List<ThirdModelList> list) {
        super(context, list);
    }

    @Override
    protected String getName(ThirdModelList item) {
        return item.getThirdXuekeName();
    }
}
