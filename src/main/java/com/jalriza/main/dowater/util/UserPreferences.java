/*
 * Wraps one private SharedPreferences file named user_preferences in a process-wide singleton.
 * init must run once before getInstance, which otherwise returns null. Most setters write in the
 * background with apply, while the privacy flag uses commit. Getters fall back to false, 0 or an
 * empty string for keys never written.
 */
package com.jalriza.main.dowater.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 与登录无关、退出登录后仍保留的设置: 隐私协议、角标、推送标记、注册信息等
 */
public class UserPreferences {

    private static UserPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private UserPreferences(Context context) {
        // The application context is kept so that the singleton never holds on to the Activity
        // that called init.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Later calls are ignored, so the first context passed wins.
        if (instance == null) {
            instance = new UserPreferences(context);
        }
    }

    public static UserPreferences getInstance() {
        return instance;
    }

    /**
     * 记下本次启动的版本名, 供请求头和"关于"页读取
     */
    public void review() {
        // Starts empty, so a failed lookup still overwrites the stored name with "" rather than
        // leaving an older one.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionUtils.handleException(e);
        }
        prefs.edit().putString("APPVersionName", versionName).apply();
    }

    public String getAPPVersionName() {
        return prefs.getString("APPVersionName", "");
    }

    /**
     * 设备标识 (ANDROID_ID), 读不到时为空串
     */
    public String getIMEI() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public int getBadgeCount() {
        return prefs.getInt("badgeCount", 0);
    }

    public void putBadgeCount(int count) {
        prefs.edit().putInt("badgeCount", count).apply();
    }

    public boolean getPrivacyAgreementStatus() {
        return prefs.getBoolean("privacyAgreement", false);
    }

    public void setPrivacyAgreementStatus(boolean agreed) {
        // commit returns only after the flag is written to disk, unlike the apply used by the
        // other setters.
        prefs.edit().putBoolean("privacyAgreement", agreed).commit();
    }

    public boolean isHasJpush() {
        return prefs.getBoolean("hasJpush", false);
    }

    public void setHasJpush(boolean hasJpush) {
        prefs.edit().putBoolean("hasJpush", hasJpush).apply();
    }

    public void setLogined(boolean logined) {
        prefs.edit().putBoolean("logined", logined).apply();
    }

    public void setSubmitedProject(boolean submited) {
        prefs.edit().putBoolean("submitedProject", submited).apply();
    }

    public boolean isCertification() {
        return prefs.getBoolean("certification", false);
    }

    public void setCertification(boolean certification) {
        prefs.edit().putBoolean("certification", certification).apply();
    }

    public String getRegistType() {
        return prefs.getString("registType", "");
    }

    public void setRegistType(String registType) {
        prefs.edit().putString("registType", registType).apply();
    }

    public String getUserRegistrationId() {
        return prefs.getString("userRegistrationId", "");
    }

    public void setUserRegistrationId(String id) {
        prefs.edit().putString("userRegistrationId", id).apply();
    }

    /**
     * 注册时填的电话、公司与联系人, 未登录时"我的"页显示
     */
    public void setPhone2Company2Contact(String phone, String company, String contact) {
        // All three values go into one edit, so they are stored together or not at all.
        prefs.edit().putString("phone", phone).putString("company", company).putString("contact", contact).apply();
    }

    public String getCompany() {
        return prefs.getString("company", "");
    }

    public String getContact() {
        return prefs.getString("contact", "");
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }
}
