/*
 * Realm-persisted record with a merchant number and a merchant name, both plain strings exposed
 * through getters and setters; UserBean links to a list of these.
 */
package com.chinaums.basic.storageDemo.realm.bean;

import io.realm.RealmObject;

public class Merchant extends RealmObject {

    private String merchantNo;

    private String merchantName;

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
