/* Stand-in for Realm Java's RealmResults (see Realm): the rows of a query, with change listeners; not the real library. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private volatile List<E> rows = Collections.emptyList();
    private volatile boolean loaded;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The listener hears the first load and every later commit to the realm. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        query.store().watch(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        query.store().unwatch(this);
    }

    void set(List<E> rows) {
        this.rows = rows;
        loaded = true;
    }

    /** Runs the query again (in the background) and returns what hands the rows to the listeners on the main thread. */
    Runnable refresh() {
        final List<E> found = query.matches();
        return () -> {
            set(found);
            for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                listener.onChange(this);
            }
        };
    }
}
