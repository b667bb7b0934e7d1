/*
 * Builds a two-level listen-book list in which each outer row is a ShuWuReadModelBean category:
 * its catalog name above a nested grid of ListenBookBean entries. getView fills the grid through a
 * new ShuWuReadNewListenBookItemAdapter and wires three clicks. A grid tap opens the detail screen
 * by book name, the update text posts a message to the Handler given at construction, and see-more
 * opens the more screen for that category. The outer list is filled through addData, which
 * replaces on the first load and appends otherwise.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

public class ShuWuReadListenBookListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuReadModelBean> mList;
    private ShuWuReadNewListenBookItemAdapter testItemAdapter;
    /**
     * Owned by the caller, which receives the update requests and decides how what == 3 is
     * handled.
     */
    private Handler mHandler;

    public ShuWuReadListenBookListAdapter(Context context,Handler handler) {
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if(convertView == null){
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_test,parent,false);
            viewHold.tv_testName = (TextView)convertView.findViewById(R.id.tv_name);
            viewHold.gv_test = (MyGridView)convertView.findViewById(R.id.gv_test);
            viewHold.tv_seemore = (TextView)convertView.findViewById(R.id.tv_seemore);
            viewHold.tv_update = (TextView)convertView.findViewById(R.id.tv_update);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold)convertView.getTag();
        }
        viewHold.tv_testName.setText(mList.get(position).getCatalog());
        // A new item adapter is made on every bind, so a recycled row never keeps showing the
        // previous category's books; the field only holds the last one created.
        testItemAdapter = new ShuWuReadNewListenBookItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        // The raw cast lets the category's datas be passed as the item list; isFirst true makes
        // the grid hold exactly this category's entries.
        testItemAdapter.addData((List) mList.get(position).getDatas(),true);
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // position is the final outer-row index captured at bind time and i is the grid
                // index, so the bean is looked up in the current mList when the tap happens.
                ListenBookBean bean = (ListenBookBean) mList.get(position).getDatas().get(i);
                ShuWuReadListenBookDetailActivity.startActivity(mContext,bean.getBookName());
            }
        });
        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts what = 3 with the boxed outer position, so tapping update on the third
                // category sends obj 2.
                Message message = new Message();
                message.what = 3;
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });
        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category position is passed as a string, such as "2", with an empty second
                // argument.
                ShuWuReadListenBookMoreActivity.startActivity(mContext,position+"","");
            }
        });
        return convertView;
    }

    private class ViewHold{
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;
    }
}
