/*
 * greenDAO entity for one staff row: an auto-incrementing id, a staff number, a name and a sex,
 * each with a plain getter and setter.
 */
package com.chinaums.basic.storageDemo.greendao.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * greenDAO entity of table "TB_STAFF" (StaffBeanDao): the staff number is unique.
 */
@Entity(nameInDb = "TB_STAFF")
public class StaffBean {

    /**
     * Long rather than long, so a new bean can carry null and have its key assigned on insert.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * The unique index makes a plain insert of a second row with the same staff number fail.
     * SQLite's INSERT OR REPLACE, used by insertOrReplace, replaces the conflicting row instead.
     */
    @Index(unique = true)
    private String staffNo;

    private String staffName;

    private String staffSex;

    /**
     * Sets every column, including the id.
     */
    public StaffBean(Long id, String staffNo, String staffName, String staffSex) {
        this.id = id;
        this.staffNo = staffNo;
        this.staffName = staffName;
        this.staffSex = staffSex;
    }

    /**
     * No-argument constructor, for building a bean field by field through the setters.
     */
    public StaffBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffSex() {
        return staffSex;
    }

    public void setStaffSex(String staffSex) {
        this.staffSex = staffSex;
    }
}
