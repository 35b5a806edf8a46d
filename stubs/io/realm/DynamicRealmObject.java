/* Stand-in for Realm Java's DynamicRealmObject (see Realm): a stored object's fields by name; not the real library. */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class DynamicRealmObject {
    final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    public void set(String fieldName, Object value) {
        try {
            field(fieldName).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    /** A list whose add also links the object in the stored list. */
    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        try {
            final List<RealmObject> stored = (List<RealmObject>) field(fieldName).get(object);
            // Only add(element) writes through to the stored list, unlike Realm Java's live
            // RealmList; other changes to the returned list stay local.
            RealmList<DynamicRealmObject> list = new RealmList<DynamicRealmObject>() {
                @Override
                public boolean add(DynamicRealmObject element) {
                    stored.add(element.object);
                    return super.add(element);
                }
            };
            for (RealmObject element : stored) {
                list.add(list.size(), new DynamicRealmObject(element));
            }
            return list;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    private Field field(String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
