/*
 * Lists textbook chapter entries in the shared cascading-level list and labels each row with the
 * entry's title. Storage, rows and selection come from CascadingLevelAdapter.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailAnswers;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingLevelAdapter;

/**
 * 教材目录列表
 */
public class BookMuluDetailAdapter extends CascadingLevelAdapter<TeachBookDetailAnswers> {

    public BookMuluDetailAdapter(Activity context, List<TeachBookDetailAnswers> list) {
        super(context, list);
    }

    @Override
    protected String getName(TeachBookDetailAnswers item) {
        return item.getTitle();
    }
}
