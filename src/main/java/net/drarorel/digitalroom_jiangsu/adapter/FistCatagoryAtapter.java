/*
 * Top-level category list built on CascadingLevelAdapter, with each row labelled by its class
 * name. addDatas and setCurPos simply forward to addData and setSelectedPosition.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.InfoReCatalog;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 一级分类列表，当前分类高亮
 */
public class FistCatagoryAtapter extends CascadingLevelAdapter<InfoReCatalog> {

    public FistCatagoryAtapter(Context context) {
        super(context, null);
    }

    public void addDatas(List<InfoReCatalog> list) {
        addData(list);
    }

    public void setCurPos(int position) {
        setSelectedPosition(position);
    }

    @Override
    protected String getName(InfoReCatalog item) {
        return item.getClassName();
    }
}
