/*
 * Realm-persisted user with a name, an integer role and two linked lists, one of Address records
 * and one of Merchant records. The setters for name, role and merchants return the same object so
 * calls can be chained, while setAddress returns nothing. The address list is added to users
 * already stored by the version 1 to 2 migration.
 */
package com.chinaums.basic.storageDemo.realm.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class UserBean extends RealmObject {

    private String name;

    private RealmList<Address> address;

    private int role;

    private RealmList<Merchant> merchants;

    public UserBean() {
    }

    @Override
    public String toString() {
        // Only name and role are printed; both linked lists are left out.
        return "UserBean{" +
                "name = '" + name + '\'' +
                ", role = " + role +
                '}';
    }

    public String getName() {
        return name;
    }

    public UserBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getRole() {
        return role;
    }

    public UserBean setRole(int role) {
        this.role = role;
        return this;
    }

    public RealmList<Merchant> getMerchants() {
        return merchants;
    }

    public UserBean setMerchants(RealmList<Merchant> merchants) {
        this.merchants = merchants;
        return this;
    }

    public RealmList<Address> getAddress() {
        return address;
    }

    public void setAddress(RealmList<Address> address) {
        this.address = address;
    }
}
