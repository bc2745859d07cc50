/*
 * Asks for permission to install packages on Android 8.0 (API 26) and later, and reports the
 * outcome through the static permissionCallback. onCreate requests the permission. A denial leads
 * to a dialog that cannot be cancelled, whose positive button opens the system unknown-sources
 * screen for this app; on return from that screen, canRequestPackageInstalls decides the result.
 * The caller must set permissionCallback before starting the activity, and onDestroy clears it, so
 * each launch needs a fresh assignment. Below API 26 the activity finishes at once and neither
 * callback method is called.
 */
package com.jalriza.main.dowater.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.callback.PermissionCallback;

/**
 * 8.0获取安装未知来源应用权限Activity
 */

public class AndroidOPermissionActivity extends Activity {
    /**
     * Static so the launching code can hand over the listener before the activity exists; it is
     * held until onDestroy sets it to null.
     */
    public static PermissionCallback permissionCallback;
    /**
     * Kept in a field so each button handler can dismiss the dialog it belongs to.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 26)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        else finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in onCreate. An empty result array, as when the
        // request is interrupted, counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) showPermissionDialog();
            else {
                if (permissionCallback != null) permissionCallback.permissionSuccess();
                // The activity only finishes here on a grant; after a denial it stays open beneath
                // the dialog until a button is pressed.
                finish();
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于该APP版本升级！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUnknownSourceSettings();
                // Only the dialog is dismissed, not the activity, so the activity is still there
                // to receive the settings screen's return in onActivityResult.
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permissionCallback != null)
                    permissionCallback.permissionFail();
                alertDialog.dismiss();
                finish();
            }
        });
        // Back and outside taps are ignored, so the user answers with one of the two buttons.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void openUnknownSourceSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        // Reuses request code 1, which onActivityResult checks before reading the install
        // permission.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result of its own, so success is whether installs are now
        // allowed. The activity finishes either way.
        if (requestCode == 1 && getPackageManager().canRequestPackageInstalls()) {
            if (permissionCallback != null)
                permissionCallback.permissionSuccess();
        } else if (permissionCallback != null)
            permissionCallback.permissionFail();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared static reference stops this launch's listener from being kept or
        // called after the activity is gone.
        permissionCallback = null;
    }
}
