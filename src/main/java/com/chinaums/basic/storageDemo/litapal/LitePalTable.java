/*
 * LitePal model: each field (id, user name, password, phone and address) maps to a column.
 * LitePalSupport supplies the save, update and delete calls, and the getters and setters here only
 * read and write the fields.
 */
package com.chinaums.basic.storageDemo.litapal;

import org.litepal.LitePalSupport;

/**
 * LitePal model mapped in assets/litepal.xml: table LitePalTable, one column per field.
 */
public class LitePalTable extends LitePalSupport {

    /**
     * LitePal treats a field named id as the primary key and fills it in when the row is saved.
     */
    private int id;

    /**
     * The underscored field names become the column names as written.
     */
    private String user_name;

    private String user_password;

    private String user_phone;

    private String user_address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }
}
