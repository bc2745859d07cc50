/*
 * Shows short or long toasts from a string or a string resource id. Every path ends in the String
 * showToast, which does nothing for a null context, a finishing Activity, or a null or blank
 * message.
 */
package com.jalriza.main.dowater.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司通知工具
 */
public class ToastUtils {

    public static void shortToast(Context context, int message) {
        showToast(context,message, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String message) {

        // Whitespace-only text is skipped as well, since trim() leaves it empty.
        if(TextUtils.isEmpty(message)||"".equals(message.trim()))return;
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, int message) {
        showToast(context,message, Toast.LENGTH_LONG);

    }

    public static void longToast(Context context, String message) {
        if(TextUtils.isEmpty(message)||"".equals(message.trim()))return;
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * The checks run before getString, so a null context returns instead of throwing. An unknown
     * resource id makes getString throw Resources.NotFoundException.
     */
    public static void showToast(Context context,int message,int duration) {
        if (context == null) {
            return;
        }

        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }
        showToast(context,context.getString(message), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }

        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing()) {
            return;
        }
        if(TextUtils.isEmpty(message)||"".equals(message.trim()))return;
        Toast.makeText(context, message, duration).show();

    }
}
