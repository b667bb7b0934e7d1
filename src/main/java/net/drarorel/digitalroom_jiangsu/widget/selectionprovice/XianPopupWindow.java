/*
 * A drop-down list of county names for the picker's third level. The constructor stores the list
 * and the width, and initView places a ListView in the popup, backed by an inner adapter that
 * reads the mList field. A row tap forwards only its position to the registered listener, and the
 * owner resolves it against the county list of its selected city. addData swaps in another city's
 * counties and refreshes the rows, so positions always refer to the list given last.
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
import net.drarorel.digitalroom_jiangsu.model.CountyData;

public class XianPopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;
    private List<CountyData> mList;
    private OnThirdDisciplineSelectListener mListener;

    private ConditionAdapter mAdapter;

    /**
     * The list is stored as given and counted by the adapter, so it must not be null once the
     * popup is shown.
     */
    public XianPopupWindow(Context context, List<CountyData> list, int width) {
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
                // Closing the popup after a pick is left to the listener.
                if (mListener != null) {
                    mListener.onThirdDisciplineSelect(position);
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

    /**
     * Replaces the rows with another city's counties, while a popup that is already on screen
     * stays open.
     */
    public void addData(List<CountyData> list) {
        mAdapter.addData(list);
    }

    public void setOnThirdDisciplineSelectListener(OnThirdDisciplineSelectListener listener) {
        mListener = listener;
    }

    public interface OnThirdDisciplineSelectListener {
        void onThirdDisciplineSelect(int position);
    }

    /**
     * Reads the outer mList on every call, so the list swapped in by addData takes effect on the
     * next refresh.
     */
    private class ConditionAdapter extends BaseAdapter {

        public void addData(List<CountyData> list) {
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
            // A recycled row view is reused when one is passed in, so each call sets the county
            // name again.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            CountyData county = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(county.getCountyName());
            return convertView;
        }
    }
}
