/*
 * Upgrades a stored Realm schema from version 1 to 2 through the dynamic, string-keyed schema API.
 * It creates an Address type with one string field, adds an address list to UserBean, and fills
 * that list for every user already stored.
 */
package com.chinaums.basic.storageDemo.realm.migration;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class CustomMigration implements RealmMigration {

    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Migrate from version 1 to 2: add the Address class and an address list to UserBean
        if (oldVersion == 1 && newVersion == 2) {
            // Only the exact pair 1 to 2 is handled; any other pair, such as 1 to 3, leaves the
            // schema as it is.
            RealmObjectSchema addressSchema = schema.create("Address");
            // The strings "Address", "address_name" and "address" must match the class and field
            // names in the Address and UserBean beans.
            addressSchema.addField("address_name",String.class);

            RealmObjectSchema userSchema = schema.get("UserBean");

            userSchema.addRealmListField("address",addressSchema)
                    .transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject user) {
                    // Runs once for each existing UserBean row, so every stored user ends up with
                    // exactly one new Address holding a fixed city name.
                    DynamicRealmObject address = realm.createObject("Address");
                    address.set("address_name","上海市");
                    user.getList("address").add(address);
                }
            });
        }
    }
}
