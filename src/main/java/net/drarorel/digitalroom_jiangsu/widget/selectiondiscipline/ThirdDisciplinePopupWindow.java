/*
 * Shows a list of third-level discipline names in a drop-down popup of a caller-given width and
 * reports the tapped row's position to a registered listener. The constructor stores the context,
 * width and list before initView builds the content, so the inner adapter and the popup size read
 * fields that are already set. addData swaps the list the adapter reads and refreshes the rows in
 * place, which lets the owner reuse one popup for different parent entries.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;

public class ThirdDisciplinePopupWindow extends PopupWindow {

    private Context mContext;

    private int mWidth;

    private OnThirdDisciplineSelectListener mListener;

    private List<ThirdDiscipline> mList;

    private ConditionAdapter mAdapter;

    /**
     * The fields must be assigned before initView runs, because initView sizes the popup from
     * mWidth and the adapter reads mList as soon as the ListView lays out rows.
     */
    public ThirdDisciplinePopupWindow(Context context, List<ThirdDiscipline> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView lv_list = view.findViewById(R.id.list);
        mAdapter = new ConditionAdapter();
        lv_list.setAdapter(mAdapter);
        // Only the row position leaves this class, so the listener has to index into the same list
        // it supplied or last passed to addData to find the chosen entry.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onThirdDisciplineSelect(position);
                }
            }
        });

        setContentView(view);
        setWidth(mWidth);
        // Height follows the content, so the popup grows with the number of rows the ListView
        // shows.
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //如需要点外部可以消失， 需要设置Background
        setBackgroundDrawable(new BitmapDrawable());
        //设置外部是否可以点击
        setOutsideTouchable(true);
    }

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
            // Row ids are just positions, so an id does not follow an entry once addData replaces
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView is reused and a new row is inflated only when none
            // is offered; the name is set on every call because a recycled row still shows its
            // previous entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, parent, false);
            }
            ThirdDiscipline thirdDiscipline = mList.get(position);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(thirdDiscipline.getThirdXuekeName());
            return convertView;
        }

        /**
         * Replaces the list reference rather than appending to it, then asks the ListView to
         * redraw; with a null list the next getCount call would throw.
         */
        public void addData(List<ThirdDiscipline> list) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the adapter so callers never touch it directly; the adapter exists from
     * construction, so this is callable at any time after that.
     */
    public void addData(List<ThirdDiscipline> list) {
        mAdapter.addData(list);
    }

    public interface OnThirdDisciplineSelectListener {
        void onThirdDisciplineSelect(int position);
    }

    public void setOnThirdDisciplineSelectListener(OnThirdDisciplineSelectListener listener) {
        mListener = listener;
    }
}
