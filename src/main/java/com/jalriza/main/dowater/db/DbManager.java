/*
 * Keeps one process-wide DaoSession. init opens the database through DbOpenHelper and builds the
 * session, getInstance and getSession hand it out, and uninit closes both so that a later init
 * opens them again. getInstance returns null until init has run once.
 */
package com.jalriza.main.dowater.db;

import android.content.Context;

/**
 * 数据库的打开与关闭, 全应用一个
 */
public class DbManager {

    private static final String DB_NAME = "dowater.db";
    private static DbManager instance;

    private DbOpenHelper helper;
    private DaoSession session;

    /**
     * 打开数据库 (已打开时直接返回)
     */
    public static synchronized DbManager init(Context context) {
        if (instance == null) {
            instance = new DbManager();
        }
        // Checked on session, so after uninit the same instance is kept and reopened instead of
        // being replaced.
        if (!instance.isInitialized()) {
            // The application context keeps the helper from holding on to an Activity.
            instance.helper = new DbOpenHelper(context.getApplicationContext(), DB_NAME, null);
            instance.session = new DaoMaster(instance.helper.getWritableDb()).newSession();
        }
        return instance;
    }

    public static DbManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return session != null;
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * 关闭数据库
     */
    public void uninit() {
        if (session != null) {
            session.clear();
            session = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
