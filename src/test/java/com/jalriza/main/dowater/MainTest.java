/*
 * Robolectric tests for the main screen. They cover the layout and push tags chosen for a
 * logged-in TechnicalSide user or a guest, the message dot driven by push broadcasts, and fetching
 * or clearing the company's package. They also cover the tabs, the back key, finishing on a
 * LoginEvent, and the version check. The version check can ask nothing, ask with an optional or a
 * mandatory dialog, or download on Wi-Fi without asking. installStep reads the next activity
 * started on the application and accepts only the install permission screen or a view intent for
 * the installer.
 */
package com.jalriza.main.dowater;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalriza.main.dowater.activity.AndroidOPermissionActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.memanager.PushListActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.event.LoginEvent;
import com.jalriza.main.dowater.jpush.JPushManager;
import com.jalriza.main.dowater.util.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ScreenTest {

    /**
     * The preferences file the tests read the push tags and alias from after the main screen has
     * registered them.
     */
    private static SharedPreferences pushService() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    private static boolean guestLayout(MainActivity main) {
        // The guest layout has a FrameLayout as the first child of the content root, and the
        // logged-in layout does not.
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout;
    }

    @Test
    public void technicalSideGetsItsLayoutPushTagsAliasReceiverAndPackage() throws Exception {
        login(StandIn.TECH_PHONE);
        // Gives company c1 a package whose window covers the present, with a visits margin of 4.
        server.givePackage("c1", "2026-01-01 00:00:00", "2099-01-01 00:00:00", 10, 4);
        MainActivity main = open(MainActivity.class);
        // The package is fetched after the screen opens, so the test waits until it has been
        // saved.
        StandIn.waitFor(() -> HApplication.getmContext().getPackageUsage() != null);
        assertFalse(guestLayout(main));
        assertEquals(4, HApplication.getmContext().getPackageUsage().getVisitedTimesMargin());
        assertTrue(pushService().getStringSet("tags", null).contains("TechnicalSide"));
        assertEquals("u1", pushService().getString("alias", null));

        View dot = main.findViewById(R.id.iv_home_message_red);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // The message-received broadcast on the push manager turns the red dot on. Opening
        // messages turns it off again and starts the push list.
        JPushManager.getInstance(main).sendBroadcast(new Intent("com.jalriza.main.dowater.MESSAGE_RECEIVED_ACTION"));
        settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(main, R.id.ac_iv_message);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(PushListActivity.class.getName(), started(main));
    }

    @Test
    public void packageIsClearedWhenTheCompanyHasNone() throws Exception {
        login(StandIn.TECH_PHONE);
        PackageUsage old = new PackageUsage("2026-01-01 00:00:00", "2099-01-01 00:00:00", 3, 3);
        // A package saved earlier is removed once the server reports that the company has none.
        HApplication.getmContext().savePackageUsage(old);
        open(MainActivity.class);
        StandIn.waitFor(() -> HApplication.getmContext().getPackageUsage() == null);
    }

    @Test
    public void guestGetsTheDefaultLayoutAndAnonymousTagsAndADotForAPush() throws Exception {
        // With a push marked as received, the guest screen shows the dot as soon as it opens.
        UserPreferences.getInstance().setHasJpush(true);
        MainActivity main = open(MainActivity.class);
        assertTrue(guestLayout(main));
        assertTrue(pushService().getStringSet("tags", null).contains("Anonymous"));
        assertNull(pushService().getString("alias", null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_message_red).getVisibility());
    }

    @Test
    public void tabsSwitchAndHighlightSearchOpensBackHidesLoginFinishesFindTechShowsFirstTab() throws Exception {
        // Built through a controller so that newIntent can reach the same activity instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.rl_default_3);
        // The third tab has pager index 2. Its label turns orange and the first label turns grey.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(Color.parseColor("#ff9e05"), ((TextView) main.findViewById(R.id.tv_bottom_3)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) main.findViewById(R.id.tv_bottom_1)).getCurrentTextColor());
        click(main, R.id.ac_iv_search);
        assertEquals(MainSearchActivity.class.getName(), started(main));

        // The find-tech extra sends the pager back to index 0.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("to_find_tech", true));
        assertEquals(0, main.viewPager.getCurrentItem());
        // Back is consumed without finishing the screen. A posted LoginEvent is what finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(main.isFinishing());
    }

    private AlertDialog updateDialog() throws Exception {
        // The version check runs after the screen opens, so the dialog appears later.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void noNewVersionAsksNothingAndALaterOptionalOneIsNotAskedAgain() throws Exception {
        open(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // With no version published, nothing is asked. Once one that the app treats as new is
        // published, the dialog appears. After its negative button, the next open asks nothing.
        server.publishVersion(202201010000L, false, false, null);
        // Clears the latest dialog so the next check sees only dialogs from the following open.
        ShadowDialog.reset();
        open(MainActivity.class);
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        ShadowDialog.reset();
        open(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMandatoryVersionCannotBeDismissedAndLaterQuits() throws Exception {
        server.publishVersion(202201010000L, true, false, null);
        MainActivity main = open(MainActivity.class);
        AlertDialog dialog = updateDialog();
        // A mandatory update dialog cannot be cancelled, and its negative button finishes the main
        // screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateNowDownloadsTheApkForTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        // The published version carries a file body, so the download completes and opens the next
        // install step.
        server.publishVersion(202201010000L, false, false, new byte[]{'P', 'K'});
        open(MainActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> installStep() != null);
    }

    @Test
    public void installsAllowedInSettingsGoOnToTheInstaller() throws Exception {
        // Installs from unknown sources start out disallowed, so the downloader goes to the
        // permission screen first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        server.publishVersion(202201010000L, false, false, new byte[]{'P', 'K'});
        open(MainActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] asked = new Intent[1];
        StandIn.waitFor(() -> (asked[0] = installStep()) != null);
        AndroidOPermissionActivity permission = open(AndroidOPermissionActivity.class, asked[0]);
        // Takes the system request off the queue so the next started-for-result intent is the
        // settings screen.
        shadowOf(permission).getNextStartedActivityForResult(); // the system's permission request
        // A denial shows a platform AlertDialog, and its positive button opens the unknown-sources
        // settings.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Installs are allowed before the result comes back, so the screen goes on to the
        // installer even though the result is RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(permission.isFinishing());
        // Robolectric keeps this setting across tests.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void onWifiANewVersionWithAUrlDownloadsWithoutAsking() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active, connected Wi-Fi network, a new version that has a file downloads without
        // showing any dialog.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        server.publishVersion(202201010000L, false, false, new byte[]{'P', 'K'});
        open(MainActivity.class);
        StandIn.waitFor(() -> installStep() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The screen the downloader opened: the install permission (Android O and later) or the installer. */
    private static Intent installStep() {
        // Returns null while nothing has started, so waitFor keeps polling. Anything that has
        // started must be one of the two install steps.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        assertTrue(next.getComponent() != null && AndroidOPermissionActivity.class.getName().equals(next.getComponent().getClassName())
                || Intent.ACTION_VIEW.equals(next.getAction()));
        return next;
    }
}
