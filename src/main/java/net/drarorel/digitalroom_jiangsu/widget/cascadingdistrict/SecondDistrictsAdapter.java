/*
 * Second column of the region picker. It shows each city's name from the given list; a null list
 * gives an empty column. New lists come through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.CityData;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 市列表
 */
public class SecondDistrictsAdapter extends CascadingLevelAdapter<CityData> {

    public SecondDistrictsAdapter(Context context, List<CityData> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityData item) {
        return item.getCityName();
    }
}
