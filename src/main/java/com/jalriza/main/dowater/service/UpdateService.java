/*
 * Downloads an APK in a started service. DownloadBuilder packs a URL and a store directory into an
 * Intent and starts UpdateService with it. onStartCommand reads those extras and hands them, along
 * with the app name from AppInfoUtils, to ApkDownloader.download. The service then stops itself.
 * It keeps no state of its own and cannot be bound.
 */
package com.jalriza.main.dowater.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalriza.main.dowater.download.ApkDownloader;
import com.jalriza.main.dowater.util.AppInfoUtils;

/**
 * 后台更新服务: 按 DownloadBuilder 的设置下载 APK 并交给安装
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing "url" extra skips the download, but the service still stops
        // below.
        if (intent != null && intent.getStringExtra("url") != null) {
            ApkDownloader.download(this, intent.getStringExtra("url"), new AppInfoUtils().getAppName(this),
                    intent.getStringExtra("storeDir"));
        }
        // stopSelf(startId) stops the service only if no later start request has arrived.
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it yields no interface.
        return null;
    }

    /**
     * Collects download settings and starts the service. create is the only way to get an
     * instance, because the constructor is private.
     */
    public static class DownloadBuilder {
        private final String url;
        /**
         * When setStoreDir is never called, the "storeDir" extra holds "update".
         */
        private String storeDir = "update";

        private DownloadBuilder(String url) {
            this.url = url;
        }

        public static DownloadBuilder create(String url) {
            return new DownloadBuilder(url);
        }

        /**
         * A null storeDir is put into the intent unchanged; this class applies no default at that
         * point.
         */
        public DownloadBuilder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /** The service shows no notifications, so the flag (-1: none) changes nothing. */
        public DownloadBuilder setDownloadSuccessNotificationFlag(int flag) {
            return this;
        }

        /** The service shows no notifications, so the flag (-1: none) changes nothing. */
        public DownloadBuilder setDownloadErrorNotificationFlag(int flag) {
            return this;
        }

        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("url", url);
            intent.putExtra("storeDir", storeDir);
            // Each build call sends a new start request, so calling it twice asks for two
            // downloads.
            context.startService(intent);
        }
    }
}
