/*
 * Third column of the region picker. It shows each county's name from the given list; a null list
 * gives an empty column. New lists come through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.CountyData;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 县列表
 */
public class ThirdDistrictAdapter extends CascadingLevelAdapter<CountyData> {

    public ThirdDistrictAdapter(Context context, List<CountyData> list) {
        super(context, list);
    }

    @Override
    protected String getName(CountyData item) {
        return item.getCountyName();
    }
}
