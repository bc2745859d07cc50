/*
 * Downloads a new APK on a background thread and then hands it to the system installer on the main
 * thread. download saves the file under the app's external files directory, or under its internal
 * files directory when there is no external one, and posts install once the body is written. On
 * API 26 and later, install first checks whether the app may install packages. If it may not,
 * install opens AndroidOPermissionActivity and leaves a callback in that activity's static field,
 * which starts the installer only if permission is granted. Failures are logged and passed to
 * ExceptionUtils; they are never thrown to the caller.
 */
package com.jalriza.main.dowater.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jalriza.main.dowater.activity.AndroidOPermissionActivity;
import com.jalriza.main.dowater.callback.PermissionCallback;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本 APK, 下载完交给系统安装; Android O 及以上先取得安装未知应用的权限
 */
public class ApkDownloader {

    /**
     * @param dir 保存目录 (应用的外部文件目录下)
     */
    public static void download(final Context context, final String url, final String appName, final String dir) {
        // The application context outlives the caller, so the thread does not hold on to an
        // Activity passed in.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getExternalFilesDir returns null when shared storage is not available, so
                    // the internal files directory is the fallback, and dir names a subfolder
                    // under whichever one is used.
                    File folder = new File(app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir(), dir);
                    // The result is not checked; if the folder cannot be made, the
                    // FileOutputStream below fails and the error lands in the catch.
                    folder.mkdirs();
                    // A file of the same name is overwritten.
                    final File apk = new File(folder, appName + ".apk");
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        // A non-2xx response becomes an exception before the output file is
                        // opened, so nothing is written for an error reply.
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("download failed: " + response.code());
                        }
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            // Copies 8 KB at a time until read returns -1 at the end of the
                            // stream.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    // The installer is started on the main thread, and only after
                    // try-with-resources has closed both streams, so it sees a complete file.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            install(app, apk);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("ApkDownloader", "download failed " + e.getMessage());
                    ExceptionUtils.handleException(e);
                }
            }
        }).start();
    }

    static void install(final Context context, final File apk) {
        // Below API 26 there is no per-app install check here, so the installer starts directly.
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
            // This is a static field, so only the latest download's callback is kept. It must be
            // set before the activity starts so that the activity can find it.
            AndroidOPermissionActivity.permissionCallback = new PermissionCallback() {
                @Override
                public void permissionSuccess() {
                    startInstaller(context, apk);
                }

                @Override
                public void permissionFail() {
                    LogUtils.i("ApkDownloader", "install permission refused");
                }
            };
            Intent intent = new Intent(context, AndroidOPermissionActivity.class);
            // Needed because context is the application context and not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            startInstaller(context, apk);
        }
    }

    private static void startInstaller(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package with the .fileprovider
        // suffix, and that provider must expose the download folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
