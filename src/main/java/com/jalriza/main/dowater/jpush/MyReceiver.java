/*
 * Routes JPush broadcasts by intent action. Registration IDs, custom messages, rich push callbacks
 * and connection changes are only logged. A received notification raises the launcher badge and,
 * while MainActivity is resumed, is rebroadcast through JPushManager. An opened notification
 * lowers the badge, clears that notification and launches MainActivity or SplashActivity with a
 * bundle built from the notification's EXTRA JSON. The badge count lives in UserPreferences, and
 * onReceive passes any exception to ExceptionUtils.
 */
package com.jalriza.main.dowater.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.SplashActivity;
import com.jalriza.main.dowater.util.AppInfoUtils;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Reloaded from UserPreferences at the start of every increase or decrease, so the stored
     * preference carries the count between broadcasts, not this field.
     */
    private int badgeCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The catch-all covers a null extras bundle, which fails on the first bundle read, and a
        // JSONException from startTargetActivity; neither escapes onReceive.
        try {
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//注册
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//消息接收
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知栏接收
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // The badge is raised before the rebroadcast, so the stored count is already
                // updated when the hasJpush flag is set.
                increaseBadge(context);
                notifyMessageReceived(context, bundle, notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//点击通知栏
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 用户点击打开了通知" + describeBundle(bundle));
                // The badge is lowered and the notification cleared before EXTRA is parsed, so
                // both still happen when startTargetActivity then throws on bad JSON.
                decreaseBadge(context);
                JPushInterface.clearNotificationById(context, bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                startTargetActivity(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {// 连接状态改变
                // Defaults to false when the connection extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        }
    }

    private void startTargetActivity(Context context, Bundle bundle) throws JSONException {
        //判断app进程是否活着
        boolean proessRunning = AppInfoUtils.isProessRunning(context, new AppInfoUtils().getAppName(context));
        //整个Bundle
        Bundle targetActivityBundle = new Bundle();
        //获取title
        String title = bundle.getString("cn.jpush.android.ALERT");
        //获取extra
        JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
        // optString returns "" for a missing "type", which matches no case, so the target bundle
        // then carries only type "".
        String type = jsonObject.optString("type");
        targetActivityBundle.putString("type", type);
        switch (type) {
            case "System"://系统消息
                String url = jsonObject.optString("url");
                targetActivityBundle.putString("title", title);
                targetActivityBundle.putString("url", url);
                break;
            case "DemandSideProject"://需求方项目推送
                // Both project types store the notification alert text as projectName and the JSON
                // projectId as projectId. For example, alert "Pump repair" with extra
                // {"type":"DispatchedProject","projectId":"12"} gives type=DispatchedProject,
                // projectName=Pump repair, projectId=12.
                String projectName = jsonObject.optString("projectId");
                targetActivityBundle.putString("projectName", title);
                targetActivityBundle.putString("projectId", projectName);
                break;
            case "DispatchedProject"://派工单推送
                String projectName1 = jsonObject.optString("projectId");
                targetActivityBundle.putString("projectName", title);
                targetActivityBundle.putString("projectId", projectName1);
                break;
            default:
                break;
        }
        Intent intent;
        // Both targets receive the same bundle under the key "jpush_bundle"; only the activity
        // class depends on whether the app process is running.
        if (proessRunning) {
            //app存活
            //跳转到MainActivity
            intent = new Intent(context, MainActivity.class);
        } else {
            //app死了
            //先启动SplashActivity
            intent = new Intent(context, SplashActivity.class);
        }
        //将参数一起发往目标界面
        intent.putExtra("jpush_bundle", targetActivityBundle);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver's
        // non-activity context. CLEAR_TOP finishes the activities above an existing instance of
        // the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //角标减一
    private void decreaseBadge(Context context) {
        badgeCount = UserPreferences.getInstance().getBadgeCount();
        badgeCount--;
        // Clamps at zero: a stored 0 becomes -1 and then 0 again, so opening more notifications
        // than were counted never shows a negative badge.
        if (badgeCount < 0) {
            badgeCount = 0;
        }
        UserPreferences.getInstance().putBadgeCount(badgeCount);
        ShortcutBadger.applyCount(context, badgeCount);
    }

    //角标加一
    private void increaseBadge(Context context) {
        badgeCount = UserPreferences.getInstance().getBadgeCount();
        // There is no upper bound; each received notification adds one.
        badgeCount++;
        UserPreferences.getInstance().putBadgeCount(badgeCount);
        ShortcutBadger.applyCount(context, badgeCount);
    }

    //输出所有传来的参数
    private static String describeBundle(Bundle bundle) {
        // Builds log text for each bundle key. NOTIFICATION_ID is read as an int,
        // CONNECTION_CHANGE as a boolean and every other key as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA is skipped with an info log, and the remaining keys
                // are still described.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i("JIGUANG-MyReceiver", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    // Each JSON field is listed separately. For example, {"type":"System"} yields
                    // "key:cn.jpush.android.EXTRA, value: [type - System]".
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON only logs an error, and the loop continues with the
                    // next bundle key.
                    LogUtils.e("JIGUANG-MyReceiver", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //如果主页激活，将通知推到主页
    private void notifyMessageReceived(Context context, Bundle bundle, int notifacationId) {
        // May be null when the notification carries no extra data.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // A notification without extra data has no EXTRA to check.
        if (extras != null) {
            try {
                JSONObject extrasJson = new JSONObject(extras);
            } catch (JSONException e) {
                ExceptionUtils.handleException(e);
            }
        }
        // The rebroadcast is sent only while MainActivity.resumed is true; otherwise this method
        // just sets the hasJpush flag.
        if (MainActivity.resumed) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            //提交广播
            Intent intent = new Intent("com.jalriza.main.dowater.MESSAGE_RECEIVED_ACTION");
            intent.putExtra("message", message);
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    // Extras are attached only when they parse to a JSON object with at least one
                    // key. "{}" is dropped, and malformed JSON goes to ExceptionUtils, so the
                    // broadcast is sent without extras.
                    if (extraJson.length() > 0) {
                        intent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {
                    ExceptionUtils.handleException(e);
                }
            }
            // Delivered through the JPushManager instance for this context rather than
            // context.sendBroadcast.
            JPushManager.getInstance(context).sendBroadcast(intent);
        }
        //设置hasJpush
        UserPreferences.getInstance().setHasJpush(true);
    }
}
