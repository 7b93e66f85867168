// Stands in for the ActiveAndroid library (a small replacement of the members this app calls).
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/** {@code new Delete().from(X.class).execute()} empties the table of X. */
public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> type;

        From(Class<? extends Model> type) {
            this.type = type;
        }

        public void execute() {
            ActiveAndroid.getDatabase(type).delete(ActiveAndroid.getTableName(type), null, null);
        }
    }
}
