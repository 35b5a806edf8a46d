/* Stand-in for Realm Java's RealmMigration (see Realm); not the real library. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
