package com.chinaums.basic.storageDemo.greendao.dao.controller;

import android.content.Context;

import com.chinaums.basic.storageDemo.greendao.dao.bean.StaffBean;
import com.valdero.federation.app.storageDemo.greendao.dao.DaoMaster;
import com.valdero.federation.app.storageDemo.greendao.dao.StaffBeanDao;

import java.util.List;

/**
 * The staff database (staff.db) through greenDAO: one instance for the app.
 */
public class DbController {
    private static DbController dbController;

    private final StaffBeanDao staffBeanDao;

    private DbController(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "staff.db");
        staffBeanDao = new DaoMaster(helper.getWritableDb()).newSession().getStaffBeanDao();
    }

    public static synchronized DbController getInstance(Context context) {
        if (dbController == null) {
            dbController = new DbController(context.getApplicationContext());
        }
        return dbController;
    }

    /** Inserts the staff, or replaces the row with the same id or staff number. */
    public long insertOrReplace(StaffBean staffBean) {
        return staffBeanDao.insertOrReplace(staffBean);
    }

    /** Writes the staff's fields to its row (found by id). */
    public void update(StaffBean staffBean) {
        staffBeanDao.update(staffBean);
    }

    /** Deletes every staff of that name. */
    public void delete(String staffName) {
        staffBeanDao.deleteInTx(staffBeanDao.queryBuilder()
                .where(StaffBeanDao.Properties.StaffName.eq(staffName)).list());
    }

    public List<StaffBean> searchAll() {
        return staffBeanDao.loadAll();
    }
}
