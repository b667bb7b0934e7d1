package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;

/**
 * 市、县、乡镇、村选择：点击一行，以 what=1、obj=该地区 发给 handler
 */
public class HeNanSelectProvinceAdapter extends BaseAdapter {
    private Activity mContext;
    private List<HeNanCityBean> mList;
    private Handler mHandler;

    public HeNanSelectProvinceAdapter(Activity context, List<HeNanCityBean> list, Handler handler) {
        mContext = context;
        mList = list;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_select_province, parent, false);
        }
        final HeNanCityBean city = mList.get(position);
        TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
        tv_province.setText(city.getName());
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(1, city));
            }
        });
        return convertView;
    }
}
