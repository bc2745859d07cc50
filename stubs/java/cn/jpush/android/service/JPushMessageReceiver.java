/* Stand-in for the JPush SDK: turns the operation results that JPushInterface broadcasts into the callbacks the app overrides. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<String> tags = intent.getStringArrayListExtra("tags");
        JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0),
                intent.getIntExtra("errorCode", 0),
                tags == null ? null : new LinkedHashSet<>(tags), intent.getStringExtra("alias"));
        String operation = intent.getStringExtra("operation");
        if ("tags".equals(operation)) {
            onTagOperatorResult(context, message);
        } else if ("check".equals(operation)) {
            onCheckTagOperatorResult(context, message);
        } else if ("alias".equals(operation)) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
