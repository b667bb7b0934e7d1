/*
 * Shows a list of MukeCityData in a popup sized to its content and reports the picked city's name
 * and code to the listener. The adapter receives a Handler. A message with what equal to 1 and a
 * MukeCityData as obj makes the Handler call the listener with that entry's city name and city
 * code. The list is kept by reference, not copied.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MukeSelectProvinceAdapter;
import net.drarorel.digitalroom_jiangsu.model.MukeCityData;

public class MukeCityPopupWindow extends PopupWindow {

    private Activity mContext;

    private OnOrderSelectListener mListener;

    private MukeSelectProvinceAdapter mSelectProvinceAdapter;

    private List<MukeCityData> mList;

    private ListView mListView;

    private String mNowOrderRule;

    private int mFlag;

    public MukeCityPopupWindow(Activity context, List<MukeCityData> list, OnOrderSelectListener listener) {
        mContext = context;
        mListener = listener;

        // A null list leaves an empty list and skips initView, so no content view or adapter is
        // set up.
        if(list == null)
        {
            mList = new ArrayList<>();
        }
        else
        {
            mList = list;
            initView();
        }


    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_city, null);
        mListView = view.findViewById(R.id.lv_province);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSelectProvinceAdapter = new MukeSelectProvinceAdapter(mContext, mList, mHandler);
        mListView.setAdapter(mSelectProvinceAdapter);

    }

    /**
     * Created by a field initializer, which runs before the constructor body, so it is ready when
     * initView hands it to the adapter.
     */
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                MukeCityData obj = (MukeCityData) msg.obj;
                mListener.getOrderRule(obj.getCityname(),obj.getCitycode());
            }
        }
    };

    public interface OnOrderSelectListener {
        void getOrderRule(String CityName,String CityCode);
    }

}
