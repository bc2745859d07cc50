/*
 * Turns phone-call broadcasts into five callback hooks that subclasses can override; by default
 * each hook only logs. onReceive stores the context and hands the intent to handleCallState, which
 * reads the call state and number from the extras. The incoming and ringing fields carry over
 * between broadcasts, so a state's meaning depends on earlier ones: RINGING then OFFHOOK is an
 * answered incoming call, while OFFHOOK alone is an outgoing start.
 */
package com.jalriza.main.dowater.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalriza.main.dowater.util.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class CallAliPhoneReceiver  extends BroadcastReceiver {
    private final static String logTag = "CallAliPhoneReceiver";
    /**
     * Set only from outgoing-call broadcasts; the state branch reads its own local number instead.
     */
    private String phoneNumber;
    private Context context;
    private boolean incoming = false;
    /**
     * Holds 0 or 1; set by RINGING and reset by IDLE.
     */
    private int ringing = 0;
    private boolean callActive;


    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        this.context = context;
        handleCallState(context,intent);
    }

    /**
     * A null intent or null extras returns before callActive is changed.
     */
    private void handleCallState(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }
        callActive = true;
        // An outgoing-call broadcast only records the number and runs no hook.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        } else {
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // This local shadows the field, so the state callbacks get this broadcast's number.
            String phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // The ended hook is chosen from incoming as left by the last RINGING or OFFHOOK, so
            // RINGING, OFFHOOK, IDLE runs onIncomingCallEnded. A missed call (RINGING, IDLE) also
            // ends as incoming.
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                this.callActive = false;
                ringing = 0;
                if (incoming) {
                    onIncomingCallEnded(context, phoneNumber);
                } else {
                    onOutgoingCallEnded(context, phoneNumber);
                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                this.callActive = false;
                // ringing is 1 only after a RINGING broadcast since the last IDLE; otherwise
                // OFFHOOK counts as an outgoing start.
                if (ringing == 1) {
                    incoming = true;
                    onIncomingCallAnswered(context, phoneNumber);
                } else {
                    incoming = false;
                    onOutgoingCallStarted(context, phoneNumber);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                this.callActive = false;
                incoming = true;
                ringing = 1;
                onIncomingCallReceived(context, phoneNumber);
            }
        }
    }

    /**
     * Protected hooks get the context and number of the current broadcast.
     */
    protected void onOutgoingCallStarted(Context ctx, String number) {
        LogUtils.i(logTag, "onOutgoingCallStarted");
    }

    protected void onIncomingCallEnded(Context ctx, String number) {
        LogUtils.i(logTag, "onIncomingCallEnded");
    }

    protected void onOutgoingCallEnded(Context ctx, String number) {
        LogUtils.i(logTag, "onOutgoingCallEnded");
        // Sets callActive back to true after the IDLE branch cleared it.
        this.callActive = true;
    }

    protected void onIncomingCallReceived(Context ctx, String number) {
        LogUtils.i(logTag, "onIncomingCallReceived");

    }

    protected void onIncomingCallAnswered(Context ctx, String number) {
        LogUtils.i(logTag, "onIncomingCallAnswered");
    }
}
