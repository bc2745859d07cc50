/*
 * Runs the app's main screen: a four-page pager with a bottom tab bar, a title bar with search and
 * message buttons, update checks and push-message handling. onCreate first calls initData, which
 * picks a layout from the stored user type ("TechnicalSide" or anything else), binds the views and
 * builds the pager; on the technical side it also registers a push receiver and asks the presenter
 * for the company's package. onCreate then asks the presenter for version info and routes any push
 * bundle in the launching intent. Presenter results come back through
 * onVersionSuccess/onVersionFail and success/onGetPackageFail. userType must be set before any tab
 * method runs, because they all switch on it.
 */
package com.jalriza.main.dowater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalriza.main.dowater.AppContext;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.memanager.PushListActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.constant.GlobeConst;
import com.jalriza.main.dowater.event.LoginEvent;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.MainPresenter;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.entity.version.VersionInfo;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.download.ApkDownloader;
import com.jalriza.main.dowater.fragment.CallLogFragment;
import com.jalriza.main.dowater.fragment.GeneralFragment;
import com.jalriza.main.dowater.fragment.MeFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProFragment;
import com.jalriza.main.dowater.jpush.JPushManager;
import com.jalriza.main.dowater.ui.NoScrollViewPager;
import com.jalriza.main.dowater.util.AppExitHelper;
import com.jalriza.main.dowater.util.AppInfoUtils;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.JPushTagUtils;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.NetworkUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.VersionView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends MvpActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VersionView, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag shared by this class and its inner receiver.
     */
    private static final String TAG = "aaa " + MainActivity.class.getSimpleName();
    public static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Stays null until setupViewPager runs, which is why onClick and onNewIntent check it before
     * switching pages.
     */
    public NoScrollViewPager viewPager;

    private ImageView ivBottom1;
    private ImageView ivBottom2;
    private ImageView ivBottom3;
    private ImageView ivBottom4;
    private TextView tvBottom1;
    private TextView tvBottom2;
    private TextView tvBottom3;
    private TextView tvBottom4;
    private ImageView ivSearch;
    private ImageView ivMessage;

    /**
     * Red dot on the message button; shown by bindViews from the stored unread flag or by
     * MessageReceiver, and hidden when the message button is tapped.
     */
    private ImageView ivHomeMessageRed;
    /**
     * Read once in initData and compared with "TechnicalSide"; the switch statements here need it
     * non-null, because a switch on a null String throws NullPointerException.
     */
    private String userType;
    /**
     * Assigned as a side effect of initPresenter; onCreate and setupTechnicalLayout call it, so it
     * must be set by the time super.onCreate returns.
     */
    private MainPresenter mainPresenter;
    /**
     * Static so other classes can check it without an instance: true from onResume until onPause,
     * false otherwise.
     */
    public static boolean resumed;

    /**
     * Pages backing the pager adapter, in tab order; onDestroy clears it and sets it to null,
     * which is why the adapter methods check for null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set from the version result in onVersionSuccess and read later by getPermission and the
     * update dialog's button, so the download uses the URL of the latest result.
     */
    private String downloadUrl = "";
    private MessageReceiver messageReceiver;
    private String title;
    /**
     * Per-user preference file opened in initData; it holds "next_update_filter", the version the
     * user chose to skip.
     */
    private SharedPreferences preferences;

    public MainActivity() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // Hands the base class the same instance that initPresenter stores in mainPresenter, so
        // both refer to one presenter.
        return initPresenter();
    }

    protected MainPresenter initPresenter() {
        // The assignment and the return happen in one expression, so the field is never out of
        // step with what the base class holds.
        return mainPresenter = new MainPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, because bindViews reads title through setTitleText.
        initTitle();
        initData();
        //获取版本信息
        mainPresenter.getVersionInfo(202111071200L);

        //处理jpush通知栏点击事件
        Intent intent = getIntent();
        // When the app is opened from a notification, the push data arrives as a Bundle under
        // "jpush_bundle"; onNewIntent handles the same key when this activity already exists.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("jpush_bundle");
            if (bundle != null) {
                this.handleJpushIntent(bundle);
            }
        }
    }



    @Override
    protected void onDestroy() {
        LogUtils.info("aaa MainActivity", "onDestroy() 执行");
        // The list is set to null after clearing, and the adapter methods return null or 0 in that
        // case.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        // Balances the register call in initData, so the event bus no longer calls onMessageEvent
        // on a destroyed activity.
        EventBus.getDefault().unregister(this);
        //取消注册广播
        JPushManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared before super so the static flag is already false while the pause runs.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        //清除徽标
        UserPreferences.getInstance().putBadgeCount(0);
            //清除徽标数量
        me.leolin.shortcutbadger.ShortcutBadger.removeCount(getApplicationContext());
        // The badge count is cleared both in stored preferences and on the launcher icon each time
        // the screen comes to the front.
        resumed = true;

        super.onResume();
    }

    /**
     * 处理通知跳转事件
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info(TAG, "onNewIntent()");
        // A null intent carries nothing to route, so the method stops here.
        if (intent == null) return;

        // The "to_find_tech" flag jumps to the first page without animation, and only once the
        // pager exists.
        if (intent.getBooleanExtra("to_find_tech", false)
                && viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
        // Same routing as in onCreate, for pushes opened while this activity is already running.
        Bundle bundle = intent.getBundleExtra("jpush_bundle");
        if (bundle != null) {
            this.handleJpushIntent(bundle);
        }

    }

    private void initTitle() {
        // Title shown by setTitleText when the layout is bound.
        title = "污水宝";
    }

    private void initData() {
        // Registers for LoginEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The file is named after the logged-in phone number, or "NotLogined" when the phone is
        // empty, so each user keeps separate update-skip data; for example, a phone of
        // "13800000000" opens the file "13800000000".
        preferences = getSharedPreferences(TextUtils.isEmpty(HApplication.getmContext().getPhone()) ? "NotLogined" : HApplication.getmContext().getPhone(), MODE_PRIVATE);
        // The user type decides the layout here and in every tab method later.
        userType = HApplication.getmContext().getType();
        // Guests use the database too (the area tab's provinces, the favourites of the details).
        AppContext.getInstance().openDB();
        // Logs the user type, the push tag and the version number that onCreate sends with
        // getVersionInfo.
        LogUtils.info("aaa MainActivity", "onCreate() 执行 type = " + userType +
            ", \nGlobeConst jpush tag = " + GlobeConst.JPUSH_TAG +
            ", \n当前的zidingyi版本号 = 202111071200"
        );

        //判断是技术方还是非技术方
        if ("TechnicalSide".equals(userType)) {
            //如果是技术方登录，绑定id和别名
            setupTechnicalLayout();
        } else {
            //没有登录或者非技术方
            setupNotLoggedInLayout();
        }

        //重置各页面的index
        getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE)
                .edit()
                .putInt("project_fragment_index", 0)
                .putInt("default_fragment_index", 0)
                .putInt("tech_fragment_index", 0)
                .apply();
    }


    //1.未登录或者是非技术方界面
    private void setupNotLoggedInLayout() {
        //没有登录
        JPushTagUtils.setTagsOnNotLogin();
        // The layout must be set before bindViews, since every findViewById there looks in this
        // layout.
        setContentView(R.layout.activity_main_default);
        bindViews();

        // All tabs are set to grey first and tab 0 is then highlighted, matching the pager's first
        // page.
        resetBottomTabsDefault();
        highlightTab(0);

        setupViewPager();
    }

    //2.技术方界面
    private void setupTechnicalLayout() {
        //如果是技术方登录，绑定id和别名
        JPushTagUtils.setTagsAndAliasOnLoggedIn();
        // A different layout from the default one, but it must have the same view ids, because
        // bindViews and setupViewPager look up the same ids for both.
        setContentView(R.layout.activity_main2);
        bindViews();

        resetBottomTabsTech();
        highlightTab(0);

        setupViewPager();

        // Only the technical side listens for in-app push messages that light the red dot.
        registerMessageReceiver();

        // The answer comes back through success or onGetPackageFail.
        mainPresenter.getPackage(HApplication.getmContext().getCompanyId());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions的权限回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.error("aaa", "未通过的权限" + perms.toString());
        // Only a permanent denial sends the user to the app settings dialog; after a normal denial
        // nothing happens until getPermission is called again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.permission_denied_tip)
                    .setTitle(R.string.request_permission)
                    .setPositiveButton(R.string.confirm)
                    .setNegativeButton(R.string.cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    private void setupViewPager() {
        // Cleared first so a second call does not append four more pages.
        fragments.clear();
        viewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        // Both branches build the same four pages in the same order, so positions 0 to 3 match the
        // tab buttons handled in onClick and highlightTab.
        switch (userType) {
            case "TechnicalSide"://技术方
                LogUtils.info("aaa MainActivity", "onCreate() 执行 type = GlobeConst.TECHNICALSIDE 技术方");
                fragments.add(new GeneralFragment());       //普通项目添加页面，index 0
                fragments.add(new StrictSelectionProFragment());//严选项目添加页面，index 1
                fragments.add(new CallLogFragment());
                fragments.add(new MeFragment());
                break;
            default://非技术方
                LogUtils.info("aaa MainActivity", "onCreate() 执行 type = default 未登录");
                fragments.add(new GeneralFragment());       //普通项目添加页面，index 0
                fragments.add(new StrictSelectionProFragment());//严选项目添加页面，index 1
                fragments.add(new CallLogFragment());
                fragments.add(new MeFragment());
                break;
        }
        // The adapter reads the field each time, so after onDestroy it reports no pages instead of
        // using the cleared list.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments == null ? null : fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // With four pages, a limit of 4 keeps every page alive on both sides of any tab, so
        // switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(4);
    }

    private void setTitleText() {
        // Both layouts must provide tv_title_left, or the call on the result would throw.
        TextView viewById = (TextView) findViewById(R.id.tv_title_left);
        viewById.setText(title);
    }

    private void bindViews() {
        setTitleText();
        // The four tab containers are the tap targets; onClick maps their ids to pages 0 to 3.
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl_default_1);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl_default_2);
        RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl_default_3);
        RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl_default_4);

        ivBottom1 = (ImageView) findViewById(R.id.iv_bottom_1);
        ivBottom2 = (ImageView) findViewById(R.id.iv_bottom_2);
        ivBottom3 = (ImageView) findViewById(R.id.iv_bottom_3);
        ivBottom4 = (ImageView) findViewById(R.id.iv_bottom_4);

        tvBottom1 = (TextView) findViewById(R.id.tv_bottom_1);
        tvBottom2 = (TextView) findViewById(R.id.tv_bottom_2);
        tvBottom3 = (TextView) findViewById(R.id.tv_bottom_3);
        tvBottom4 = (TextView) findViewById(R.id.tv_bottom_4);

        ivSearch = (ImageView) findViewById(R.id.ac_iv_search);
        ivMessage = (ImageView) findViewById(R.id.ac_iv_message);
        ivHomeMessageRed = (ImageView) findViewById(R.id.iv_home_message_red);
        //如果有记录未读消息，那么显示"红点"
        if (UserPreferences.getInstance().isHasJpush()) {
            // The red dot reflects the stored unread flag each time the layout is bound.
            ivHomeMessageRed.setVisibility(View.VISIBLE);
        } else {
            ivHomeMessageRed.setVisibility(View.INVISIBLE);
        }

        // This activity handles all six clicks itself in onClick.
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // All tabs are reset to grey before the new one is highlighted; in the reverse order the
        // selected tab would be greyed out again.
        switch (userType) {
            case "TechnicalSide"://技术方
                resetBottomTabsTech();
                break;
            default://非技术方
                resetBottomTabsDefault();

                break;
        }
        highlightTab(position);
    }

    /**
     * Gives the four technical-side tabs their grey text and plain icons.
     */
    private void resetBottomTabsTech() {
        ivBottom1.setBackgroundResource(R.drawable.bottom_general_project);
        ivBottom2.setBackgroundResource(R.drawable.bottom_strict_selection_project);
        ivBottom3.setBackgroundResource(R.drawable.bottom_call_log);
        ivBottom4.setBackgroundResource(R.drawable.bottom_me);

        // "#999999" is the grey used for unselected tab text.
        tvBottom1.setTextColor(Color.parseColor("#999999"));
        tvBottom2.setTextColor(Color.parseColor("#999999"));
        tvBottom3.setTextColor(Color.parseColor("#999999"));
        tvBottom4.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Gives the four default tabs their grey text and plain icons.
     */
    private void resetBottomTabsDefault() {
        ivBottom1.setBackgroundResource(R.drawable.bottom_general_project);
        ivBottom2.setBackgroundResource(R.drawable.bottom_strict_selection_project);
        ivBottom3.setBackgroundResource(R.drawable.bottom_call_log);
        ivBottom4.setBackgroundResource(R.drawable.bottom_me);

        tvBottom1.setTextColor(Color.parseColor("#999999"));
        tvBottom2.setTextColor(Color.parseColor("#999999"));
        tvBottom3.setTextColor(Color.parseColor("#999999"));
        tvBottom4.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Only positions 0 to 3 change anything; for example, position 2 turns tvBottom3 to "#ff9e05"
     * and shows the red call-log icon, while position 4 highlights no tab.
     */
    private void highlightTab(int position) {
        switch (userType) {
            case "TechnicalSide"://技术方
                switch (position) {
                    case 0:
                        tvBottom1.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom1.setBackgroundResource(R.drawable.bottom_general_project_red);
                        break;
                    case 1:
                        tvBottom2.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom2.setBackgroundResource(R.drawable.bottom_strict_selection_project_red);
                        break;
                    case 2:
                        tvBottom3.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom3.setBackgroundResource(R.drawable.bottom_call_log_red);
                        break;
                    case 3:
                        tvBottom4.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom4.setBackgroundResource(R.drawable.bottom_me_red);
                        break;
                }
                break;
            default://非技术方
                switch (position) {
                    case 0:
                        tvBottom1.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom1.setBackgroundResource(R.drawable.bottom_general_project_red);
                        break;
                    case 1:
                        tvBottom2.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom2.setBackgroundResource(R.drawable.bottom_strict_selection_project_red);
                        break;
                    case 2:
                        tvBottom3.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom3.setBackgroundResource(R.drawable.bottom_call_log_red);
                        break;
                    case 3:
                        tvBottom4.setTextColor(Color.parseColor("#ff9e05"));
                        ivBottom4.setBackgroundResource(R.drawable.bottom_me_red);
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only logged; page changes themselves are handled in onPageSelected.
        LogUtils.info(TAG, "state = " + state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_iv_search:
                // Drops a tap that follows too soon after another, so a double tap does not open
                // two search screens.
                if (FastActionGuard.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, MainSearchActivity.class));
                break;

            case R.id.ac_iv_message:
                if (FastActionGuard.isFastClick()) {
                    return;
                }

                //点击后，"红点"隐藏
                ivHomeMessageRed.setVisibility(View.INVISIBLE);

                // The red dot is hidden before the message list opens, so returning from it leaves
                // the dot hidden.
                startActivity(new Intent(this, PushListActivity.class));
                break;

            case R.id.rl_default_1:
                // Pages change without animation; the pager then calls onPageSelected, which
                // updates the tab colours.
                if (viewPager == null) return;
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_default_2:
                if (viewPager == null) return;
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_default_3:
                if (viewPager == null) return;
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rl_default_4:
                if (viewPager == null) return;
                viewPager.setCurrentItem(3, false);
                break;

            default:
                break;
        }
    }

    /**
     * 登录成功后往这个方法发消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent eventLogin) {
        LogUtils.info(TAG, "onMessageEvent(EventLogin event) , 登录了");
        // Closes this screen when a login succeeds.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of destroying this activity, and
            // returning true stops the default back handling.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view has focus, a touch that reaches the activity hides the keyboard and
        // returns that call's result without calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVersionSuccess(Object t) {
        // The presenter must deliver a VersionResult here, or this cast throws ClassCastException.
        VersionResult result = (VersionResult) t;
        LogUtils.info("aaa", "版本信息==" + result.toString());

        if (result.isNewVersion()) {
            final VersionInfo info = result.getDescription();
            // A new version flagged without details is treated as already up to date.
            if (info == null) {
                toastShow(getString(R.string.this_version_is_latest_version));
                return;
            }

            // 非手机网络状态下
            downloadUrl = info.getUrl();
            // On Wi-Fi with a non-empty URL the update downloads without asking; from API 23 on it
            // first goes through the storage permission check.
            if (NetworkUtils.isWifi(this) && !TextUtils.isEmpty(downloadUrl)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    getPermission();
                } else {
                    toastShow(getString(R.string.check_latest_version_and_wifi_download));
                    ApkDownloader.download(MainActivity.this, downloadUrl, new AppInfoUtils().getAppName(MainActivity.this), "update");
                }
            } else {
                // The stored version defaults to 0; the dialog appears if the update is mandatory
                // or its version differs from the skipped one. For example, after skipping version
                // 5, a non-mandatory result for version 5 shows nothing, while version 6 shows the
                // dialog.
                long nextUpdateFilter = preferences.getLong("next_update_filter", 0);
                if (info.isMust() || nextUpdateFilter != info.getVersion())
                    showUpdateDialog(info);
            }
        }
    }

    /**
     * Public and annotated so EasyPermissions can call it again once request 101 is granted; it
     * downloads from the current downloadUrl.
     */
    @AfterPermissionGranted(101)
    public void getPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            ApkDownloader.download(MainActivity.this, downloadUrl, new AppInfoUtils().getAppName(MainActivity.this), "update");
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.need_request_necessary_permission),
                    101, PERMISSIONS);
        }
    }

    private void showUpdateDialog(final VersionInfo versionInfo) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(versionInfo.getTitle());
        ab.setMessage(versionInfo.getContent());
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        ab.setCancelable(false);
        ab.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= 23) {
                    getPermission();
                } else {
                    toastShow(getString(R.string.downloading_in_the_backgrand));
                    ApkDownloader.download(MainActivity.this, downloadUrl, new AppInfoUtils().getAppName(MainActivity.this), "update");
                }
            }
        }).setNegativeButton(R.string.updated_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining a mandatory update quits the app; declining a non-major update stores
                // its version so the same one is not offered again; declining a major,
                // non-mandatory one stores nothing, so it is offered on the next check.
                if (versionInfo.isMust()) AppExitHelper.quit(MainActivity.this);
                else if (!versionInfo.isMajor()) {
                    long v = versionInfo.getVersion();
                    preferences.edit().putLong("next_update_filter", v).apply();
                }
            }
        });
        ab.create().show();
    }

    @Override
    public void onVersionFail(String rspCode, String msg) {
        // Version failures go to the base class's shared failure handling.
        super.fail(rspCode, msg);
    }


    /**
     * Number dialled by the customer-service dialog.
     */
    private static final String ZAIXIANKEFU = "4000000000";
    /**
     * Text shown as the customer-service dialog's message.
     */
    private static final String ZAIXIANKEFU_PROMPT = "4000000000";

    /**
     * Public so other screens or fragments holding this activity can open it; it is not called
     * within this class.
     */
    public void showDialogCustomerService() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("小宝");
        ab.setMessage(ZAIXIANKEFU_PROMPT);
        ab.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 开启普通客服
                try {
                    // A failure while dialling is caught, shown as a toast and passed to
                    // ExceptionUtils, so the activity stays open.
                    callPhone(ZAIXIANKEFU);
                } catch (Exception e) {
                    toastShow(getString(R.string.parse_phone_error));
                    ExceptionUtils.handleException(e);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * The filter's action must match what the push manager sends, and a priority of 1000 puts this
     * receiver early in the delivery order.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.jalriza.main.dowater.MESSAGE_RECEIVED_ACTION");
        JPushManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * An inner, non-static class so it can reach the activity's red-dot view.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            try {
                // Other actions are ignored even if they reach this receiver.
                if ("com.jalriza.main.dowater.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String message = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    // The message and its extras are joined only for the log line below.
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + message + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    LogUtils.info(TAG, "Mainactivity接收到的jpush推送" + showMsg.toString());
                    // A received push lights the red dot at once; bindViews restores it from the
                    // stored flag when the layout is built again.
                    ivHomeMessageRed.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                // Any error while handling a broadcast is passed to ExceptionUtils instead of
                // being thrown.
                ExceptionUtils.handleException(e);
            }
        }
    }

    /**
     * The "type" value picks the target: dispatched projects and demand-side projects open their
     * detail screens with the name and id, and "System" opens a web page; an empty or unknown type
     * does nothing.
     */
    private void handleJpushIntent(Bundle bundle) {

        String type = bundle.getString("type");
        //项目详情指定项目进入
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "DispatchedProject":
                    //被派项目
                    CommonProjectDetailsActivity.start(this, bundle.getString("projectName", ""), bundle.getString("projectId", ""));
                    break;
                case "DemandSideProject":
                    //普通项目
                    ProjectDetailsActivity.start(this, bundle.getString("projectName", ""), bundle.getString("projectId", ""));
                    break;
                case "System":
                    //web链接
                    WebActivity.startWebActivity(this, bundle.getString("url", ""), bundle.getString("title", "出错了"), true);
                    break;
            }
        }

    }

    /**
     * Result of getPackage: usage is saved only when the status is "HasPackage" and usage is
     * non-null; a null result, any other status or missing usage all reach clearPackageUsage
     * below.
     */
    @Override
    public void success(Object t) {
        if (t != null) {
            // The presenter must deliver a TechPackage here, or this cast throws
            // ClassCastException.
            TechPackage result = (TechPackage) t;
            String status = result.getStatus();

            switch (status) {
                case "HasPackage":
                    //存在套餐设置
                    PackageUsage usage = result.getPackageUsage();
                    if (usage != null) {
                        HApplication.getmContext().savePackageUsage(usage);
                        // Returning here skips the clear below, so saved usage is kept.
                        return;
                    }

                    break;
                default:
                    break;
            }
        }

        // Reached for every result that did not return above, so stale package usage from an
        // earlier user or package is removed.
        HApplication.getmContext().clearPackageUsage();
    }

    @Override
    public void onGetPackageFail(String rspCode, String msg) {
    }
}
