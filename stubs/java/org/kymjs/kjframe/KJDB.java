// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: objects stored in SQLite.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per class, made on first use. Columns are the fields marked @Id/@Property when the class has any,
 * otherwise all its simple non-static, non-transient fields, named by the annotation's column or the field.
 */
public final class KJDB {

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> made = new HashSet<>();

    private KJDB(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "kjdb.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call opens its own helper on kjdb.db, whereas the library's create hands back one
     * shared instance per database name.
     */
    public static KJDB create(Context context) {
        return new KJDB(context);
    }

    /** Saves one object, or each element of a list. */
    public void save(Object entity) {
        if (entity instanceof Iterable) {
            for (Object o : (Iterable<?>) entity) {
                save(o);
            }
            return;
        }
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(entity.getClass()).entrySet()) {
                Object v = e.getValue().get(entity);
                if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else if (v == null) {
                    values.putNull(e.getKey());
                } else {
                    values.put(e.getKey(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The id field is written with its own value like any other column; the library instead
        // lets SQLite number an integer id.
        db(entity.getClass()).insert(table(entity.getClass()), null, values);
    }

    /** A null where deletes every row. */
    public void deleteByWhere(Class<?> clazz, String where) {
        db(clazz).delete(table(clazz), where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        List<T> list = new ArrayList<>();
        Map<String, Field> cols = columns(clazz);
        try (Cursor c = db(clazz).query(table(clazz), null, where, null, null, null, null)) {
            while (c.moveToNext()) {
                T o = clazz.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> e : cols.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    if (i >= 0 && !c.isNull(i)) {
                        e.getValue().set(o, value(e.getValue().getType(), c, i));
                    }
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (made.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (");
            String sep = "";
            for (Map.Entry<String, Field> e : columns(clazz).entrySet()) {
                Class<?> t = e.getValue().getType();
                String type = t == String.class ? "TEXT" : t == float.class || t == double.class
                        || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(sep).append('"').append(e.getKey()).append("\" ").append(type)
                        .append(e.getValue().isAnnotationPresent(Id.class) ? " PRIMARY KEY" : "");
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static Map<String, Field> columns(Class<?> clazz) {
        Map<String, Field> all = new LinkedHashMap<>();
        Map<String, Field> marked = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                Id id = f.getAnnotation(Id.class);
                Property p = f.getAnnotation(Property.class);
                String name = id != null ? id.column() : p != null ? p.column() : "";
                name = name.isEmpty() ? f.getName() : name;
                if (!all.containsKey(name)) {
                    all.put(name, f);
                    if (id != null || p != null) {
                        marked.put(name, f);
                    }
                }
            }
        }
        return marked.isEmpty() ? all : marked;
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class;
    }

    private static Object value(Class<?> t, Cursor c, int i) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        return c.getInt(i);
    }
}
