// Stands in for the ActiveAndroid library (a small replacement of the members this app calls).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code new Select().from(X.class).where("col = ?", value).orderBy("Id ASC").execute()} reads rows
 * of X back as new instances; {@code executeSingle()} returns the first one or null.
 */
public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] whereArgs;
        private String orderBy;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... args) {
            where = clause;
            whereArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                whereArgs[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public From<T> orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public List<T> execute() {
            return query(null);
        }

        public T executeSingle() {
            List<T> rows = query("1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        private List<T> query(String limit) {
            List<T> rows = new ArrayList<>();
            Cursor cursor = ActiveAndroid.getDatabase(type).query(ActiveAndroid.getTableName(type),
                    null, where, whereArgs, null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    // ActiveAndroid hands back the instance it has cached for a row's Id. This
                    // stub builds a fresh one for every row, so two reads of one row give two
                    // separate objects.
                    T row = type.getConstructor().newInstance();
                    row.loadFromCursor(cursor);
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }
    }
}
