/*
 * Stand-in for the huangfei library's ActiveAndroid (an object store over SQLite): opens the
 * app's database and creates a table for each Model class it is given. Values always travel as
 * SQL parameters.
 */
package com.huangfei.library.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static final String DATABASE = "digitalroom.db";
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context, Class<? extends Model>... tables) {
        sDatabase = new SQLiteOpenHelper(context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        for (Class<? extends Model> table : tables) {
            sDatabase.execSQL(TableInfo.of(table).createSql());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sDatabase;
    }
}
