/*
 * Binds the teaching book section: each row's data fills an inline cover grid, a tap goes through
 * openTeachBook, and the more link opens the teaching book list for the row's position. The mixed
 * book list also calls openTeachBook for its teaching book rows, so a change there affects both
 * sections.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadTeachBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 教材栏目：每行一个教材分类，点教材先记下所在分类再打开教材详情，“更多”打开该分类的教材列表
 */
public class ShuWuReadNewTeachBookListAdapter extends ShuWuCatalogListAdapter<ShuWuReadModelBean> {

    public ShuWuReadNewTeachBookListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected String getCatalog(ShuWuReadModelBean row) {
        return row.getCatalog();
    }

    @Override
    protected BaseAdapter createItemAdapter(ShuWuReadModelBean row) {
        // An anonymous cover grid is enough here because only the cover address needs building:
        // the image name is appended to the download prefix.
        ShuWuCoverItemAdapter<TeachBook> adapter = new ShuWuCoverItemAdapter<TeachBook>(mContext) {
            @Override
            protected String[] getTexts(TeachBook data) {
                // 封面是图片名，接在下载地址后（同 ShuWuReadMixBookListAdapter）
                return new String[]{"http://images.example/filedownload/" + data.getImg(), data.getTitle()};
            }
        };
        adapter.addData((List) row.getDatas(), true);
        return adapter;
    }

    @Override
    protected void openItem(ShuWuReadModelBean row, Object item) {
        openTeachBook(mContext, row.getCatalogCode(), row.getCatalog(), (TeachBook) item);
    }

    /** 记下教材所在分类，再打开教材详情（图书混排栏目的教材行同此） */
    static void openTeachBook(Context context, String code, String codeName, TeachBook teachBook) {
        // Static and package-private so the mixed list can call it with its own context; the
        // category code and name are written first, then the details open with the book's id,
        // title and info.
        SharedPreferences.getInstance().putString("teachbook_curcode", code);
        SharedPreferences.getInstance().putString("teachbook_curcodename", codeName);
        TeachBookDetailsActivity.startActivity(context, teachBook.getId(), teachBook.getTitle(), teachBook.getInfo());
    }

    @Override
    protected void onSeeMore(int parentposition) {
        ShuWuReadTeachBookMoreActivity.startActivity(mContext, parentposition + "");
    }
}
