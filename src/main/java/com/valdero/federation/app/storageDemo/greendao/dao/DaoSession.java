/*
 * Sets up the greenDAO session for the staff table. The constructor clones the shared config for
 * StaffBeanDao, gives the clone an identity scope of the requested type, builds the DAO on it, and
 * registers it for StaffBean so that the session's generic calls reach it. clear() empties that
 * scope.
 */
package com.valdero.federation.app.storageDemo.greendao.dao;

import com.chinaums.basic.storageDemo.greendao.dao.bean.StaffBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig staffBeanDaoConfig;

    private final StaffBeanDao staffBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope instead of sharing cached entities.
        // The map must hold StaffBeanDao.class, or get returns null and clone throws
        // NullPointerException.
        staffBeanDaoConfig = daoConfigMap.get(StaffBeanDao.class).clone();
        staffBeanDaoConfig.initIdentityScope(type);

        staffBeanDao = new StaffBeanDao(staffBeanDaoConfig, this);

        registerDao(StaffBean.class, staffBeanDao);
    }
    
    public void clear() {
        staffBeanDaoConfig.clearIdentityScope();
    }

    public StaffBeanDao getStaffBeanDao() {
        return staffBeanDao;
    }

}
