/*
 * Wraps one LocalBroadcastManager in a lazily created singleton, so push events are broadcast only
 * inside this app's process.
 */
package com.jalriza.main.dowater.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内的推送广播 (LocalBroadcastManager 的接口): MyReceiver 发出, MainActivity 接收
 */
public class JPushManager {

    private static JPushManager instance;
    private final LocalBroadcastManager manager;

    private JPushManager(Context context) {
        // Taking the application context keeps the singleton from holding whichever Activity first
        // called getInstance.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads cannot create two instances; after the first call, the
     * context argument is ignored.
     */
    public static synchronized JPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new JPushManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
