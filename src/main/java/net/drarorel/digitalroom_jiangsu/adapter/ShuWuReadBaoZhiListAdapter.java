/*
 * Lists catalog sections, each row showing a catalog name and a nested grid of that section's
 * items. Every bind creates a fresh ShuWuReadNewBZItemAdapter for the row's grid and wires three
 * actions. A grid tap opens DigitalBZQiListActivity for the tapped entry, and the see-more label
 * opens ShuWuReadBZMoreActivity with the position as a string. The update label posts message 3
 * with the row position to the Handler given at construction, whose owner decides what that
 * message does.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadBZMoreActivity;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

public class ShuWuReadBaoZhiListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadModelBean> mList;
    /**
     * Holds only the grid adapter made by the latest getView call; each row's grid keeps its own
     * instance through setAdapter.
     */
    private ShuWuReadNewBZItemAdapter testItemAdapter;
    private Handler mHandler;

    public ShuWuReadBaoZhiListAdapter(Context context,Handler mHandler) {
        mContext = context;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * When isFirst is true, the sections are replaced; otherwise they are appended.
     */
    public void addData(List<ShuWuReadModelBean> datas, boolean isFirst) {
        if (isFirst) {
            mList.clear();
        }
        mList.addAll(datas);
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
        return 0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vediotest, parent, false);
            hold = new ViewHold();
            hold.tv_testName = convertView.findViewById(R.id.tv_name);
            hold.gv_test = convertView.findViewById(R.id.gv_test);
            hold.tv_seemore = convertView.findViewById(R.id.tv_seemore);
            hold.tv_update = convertView.findViewById(R.id.tv_update);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new grid adapter on every bind keeps a recycled row from showing the previous
        // section's items. addData with true then fills it with this section's datas, passed
        // through a raw List cast.
        testItemAdapter = new ShuWuReadNewBZItemAdapter(mContext);
        hold.gv_test.setAdapter(testItemAdapter);
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);

        hold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries in datas are cast to DigitalBZBean on tap, so an element of another type
                // throws ClassCastException.
                DigitalBZBean bean = (DigitalBZBean) mList.get(parentposition).getDatas().get(position);
                DigitalBZQiListActivity.startActivity(mContext, bean);

            }
        });

        // Listeners are set again on every bind so each one captures the current final
        // parentposition, not the position the recycled row first showed.
        hold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position travels boxed as an Integer in obj, and what is set to 3 for the
                // handler to dispatch on.
                Message message = new Message();
                message.what = 3;
                message.obj = parentposition;
                mHandler.sendMessage(message);
            }
        });

        hold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section position is sent as a decimal string, so position 2 sends "2",
                // followed by an empty second argument.
                ShuWuReadBZMoreActivity.startActivity(mContext,"" + parentposition, "");
            }
        });
        return convertView;
    }

    private class ViewHold {
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;

    }

}
