/*
 * Runs at app start. It stores any push bundle from the launching intent and asks for privacy
 * agreement if it has not been given. It then waits two seconds and opens MainActivity, forwarding
 * that bundle. The Handler field holds the delayed jump so onDestroy can cancel it, and the dialog
 * field lets onDestroy close the privacy prompt. Storage and phone-state permissions go through
 * EasyPermissions with request code 101, whose callbacks record a grant in HApplication or show
 * the settings dialog.
 */
package com.jalriza.main.dowater.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.ui.ComputerTipDialog;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.UserPreferences;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private Context context;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * there.
     */
    private Handler handler = new Handler();
    private ComputerTipDialog dialog;
    /**
     * Push payload from the jpush_bundle extra; onNewIntent replaces it only while it is still
     * null.
     */
    private Bundle bundle;
    //权限
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("aaa SplashActivity", "onCreate");
        context = this;
        Intent intent = getIntent();
        if (intent != null){
            bundle = intent.getBundleExtra("jpush_bundle");
        }
        // A stored agreement skips the dialog and goes straight to the delayed launch.
        boolean agreement =  UserPreferences.getInstance().getPrivacyAgreementStatus();
        if (agreement){
            enterApp();
        } else {
            showPrivacyDialog();
        }

    }

    private void showPrivacyDialog() {
        // A prompt still showing is closed before a new one is made, so this method leaves at most
        // one up.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ComputerTipDialog(this);
        dialog.setOnDialogClickListener(new ComputerTipDialog.DialogClickListener() {
            @Override
            public void onSeeContent() {
                openPrivacyPolicy();
            }

            @Override
            public void onAgree() {
                // Agreement is saved before continuing, so launches that read it as true skip the
                // dialog.
                UserPreferences.getInstance().setPrivacyAgreementStatus(true);
                enterApp();
            }

            @Override
            public void onQuit() {
                finish();
            }
        });
        dialog.show();
    }


    private void openPrivacyPolicy() {
        String url = "http://policy.example/privacy";
        if (url.isEmpty()) {
            return;
        }
        WebActivity.startWebActivity(this, url, "《隐私政策》", false);
    }

    private void enterApp() {
        checkLogin();
    }

    /**
     * Because of the annotation with request code 101, EasyPermissions calls this again once every
     * requested permission is granted. If all are held it continues to checkLogin; otherwise it
     * asks, showing the rationale string.
     */
    @AfterPermissionGranted(101)
    public void getPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            LogUtils.i("aaa SplashActivity", "EasyPermissions.hasPermissions(this, pers)");
            checkLogin();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.need_request_necessary_permission), 101, PERMISSIONS);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only records the grant; the flow continues when EasyPermissions invokes the annotated
        // getPermission.
        HApplication.getmContext().setHasPermission(true);
        LogUtils.i("aaa SplashActivity", "EasyPermissions.onPermissionsGranted(int requestCode, List<String> perms)");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions show the settings dialog, whose cancel button
        // continues to checkLogin; a denial that is not permanent does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LogUtils.e("aaa", "未通过的权限" + perms);
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permission)
                    .setRationale(R.string.permission_denied_tip)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkLogin();
                        }
                    })
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onPause() {
        LogUtils.i("aaa SplashActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed during its delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        // A prompt still showing is dismissed so it does not outlive the activity.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("aaa SplashActivity", "onNewIntent");
        // A bundle from the first intent wins; a later intent's bundle is used only if none was
        // stored yet.
        if (intent != null && bundle == null){
            bundle = intent.getBundleExtra("jpush_bundle");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on full grant, the method annotated with code 101.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        LogUtils.i("aaa SplashActivity", "onRequestPermissionsResult");
    }

    /**
     * 检查是否登录
     */
    private void checkLogin() {
        // Whatever the login state, each branch below posts goToMain after 2000 ms; with an
        // unexpired token, whether a token exists is also logged.
        final LoginResult result = HApplication.getmContext().getLoginResult();
        if (result == null) {
            handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        goToMain();
                                    }
                                }
                    , 2000);
        } else {
            String expire = result.getToken().getExpire();
            if (TextUtils.isEmpty(expire)) {
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            goToMain();
                                        }
                                    }
                        , 2000);
            } else {
                // The expiry string is converted by DateUtils to milliseconds and compared with
                // the current time; a value equal to now counts as expired.
                long time = DateUtils.timeStringToMilliSecond(expire);
                if (time > System.currentTimeMillis()) {
                    String token = HApplication.getmContext().getToken();
                    LogUtils.i("aaa LoginActivity", "token exists = " + !TextUtils.isEmpty(token));
                    if (!TextUtils.isEmpty(token)) {
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    goToMain();
                                                }
                                            }
                                , 2000);
                    } else {
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    goToMain();
                                                }
                                            }
                                , 2000);
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                goToMain();
                                            }
                                        }
                            , 2000);
                }
            }
        }
    }

    private void goToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // The push bundle is forwarded under the same jpush_bundle key.
        if (bundle != null){
            intent.putExtra("jpush_bundle",bundle);
        }
        startActivity(intent);
        // Finishing removes the splash, so Back from MainActivity does not return to it.
        finish();
    }
}
