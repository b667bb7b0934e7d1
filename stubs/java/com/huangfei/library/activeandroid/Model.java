/*
 * Stand-in for the huangfei library's ActiveAndroid: a row of a table. save() inserts the object
 * the first time and updates its row after that.
 */
package com.huangfei.library.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo table = TableInfo.of(getClass());
        if (mId == null) {
            mId = db.insert(table.getName(), null, table.values(this));
        } else {
            db.update(table.getName(), table.values(this), TableInfo.ID + " = ?", new String[]{mId.toString()});
        }
        return mId;
    }
}
