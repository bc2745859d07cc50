package com.jalriza.main.dowater;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalriza.main.dowater.db.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: each test runs the app's screens against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Replaced before every test; subclasses set its data and read its stores and uploads.
     */
    protected ApiStandIn server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // The screens are reached through MainActivity, which opens the database (a fresh one each test).
        if (DbManager.getInstance() != null) DbManager.getInstance().uninit();
        AppContext.getInstance().openDB();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void login(String phone) {
        StandIn.login(server, phone);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // its first loads answer.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) throws Exception {
        // The default intent names only the class and carries no extras.
        return open(type, new Intent(HApplication.getmContext(), type));
    }

    /** Lets the stand-in's answers arrive on the main looper. */
    protected static void settle() throws Exception {
        // Thirty rounds of idle plus a 10 ms sleep allow about 300 ms; each idle runs only what
        // has been posted so far, so a slower answer needs StandIn.waitFor.
        for (int i = 0; i < 30; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The class name of the screen the activity started last, or null. */
    protected static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) throws Exception {
        // After StandIn.click handles the click, the looper is settled so the screen's answer has
        // arrived.
        StandIn.click(activity.findViewById(id));
        settle();
    }

    /** A finger's tap at the middle of the view, dispatched through its window as the system does. */
    protected static void tap(android.view.View view) throws Exception {
        // The centre in window coordinates: a view 100 wide and 40 high at (20, 300) gives x = 70
        // and y = 320.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The 510 ms wait puts this tap more than half a second after any earlier input.
        Thread.sleep(510);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View root = view.getRootView();
        // DOWN and UP are sent 50 ms apart through the root view, so the window's touch routing
        // and the view's own touch handling both run, which performClick would skip.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // idleFor moves the looper clock 300 ms ahead so that click callbacks posted with a delay
        // by the touch handling can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        settle();
    }

    protected static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** Picks a row of the SelectDialog the screen shows (MvpActivity.showDialog). */
    protected static void pick(int position) throws Exception {
        // The first child of the latest dialog's content view is used as its ListView, and
        // performItemClick acts as a tap on that row.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        shadowOf((android.widget.ListView) content.getChildAt(0)).performItemClick(position);
        settle();
    }

    /** The picker stand-in's answer: one image file, as ImageGridActivity returns it. */
    protected static void imagePicked(Activity activity, byte[] bytes) throws Exception {
        // The bytes are written to a new temporary .jpg, so the screen finds a real file at the
        // item's path.
        java.io.File file = java.io.File.createTempFile("picked", ".jpg");
        java.nio.file.Files.write(file.toPath(), bytes);
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = file.getPath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        items.add(item);
        // The result answers the last startActivityForResult and reuses its intent, so the picker
        // must be started first, for example by a click followed by pick().
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Taps a row of the popup menu the screen shows (ui.MenuPopup). */
    protected static void popupItem(int index) throws Exception {
        // Uses the newest popup window of the application; the child at index in its content view
        // is the row clicked.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(index).performClick();
        settle();
    }

    /** The AlertDialog (support library) the screen shows, once it is up. */
    protected static android.support.v7.app.AlertDialog dialog() throws Exception {
        // Waits until the newest dialog is a support AlertDialog and is also showing.
        StandIn.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button and returns what the screen started then (the dialler for a call). */
    protected static Intent press(android.support.v7.app.AlertDialog dialog, int button, Activity activity) throws Exception {
        // button takes DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        dialog.getButton(button).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
