/*
 * Reports device facts from Build constants, and reads string meta-data declared on the
 * application element of the manifest.
 */
package com.jalriza.main.dowater.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data, 没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required, because without it metaData is left null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or a value stored as a number rather than a string, also makes
            // getString return null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionUtils.handleException(e);
            return null;
        }
    }
}
