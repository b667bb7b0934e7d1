/*
 * Binds the periodical section: each row's data fills a periodical grid, and a tap stores the
 * row's category and opens the periodical by its getPykm value. The more link opens the periodical
 * list for the row's position, with an empty second argument.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;

/**
 * 期刊栏目：每行一个期刊分类，点期刊先记下所在分类再打开期刊详情，“更多”打开该分类的期刊列表
 */
public class ShuWuReadNewQiKanListAdapter extends ShuWuCatalogListAdapter<ShuWuReadModelBean> {

    public ShuWuReadNewQiKanListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected String getCatalog(ShuWuReadModelBean row) {
        return row.getCatalog();
    }

    @Override
    protected BaseAdapter createItemAdapter(ShuWuReadModelBean row) {
        ShuWuReadNewQiKanItemAdapter adapter = new ShuWuReadNewQiKanItemAdapter(mContext);
        // A raw List cast is needed because getDatas is not typed for periodicals; the grid casts
        // each item when it binds.
        adapter.addData((List) row.getDatas(), true);
        return adapter;
    }

    @Override
    protected void openItem(ShuWuReadModelBean row, Object item) {
        // Both category values are written under qikan_curcode and qikan_curcodename before the
        // detail screen is started.
        SharedPreferences.getInstance().putString("qikan_curcode", row.getCatalogCode());
        SharedPreferences.getInstance().putString("qikan_curcodename", row.getCatalog());
        ShuWuRead_QiKanDetailActivity.startAcitivity(mContext, ((ShuWuReadQiKanBean) item).getPykm());
    }

    @Override
    protected void onSeeMore(int parentposition) {
        ShuWuReadQiKanMoreActivity.startActivity(mContext, parentposition + "", "");
    }
}
