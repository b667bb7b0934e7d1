/*
 * Lists search conditions in a popup and reports the position of the tapped row to a listener. The
 * caller passes string resource ids, and ConditionAdapter shows one per row through
 * TextView.setText(int). A tap on position 1 while UserDao reports no login opens the login screen
 * instead of notifying the listener. Any other tap passes its position straight through. Touches
 * outside the window dismiss it.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

public class SearchConditionPopupWindow extends PopupWindow {
    private Activity mContext;
    private OnConditionSelectListener mListener;
    private int mWidth;
    /**
     * String resource ids, one per row; the array length is the row count.
     */
    private int[] mSearchConditions;

    public SearchConditionPopupWindow(Activity context, int[] conditions, int width, OnConditionSelectListener listener) {
        mContext = context;
        mWidth = width;
        mSearchConditions = conditions;
        mListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_search_condition, null);
        ListView listView = view.findViewById(R.id.list);
        ConditionAdapter conditionAdapter = new ConditionAdapter();
        listView.setAdapter(conditionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the second condition is only available after logging in
                if(i==1&&!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(mContext);
                }else
                mListener.getCondition(i);
            }
        });

        setContentView(view);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // window dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private class ConditionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchConditions.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the resource id boxed as an Integer, not the resolved text.
            return mSearchConditions[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when the ListView offers one and inflates a new one
            // only when it does not.
            if (view == null) {
                view = mContext.getLayoutInflater().inflate(R.layout.item_search_condition, viewGroup, false);
            }
            TextView tvCondition = view.findViewById(R.id.tv_condition);
            // setText(int) resolves the id as a string resource, so each entry must be a valid
            // string resource id.
            tvCondition.setText(mSearchConditions[i]);
            return view;
        }
    }

    public interface OnConditionSelectListener {
        void getCondition(int condition);
    }
}
