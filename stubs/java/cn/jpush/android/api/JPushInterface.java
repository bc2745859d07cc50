/*
 * Stand-in for the JPush SDK (cn.jpush.android, a push service that is not rebuilt): no
 * connection to a push server. Tags, alias and the stopped flag are kept on this device, and each
 * tag or alias operation is reported to the app's JPushMessageReceiver by a broadcast, as the
 * service would.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        store(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return store(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        store(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        store(context).edit().putBoolean("stopped", false).apply();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        store(context).edit().putStringSet("tags", new LinkedHashSet<>(tags)).apply();
        report(context, "tags", sequence, tags, null);
    }

    public static void getAllTags(Context context, int sequence) {
        report(context, "tags", sequence, store(context).getStringSet("tags", new LinkedHashSet<String>()), null);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        store(context).edit().putString("alias", alias).apply();
        report(context, "alias", sequence, null, alias);
    }

    private static void report(Context context, String operation, int sequence, Set<String> tags, String alias) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra("operation", operation);
        intent.putExtra("sequence", sequence);
        intent.putExtra("errorCode", 0);
        if (tags != null) intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        intent.putExtra("alias", alias);
        context.sendBroadcast(intent);
    }
}
