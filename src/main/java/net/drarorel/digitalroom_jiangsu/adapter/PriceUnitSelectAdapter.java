package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * 政治指导员,地区选择,Adapter
 */
public class PriceUnitSelectAdapter extends BaseAdapter {

    private Activity mContext ;
    private LayoutInflater mInflater ;
    private List<String> mList = new ArrayList<>() ;

    Handler mHandler;
    /**
     * Copies the units into its own list, so later changes to the passed list do not affect
     * the rows. The handler receives each selection.
     */
    public PriceUnitSelectAdapter(Activity context, List<String> units, Handler handler){
        mContext = context ;
        mInflater =LayoutInflater.from(context);
        mList.addAll(units);
        this.mHandler = handler;
    }



    /**
     * This only appends and nothing clears the list, so passing the same list twice shows every
     * entry twice.
     */
    public void addData(List<String> units){
        mList.addAll(units);
        notifyDataSetChanged();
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

        ViewHold holder = null ;
        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_select_province,parent,false);

            holder.tv_province =   convertView.findViewById(R.id.tv_province);

            convertView.setTag(holder);

        }else {
            holder = (ViewHold) convertView.getTag();
        }

        final String unit = mList.get(position);
        holder.tv_province.setText(unit);

        // A new listener is set on every bind, so the captured unit matches this row and not
        // the one a recycled view showed before.
        holder.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends what 1 with the chosen string in obj.
                Message msg = new Message();
                msg.what= 1;
                msg.obj = unit;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    class ViewHold{
        TextView tv_province;

    }
}
