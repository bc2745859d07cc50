package com.jalriza.main.dowater.util;

import android.content.Context;

/**
 * 吐司通知, 交给 ToastUtils 的短吐司
 */
public class ToastUtils2 {

    public static void showToast(Context context, String message) {
        ToastUtils.shortToast(context, message);
    }

    public static void showToast(Context context, int message) {
        ToastUtils.shortToast(context, message);
    }
}
