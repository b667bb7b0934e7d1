/*
 * Binds the mixed book section, where each row's isDigital picks which grid adapter shows its
 * items and which screen opens on a tap. Two separate rules classify a row: isDigital drives
 * building and opening, while the row's position against digital_num and digital_num1 drives the
 * refresh code. The screen must therefore order the rows and set both counts so the two rules
 * agree.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookInfoActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadMixBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModel_BookMixBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 图书栏目（数字图书、图书、教材混排）：行的 isDigital 为 0 数字图书、1 图书、2 教材。
 * 行号小于 digital_num 的是数字图书分类，小于 digital_num1 的是图书分类，其余是教材分类，
 * “换一批”依此发 49、3、50 给界面；“更多”打开混排列表的同一分类。
 */
public class ShuWuReadNewBookMixListAdapter extends ShuWuCatalogListAdapter<ShuWuReadModel_BookMixBean> {

    private int digital_num;//数字图书分类数
    private int digital_num1;//数字图书与图书分类数

    public ShuWuReadNewBookMixListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setDigital_num(int digital_num) {
        this.digital_num = digital_num;
    }

    public void setDigital_num1(int digital_num1) {
        this.digital_num1 = digital_num1;
    }

    @Override
    protected int getUpdateWhat(int parentposition) {
        // Both counts start at 0, so until they are set every row falls to the last band. E.g.
        // with digital_num 2 and digital_num1 5, rows 0-1 give 49, rows 2-4 give 3 and row 5
        // onward gives 50; if digital_num1 is not larger than digital_num, no row gets 3.
        if (parentposition < digital_num) {
            return 49;
        }
        return parentposition < digital_num1 ? 3 : 50;
    }

    @Override
    protected String getCatalog(ShuWuReadModel_BookMixBean row) {
        return row.getCatalog();
    }

    @Override
    protected BaseAdapter createItemAdapter(ShuWuReadModel_BookMixBean row) {
        // A raw List is used because the element type depends on isDigital; each branch relies on
        // the two matching.
        List datas = row.getDatas();
        if (row.isDigital() == 0) {
            ShuWuReadNewDigitalBookItemAdapter adapter = new ShuWuReadNewDigitalBookItemAdapter(mContext);
            adapter.addData(datas, true);
            return adapter;
        } else if (row.isDigital() == 1) {
            ShuWuReadNewBookItemAdapter adapter = new ShuWuReadNewBookItemAdapter(mContext);
            adapter.addData(datas, true);
            return adapter;
        }
        // Any isDigital other than 0 or 1 lands here, and the context must be an Activity for this
        // cast.
        GV_TeachBookAdapter adapter = new GV_TeachBookAdapter((Activity) mContext);
        adapter.addData(datas, true);
        return adapter;
    }

    @Override
    protected void openItem(ShuWuReadModel_BookMixBean row, Object item) {
        if (row.isDigital() == 0) {
            ShuWuDigitalBookInfoActivity.startActivity(mContext, ((DigitalBookBean) item).getBookId());
        } else if (row.isDigital() == 1) {
            ShuWuReadBookBean bean = (ShuWuReadBookBean) item;
            // File name and title are URL-encoded so that spaces or & in them cannot break the
            // query; the remaining arguments are two labels plus the file name, title, category
            // code and category name.
            X5WebViewWithTongjiActivity.startActivity(mContext, "http://books.example/wap_neimenggu/KPTS_Detail?tsid=" + Uri.encode(bean.getFileName())
                    + "&title=" + Uri.encode(bean.getTitle()), "图书", "资源中心", bean.getFileName(), bean.getTitle(), row.getCatalogCode(), row.getCatalog());
        } else {
            ShuWuReadNewTeachBookListAdapter.openTeachBook(mContext, row.getCatalogCode(), row.getCatalog(), (TeachBook) item);
        }
    }

    @Override
    protected void onSeeMore(int parentposition) {
        ShuWuReadMixBookMoreActivity.startActivity(mContext, parentposition + "");
    }
}
