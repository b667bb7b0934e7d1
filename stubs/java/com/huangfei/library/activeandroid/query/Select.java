/*
 * Stand-in for the huangfei library's ActiveAndroid: SELECT with its values as parameters.
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

import java.util.List;

public final class Select {
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }

    public static final class From<T extends Model> extends Where<From<T>> {
        private final Class<T> mTable;
        private String mOrderBy;

        From(Class<T> table) {
            super(table);
            mTable = table;
        }

        public From<T> orderBy(String orderBy) {
            mOrderBy = orderBy;
            return this;
        }

        public List<T> execute() {
            return query(mTable, mOrderBy, null);
        }

        /** The first row, or null. */
        public T executeSingle() {
            List<T> rows = query(mTable, mOrderBy, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
