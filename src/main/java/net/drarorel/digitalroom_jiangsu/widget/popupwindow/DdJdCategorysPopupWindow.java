/*
 * Shows a two-level ExpandableListView in a popup 600 pixels wide. Group labels come from the
 * names in catalogs, and child rows come from each mList entry's children, paired by index.
 * Picking a childless group reports that group's code, and picking a child reports the child's
 * code. The "all select" text reports the parentCode of the first mList entry. Every choice goes
 * to the listener as a plain string.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.DdJdCategorysAdapter;
import net.drarorel.digitalroom_jiangsu.model.DdJdCatelogsChildrenBean;

public class DdJdCategorysPopupWindow extends PopupWindow {

    private Activity mContext;
    private OnOrderSelectListener mListener;
    private List<DdJdCatelogsChildrenBean> mList;         //父级目录列表
    private DdJdCategorysAdapter mCategorysAdapter;
    private ExpandableListView mListView;
    private List<DdJdCatelogsChildrenBean> catalogs;        //父级目录的名称和id
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String obj = (String) msg.obj;
                mListener.getOrderRule(obj);
            }
        }
    };

    /**
     * A null list stores an empty list and skips initView, so the popup has no content. Otherwise
     * catalogs must be non-null, since initView reads its size.
     */
    public DdJdCategorysPopupWindow(Activity context, List<DdJdCatelogsChildrenBean> catalogs, List<DdJdCatelogsChildrenBean> list, OnOrderSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.catalogs = catalogs;
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            this.mList = list;
            initView();
        }

    }

    private void initView() {
        // 获取自定义布局文件的视图
        View v = View.inflate(mContext, R.layout.popupwindow_select_ddjdcategory, null);
        mListView = v.findViewById(R.id.lv_qishu);
        TextView all_select = v.findViewById(R.id.tv_all_select);
        // 设置弹出窗体的布局
        setContentView(v);
        // 设置弹出窗体的宽和高
        setWidth(600);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Built in mList order and paired by the adapter with catalogs_list. Group i shows
        // catalogs name i over mList children i only if catalogs follows mList's order.
        List<List<DdJdCatelogsChildrenBean>> child_list = new ArrayList<>();            //父级目录下的子目录列表
        for (int i = 0; i < mList.size(); i++) {
            child_list.add(mList.get(i).getChildren());
        }
        List<String> catalogs_list = new ArrayList<>();                                 //父级目录的名称列表
        for (int i = 0; i < catalogs.size(); i++) {
            catalogs_list.add(catalogs.get(i).getName());
        }
        mCategorysAdapter = new DdJdCategorysAdapter(catalogs_list, child_list);
        mListView.setAdapter(mCategorysAdapter);
        //全选
        all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the first entry's parentCode as the code for the whole level; an empty
                // mList throws here.
                mListener.getOrderRule(mList.get(0).getParentCode());
            }
        });
        //父级目录点击事件
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Only a group with no children reports its code; groups with children just expand
                // or collapse, because false keeps the default handling.
                if (mList.get(groupPosition).getChildren().size() == 0)
                    mListener.getOrderRule(mList.get(groupPosition).getCode());
                return false;
            }
        });
        //子级目录点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Reads the child from mList by both positions; returning false lets the view's
                // default handling run too.
                mListener.getOrderRule(mList.get(groupPosition).getChildren().get(childPosition).getCode());
                return false;
            }
        });
    }

    /**
     * 用于向调用当前popwindow的fragment传递数据
     */
    public interface OnOrderSelectListener {
        void getOrderRule(String rule);
    }

}
