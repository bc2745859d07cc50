/*
 * Sets up the app's libraries once, in the main process only, and stores the login session in the
 * "user" preferences file. onCreate stores the instance first, because AppContext and
 * openDbIfLoggedIn reach back through getmContext during startup. Most session getters re-read
 * preferences on every call, so the matching fields are only copies of the last value read or
 * saved. setLoginResult rewrites the whole file from a server login result, and clearSP empties it
 * on logout. The phone number lives in a separate "phone" file, and its value names the
 * per-account file that AppContext and clearSP use.
 */
package com.jalriza.main.dowater;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.imageloader.GlideImageLoader;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.DeviceInfo;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class HApplication extends MultiDexApplication{

    public static HApplication instance;
    SharedPreferences userPrefs;
    private ArrayList<ImageItem> selImageList;

    // 登录的属性
    private String phone;
    private String token;
    private LoginResult loginResult;
    private String currentId;
    private String userType;
    private String portUrl;
    private String nick;
    private String post;
    private String company;
    private String companyId;
    private boolean testAccount;

    public static boolean flagEnabled = true;
    PackageUsage packageUsage;

    private IWXAPI wxApi;

    @Override
    public void onCreate() {
        // Set before super.onCreate so any startup code calling getmContext already sees this
        // object.
        instance = this;
        super.onCreate();
        String packageName = getApplicationInfo().packageName;
        String curProcessName = getCurProcessName(getApplicationContext());
        // Other processes of the app fail this test and skip all setup; a null process name also
        // fails it.
        if (packageName.equals(curProcessName)) {
            LogUtils.info("aaa HApplication","channelName = "+ DeviceInfo.getMetaData(this,"UMENG_CHANNEL"));
            LogUtils.info("aaa HApplication","getCurProcessName = " + getCurProcessName(getApplicationContext()));
            LogUtils.info("aaa HApplication","packageName = " + getPackageName());
            UserPreferences.init(this);
            UserPreferences.getInstance().review();
            userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            // Must come after UserPreferences and userPrefs, and before openDbIfLoggedIn, which
            // calls AppContext.getInstance.
            AppContext.init(this);
            initImagePicker();
            // The creator runs once for each refresh layout, so every list in the app gets the
            // same colours and drag limit.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    layout.setPrimaryColorsId(R.color.bg_color, R.color.refresh_text_color);//全局设置主题颜色
                    layout.setHeaderMaxDragRate(1.0f);//将最大拖动率 设置为1
                    return new ClassicsHeader(context);//指定为经典Header
                }
            });
            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    layout.setPrimaryColorsId(R.color.bg_color, R.color.refresh_text_color);//全局设置主题颜色
                    layout.setFooterHeight(43);
                    return new ClassicsFooter(context).setDrawableSize(20);
                }
            });

            openDbIfLoggedIn();

            registerToJPush();
            registerWeChat();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default font scale before the new configuration
        // is passed on.
        if(newConfig.fontScale!=1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources()
    {
        // Any font scale other than 1 is replaced by a default configuration, so text ignores the
        // system font size; for example, a scale of 1.3 is updated back to 1.0.
        Resources res = super.getResources();
        if(res.getConfiguration().fontScale!=1)
        {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics() );
        }
        return res;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files have to be installed before any class in them is loaded.
        MultiDex.install(this);
    }

    public ArrayList<ImageItem> getSelImageList() {
        return selImageList;
    }

    public LoginResult getLoginResult() {
        // The result is always rebuilt from preferences; the cached field is overwritten on each
        // call.
        loginResult=loadLoginResult();
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        saveLoginResult(loginResult);
    }

    public void savePackageUsage(PackageUsage packageUsage){
        this.packageUsage = packageUsage;
        savePackageUsageToPrefs(packageUsage);
    }

    /**
     * Writing -2 makes getPackageUsage treat the package as never saved and return null.
     */
    public void clearPackageUsage(){
        packageUsage = null;
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("packageUsage_EndTime", "");
        editor.putString("packageUsage_StartTime", "");
        editor.putInt("packageUsage_AllowVisitedTimes", -2);
        editor.putInt("packageUsage_VisitedTimesMargin", -2);
        editor.apply();
    }

    public PackageUsage getPackageUsage(){
        // Only a cache miss reads preferences: -2 means nothing was saved, and a package is built
        // only when now falls inside its window, bounds included. For example, with a start of
        // 1000 ms and an end of 2000 ms, a current time of 1500 ms builds the package, while 2500
        // ms returns null and leaves the cache empty, so the next call reads again.
        if (packageUsage == null){
            int allowVisitedTimes = userPrefs.getInt("packageUsage_AllowVisitedTimes", -2);
            if (allowVisitedTimes == -2){
                // 未曾保存服务包信息
                return null;
            }
            int visitedTimesMargin = userPrefs.getInt("packageUsage_VisitedTimesMargin", 0);
            String endTime  = userPrefs.getString("packageUsage_EndTime",null);
            String startTime  = userPrefs.getString("packageUsage_StartTime",null);
            if (startTime!=null && endTime!=null){
                long startTimeMills = DateUtils.timeStringToMilliSecond(startTime);
                long endTimeMills = DateUtils.timeStringToMilliSecond(endTime);
                long current = System.currentTimeMillis();
                if (startTimeMills<=current && endTimeMills>=current){
                    packageUsage = new PackageUsage(startTime, endTime, allowVisitedTimes,visitedTimesMargin);
                }
            }
        }
        return packageUsage;
    }

    public String getToken() {
        // Missing keys give the empty string, which openDbIfLoggedIn reads as logged out.
        token = userPrefs.getString("token", "");
        return token;
    }

    public String getCurrentId() {
        currentId = userPrefs.getString("id", "");
        return currentId;
    }

    public String getType() {
        userType = userPrefs.getString("type", "");
        return userType;
    }

    public void setNick(String nick) {
        this.nick = nick;
        userPrefs.edit().putString("nick", nick).commit();
    }

    public void setPortUrl(String portUrl) {
        this.portUrl = portUrl;
        userPrefs.edit().putString("portUrl", portUrl).commit();
    }

    public String getPortUrl() {
        portUrl = userPrefs.getString("portUrl", "");
        return portUrl;
    }

    public String getNick() {
        nick = userPrefs.getString("nick", "");
        return nick;
    }

    public String getCompany() {
        company = userPrefs.getString("company", "");
        return company;
    }

    public String getCompanyId() {
        companyId = userPrefs.getString("companyId", "");
        return companyId;
    }

    public String getPost() {
        post = userPrefs.getString("post", "");
        return post;
    }

    private void saveLoginResult(LoginResult loginResult){
        // The clear is committed first, so every other key in the file is gone, including the
        // permission flag, manager and the package usage entries; the in-memory packageUsage
        // object is kept.
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.clear().commit();
        LoginResult.User user = loginResult.getUser();
        String id = user.getId();
        currentId = id;
        String company = user.getCompany();
        this.company = company;
        String companyId = user.getCompanyId();
        this.companyId = companyId;
        String mobilePhone = user.getMobilePhone();
        String name = user.getName();
        String post = user.getPost();
        editor.putBoolean("manager", user.isManager());
        String nick = user.getNick();
        this.nick = nick;
        String portrait = user.getPortrait();
        this.portUrl = portrait;
        String type = user.getType();
        this.post = post;
        this.userType = type;

        LoginResult.Token t = loginResult.getToken();
        String token = t.getToken();
        // The stored token always carries the "jqiang " prefix, so it is never empty after a
        // login.
        this.token = "jqiang "+token;
        String expire = t.getExpire();
        editor.putString("id", id);
        editor.putString("company", company);
        editor.putString("companyId", companyId);
        // The phone and name are kept only in preferences and have no matching field.
        editor.putString("mobilePhone", mobilePhone);
        // Written from the field, which holds the value last read by isTestAccount or set by
        // setTestAccount (false if neither ran).
        editor.putBoolean("testAccount",testAccount);
        editor.putString("name", name);
        editor.putString("nick", nick);
        editor.putString("portUrl", portrait);
        editor.putString("post",post);
        editor.putString("type",type);
        editor.putString("token", "jqiang "+token);
        editor.putString("expire", expire);
        editor.commit();
    }

    private void savePackageUsageToPrefs(PackageUsage packageUsage){
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("packageUsage_EndTime", packageUsage.getEndTime());
        editor.putString("packageUsage_StartTime", packageUsage.getStartTime());
        editor.putInt("packageUsage_AllowVisitedTimes", packageUsage.getAllowVisitedTimes());
        editor.putInt("packageUsage_VisitedTimesMargin", packageUsage.getVisitedTimesMargin());
        editor.apply();
    }

    /**
     * Missing keys give empty strings or false; the status is always "Success" and the token is
     * returned with the prefix it was stored with.
     */
    private LoginResult loadLoginResult(){
        String id = userPrefs.getString("id", "");
        String company = userPrefs.getString("company", "");
        String companyId = userPrefs.getString("companyId", "");
        String mobilePhone = userPrefs.getString("mobilePhone", "");
        String name = userPrefs.getString("name", "");
        String post = userPrefs.getString("post", "");
        String type = userPrefs.getString("type", "");
        String nick = userPrefs.getString("nick", "");
        String portUrl = userPrefs.getString("portUrl", "");
        boolean manager = userPrefs.getBoolean("manager", false);

        LoginResult.User user = new LoginResult.User(id,company,companyId,mobilePhone,name,post,type,manager,nick,portUrl);


        String token = userPrefs.getString("token", "");
        String expire = userPrefs.getString("expire", "");

        LoginResult.Token t = new LoginResult.Token(token,expire);

        return new LoginResult("Success",null,user,t);
    }

    private void registerWeChat(){
        // wxApi is assigned only here, so getApi returns null in processes that skipped setup.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    public IWXAPI getApi() {
        return wxApi;
    }


    public boolean isHasPermission(){
        // Kept in the user file, so saveLoginResult and clearSP both reset it to false.
        return userPrefs.getBoolean("isHasPermission", false);
    }

    public void setHasPermission(boolean flag){
        userPrefs.edit().putBoolean("isHasPermission", flag).commit();
    }

    public void registerToJPush(){
        // Logging is switched off before init so it does not run during registration.
        JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }

    /** 初始化ImagePicker */
    private void initImagePicker(){
        // Crops to a 1000 by 1000 pixel rectangle and saves at that size, with up to 9 images per
        // selection.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(1000);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void openDbIfLoggedIn() {
        // A non-empty token means a session was saved; after clearSP the token is "" and the
        // database stays closed.
        String token = HApplication.getmContext().getToken();
        if (!TextUtils.isEmpty(token)) {
            HApplication application = this;
            String curProcessName = getCurProcessName(application);
            if(getPackageName().equals(curProcessName)) {
                AppContext.getInstance().openDB();
            }
        }
    }

    /**
     * 获取当前进程名
     */
    private static String getCurProcessName(Context context) {
        // Matches this process id against the running processes and returns null if none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static HApplication getmContext() {
        return instance;
    }

    public String getPhone(){
        // Only null triggers a read, so an empty string read once stays cached until setPhone.
        if (phone==null){
            SharedPreferences sp = getSharedPreferences("phone",Context.MODE_PRIVATE);
            phone = sp.getString("phone", "");
        }
        return phone;
    }

    public void setPhone(String phone){
        this.phone=phone;
        // The value is written with a synchronous commit, because AppContext and clearSP open
        // files named by it.
        SharedPreferences sp = getSharedPreferences("phone",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone",phone);
        editor.commit();
    }

    public void clearSP(){
        // The token keys are written as empty strings after the clear so that readers get "" and
        // not a leftover value; hasLogined is then reset in the per-phone file.
        userPrefs.edit().clear().commit();
        LogUtils.info("aaa HApplication", userPrefs.getString("token",""));
        userPrefs.edit().putString("token","").putString("rongToken","").commit();
        LogUtils.info("aaa Happlication","type =" + userPrefs.getString("type",""));
        loginResult=null;
        getSharedPreferences(getPhone(),MODE_PRIVATE).edit().putBoolean("hasLogined", false).commit();
    }

    public boolean isTestAccount() {
        // Refreshes the field, which saveLoginResult writes back into the new session.
        testAccount = userPrefs.getBoolean("testAccount", false);
        LogUtils.info("aaa HApplication", "testAccount "+ testAccount);
        return testAccount;
    }
    public boolean setTestAccount(boolean testAccount){
        this.testAccount = testAccount;
        // Returns whether the synchronous commit succeeded.
        return userPrefs.edit().putBoolean("testAccount",testAccount).commit();
    }
}
