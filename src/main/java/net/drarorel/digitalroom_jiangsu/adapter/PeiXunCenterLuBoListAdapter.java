/*
 * Renders one row per catalog group of recorded training videos, built from the groups given to
 * addData, which either replaces or appends them. Each row shows a heading made from the group's
 * catalog, a nested grid of that group's video items filled by a fresh child adapter, and a
 * see-more link. Tapping a grid cell opens the video detail screen for that item. When a user is
 * logged in, the tap also sends a browse statistic through a background protocol, for which the
 * constructor's context is cast to Activity.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.PeiXunCenterLuBoMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.PeiXunVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

public class PeiXunCenterLuBoListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Each element is one group; its catalog string heads the row and its getDatas list feeds the
     * nested grid.
     */
    private List<ShuWuReadModelBean> mList;
    /**
     * Reassigned on every getView call, so it only ever refers to the child adapter of the row
     * bound most recently.
     */
    private PeiXunCenterListAdapter testItemAdapter;

    public PeiXunCenterLuBoListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 加载数据
     *
     * @param list
     * @param isFirstPage
     */
    public void addData(List<ShuWuReadModelBean> list, boolean isFirstPage) {
        // True replaces the groups shown so far, false appends the next page after them; the list
        // itself must not be null, since addAll would throw on it.
        if (isFirstPage) {
            mList.clear();
        }
        mList.addAll(list);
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
    public View getView(final int parentposition, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_lubotest, parent, false);

            holder.tv_testName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gv_test = (MyGridView) convertView.findViewById(R.id.gv_test);
            holder.tv_seemore = (TextView) convertView.findViewById(R.id.tv_seemore);
            holder.tv_update = (TextView) convertView.findViewById(R.id.tv_update);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // The catalog must be non-null, because equals is called on it; two specific catalog
        // values are swapped for other labels, and every other value is shown unchanged before the
        // suffix is appended.
        String typename = mList.get(parentposition).getCatalog();
        if (typename.equals("农村妇女")) {
            typename = "女性专题";
        } else if (typename.equals("农民")) {
            typename = "农技专题";
        }
        holder.tv_testName.setText(typename + "培训视频");
        // Hidden on every bind, and its click listener below does nothing, so this view has no
        // visible effect.
        holder.tv_update.setVisibility(View.GONE);

        // A new child adapter is created on each bind because a recycled row may previously have
        // shown another group; addData with true then clears it before filling it.
        testItemAdapter = new PeiXunCenterListAdapter(mContext);
        holder.gv_test.setAdapter(testItemAdapter);

        // The raw List cast hands the group's items to the child adapter whatever element type
        // getDatas declares.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);

        holder.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int childposition, long l) {
                // The grid shows exactly this group's getDatas list, so the cell index picks the
                // same element directly; that element must be a PeiXunListBean or the cast throws.
                PeiXunListBean bean = (PeiXunListBean) mList.get(parentposition).getDatas().get(childposition);
                PeiXunVideoDetailActivity.startActivity(mContext, bean);
                backgroundtongji(bean);
            }
        });

        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //查看更多
        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String catalog = mList.get(parentposition).getCatalog();
                // Passes the raw catalog value, not the relabelled heading shown in the row.
                PeiXunCenterLuBoMoreActivity.startActivity(mContext, catalog);
            }
        });

        return convertView;
    }

    private class ViewHold {
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;
    }

    /**
     * 后台统计
     */
    private void backgroundtongji(PeiXunListBean model) {
        // Throws ClassCastException if the adapter was built with a Context that is not an
        // Activity; both callbacks are empty, so the outcome of the request is ignored.
        BackGroundTongjiProtocol backGroundTongjiProtocol = new BackGroundTongjiProtocol((Activity) mContext, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }
            @Override
            public void onResponse(String response) {

            }
        });

        // Nothing is sent without a logged-in user; otherwise the user name, three fixed labels,
        // the item's id, title, type code and type name, and an empty last argument are passed to
        // load.
        if (UserDao.getInstance().isHenanLogin()) {// 有用户信息的时候
            backGroundTongjiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(),
                    "浏览",
                    "视频",
                    "培训中心",
                    model.get_id(),
                    model.get_title(),
                    model.get_typecode(),
                    model.get_typename(),
                    ""
            );

        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row.
        return 0;
    }
}
