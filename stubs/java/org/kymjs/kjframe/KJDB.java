/*
 * Stand-in for KJFrame's KJDB (the library is not served by any registry): a small SQLite store
 * of plain beans, one table per class named after it, one column per field, "id" the key. Only
 * what the app calls: create and findAllByWhere.
 */
package org.kymjs.kjframe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class KJDB {
    private final SQLiteDatabase db;

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static KJDB create(Context context) {
        return new KJDB(context.openOrCreateDatabase("KJLibrary.db", Context.MODE_PRIVATE, null));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        createTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM " + clazz.getSimpleName() + " WHERE " + where + " ORDER BY " + orderBy, null);
        try {
            while (c.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) {
                        f.set(bean, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(bean, c.getLong(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(bean, c.getDouble(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(bean, c.getInt(i) != 0);
                    } else if (t == String.class) {
                        f.set(bean, c.getString(i));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private void createTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(clazz)) {
            if (!f.getName().equals("id")) {
                sql.append(", ").append(f.getName());
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
