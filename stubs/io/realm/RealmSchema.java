/* Stand-in for Realm Java's RealmSchema (see Realm): the stored classes by name; not the real library. */
package io.realm;

public class RealmSchema {
    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(store, className);
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(store, className);
    }
}
