/*
 * Shows a book's catalog entries in a fixed-width popup list and reports the position of a tapped
 * row to the listener as a decimal string. The caller's list goes to BookMuluDetailAdapter as
 * given. When the list is null, an empty list is stored and no view is built, so the window has no
 * content.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.BookMuluDetailAdapter;
import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailAnswers;

public class TeachBookCatalogPopupWindow extends PopupWindow {
    private Activity mContext;
    private OnOrderSelectListener mListener;
    private ListView mListView;
    private BookMuluDetailAdapter bookmuluDetailAdapter;
    private List<TeachBookDetailAnswers> mList;

    public TeachBookCatalogPopupWindow(Activity context, List<TeachBookDetailAnswers> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;
        if (list == null) {
            mList = new ArrayList<TeachBookDetailAnswers>();
        } else {
            mList = list;
            initView();
        }
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = (ListView) view.findViewById(R.id.lv_province);
        // Sets the list's background colour over whatever the shared layout declares.
        mListView.setBackgroundColor(Color.parseColor("#C49E5F"));
        setContentView(view);
        // The width ignores any caller value and comes from the dp_300 dimension resource.
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_300));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bookmuluDetailAdapter = new BookMuluDetailAdapter(mContext, mList);
        mListView.setAdapter(bookmuluDetailAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent as text, so row 3 arrives as "3". The listener must parse
                // it back to index into the list.
                mListener.getOrderRule(position+"");
            }
        });

    }


    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
