/*
 * Base for the reading-room section lists, where each row holds a category title over a nested
 * grid. getView takes the row from the inherited mList and asks the subclass for the title and a
 * filled grid adapter. Grid taps go to openItem with the row and the tapped item, the refresh link
 * sends a message whose what comes from getUpdateWhat, and the more link goes to onSeeMore.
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

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

/**
 * 书屋首页一个栏目的分类列表（同 ShuWuReadNewBookListAdapter）：每行一个分类，显示分类名、
 * 该分类资源的宫格、“换一批”和“更多”。点“换一批”时把 what（默认 3）、obj=行号发给界面的 handler。
 */
public abstract class ShuWuCatalogListAdapter<T> extends ShuWuListAdapter<T> {

    /**
     * Protected so subclasses can build grid adapters and start screens with it; several
     * subclasses cast it to Activity.
     */
    protected Context mContext;
    private LayoutInflater mInflater;
    private Handler mHandler;

    public ShuWuCatalogListAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int parentposition, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_test, viewGroup, false);
        }
        // The listeners below capture parentposition and are replaced on every bind, so a recycled
        // row reports its current position.
        final T row = mList.get(parentposition);
        ((TextView) view.findViewById(R.id.tv_name)).setText(getCatalog(row));
        // 每次绑定都新建宫格适配器，复用的行不会留下别的分类的数据
        final BaseAdapter itemAdapter = createItemAdapter(row);
        MyGridView gv_test = (MyGridView) view.findViewById(R.id.gv_test);
        gv_test.setAdapter(itemAdapter);
        gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
                // The item is read from this bind's own grid adapter, so i indexes that row's
                // data.
                openItem(row, itemAdapter.getItem(i));
            }
        });
        view.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = getUpdateWhat(parentposition);
                // obj carries the position as a boxed Integer, so the handler can tell which row
                // to reload.
                message.obj = parentposition;
                mHandler.sendMessage(message);
            }
        });
        view.findViewById(R.id.tv_seemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeeMore(parentposition);
            }
        });
        return view;
    }

    protected int getUpdateWhat(int parentposition) {
        // Every row uses this value unless a subclass overrides the method, as the mixed book list
        // does by row range.
        return 3;
    }

    protected abstract String getCatalog(T row);

    /** 该分类资源的宫格适配器，已装入数据 */
    protected abstract BaseAdapter createItemAdapter(T row);

    /** 点了宫格中的一项 */
    protected abstract void openItem(T row, Object item);

    protected abstract void onSeeMore(int parentposition);
}
