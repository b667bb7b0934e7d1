/*
 * Lists hot-topic sub-categories on the cascading-level base, naming each by its name. setSelect
 * forwards to the base's setSelectedPosition, and the base receives null as its second constructor
 * argument.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.RDZTCatalogBean;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 热点主题的子分类，选中的一项高亮
 */
public class SelectRdztCatalogAdapter extends CascadingLevelAdapter<RDZTCatalogBean> {

    public SelectRdztCatalogAdapter(Activity context) {
        super(context, null);
    }

    public void setSelect(int position) {
        setSelectedPosition(position);
    }

    @Override
    protected String getName(RDZTCatalogBean item) {
        return item.getName();
    }
}
