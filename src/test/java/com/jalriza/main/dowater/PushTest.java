/*
 * Checks the app's reactions to JPush notification broadcasts, JPush tag and alias results, WeChat
 * share answers, and phone-call broadcasts. A received notification raises the badge count and the
 * hasJpush flag in UserPreferences. An opened one lowers the badge and clears the shown
 * notification. It then routes to MainActivity when the app process is listed as running and to
 * SplashActivity otherwise, and the extras are carried on until MainActivity starts the target
 * screen. The running-process list is set through the ActivityManager shadow before each opened
 * broadcast, which makes the routing predictable.
 */
package com.jalriza.main.dowater;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.SplashActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.jpush.JPushResultDispatcher;
import com.jalriza.main.dowater.receiver.CallAliPhoneReceiver;
import com.jalriza.main.dowater.util.JPushTagUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ScreenTest {


    /**
     * The broadcast is limited to this app's package and carries its package name as a category.
     * Notification id 7 matches the one posted in the opened test, so that notification can be
     * cleared. The extra may be null.
     */
    private static void notification(String action, String extra) throws Exception {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()).addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.ALERT", "新项目")
                .putExtra("cn.jpush.android.MESSAGE", "新项目")
                .putExtra("cn.jpush.android.EXTRA", extra);
        // Settling after sending lets the receivers run before the test reads badge counts or
        // started activities.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    @Test
    public void aReceivedNotificationCountsTheBadgeAndShowsTheDotOnTheMainScreen() throws Exception {
        login(StandIn.TECH_PHONE);
        MainActivity main = open(MainActivity.class);
        // One received notification raises the badge from 0 to 1, sets hasJpush, and shows the red
        // dot on the home message icon.
        notification("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"System\"}");
        assertEquals(1, UserPreferences.getInstance().getBadgeCount());
        assertTrue(UserPreferences.getInstance().isHasJpush());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_message_red).getVisibility());

        // The flag is reset by hand, and a notification with no extra must still raise the badge
        // to 2 and set the flag again.
        UserPreferences.getInstance().setHasJpush(false);
        notification("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertEquals(2, UserPreferences.getInstance().getBadgeCount());
        assertTrue(UserPreferences.getInstance().isHasJpush());
    }

    @Test
    public void anOpenedNotificationLowersTheBadgeClearsItAndRoutesByType() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 7 is posted and the badge set to 2, so the opened broadcast can be seen to
        // clear the one and lower the other to 1.
        notifications.notify(7, new Notification());
        UserPreferences.getInstance().putBadgeCount(2);
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = RuntimeEnvironment.getApplication().getPackageName();
        // Listing a process named after the app makes the app count as running, so the open goes
        // straight to MainActivity.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
        notification("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"DemandSideProject\",\"projectId\":\"p01\"}");
        assertEquals(1, UserPreferences.getInstance().getBadgeCount());
        assertEquals(0, shadowOf(notifications).size());
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // MainActivity opened with that intent must start ProjectDetailsActivity for project p01,
        // taken from the extra's projectId.
        MainActivity main = open(MainActivity.class, toMain);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p01", details.getStringExtra("projectId"));

        // With no running processes, the same kind of broadcast starts SplashActivity instead. The
        // url travels inside the jpush_bundle extra.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        notification("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"System\",\"url\":\"https://www.example.com/notice\"}");
        Intent toSplash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertEquals("https://www.example.com/notice", toSplash.getBundleExtra("jpush_bundle").getString("url"));
        // The splash extras are copied into a MainActivity intent, and a System push with a url
        // then opens WebActivity.
        MainActivity fromSplash = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(toSplash));
        assertEquals(WebActivity.class.getName(), started(fromSplash));
    }

    @Test
    public void tagsAndAliasResultsComeBackToTheDispatcher() throws Exception {
        JPushTagUtils.setTagsOnNotLogin();
        // JPushResultDispatcher.sequence holds the number of the latest request. It is read right
        // after the call, and that request stays pending until settle delivers its result.
        int guestTags = JPushResultDispatcher.sequence;
        assertTrue(JPushResultDispatcher.getInstance().isPending(guestTags));
        settle();
        assertFalse(JPushResultDispatcher.getInstance().isPending(guestTags));

        login(StandIn.TECH_PHONE);
        JPushTagUtils.setTagsAndAliasOnLoggedIn();
        int alias = JPushResultDispatcher.sequence;
        // Logging in sends two requests, numbered sequence minus one and sequence. Both must be
        // pending until the settle and neither after it.
        assertTrue(JPushResultDispatcher.getInstance().isPending(alias - 1) && JPushResultDispatcher.getInstance().isPending(alias));
        settle();
        assertFalse(JPushResultDispatcher.getInstance().isPending(alias - 1) || JPushResultDispatcher.getInstance().isPending(alias));
        // The alias kept in the jpush_stand_in preferences must be the logged-in user's id, u1.
        assertEquals("u1", RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void weChatsAnswerIsToldAndTheScreenCloses() throws Exception {
        WeChatShareTest.installWeChat();
        final String app = RuntimeEnvironment.getApplication().getPackageName();
        // This wrapper reports the WeChat package name, so the answer is sent as if it came from
        // WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED};
        // Each toast text lines up with the error code at the same index, so both arrays must keep
        // the same order and length. The last code gets a generic message.
        String[] told = {"分享成功", "分享已取消", "分享被拒绝", "微信不支持此操作", "分享返回"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            MMessageActV2.Args answer = new MMessageActV2.Args();
            answer.targetPkgName = app;
            answer.targetClassName = app + ".wxapi.WXEntryActivity";
            answer.bundle = new Bundle();
            resp.toBundle(answer.bundle);
            // The token key is added to the bundle alongside the response before the message is
            // sent.
            answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(weChat, answer);
            // MMessageActV2.send starts the app's WXEntryActivity. That started intent is opened
            // so the activity handles the answer.
            Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            WXEntryActivity entry = open(WXEntryActivity.class, delivered);
            assertEquals(told[i], toast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void phoneCallBroadcastsReachTheCallReceiver() throws Exception {
        // Both phone actions must resolve to CallAliPhoneReceiver from the manifest. The names are
        // matched by suffix, because the receiver name may include the full package.
        for (String action : new String[]{TelephonyManager.ACTION_PHONE_STATE_CHANGED, Intent.ACTION_NEW_OUTGOING_CALL}) {
            List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
            boolean found = false;
            for (ResolveInfo info : receivers) found |= info.activityInfo.name.endsWith(".receiver.CallAliPhoneReceiver");
            assertTrue(action, found);
        }
        // A whole outgoing call is broadcast: new call, off-hook, then idle. No assertion follows,
        // so the test passes as long as the receiver runs without throwing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "17000000001"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        settle();
    }

    @Test
    public void anIncomingCallThenAnOutgoingCallAreToldApart() {
        final List<String> told = new ArrayList<>();
        // This subclass records each callback as a string, so the order in which the receiver
        // calls them can be compared.
        CallAliPhoneReceiver receiver = new CallAliPhoneReceiver() {
            @Override protected void onIncomingCallReceived(Context ctx, String number) { told.add("ringing " + number); }
            @Override protected void onIncomingCallAnswered(Context ctx, String number) { told.add("answered"); }
            @Override protected void onIncomingCallEnded(Context ctx, String number) { told.add("incoming ended"); }
            @Override protected void onOutgoingCallStarted(Context ctx, String number) { told.add("outgoing"); }
            @Override protected void onOutgoingCallEnded(Context ctx, String number) { told.add("outgoing ended"); }
        };
        Context app = RuntimeEnvironment.getApplication();
        String[] incoming = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE};
        // Ringing, off-hook and then idle with an incoming number must give ringing, answered and
        // incoming ended.
        for (String state : incoming) {
            receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000000"));
        }
        // After the incoming call has ended, a new outgoing call makes the next off-hook count as
        // an outgoing start rather than an answer. The following idle gives outgoing ended.
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "17000000001"));
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(Arrays.asList("ringing 13800000000", "answered", "incoming ended", "outgoing", "outgoing ended"), told);
    }
}
