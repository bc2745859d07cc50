/*
 * Rebuilds each given table to the layout its DAO now declares and keeps the data in the columns
 * that the old and new layouts share. For each DAO class it renames the old table to a _TEMP copy,
 * creates the new table through the DAO's static createTable found by reflection, copies the
 * shared columns across and drops the copy. A table that does not exist yet is simply created.
 * Columns found only in the old table are lost, and new columns start as NULL or their SQL
 * default.
 */
package com.jalriza.main.dowater.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级: 保留各表中新旧版本共有列的数据, 按新的表结构重建
 */
public class DbMigrations {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            if (!tableExists(db, table)) {
                createTable(db, daoClass);
                continue;
            }
            String temp = table + "_TEMP";
            // Removes a copy left by an earlier run that stopped midway, so the rename below
            // cannot collide with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            createTable(db, daoClass);
            List<String> oldColumns = columns(db, temp);
            List<String> kept = new ArrayList<>();
            // Copies only the columns that the new layout declares and the old table had. For
            // example, old (ID, NAME, AGE) and new (ID, NAME, CITY) give the list "ID","NAME".
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            // With no shared column there is nothing to copy, and the new table stays empty.
            if (!kept.isEmpty()) {
                String list = android.text.TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // createTable is static, so invoke gets null as its target; passing true makes it
            // CREATE TABLE IF NOT EXISTS.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        android.database.Cursor cursor = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            // True when sqlite_master lists a table of that name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> result = new ArrayList<>();
        android.database.Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                // Each row of table_info describes one column, and its name field is what the new
                // layout's columns are matched against.
                result.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
