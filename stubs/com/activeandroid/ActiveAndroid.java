// Stands in for the ActiveAndroid library (a small replacement of the members this app calls).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Owns the single database file ("app.db"). Each model table is created from its annotations the
 * first time the model is used after {@link #initialize(Context)}.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "app.db";

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sColumnFields = new HashMap<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            // onCreate is empty here, whereas the real library creates every model table when the
            // database is first created. This stub instead creates each table lazily in
            // getDatabase.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sCreatedTables.clear();
    }

    /** Returns the open database, creating the table of {@code type} if this is its first use. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sCreatedTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumnFields(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(isInteger(field.getType()) ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static String getTableName(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The @Column fields of {@code type} and its superclasses, made accessible. */
    public static synchronized List<Field> getColumnFields(Class<? extends Model> type) {
        List<Field> fields = sColumnFields.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fields = Collections.unmodifiableList(fields);
            sColumnFields.put(type, fields);
        }
        return fields;
    }

    static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class;
    }
}
