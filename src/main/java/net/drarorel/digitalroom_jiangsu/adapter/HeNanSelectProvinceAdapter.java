/*
 * Picks an area from a list whose rows are single text views showing each area's name; tapping a
 * row posts message 1 carrying that area to the handler given at construction, so the screen
 * reacts in its handler rather than here.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;

/**
 * 市、县、乡镇、村选择：点击一行，以 what=1、obj=该地区 发给 handler
 */
public class HeNanSelectProvinceAdapter extends ArrayAdapter<HeNanCityBean> {
    private Handler mHandler;

    public HeNanSelectProvinceAdapter(Activity context, List<HeNanCityBean> list, Handler handler) {
        super(context, R.layout.item_select_province, list);
        mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item_select_province 的根就是 tv_province
        TextView tv_province = (TextView) super.getView(position, convertView, parent);
        final HeNanCityBean city = getItem(position);
        // ArrayAdapter's own binding writes the item's toString(); this replaces it with the area
        // name.
        tv_province.setText(city.getName());
        // Set on every bind so a recycled row posts the area it shows now, not the one it showed
        // before.
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(1, city));
            }
        });
        return tv_province;
    }
}
