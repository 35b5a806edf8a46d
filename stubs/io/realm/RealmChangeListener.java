/* Stand-in for Realm Java's RealmChangeListener (see Realm); not the real library. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
