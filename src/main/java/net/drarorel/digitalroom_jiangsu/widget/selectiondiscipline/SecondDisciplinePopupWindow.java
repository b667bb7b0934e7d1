/*
 * Pops up a list of second-level disciplines, showing each item's getSecondXuekeName, and reports
 * taps by position through OnSecondDisciplineSelectListener. Unlike a fixed list, its rows can be
 * swapped after creation. addData goes through the adapter, which replaces the popup's mList and
 * notifies the ListView so the visible rows redraw from the new list. The caller sets the width,
 * and the height wraps the rows.
 */
package net.drarorel.digitalroom_jiangsu.widget.selectiondiscipline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;

public class SecondDisciplinePopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;

    private List<SecondDiscipline> mList;
    private OnSecondDisciplineSelectListener mListener;

    /**
     * Kept as a field so that addData can reach the adapter after construction.
     */
    private ConditionAdapter mAdapter;

    public SecondDisciplinePopupWindow(Context context, List<SecondDiscipline> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);

        mAdapter = new ConditionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onSecondDisciplineSelect(position);
                }
            }
        });

        setContentView(contentView);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Replaces the list rather than appending to it. For example, after a 5-item list, addData
     * with 3 items makes getCount return 3.
     */
    public void addData(List<SecondDiscipline> list) {
        mAdapter.addData(list);
    }

    public void setOnSecondDisciplineSelectListener(OnSecondDisciplineSelectListener listener) {
        mListener = listener;
    }

    private class ConditionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // mList must be non-null whenever the ListView asks for a count, both from the
            // constructor and after addData.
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

        public void addData(List<SecondDiscipline> list) {
            // Writes the enclosing popup's mList, the same field that getCount, getItem and
            // getView read.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled row is reused; only its text is reset below.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, viewGroup, false);
            }

            SecondDiscipline discipline = mList.get(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(discipline.getSecondXuekeName());
            return view;
        }
    }

    public interface OnSecondDisciplineSelectListener {
        void onSecondDisciplineSelect(int position);
    }
}
