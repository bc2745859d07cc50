/* Stand-in for the GrowingIO analytics agent (a tracking service, not rebuilt): the call the app makes does nothing. */
package com.growingio.android.sdk.autoburry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VdsAgent {

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }
}
