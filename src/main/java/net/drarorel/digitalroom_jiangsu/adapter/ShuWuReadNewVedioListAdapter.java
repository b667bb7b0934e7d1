/*
 * Shows a list of video catalogue sections, each row holding the catalogue name and a nested grid
 * of that section's items. Data arrives through addData, which either replaces or appends
 * sections; getView then builds a fresh ShuWuReadNewBookItemAdapter for the row's grid on every
 * bind. Tapping a grid item stores the section's code and name under shared-preference keys and
 * opens the video detail screen for that item's file name. Tapping the update text posts a message
 * with what = 3 to the Handler given at construction, and tapping see-more opens the more screen
 * with the row position as a string.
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

import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

public class ShuWuReadNewVedioListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShuWuReadModelBean> mList;
    private LayoutInflater mInflater;
    private Handler mHandler;
    /**
     * Holds only the adapter made by the most recent getView call; each row's grid keeps its own
     * through setAdapter, so this field is overwritten on every bind.
     */
    private ShuWuReadNewBookItemAdapter testItemAdapter;

    public ShuWuReadNewVedioListAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<ShuWuReadModelBean>();
    }


    /**
     * With isFirstPage true the current sections are dropped first, so a refresh replaces the
     * list; otherwise the page is appended. Either way observers are notified to redraw.
     */
    public void addData(List<ShuWuReadModelBean> list, boolean isFirstPage) {
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return

                0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        View view;
        if (convertView == null) {
            hold = new ViewHold();
            view = mInflater.inflate(R.layout.item_vediotest, viewGroup, false);
            hold.tv_testName = (TextView) view.findViewById(R.id.tv_name);
            hold.gv_test = (MyGridView) view.findViewById(R.id.gv_test);
            hold.tv_seemore = (TextView) view.findViewById(R.id.tv_seemore);
            hold.tv_update = (TextView) view.findViewById(R.id.tv_update);
            view.setTag(hold);
        } else {
            view = convertView;
            hold = (ViewHold) view.getTag();
        }
        hold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new item adapter is created per bind instead of reused, so a recycled grid never keeps
        // showing the items of the row it was bound to before.
        testItemAdapter = new ShuWuReadNewBookItemAdapter(mContext);
        hold.gv_test.setAdapter(testItemAdapter);
        // The raw List cast lets getDatas be handed to the item adapter; the grid click handler
        // below likewise casts each element to ShuWuReadBookBean.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        hold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The section code and name are saved before the detail screen starts, so they are
                // already in shared preferences when that screen opens.
                SharedPreferences.getInstance().putString("vedio_curCode", mList.get(parentposition).getCatalogCode());
                SharedPreferences.getInstance().putString("vedio_curCodename", mList.get(parentposition).getCatalog());
                ShuWuReadBookBean swinfo = (ShuWuReadBookBean) mList.get(parentposition).getDatas().get(position);
                ShuWuReadVideoDetailActivity.startActivity(mContext, swinfo.getFileName());
            }
        });
        hold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what = 3 is the value the Handler sees for an update tap; the position is boxed
                // into an Integer when stored in obj.
                Message message = new Message();
                message.what = 3;
                message.obj = parentposition;  //position 传过去 接受 以做判断
                mHandler.sendMessage(message);
            }
        });
        hold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position goes over as a string, with an empty string as the second
                // argument.
                ShuWuReadVedioMoreActivity.startActivity(mContext, parentposition + "", "");
            }
        });
        return view;
    }

    private class ViewHold {
        TextView tv_testName, tv_seemore, tv_update;
        MyGridView gv_test;
    }
}
