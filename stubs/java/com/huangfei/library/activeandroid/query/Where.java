/*
 * Stand-in for the huangfei library's ActiveAndroid: the WHERE clause that Select, Update and
 * Delete share, and the SQL they run.
 */
package com.huangfei.library.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.huangfei.library.activeandroid.ActiveAndroid;
import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Where<Q extends Where<Q>> {
    private final Class<? extends Model> mTable;
    private String mWhere;
    private Object[] mWhereArgs = new Object[0];

    Where(Class<? extends Model> table) {
        mTable = table;
    }

    /** The WHERE clause, e.g. where("Id = ?", id). */
    @SuppressWarnings("unchecked")
    public Q where(String where, Object... args) {
        mWhere = where;
        mWhereArgs = args;
        return (Q) this;
    }

    private String table() {
        return TableInfo.of(mTable).getName();
    }

    private String[] whereArgs() {
        String[] args = new String[mWhereArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mWhereArgs[i]);
        }
        return args;
    }

    <T extends Model> List<T> query(Class<T> type, String orderBy, String limit) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        return TableInfo.of(type).load(type,
                db.query(table(), null, mWhere, whereArgs(), null, null, orderBy, limit));
    }

    void delete() {
        ActiveAndroid.getDatabase().delete(table(), mWhere, whereArgs());
    }

    void update(String set, Object[] setArgs) {
        List<Object> args = new ArrayList<>(Arrays.asList(setArgs));
        args.addAll(Arrays.asList(mWhereArgs));
        ActiveAndroid.getDatabase().execSQL("UPDATE " + table() + " SET " + set
                + (mWhere == null ? "" : " WHERE " + mWhere), args.toArray());
    }
}
