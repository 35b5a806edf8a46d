/* Stand-in for Realm Java's RealmQuery (see Realm): matches stored objects by field values; not the real library. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> type;
    private final Map<String, Object> equal = new LinkedHashMap<>();

    RealmQuery(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equal.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        // These rows are a snapshot, refreshed only for watched results after a commit, unlike
        // Realm Java's auto-updating results.
        results.set(matches());
        return results;
    }

    /** Returns at once; the rows are read on the background thread and reach the listeners on the main thread. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = new RealmResults<>(this);
        // Rows reach the main thread, not the calling thread's looper as in Realm Java.
        Realm.inBackground(() -> Realm.onMain(results.refresh()));
        return results;
    }

    Realm.Store store() {
        return store;
    }

    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (RealmObject object : store.table(type.getSimpleName())) {
                if (matches(object)) {
                    rows.add((E) object);
                }
            }
        }
        return rows;
    }

    private boolean matches(RealmObject object) {
        try {
            for (Map.Entry<String, Object> entry : equal.entrySet()) {
                Field field = type.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                if (!Objects.equals(field.get(object), entry.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
