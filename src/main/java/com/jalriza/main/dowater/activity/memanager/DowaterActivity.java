/*
 * Shows an about screen with a title, the stored app version name, and entries for function
 * introduction, privacy policy, complaints and a version check. Clicks first pass a fast-click
 * guard, then either navigate or call the VersionPresenter. The presenter answers introduction
 * requests through onDescSuccess or onDescFail and check requests through success. Both result
 * paths record downloadUrl and may show a dialog. Accepting an update starts UpdateService
 * directly below API 23, or goes through getPermission at 23 and above. Dismissing a minor,
 * non-mandatory update stores its version under next_update_filter, which success reads later to
 * suppress the prompt.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ComplaintActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.presenter.impl.VersionPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.version.VersionInfo;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.util.AppExitHelper;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.NetworkUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.service.UpdateService;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.DescView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant and denial of the storage
 * request back to this activity.
 */
public class DowaterActivity extends MvpActivity implements DescView, EasyPermissions.PermissionCallbacks {
    /**
     * Both storage permissions are checked and requested together under request code 101.
     */
    public static String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest
            .permission.WRITE_EXTERNAL_STORAGE};
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_left)
    TextView mTvTitle;
    @Bind(R.id.tv_function_introduction)
    TextView mTvFunctionIntroduction;
    @Bind(R.id.tv_privacy)
    TextView mTvPrivacy;
    @Bind(R.id.tv_complain)
    TextView mTvComplain;
    @Bind(R.id.tv_check_version)
    TextView mTvCheckAppVersion;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    /**
     * Assigned only in initPresenter. onClick calls it without a null check, so the presenter must
     * be created before any click.
     */
    VersionPresenter versionPresenter;
    /**
     * The file is named after the current user's phone, so the skipped-version filter is kept
     * separately per user.
     */
    SharedPreferences preferences;
    /**
     * Holds the last update URL received. The dialog buttons and getPermission read it later, so
     * it must be set before any download starts.
     */
    private String downloadUrl;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Creates the presenter and caches it in the field, so createPresenter's return value and
     * versionPresenter are the same object.
     */
    protected VersionPresenter initPresenter() {
        versionPresenter = new VersionPresenter(this);
        return versionPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dowater);
        initViews();
    }

    /**
     * If the stored version name is null or empty, the version view keeps whatever text the layout
     * gives it.
     */
    private void initViews() {
        String phone = HApplication.getmContext().getPhone();
        preferences = getSharedPreferences(phone, Context.MODE_PRIVATE);
        mTvTitle.setText(R.string.about_dowater);
        String APPVersionName = UserPreferences.getInstance().getAPPVersionName();
        if (!TextUtils.isEmpty(APPVersionName)) {
            tvVersion.setText(APPVersionName);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_check_version, R.id.tv_privacy, R.id.tv_complain, R.id.tv_function_introduction})
    public void onClick(View view) {
        // A repeated tap that the guard flags returns early, so a quick double tap on check
        // version sends one request.
        if (FastActionGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //检查版本信息
            case R.id.tv_check_version:
                // The same constant is passed to both check and getVersionInfo. The answer to this
                // call arrives in success.
                versionPresenter.check(202111071200L);
                break;
            //隐私政策
            case R.id.tv_privacy:
                openPrivacyPolicy();
                break;
            //投诉
            case R.id.tv_complain:
                Intent intent = new Intent(this, ComplaintActivity.class);
                startActivity(intent);
                break;
            //功能介绍
            case R.id.tv_function_introduction:
                // The answer to this call arrives in onDescSuccess or onDescFail, not in success.
                versionPresenter.getVersionInfo(202111071200L);
                break;
            default:
                break;
        }
    }

    //隐私政策
    private void openPrivacyPolicy() {
        String privacy = "http://notice.app.example/privacy";
        if (!privacy.isEmpty()) {
            String title = "《隐私政策》";
            WebActivity.startWebActivity(this, privacy, title, false);
        }
    }

    //功能介绍
    @Override
    public void onDescSuccess(Object result) {
        // The cast is unchecked, so the presenter must deliver a VersionResult here. downloadUrl
        // is stored before the dialog opens so the positive button's download can use it.
        VersionResult versionResult = (VersionResult) result;
        boolean isNewVersion = versionResult.isNewVersion();
        VersionInfo versionInfo = versionResult.getDescription();
        if (versionInfo != null) {
            downloadUrl = versionInfo.getUrl();
            showUpdateDialog(isNewVersion, versionInfo);
        } else {
            toastShow(getString(R.string.latest_version_without_desc));
        }
    }

    @Override
    public void onDescFail(String code, String message) {

        // Drops the server message and passes a fixed text, with the original code, to the base
        // fail handler.
        super.fail(code, getString(R.string.get_failed_by_feature_desc));
    }

    //功能介绍
    private void showUpdateDialog(final boolean isNewVersion, final VersionInfo versionInfo) {
        String positiveButtonStr = getString(R.string.confirm);
        String negativeButtonStr = getString(R.string.cancel);

        if (isNewVersion) {
            positiveButtonStr = getString(R.string.update_immediately);
            negativeButtonStr = getString(R.string.updated_later);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isNewVersion) {
            builder.setTitle(R.string.find_latest_version);
        }
        builder.setMessage(versionInfo.getContent());
        builder.setPositiveButton(positiveButtonStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a new version leads to a download. At API 23+ storage permissions are
                // granted at runtime, so that path goes through getPermission; below 23 the
                // download starts at once.
                if (isNewVersion) {
                    builder.setTitle(getString(R.string.find_latest_version));
                    if (Build.VERSION.SDK_INT >= 23) {//由于是后台下载，我们需要手动申请一些权限
                        getPermission();
                    } else {
                        toastShow(getString(R.string.downloading_in_the_backgrand));
                        // The store directory and the -1 notification flags are repeated in all
                        // four download starts and should be changed together.
                        UpdateService.DownloadBuilder.create(downloadUrl).setStoreDir("update/flag").setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(DowaterActivity.this);
                    }
                }
            }
        });
        builder.setNegativeButton(negativeButtonStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A mandatory update's cancel button quits the app, even from this informational
                // dialog.
                if (versionInfo.isMust()) {
                    AppExitHelper.quit(DowaterActivity.this);
                } else if (!versionInfo.isMajor()) {
                    long version = versionInfo.getVersion();
                    preferences.edit().putLong("next_update_filter", version).apply();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The annotation makes EasyPermissions call this again once request 101 is granted. On that
     * second call the permissions are held, so the download starts. The settings dialog uses the
     * same code.
     */
    @AfterPermissionGranted(101)
    public void getPermission() {
        // request READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            UpdateService.DownloadBuilder.create(downloadUrl).setStoreDir("update/flag").setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(this);

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string
                            .need_request_necessary_permission), 101,
                    storagePermissions);
        }
    }


    @Override
    public void success(Object result) {
        VersionResult versionResult = (VersionResult) result;
        LogUtils.i("aaa", "版本信息==" + versionResult.toString());
        if (versionResult.isNewVersion()) {     //如果有新版本
            VersionInfo info = versionResult.getDescription();//获取更新描述
            if (info == null) {
                toastShow(getString(R.string.this_version_is_latest_version));
                return;
            }
            downloadUrl = info.getUrl();
            if (NetworkUtils.isWifi(this) && !TextUtils.isEmpty(downloadUrl)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    getPermission();
                } else {
                    toastShow(getString(R.string.check_latest_version_and_wifi_download));
                    UpdateService.DownloadBuilder.create(downloadUrl).setStoreDir("update/flag").setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(this);
                }
            } else { //如果不是wifi情况或没有下载链接
                // Returns 0 when no version has been skipped yet.
                long version = preferences.getLong("next_update_filter", 0);
                if (info.isMust() || version != info.getVersion()) {  //必须更新，或者未被忽略
                    showForcedUpdateDialog(info);
                }
            }
        }// 如果无新版本
        else {
            toastShow(getString(R.string.this_version_is_latest_version));
        }
    }

    /**
     * Unlike showUpdateDialog, this always has a title and update/later buttons. Concatenating
     * with "" turns a null title or content into the text "null" instead of throwing.
     */
    private void showForcedUpdateDialog(final VersionInfo versionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("" + versionInfo.getTitle());
        builder.setMessage("" + versionInfo.getContent());
        builder.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //后台下载
                if (Build.VERSION.SDK_INT >= 23) {
                    getPermission();
                } else {
                    toastShow(getString(R.string.downloading_in_the_backgrand));
                    UpdateService.DownloadBuilder.create(downloadUrl).setStoreDir("update/flag").setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(DowaterActivity.this);
                }
            }
        });
        builder.setNegativeButton(R.string.updated_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling a mandatory update quits the app. A minor version is recorded, so
                // later checks that are off Wi-Fi or lack a URL skip it.
                if (versionInfo.isMust()) {
                    AppExitHelper.quit(DowaterActivity.this);
                } else if (versionInfo.isMust()) {
                    //如果是必须更新
                    AppExitHelper.quit(DowaterActivity.this);
                } else if (!versionInfo.isMajor()) {
                    //如果是次要更新，同时忽略更新
                    long version = versionInfo.getVersion();
                    preferences.edit().putLong("next_update_filter", version).apply();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.e("aaa", "未通过的权限" + perms.toString());
        // Only a permanent denial offers the app settings screen, using code 101. A plain denial
        // is just logged, and the user can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(R.string.permission_denied_tip)
                    .setTitle(R.string.request_permission)
                    .setPositiveButton(R.string.confirm)
                    .setNegativeButton(R.string.cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }
}
