/*
 * Reads connectivity from the system ConnectivityManager. checkNetwork reports whether an active
 * network exists and, when none does, shows a dialog offering the wireless settings screen. isWifi
 * tests whether the active network is Wi-Fi. Each call reads the state at that moment and
 * registers for no changes.
 */
package com.jalriza.main.dowater.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.jalriza.main.dowater.R;

/**
 * NetWork工具类
 */
public class NetworkUtils {
    /**
     * 判断网络是否可用, 不可用时弹框提示打开网络设置
     *
     * @param activity 上下文
     * @return true=可用 false=不可用
     */
    public static boolean checkNetwork(final Activity activity) {
        // Any exception thrown in this block returns false without showing the dialog.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only a null active network counts as offline here.
            if (networkInfo == null) {//无网络
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.no_network_tip);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.open_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            activity.startActivity(intent);
                            dialog.cancel();
                        } catch (Exception e) {
                            ExceptionUtils.handleException(e);
                        }
                    }
                });
                // show() returns at once, so the method returns false while the dialog is still on
                // screen. The negative button has no listener and only dismisses it.
                builder.show();
                return false;
            } else {//有网络
                return true;
            }
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
            return false;
        }
    }

    /**
     * 检查是否是wifi网络
     *
     * @param context 上下文
     * @return true=是wifi false=不是wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // False when there is no active network or its type is anything other than TYPE_WIFI.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

}
