/*
 * Second column of the module picker. It shows each item's getSecondXuekeName from the given list;
 * a null list gives an empty column. Later lists come through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.SecondModelList;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 二级模块列表
 */
public class SecondModelAdapter extends CascadingLevelAdapter<SecondModelList> {

    public SecondModelAdapter(Context context, List<SecondModelList> list) {
        super(context, list);
    }

    @Override
    protected String getName(SecondModelList item) {
        return item.getSecondXuekeName();
    }
}
