// Stands in for the ActiveAndroid library (a small replacement of the members this app calls).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/** Base class of stored models: one row per instance, keyed by the table's Id column. */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row when this instance has no Id yet, otherwise updates the row with its Id. */
    public final Long save() {
        Class<? extends Model> type = getClass();
        String table = ActiveAndroid.getTableName(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumnFields(type)) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(type).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase(type).update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    /** Fills the Id and every @Column field from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : ActiveAndroid.getColumnFields(getClass())) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index)) {
                    if (!fieldType.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
