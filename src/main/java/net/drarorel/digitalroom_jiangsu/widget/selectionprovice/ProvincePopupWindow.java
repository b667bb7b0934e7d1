/*
 * A drop-down list of province names for the picker's first level. It is built like the city and
 * county popups, but its list cannot be replaced, because the adapter is not kept and has no
 * addData. The rows therefore show the list given to the constructor. A row tap passes its
 * position to the registered listener, which indexes the same list the owner holds.
 */
package net.drarorel.digitalroom_jiangsu.widget.selectionprovice;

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
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;

public class ProvincePopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;
    private List<ProvinceData> mList;
    private OnFirstDisciplineSelectListener mListener;

    /**
     * The list is stored as given and counted by the adapter, so it must not be null.
     */
    public ProvincePopupWindow(Context context, List<ProvinceData> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(new ConditionAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must dismiss the popup; nothing here closes it after a pick.
                if (mListener != null) {
                    mListener.onFirstDisciplineSelect(position);
                }
            }
        });

        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background with outside touchability lets a touch outside the popup close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setOnFirstDisciplineSelectListener(OnFirstDisciplineSelectListener listener) {
        mListener = listener;
    }

    public interface OnFirstDisciplineSelectListener {
        void onFirstDisciplineSelect(int position);
    }

    /**
     * Reads the outer mList on every call and maps each row position directly to a list index.
     */
    private class ConditionAdapter extends BaseAdapter {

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
            // A recycled row view is reused when one is passed in, and its name is always
            // rewritten.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            ProvinceData province = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(province.getProvinceName());
            return convertView;
        }
    }
}
