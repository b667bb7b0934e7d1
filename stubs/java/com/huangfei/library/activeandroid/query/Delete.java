/*
 * Stand-in for the huangfei library's ActiveAndroid: DELETE with its values as parameters.
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    public static final class From extends Where<From> {
        From(Class<? extends Model> table) {
            super(table);
        }

        public void execute() {
            delete();
        }
    }
}
