/*
 * Closes the whole app by clearing the activities tracked by AppContext, then finishing the
 * calling activity as well.
 */
package com.jalriza.main.dowater.util;

import android.app.Activity;

import com.jalriza.main.dowater.AppContext;

/**
 * 退出应用: 结束所有界面
 */
public class AppExitHelper {

    public static void quit(Activity activity) {
        AppContext.getInstance().popAllActivity();
        activity.finish();
    }
}
