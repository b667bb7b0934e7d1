/*
 * First column of the region picker. It shows each province's name from the list given at
 * construction; a null list gives an empty column. Later lists replace it through addData.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 省列表
 */
public class FirstDistrictAdapter extends CascadingLevelAdapter<ProvinceData> {

    public FirstDistrictAdapter(Context context, List<ProvinceData> list) {
        super(context, list);
    }

    @Override
    protected String getName(ProvinceData item) {
        return item.getProvinceName();
    }
}
