/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small replacement over
 * Android's SQLite, not the real library. assets/litepal.xml gives the database name, version and
 * the mapped classes; each class is a table of its simple name with one column per declared field
 * ("id" the integer key). Only the calls this app makes.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static DatabaseListener listener;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        helper = null;
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    /** Opens the database, creating it or the tables of newly mapped classes as litepal.xml says. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = openHelper();
        }
        return helper.getWritableDatabase();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : LitePalSupport.columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(index));
                    } else {
                        // Any other field type, boolean or float included, is read as a string, so
                        // Field.set throws for it; LitePal converts those types.
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getName(), e);
        }
        return rows;
    }

    /** conditions: the where clause, then its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(modelClass.getSimpleName(), where(conditions), whereArgs(conditions));
    }

    static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static SQLiteOpenHelper openHelper() {
        String name = "litepal";
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    name = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
        return new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classes);
                if (listener != null) {
                    listener.onCreate();
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only tables of newly mapped classes are created on upgrade; unlike LitePal, new
                // fields of existing classes get no column.
                createTables(db, classes);
                if (listener != null) {
                    listener.onUpgrade(oldVersion, newVersion);
                }
            }
        };
    }

    private static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> modelClass : classes) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (id integer PRIMARY KEY autoincrement");
            for (Field field : LitePalSupport.columns(modelClass)) {
                Class<?> type = field.getType();
                if (!field.getName().equals("id")) {
                    // Float fields get integer columns here, while LitePal stores both float and
                    // double as real.
                    sql.append(", ").append(field.getName()).append(type == String.class ? " text"
                            : type == double.class || type == Double.class ? " real" : " integer");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
    }
}
