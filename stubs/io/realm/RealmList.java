/* Stand-in for Realm Java's RealmList (see Realm): a model's list of linked objects; not the real library. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
