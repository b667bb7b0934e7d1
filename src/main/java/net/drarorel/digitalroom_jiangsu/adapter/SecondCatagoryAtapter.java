/*
 * Lists second-level categories through the cascading-level base and names each one by its class
 * name. addDatas only passes through to the base's addData, and the constructor gives the base
 * null as its second argument.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.InfoReCatalog;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 所选一级分类下的二级分类列表
 */
public class SecondCatagoryAtapter extends CascadingLevelAdapter<InfoReCatalog> {

    public SecondCatagoryAtapter(Context context) {
        super(context, null);
    }

    public void addDatas(List<InfoReCatalog> list) {
        addData(list);
    }

    @Override
    protected String getName(InfoReCatalog item) {
        return item.getClassName();
    }
}
