/*
 * Stores favourites as rows of the COLLECTION table through greenDAO, with one text column for
 * each of the five string fields of Collection and the id as the primary key. bindValues writes an
 * entity into an insert or update statement, and readEntity reads a row back using the same column
 * order. Column positions must match in Properties, createTable, bind and readEntity. Because the
 * key is the entity's own string id, the SQLite row id is never used as the key.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jalriza.main.dowater.entity.collect.Collection;

/**
 * DAO for table "COLLECTION": the favourites kept on the device, keyed by the favourite's id.
 */
public class CollectionDao extends AbstractDao<Collection, String> {

    /**
     * The table name is also written literally in the SQL strings below, so renaming the table
     * means changing all of them.
     */
    public static final String TABLENAME = "COLLECTION";

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which matches the offsets in readEntity.
         * The true flag marks id as the primary key, and the last argument is the SQL column name.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property targetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property createTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property favoriteData = new Property(4, String.class, "favoriteData", false, "FAVORITE_DATA");
    }

    public CollectionDao(DaoConfig config) {
        super(config);
    }

    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so creating a table that already exists
        // fails unless ifNotExists is true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is the only NOT NULL column; the other four columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TYPE\" TEXT," +
                "\"TARGET_ID\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"FAVORITE_DATA\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when requested; without it, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collection entity) {
        // Clearing first matters because bind skips null fields. A slot left set from the previous
        // entity would otherwise be written again; after clearing, a skipped slot is stored as
        // NULL.
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void text(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collection entity) {
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void text(int index, String value) {
                stmt.bindString(index, value);
            }
        });
    }

    private interface Binder {
        void text(int index, String value);
    }

    /**
     * Parameter indexes start at 1 while the array starts at 0, so values[0] (the id) binds to
     * index 1 and values[4] (favoriteData) binds to index 5.
     */
    private static void bind(Collection entity, Binder binder) {
        String[] values = {entity.getId(), entity.getType(), entity.getTargetId(), entity.getCreateTime(), entity.getFavoriteData()};
        for (int i = 0; i < values.length; i++) {
            // A null field is not bound at all. After clearBindings, SQLite stores that parameter
            // as NULL.
            if (values[i] != null) {
                binder.text(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, so it depends on ID being the first column in the query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        Collection entity = new Collection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        // Each column is checked for NULL first, so a NULL column sets the field to null instead
        // of being read as text.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavoriteData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(Collection entity, long rowId) {
        // The key is a text id, so rowId is ignored and the entity's existing id is returned.
        return entity.getId();
    }

    @Override
    public String getKey(Collection entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Collection entity) {
        // Unlike getKey, this calls getId directly, so passing a null entity throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on Collection entities.
        return true;
    }
}
