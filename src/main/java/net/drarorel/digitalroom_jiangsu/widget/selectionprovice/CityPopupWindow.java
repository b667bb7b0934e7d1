/*
 * A drop-down list of city names for the picker's second level. The constructor stores the list
 * and the width, and initView then places a ListView in the popup. That list is backed by an inner
 * adapter that reads the mList field. A row tap passes only its position to the registered
 * listener, and the owner maps it back to a city. addData replaces mList and refreshes the rows,
 * so positions refer to the list supplied most recently.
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
import net.drarorel.digitalroom_jiangsu.model.CityData;

public class CityPopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;
    private List<CityData> mList;
    private OnSecondDisciplineSelectListener mListener;

    private ConditionAdapter mAdapter;

    /**
     * The list is stored as given and counted by the adapter, so it must not be null once the
     * popup is shown.
     */
    public CityPopupWindow(Context context, List<CityData> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);

        ListView listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new ConditionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup does not close itself; dismissing it after a pick is left to the
                // listener.
                if (mListener != null) {
                    mListener.onSecondDisciplineSelect(position);
                }
            }
        });

        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background is set together with outside touchability, which PopupWindow needs
        // in order to close on a touch outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void addData(List<CityData> list) {
        mAdapter.addData(list);
    }

    public void setOnSecondDisciplineSelectListener(OnSecondDisciplineSelectListener listener) {
        mListener = listener;
    }

    public interface OnSecondDisciplineSelectListener {
        void onSecondDisciplineSelect(int position);
    }

    /**
     * Reads the outer mList on every call, so replacing that field changes what the rows show.
     */
    private class ConditionAdapter extends BaseAdapter {

        public void addData(List<CityData> list) {
            mList = list;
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
            // A recycled row view is reused when one is passed in, so the name is rewritten on
            // every call.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            CityData city = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(city.getCityName());
            return convertView;
        }
    }
}
