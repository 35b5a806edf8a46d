/* Stand-in for LitePal's LitePalSupport (see LitePal): a model's row, saved and updated by its fields; not the real library. */
package org.litepal;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {
    private final Set<String> toDefault = new HashSet<>();

    /** Inserts the row with every field (the id when one is set); the new id goes back into the id field. */
    public boolean save() {
        ContentValues values = new ContentValues();
        Field idField = null;
        for (Field field : columns(getClass())) {
            Object value = value(field);
            if (field.getName().equals("id")) {
                idField = field;
                if (isDefault(value)) {
                    continue;
                }
            }
            put(values, field.getName(), value);
        }
        long id = LitePal.getDatabase().insert(getClass().getSimpleName(), null, values);
        if (id != -1 && idField != null) {
            try {
                idField.set(this, idField.getType() == long.class ? id : (Object) (int) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return id != -1;
    }

    /**
     * Writes the fields that hold other than their default value, and those marked by
     * setToDefault, to the rows the conditions (where clause, then its arguments) select.
     */
    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = value(field);
            if (field.getName().equals("id")) {
                continue;
            } else if (toDefault.contains(field.getName())) {
                put(values, field.getName(), field.getType().isPrimitive() ? 0 : null);
            } else if (!isDefault(value)) {
                put(values, field.getName(), value);
            }
        }
        return LitePal.getDatabase().update(getClass().getSimpleName(), values, LitePal.where(conditions),
                LitePal.whereArgs(conditions));
    }

    public void setToDefault(String fieldName) {
        toDefault.add(fieldName);
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private Object value(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isDefault(Object value) {
        return value == null || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else {
            values.put(column, value.toString());
        }
    }
}
