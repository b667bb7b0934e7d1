/*
 * Binds the wall-chart section: each row's data fills a wall-chart grid adapter, a tapped chart
 * opens in the tracking web screen, and the more link opens the chart list for the row's position.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;

/**
 * 挂图栏目：每行一个挂图分类，点挂图打开详情网页（同轮播页），“更多”打开该分类的挂图列表
 */
public class ShuWuReadNewGuaTuListAdapter extends ShuWuCatalogListAdapter<ShuWuReadModelBean> {

    public ShuWuReadNewGuaTuListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected String getCatalog(ShuWuReadModelBean row) {
        return row.getCatalog();
    }

    @Override
    protected BaseAdapter createItemAdapter(ShuWuReadModelBean row) {
        // This constructor needs an Activity, so this list works only when it is built with one.
        ShuWuReadGuaTuListAdapter adapter = new ShuWuReadGuaTuListAdapter((Activity) mContext);
        adapter.addData((List) row.getDatas(), true);
        return adapter;
    }

    @Override
    protected void openItem(ShuWuReadModelBean row, Object item) {
        ShuWuReadGuaTuBean bean = (ShuWuReadGuaTuBean) item;
        // ID and title are URL-encoded, the image count goes in raw, the page is fixed at 1 and
        // the other query fields stay empty; the category code passed on is also empty.
        X5WebViewWithTongjiActivity.startActivity(mContext, "http://library.example/KPGT/VideoDetail?TypeName=" + Uri.encode(bean.getID()) + "&Nums=" + bean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title=" + Uri.encode(bean.getTitle()), "挂图", "资源中心", bean.getID(), bean.getTitle(), "", row.getCatalog());
    }

    @Override
    protected void onSeeMore(int parentposition) {
        ShuWuReadGuaTuMoreActivity.startActivity(mContext, parentposition + "");
    }
}
