/*
 * Realm-persisted record holding one address string; UserBean keeps a list of these, and the
 * migration creates them by field name.
 */
package com.chinaums.basic.storageDemo.realm.bean;

import io.realm.RealmObject;

public class Address extends RealmObject {

    private String address_name;

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }
}
