/*
 * Opens the GreenDAO database, and on any schema upgrade logs both versions and hands migration to
 * DbMigrations for CollectionDao and ProvinceDao.
 */
package com.jalriza.main.dowater.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * <p>
 * 数据库Helper
 */

public class DbOpenHelper extends DaoMaster.BaseOpenHelper {


    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d("aaa MySQLiteOpenHelper", "onUpgrade -----调用了oldVersion = " + oldVersion + " newVersion =" + newVersion);
        // The same two DAO classes are passed whatever the old and new versions are.
        DbMigrations.migrate(db,CollectionDao.class,ProvinceDao.class);//数据库迁移
    }

}
