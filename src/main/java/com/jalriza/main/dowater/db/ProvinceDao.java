/*
 * Maps Province objects to the PROVINCE table: three text columns, with ID as the primary key,
 * then PARENT_ID and NAME. Writes go through the two bindValues overloads, which share the bind
 * helper so the column order is set in one place. Reads go through readKey and readEntity, which
 * use the same order counted from a cursor offset. The key is the entity's own text id, so it must
 * be set before insert and never comes from the row id.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jalriza.main.dowater.entity.region.Province;

/**
 * DAO for table "PROVINCE": the provinces cached for the area tab, keyed by the province's id.
 */
public class ProvinceDao extends AbstractDao<Province, String> {

    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties of entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, and it matches the index order used by bind
         * and readEntity.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property parentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
    }

    public ProvinceDao(DaoConfig config) {
        super(config);
    }

    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS an existing table is kept as it is, and its columns are not checked.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"PARENT_ID\" TEXT," +
                "\"NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Province entity) {
        // Clearing comes first because a statement is reused, and a null field skipped by bind
        // must not keep the previous entity's value.
        stmt.clearBindings();
        // Both overloads feed the same helper, so the two statement types cannot drift apart in
        // column order.
        bind(entity, new Binder() {
            public void text(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Province entity) {
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void text(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    /**
     * Lets bind write to either statement type without knowing which one it has.
     */
    private interface Binder {
        void text(int index, String value);
    }

    private static void bind(Province entity, Binder binder) {
        // The array order is the column order: values[0] goes to ID, values[1] to PARENT_ID and
        // values[2] to NAME.
        String[] values = {entity.getId(), entity.getParentId(), entity.getName()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQLite parameters count from 1, so element i binds parameter i + 1. A Province
                // with a null name binds only parameters 1 and 2.
                binder.text(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which matters when a query
        // returns columns from several tables.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        Province entity = new Province();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Province entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Province entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Province entity) {
        // Unlike getKey, this assumes a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
