/*
 * Builds the two-level book list in which each outer row is a ShuWuReadModelBean category: its
 * catalog name above a nested grid of ShuWuReadBookBean entries. getView gives each bound row a
 * new ShuWuReadNewBookItemAdapter, and its click handlers use the captured outer position. A grid
 * tap opens the book in a web page activity with the category's code and name. Update posts a
 * message to the constructor's Handler, and see-more opens the more screen for that category.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

public class ShuWuReadNewBookListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadModelBean> mList;
    private ShuWuReadNewBookItemAdapter testItemAdapter;
    /**
     * Owned by the caller, which handles the what = 3 update messages this adapter sends.
     */
    private Handler mHandler;

    public ShuWuReadNewBookListAdapter(Context context,Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }
    public void addData(List<ShuWuReadModelBean> datas, boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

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
        return 0;
    }

    @Override
    public View getView(final int parentposition, View view, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_test,viewGroup,false);
            viewHold.tv_testName = (TextView)view.findViewById(R.id.tv_name);
            viewHold.gv_test = (MyGridView)view.findViewById(R.id.gv_test);
            viewHold.tv_seemore = (TextView)view.findViewById(R.id.tv_seemore);
            viewHold.tv_update = (TextView)view.findViewById(R.id.tv_update);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold)view.getTag();
        }
        viewHold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new item adapter per bind keeps a recycled row from showing another category's books;
        // the field holds only the adapter of the most recently bound grid.
        testItemAdapter = new ShuWuReadNewBookItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(),true);
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // parentposition picks the category and i the grid cell, and both are read when
                // the tap occurs, against the current mList.
                ShuWuReadBookBean bean = (ShuWuReadBookBean) mList.get(parentposition).getDatas().get(i);
                // The file name and title are encoded with Uri.encode before going into the query
                // string, so spaces or reserved characters in them do not break the parameters.
                // The same values are also passed unencoded, followed by the two label strings and
                // the category's code and catalog.
                X5WebViewWithTongjiActivity.startActivity(mContext,"http://books.example/wap_neimenggu/KPTS_Detail?tsid="+Uri.encode(bean.getFileName())+"&title="
                        +Uri.encode(bean.getTitle()),"图书", "资源中心",bean.getFileName(),bean.getTitle(),mList.get(parentposition).getCatalogCode(),mList.get(parentposition).getCatalog());
            }
        });
        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 3;
                // The outer position is boxed into obj, so row 0 sends what 3 with obj 0.
                message.obj = parentposition;
                mHandler.sendMessage(message);
            }
        });
        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category index goes as a string, with an empty second argument.
                ShuWuReadBookMoreActivity.startActivity(mContext, parentposition+"","");
            }
        });
        return view;
    }

    private class ViewHold{
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;
    }
}
