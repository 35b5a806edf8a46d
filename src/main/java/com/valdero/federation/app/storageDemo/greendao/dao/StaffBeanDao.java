/*
 * Maps StaffBean objects to rows of TB_STAFF for greenDAO. Properties fixes each column's ordinal
 * and name, and createTable and dropTable manage the schema. bindValues writes entity fields into
 * statement parameters 1 to 4, while readKey and readEntity read cursor columns back starting at
 * an offset. The key is the nullable Long id, which is copied from the row id into the entity
 * after an insert. The Properties ordinals, the CREATE TABLE column order, the bind indexes and
 * the cursor offsets must all stay in the same order.
 */
package com.valdero.federation.app.storageDemo.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.chinaums.basic.storageDemo.greendao.dao.bean.StaffBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_STAFF".
*/
public class StaffBeanDao extends AbstractDao<StaffBean, Long> {

    public static final String TABLENAME = "TB_STAFF";

    /**
     * Properties of entity StaffBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n matches cursor column offset+n and bind index n+1, so StaffName (2) is read at
         * offset+2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StaffNo = new Property(1, String.class, "staffNo", false, "STAFF_NO");
        public final static Property StaffName = new Property(2, String.class, "staffName", false, "STAFF_NAME");
        public final static Property StaffSex = new Property(3, String.class, "staffSex", false, "STAFF_SEX");
    }


    public StaffBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StaffBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // true a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on STAFF_NO makes a second insert with the same non-null staff number
        // fail. SQLite still allows several rows whose STAFF_NO is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_STAFF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STAFF_NO\" TEXT," + // 1: staffNo
                "\"STAFF_NAME\" TEXT," + // 2: staffName
                "\"STAFF_SEX\" TEXT);"); // 3: staffSex
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TB_STAFF_STAFF_NO ON \"TB_STAFF\"" +
                " (\"STAFF_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_STAFF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StaffBean entity) {
        // Statements are reused, and null fields are skipped rather than bound. Clearing first
        // makes skipped parameters NULL instead of values left over from the previous entity. With
        // id unbound, AUTOINCREMENT picks the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String staffNo = entity.getStaffNo();
        if (staffNo != null) {
            stmt.bindString(2, staffNo);
        }
 
        String staffName = entity.getStaffName();
        if (staffName != null) {
            stmt.bindString(3, staffName);
        }
 
        String staffSex = entity.getStaffSex();
        if (staffSex != null) {
            stmt.bindString(4, staffSex);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement, so both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StaffBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String staffNo = entity.getStaffNo();
        if (staffNo != null) {
            stmt.bindString(2, staffNo);
        }
 
        String staffName = entity.getStaffName();
        if (staffName != null) {
            stmt.bindString(3, staffName);
        }
 
        String staffSex = entity.getStaffSex();
        if (staffSex != null) {
            stmt.bindString(4, staffSex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a wider cursor; with offset 4, _id is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StaffBean readEntity(Cursor cursor, int offset) {
        StaffBean entity = new StaffBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // staffNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // staffName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // staffSex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StaffBean entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null when its column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStaffNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStaffName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStaffSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StaffBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so the entity can later be
        // found by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StaffBean entity) {
        // A null entity yields a null key here, whereas hasKey below dereferences the entity and
        // would throw on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StaffBean entity) {
        // A freshly built StaffBean with a null id reports no key until it is inserted or given an
        // id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this DAO may be updated in place.
        return true;
    }
    
}
