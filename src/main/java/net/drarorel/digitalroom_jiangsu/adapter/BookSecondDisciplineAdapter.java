/*
 * Builds rows of second-level disciplines, each followed by a grid of its third-level children.
 * Taps are reported to the owning screen through a Handler rather than a listener interface.
 * addData swaps in the whole list. getView rebinds the name, rebuilds the grid's ArrayAdapter from
 * the child names and attaches click handlers that capture that row's own objects.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.BookSecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.BookThirdDiscipline;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

/**
 * 二级学科（教材）列表，每行下面是它的三级学科（章节）。
 * 点教材名发 what 2，obj 为该 BookSecondDiscipline；
 * 点章节发 what 3，obj 为 "章节编号,章节名称,教材名称"。
 */
public class BookSecondDisciplineAdapter extends BaseAdapter {
    private List<BookSecondDiscipline> mList;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Receives the what 2 and what 3 messages, which are delivered on the thread of the handler's
     * Looper.
     */
    private Handler mHandler;

    public BookSecondDisciplineAdapter(Activity context, Handler handler) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mHandler = handler;
        this.mList = new ArrayList<>();
    }

    /**
     * 替换为所选一级学科的子列表，null 时清空
     */
    public void addData(List<BookSecondDiscipline> list) {
        // The caller's list is kept as is, not copied, so later changes the caller makes show up
        // after the next notify.
        mList = list == null ? new ArrayList<BookSecondDiscipline>() : list;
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

    class ViewHold {
        TextView tv_discipline;
        MyGridView gv_third;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_book_second_discipline, parent, false);
            hold.tv_discipline = (TextView) convertView.findViewById(R.id.tv_discipline);
            hold.gv_third = (MyGridView) convertView.findViewById(R.id.gv_third);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // These are final so the listeners capture this row's data. Each bind replaces the
        // listeners on recycled views, so a tap always reports the item now shown.
        final BookSecondDiscipline second = mList.get(position);
        hold.tv_discipline.setText(second.getName());
        hold.tv_discipline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.obtainMessage(2, second).sendToTarget();
            }
        });
        // A null child list becomes an empty grid, which also keeps the click handler below from
        // seeing null.
        final List<BookThirdDiscipline> thirds = second.getChildCode() == null
                ? new ArrayList<BookThirdDiscipline>() : second.getChildCode();
        List<String> names = new ArrayList<>();
        for (BookThirdDiscipline third : thirds) {
            names.add(third.getName());
        }
        // A new ArrayAdapter is made on each bind, using item_choose with tv_name as its text
        // field.
        hold.gv_third.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_choose, R.id.tv_name, names));
        hold.gv_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                BookThirdDiscipline third = thirds.get(i);
                // The parts are joined with plain commas. For example, code "0301", chapter "Soil"
                // and book "Agronomy" give "0301,Soil,Agronomy".
                mHandler.obtainMessage(3, third.getCode() + "," + third.getName() + "," + second.getName()).sendToTarget();
            }
        });
        return convertView;
    }
}
