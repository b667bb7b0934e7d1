/*
 * Feeds the shared cover-and-title base with teaching books: the cover address is the book's image
 * name appended to a fixed download prefix, and the title is the book's own title.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 教材的网格显示：封面和书名
 */
public class GV_TeachBookAdapter extends CoverTitleAdapter<TeachBook> {

    public GV_TeachBookAdapter(Activity context) {
        super(context);
    }

    @Override
    protected String getCover(TeachBook item) {
        return "http://images.example/filedownload/" + item.getImg();
    }

    @Override
    protected String getTitle(TeachBook item) {
        return item.getTitle();
    }
}
