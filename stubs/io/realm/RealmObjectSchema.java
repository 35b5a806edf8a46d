/*
 * Stand-in for Realm Java's RealmObjectSchema (see Realm): a class's stored objects already carry
 * every field of the model class, so a new field sets its default on them; not the real library.
 */
package io.realm;

import java.util.ArrayList;

public class RealmObjectSchema {
    private final Realm.Store store;
    private final String className;

    RealmObjectSchema(Realm.Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        for (RealmObject object : store.table(className)) {
            new DynamicRealmObject(object).set(fieldName, null);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        for (RealmObject object : store.table(className)) {
            new DynamicRealmObject(object).set(fieldName, new RealmList<>());
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmObject object : new ArrayList<>(store.table(className))) {
            function.apply(new DynamicRealmObject(object));
        }
        return this;
    }
}
