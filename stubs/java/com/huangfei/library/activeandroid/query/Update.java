/*
 * Stand-in for the huangfei library's ActiveAndroid: UPDATE with its values as parameters.
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

public final class Update extends Where<Update> {
    private String mSet;
    private Object[] mSetArgs = new Object[0];

    public Update(Class<? extends Model> table) {
        super(table);
    }

    /** The SET clause, e.g. set("time = ?", now). */
    public Update set(String set, Object... args) {
        mSet = set;
        mSetArgs = args;
        return this;
    }

    public void execute() {
        update(mSet, mSetArgs);
    }
}
