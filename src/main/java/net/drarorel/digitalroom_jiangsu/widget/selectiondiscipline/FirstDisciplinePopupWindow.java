/*
 * Pops up a list of first-level disciplines, showing each item's getFirstXuekeName, and reports
 * taps by position through OnFirstDisciplineSelectListener. The list is fixed at construction: the
 * adapter reads mList directly, and this class offers no way to replace it. The caller supplies
 * the width, and the height wraps the rows.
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
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;

public class FirstDisciplinePopupWindow extends PopupWindow {
    private Context mContext;
    private int mWidth;

    private List<FirstDiscipline> mList;
    private OnFirstDisciplineSelectListener mListener;

    public FirstDisciplinePopupWindow(Context context, List<FirstDiscipline> list, int width) {
        mContext = context;
        mWidth = width;
        mList = list;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(new ConditionAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; taps made before setOnFirstDisciplineSelectListener is
                // called are ignored.
                if (mListener != null) {
                    // Only the index is passed, so the caller must map it back into the same list
                    // it gave the constructor.
                    mListener.onFirstDisciplineSelect(position);
                }
            }
        });

        setContentView(contentView);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The empty background is what lets setOutsideTouchable dismiss the popup on older Android
        // releases.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setOnFirstDisciplineSelectListener(OnFirstDisciplineSelectListener listener) {
        mListener = listener;
    }

    private class ConditionAdapter extends BaseAdapter {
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
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; only its text is reset below.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_discipline_select, viewGroup, false);
            }

            FirstDiscipline discipline = mList.get(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(discipline.getFirstXuekeName());
            return view;
        }
    }

    public interface OnFirstDisciplineSelectListener {
        void onFirstDisciplineSelect(int position);
    }
}
