package com.jalriza.main.dowater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.SplashActivity;
import com.jalriza.main.dowater.api.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent nextStarted(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentThenOpensMainWithFourTabsAndLaterLaunchesDoNotAsk() {
        RetrofitClient.setBaseUrl("http://127.0.0.1:9/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("no second consent dialog", latest == null || latest == consent);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
