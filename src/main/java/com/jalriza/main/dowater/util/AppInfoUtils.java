/*
 * Reads process information: the package name of the app, and whether a named process appears
 * among the running app processes.
 */
package com.jalriza.main.dowater.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用信息
 */
public class AppInfoUtils {

    /**
     * 应用的进程名 (即包名)
     */
    public String getAppName(Context context) {
        return context.getPackageName();
    }

    /**
     * 名为 processName 的进程是否在运行
     */
    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system can return a null list, and a null list counts as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Names must match exactly, so "pkg:push" does not match "pkg".
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
