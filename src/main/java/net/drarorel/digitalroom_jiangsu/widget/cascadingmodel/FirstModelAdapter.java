/*
 * First column of the module picker. It shows each item's getFirstXuekeName from the given list; a
 * null list gives an empty column. Later lists come through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.FirstModel;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 一级模块列表
 */
public class FirstModelAdapter extends CascadingLevelAdapter<FirstModel> {

    public FirstModelAdapter(Context context, List<FirstModel> list) {
        super(context, list);
    }

    @Override
    protected String getName(FirstModel item) {
        return item.getFirstXuekeName();
    }
}
