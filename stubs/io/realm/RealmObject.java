/* Stand-in for Realm Java's RealmObject (see Realm): base of the stored model classes; not the real library. */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        store.remove(this);
    }
}
