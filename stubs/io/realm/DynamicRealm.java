/* Stand-in for Realm Java's DynamicRealm (see Realm): the realm by class names, as a migration sees it; not the real library. */
package io.realm;

public class DynamicRealm {
    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    @SuppressWarnings("unchecked")
    public DynamicRealmObject createObject(String className) {
        Class<? extends RealmObject> type = (Class<? extends RealmObject>) store.modelClass(className);
        return new DynamicRealmObject(new Realm(store).createObject(type));
    }
}
