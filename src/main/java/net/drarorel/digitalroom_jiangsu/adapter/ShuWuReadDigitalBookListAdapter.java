/*
 * Renders catalog sections, where each row holds a section title and a nested grid of digital
 * books built from that section's datas. Tapping a book in the grid opens a detail page in
 * X5WebViewActivity using the book's id. The update text posts a message with what 3 and the row
 * position to the handler supplied by the owner, which decides what happens next. The see-more
 * text opens ShuWuReadDigitalBookMoreActivity with the position passed as a string.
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadDigitalBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

/**
 * 数字图书分类listViewAdapter
 */
public class ShuWuReadDigitalBookListAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Receives the update-click messages; the owner must pass a non-null handler or the click
     * throws.
     */
    private Handler mHandler;
    private List<ShuWuReadModelBean> mList;
    /**
     * Holds only the grid adapter of the most recently bound row, because each getView replaces
     * it.
     */
    private ShuWuReadNewDigitalBookItemAdapter testItemAdapter;

    public ShuWuReadDigitalBookListAdapter(Context context,Handler handler){
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = new ArrayList<ShuWuReadModelBean>();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int parentposition, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if(view == null){
            viewHold = new ViewHold();
            view = mInflater.inflate(R.layout.item_test,viewGroup,false);
            viewHold.tv_testName = (TextView) view.findViewById(R.id.tv_name);
            viewHold.gv_test = (MyGridView) view.findViewById(R.id.gv_test);
            viewHold.tv_seemore = (TextView) view.findViewById(R.id.tv_seemore);
            viewHold.tv_update = (TextView) view.findViewById(R.id.tv_update);
            view.setTag(viewHold);
        }else{
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new grid adapter is created on every bind, so a recycled row's grid shows this
        // section's books rather than those of the row it last displayed.
        testItemAdapter=new ShuWuReadNewDigitalBookItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        // The raw List cast lets the section's datas reach addData without a generic type check,
        // and true replaces any earlier content.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(),true);

        // The listeners are reassigned on each bind, so they capture this call's parentposition
        // rather than that of the row previously shown.
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid index i is read straight from the section's datas, so the grid contents and
                // datas must line up. Each element must be a DigitalBookBean or the cast throws.
                DigitalBookBean bean=(DigitalBookBean)mList.get(parentposition).getDatas().get(i);
                X5WebViewActivity.startActivity(mContext,"https://bookhouse.example/WX_jiangsu/TSFHDetail?hideFooter=true&menuFlag=shuwu&id="+bean.getBookId(),"show");
            }
        });


        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner's handler tells this request apart by what 3 and reads the row
                // position from obj as a boxed Integer.
                Message message=new Message();
                message.what=3;
                message.obj=parentposition;
                mHandler.sendMessage(message);


            }
        });

        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed as a string, concatenated with an empty string.
                ShuWuReadDigitalBookMoreActivity.startActivity(mContext,parentposition+"");
            }
        });


        return view;
    }


    private class ViewHold{
         TextView tv_testName,tv_update,tv_seemore;
        MyGridView gv_test;
    }
}
