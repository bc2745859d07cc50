/*
 * Keeps one process-wide object that owns the database handle and a list of the activities that
 * registered themselves, so logout can close them together. init must run before getInstance
 * returns anything but null; HApplication.onCreate calls it once the application instance is set,
 * because the constructor names its preferences file after HApplication's stored phone. clear
 * resets the session: it wipes user preferences, moves push tags to the logged-out set and closes
 * the database, while popAllActivity finishes every tracked activity except LoginActivity.
 */
package com.jalriza.main.dowater;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.JPushTagUtils;
import com.jalriza.main.dowater.util.LogUtils;

import java.util.ArrayList;

public class AppContext {

    private Context context;
    private DbManager dbHelper;
    private SharedPreferences prefs;
    private static AppContext instance;

    /**
     * Static, but it is only assigned in the constructor, which runs once per process.
     */
    private static ArrayList<Activity> activityStack;

    private AppContext(Context context) {
        this.context = context;
        // The file is named after the stored phone, or the empty string if none was saved, so each
        // account keeps its own flags; the open_conversation flag is reset to false on every
        // process start.
        prefs = context.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("open_conversation", false).commit();

        activityStack = new ArrayList<>();
    }

    /**
     * Later calls, even with another context, keep the first instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext(context);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }


    /**
     * Order matters: preferences are cleared before the database handle is released.
     */
    public void clear() {
        HApplication.getmContext().clearSP();
        JPushTagUtils.setTagsOnNotLogin();
        closeDB();
    }


    /**
     * 结束所有Activity
     */
    public void popAllActivity() {
        LogUtils.info("aaa HAppContext","退出 activity栈的数量= "+activityStack.size());
        try {
            for (Activity activity : activityStack) {
                // LoginActivity is left running, but the list is cleared anyway, so it is no
                // longer tracked afterwards.
                if (activity != null && !(activity instanceof LoginActivity)) {
                    activity.finish();
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        }
    }

    /**
     * 关闭数据库
     */
    private void closeDB() {
        if (dbHelper != null) {
            dbHelper.uninit();
            dbHelper = null;
        }
    }

    public void openDB() {
        // A handle that reports itself uninitialized is replaced as well as a missing one.
        if (dbHelper == null || !dbHelper.isInitialized()) {
            dbHelper = DbManager.init(context);
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
        LogUtils.info("aaa HAppContext","activity栈的数量= "+activityStack.size());
    }

    public void popActivity(Activity activity){
        // Only activities that were pushed are finished; others are ignored.
        if (activityStack.contains(activity)) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

}
