/*
 * Shows price-quote second-level categories as a list whose rows each hold a title and a nested
 * grid of third-level entries. Callers load rows through one of the addData overloads and set
 * kindtype. getView binds each row's title from getFirstSpell and builds a fresh
 * JGHQSecondGridCatalogAdapter for that row's string list. It also wires grid taps to open
 * JiaGeHangQingListActivity with kindtype and the tapped string.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.JiaGeHangQingListActivity;
import net.drarorel.digitalroom_jiangsu.model.JGHQSecondCatalog;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

/**
 * Description:价格行情二级目录
 */

public class JGHQSecondCatalogAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<JGHQSecondCatalog> mList;
    private Activity mContext;
    /**
     * Overwritten on each getView call, so it refers to the grid adapter of the most recently
     * bound row.
     */
    private JGHQSecondGridCatalogAdapter jghqSecondGridCatalogAdapter;
    /**
     * Read when a grid cell is tapped, not when the row is bound, so a value set after the rows
     * appear still applies to later taps.
     */
    private String kindtype="";

    public String getKindtype() {
        return kindtype;
    }

    public void setKindtype(String kindtype) {
        this.kindtype = kindtype;
    }

    public JGHQSecondCatalogAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<JGHQSecondCatalog>();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; passing true for isFirstPage discards the existing rows first,
     * as for a reload of page one.
     */
    public void addData(List<JGHQSecondCatalog> list, boolean isFirstPage) {
        if(isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given one; an empty list leaves the view empty.
     */
    public void addData(List<JGHQSecondCatalog> list) {
        if(mList.size()>0)mList.clear();
        mList.addAll(list);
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
    public View getView(final int parentposition, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_jghqsetcondcatalog, parent, false);
            holder.tv_bztitle = (TextView) convertView.findViewById(R.id.tv_bztitle);
            holder.myGridView= (MyGridView) convertView.findViewById(R.id.my_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        holder.tv_bztitle.setText(mList.get(parentposition).getFirstSpell());

        // A new grid adapter per bind keeps a recycled row from showing the previous row's
        // entries.
        jghqSecondGridCatalogAdapter=new JGHQSecondGridCatalogAdapter(mContext);
        holder.myGridView.setAdapter(jghqSecondGridCatalogAdapter);
        jghqSecondGridCatalogAdapter.addData(mList.get(parentposition).getList());
        // parentposition is final so the listener captures the row, and the grid's position picks
        // the string within that row's list; e.g. row 2, cell 0 passes the first string of the
        // third row.
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiaGeHangQingListActivity.startActivity(mContext,
                        kindtype, mList.get(parentposition).getList().get(position));
            }
        });

        return convertView;
    }

    class ViewHold {
        TextView tv_bztitle;
        MyGridView myGridView;
    }
}
