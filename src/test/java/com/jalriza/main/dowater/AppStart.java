/*
 * Drives the whole app in one Robolectric test against an ApiStandIn server, screen by screen.
 * Navigation always goes through follow, which takes the last intent an activity started and
 * builds that activity. settle pumps the main looper while background responses arrive. Each
 * screen reached is drawn by snap into a file numbered by the shot counter, so the files sort in
 * visit order.
 */
package com.jalriza.main.dowater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.SplashActivity;
import com.jalriza.main.dowater.entity.techdetails.Case;
import com.jalriza.main.dowater.fragment.GeneralFragment;
import com.jalriza.main.dowater.fragment.MeFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProChildCategoryFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProChildLatestFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the app in Robolectric with the server stand-in. It follows the app as a user
 * does (privacy consent, agree, MainActivity after the splash delay, each tab, login, a project, the "me" screens, a category and the search), prints each
 * screen it reaches and saves a PNG of it under target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Running count of saved screens, used as the two-digit file prefix.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        ApiStandIn server = StandIn.start();
        System.out.println("server stand-in: " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // The consent dialog is expected to be the most recent dialog shown by the splash screen.
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        snap("privacy consent", consent.getWindow().getDecorView());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper's clock by 2100 ms so that delayed posts, such as the splash
        // timer, run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Activity main = follow(splash);
        // labels and tabs are paired by index: the snapshot taken after tapping tabs[i] is
        // captioned with the text of labels[i].
        int[] labels = {R.id.tv_bottom_2, R.id.tv_bottom_3, R.id.tv_bottom_4};
        int[] tabs = {R.id.rl_default_2, R.id.rl_default_3, R.id.rl_default_4};
        for (int i = 0; i < tabs.length; i++) {
            StandIn.click(main.findViewById(tabs[i]));
            settle();
            snap("MainActivity " + ((TextView) main.findViewById(labels[i])).getText(), main.getWindow().getDecorView());
        }
        // Login starts from the retry button on the screen of the last tab opened.
        StandIn.click(main.findViewById(R.id.btn_retry_login));
        Activity login = follow(main);
        ((EditText) login.findViewById(R.id.et_Phone)).setText(StandIn.TECH_PHONE);
        StandIn.click(login.findViewById(R.id.btn_send_sms));
        // Waits until the server has recorded a code for TECH_PHONE; that code is then typed in as
        // a user would.
        StandIn.waitFor(() -> server.smsCode(StandIn.TECH_PHONE) != null);
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(server.smsCode(StandIn.TECH_PHONE));
        StandIn.click(login.findViewById(R.id.ib_agree));
        StandIn.click(login.findViewById(R.id.btn_login));
        // peek leaves the intent in place, so follow can still take it.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity loggedIn = (MainActivity) follow(login);
        // The first fragment in the manager holds the latest-project list, and clicking position 2
        // opens whatever screen that row starts.
        ListView projects = loggedIn.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_latest_project);
        shadowOf(projects).performItemClick(2);
        follow(loggedIn);
        StandIn.click(loggedIn.findViewById(R.id.rl_default_4));
        settle();
        snap("MainActivity 我的 (logged in)", loggedIn.getWindow().getDecorView());
        // Each follow builds a new activity but leaves loggedIn and its fragments in place, so me
        // is reused for the later entries.
        MeFragment me = ListsTest.fragment(loggedIn.getSupportFragmentManager(), MeFragment.class);
        StandIn.click(me.getView().findViewById(R.id.rl_me_person_info));
        follow(loggedIn);
        StandIn.click(me.getView().findViewById(R.id.rl_me_setting));
        Activity setting = follow(loggedIn);
        // Setting leads to about, and about leads to the complaint screen, each followed from the
        // one before.
        StandIn.click(setting.findViewById(R.id.tv_setting_to_dowater));
        Activity about = follow(setting);
        StandIn.click(about.findViewById(R.id.tv_complain));
        follow(about);
        StandIn.click(me.getView().findViewById(R.id.rl_me_card_manager));
        Activity company = follow(loggedIn);
        ListView groups = company.findViewById(R.id.lv_tech_details);
        // Clicks the first row whose item is a Case, skipping other row types, and follows only
        // once.
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getItemAtPosition(i) instanceof Case) {
                shadowOf(groups).performItemClick(i);
                follow(company);
                break;
            }
        }
        StandIn.click(loggedIn.findViewById(R.id.rl_default_2));
        StrictSelectionProFragment strict = ListsTest.fragment(loggedIn.getSupportFragmentManager(), StrictSelectionProFragment.class);
        ListView latest = ListsTest.fragment(strict.getChildFragmentManager(), StrictSelectionProChildLatestFragment.class).getView().findViewById(R.id.lv_latest_project);
        shadowOf(latest).performItemClick(3);
        follow(loggedIn);
        ((ViewPager) strict.getView().findViewById(R.id.nsviewpager_project)).setCurrentItem(1);
        // After the pager is switched to its second page, settling lets that page load before the
        // snapshot.
        settle();
        snap("MainActivity 严选项目 污水类型", loggedIn.getWindow().getDecorView());
        ListView types = ListsTest.fragment(strict.getChildFragmentManager(), StrictSelectionProChildCategoryFragment.class).getView().findViewById(R.id.lv_sewage_type);
        shadowOf(types).performItemClick(1);
        follow(loggedIn);
        StandIn.click(loggedIn.findViewById(R.id.rl_default_1));
        ListView general = ListsTest.fragment(loggedIn.getSupportFragmentManager(), GeneralFragment.class).getView().findViewById(R.id.lv_latest_project);
        // The search entry is looked up inside the view tree of the general list.
        StandIn.click(general.findViewById(R.id.rl_search));
        follow(loggedIn);
        server.stop();
    }

    /** Opens the screen the activity started last, as the system would. */
    private Activity follow(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent, so each call takes the next intent in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        // setup runs create, start and resume, so the screen is in the resumed state before it is
        // snapped.
        Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        settle();
        show(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Works only for explicit intents, whose component names the activity class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the stand-in's answers arrive. */
    private static void settle() throws InterruptedException {
        // Forty rounds of idle, each followed by a 25 ms sleep, give background threads about one
        // second to post their results to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws IOException {
        snap(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private void snap(String screen, View view) throws IOException {
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out is drawn as 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third shot of "MainActivity 我的" becomes
        // target/screens/03-MainActivity-我的.png.
        File file = new File("target/screens/" + String.format("%02d-", ++shot) + screen.replace(' ', '-') + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen + " -> " + file);
    }
}
