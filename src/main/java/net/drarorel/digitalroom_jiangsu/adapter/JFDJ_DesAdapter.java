/*
 * Lists point-earning activities along with the points each one is worth. Row titles come from a
 * JFDJ_DesBean list. The point values arrive separately, as JSON object text passed to setAlldes
 * and keyed by "jf_" plus the activity id. Both addData and setAlldes refresh the list, so the two
 * can arrive in either order, and until alldes holds text every row shows "-积分".
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_DesBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JFDJ_DesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private List<JFDJ_DesBean> mList;
    /**
     * JSON object text that maps "jf_<activity id>" to a point value. It is empty until setAlldes
     * is called.
     */
    private String alldes = "";

    public JFDJ_DesAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mList = new ArrayList<JFDJ_DesBean>();
    }

    public void addData(List<JFDJ_DesBean> list, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Refreshes the list so rows already on screen look up their scores in the new text.
     */
    public void setAlldes(String alldes) {
        this.alldes = alldes;
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
    class ViewHold {
        TextView tv_dailytitle;//内容标题
        TextView tv_jfdh_fz;//内容积分分值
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_jfdjdes, viewGroup, false);

            holder.tv_dailytitle = (TextView) view.findViewById(R.id.tv_dailytitle);
            holder.tv_jfdh_fz = (TextView) view.findViewById(R.id.tv_jfdh_fz);

            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        JFDJ_DesBean tempitem = mList.get(position);
        holder.tv_dailytitle.setText(tempitem.getJf_Name());
        try {
            // The text is parsed again for each row on every getView call, because only the raw
            // string is kept.
            if(alldes != null && !alldes.equals("")) {
                JSONObject jsonObject = new JSONObject(alldes);
                // Example: activity id 5 gives the key "jf_5", and with alldes {"jf_5":"10"} the
                // row shows "10积分". isNull is true both for a missing key and for a JSON null, and
                // both cases show "-积分".
                String searchkey = "jf_" + tempitem.getJf_ActivityID();
                if (!jsonObject.isNull(searchkey)) {
                    holder.tv_jfdh_fz.setText(jsonObject.getString(searchkey) + "积分");
                } else {
                    holder.tv_jfdh_fz.setText("-积分");
                }
            } else {
                holder.tv_jfdh_fz.setText("-积分");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

}
