/*
 * Tests the "me" tab of MainActivity and the personal screens reached from it: person info, nick
 * and portrait editing, settings with logout, the about screen, complaints and the user agreement.
 * The tab is reached by clicking the fourth bottom entry and finding its MeFragment. Each row is
 * then clicked, and the class of the activity that MainActivity started is read back. Saved
 * changes are checked in two places: the first entry of the server's Users array, and the session
 * held by HApplication. The logout test also checks the local database and the JPush tag
 * preferences, to show that every part of the session is cleared.
 */
package com.jalriza.main.dowater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalriza.main.dowater.activity.ComplaintActivity;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.activity.memanager.CardManagerActivity;
import com.jalriza.main.dowater.activity.memanager.ChangeNickActivity;
import com.jalriza.main.dowater.activity.memanager.DowaterActivity;
import com.jalriza.main.dowater.activity.memanager.PersonInfoActivity;
import com.jalriza.main.dowater.activity.memanager.PersonPortraitActivity;
import com.jalriza.main.dowater.activity.memanager.SettingActivity;
import com.jalriza.main.dowater.activity.memanager.TechCollectionActivity;
import com.jalriza.main.dowater.activity.memanager.UserAgreementActivity;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.fragment.MeFragment;
import com.jalriza.main.dowater.util.UserPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends ScreenTest {

    /**
     * The first stored user is the account that login(StandIn.TECH_PHONE) uses. This helper
     * assumes the Users array is not empty.
     */
    private JsonObject user() {
        return server.store().getAsJsonArray("Users").get(0).getAsJsonObject();
    }

    /**
     * Clicking rl_default_4 switches MainActivity to the me tab. The fragment is then looked up in
     * the support fragment manager.
     */
    private MeFragment me(MainActivity main) throws Exception {
        click(main, R.id.rl_default_4);
        return ListsTest.fragment(main.getSupportFragmentManager(), MeFragment.class);
    }

    /**
     * The fragment starts activities through its host, so the started activity is read from
     * MainActivity, not from the fragment.
     */
    private static String opened(MainActivity main, MeFragment me, int id) throws Exception {
        StandIn.click(me.getView().findViewById(id));
        return started(main);
    }

    @Test
    public void technicalSideUsersRowsOpenTheirScreens() throws Exception {
        login(StandIn.TECH_PHONE);
        MainActivity main = open(MainActivity.class);
        MeFragment me = me(main);
        assertEquals("李明", ((android.widget.TextView) me.getView().findViewById(R.id.tv_me_nick)).getText().toString());
        assertEquals("碧水环保科技有限公司", ((android.widget.TextView) me.getView().findViewById(R.id.tv_me_company)).getText().toString());
        assertEquals(PersonInfoActivity.class.getName(), opened(main, me, R.id.rl_me_person_info));
        assertEquals(TechCollectionActivity.class.getName(), opened(main, me, R.id.rl_me_collection));
        assertEquals(SettingActivity.class.getName(), opened(main, me, R.id.rl_me_setting));
        assertEquals(CardManagerActivity.class.getName(), opened(main, me, R.id.tv_tech_card_change));
        StandIn.click(me.getView().findViewById(R.id.rl_me_card_manager));
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(TechDetailsActivity.class.getName(), company.getComponent().getClassName());
        // The card manager row opens the company page in case-manager mode for company c1. These
        // are the same extras the case status test in MeScreensTest uses.
        assertTrue(company.getBooleanExtra("case_manager", false));
        assertEquals("c1", company.getStringExtra("companyId"));
    }

    @Test
    public void aGuestSeesTheSavedRegistrationAndGoesToLogin() throws Exception {
        UserPreferences.getInstance().setPhone2Company2Contact("13911112222", "蓝天水处理有限公司", "陈工");
        MainActivity main = open(MainActivity.class);
        MeFragment me = me(main);
        assertEquals("蓝天水处理有限公司", ((android.widget.TextView) me.getView().findViewById(R.id.tv_me_company)).getText().toString());
        Button login = me.getView().findViewById(R.id.btn_retry_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, me.getView().findViewById(R.id.tv_tech_card_change).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(main, me, R.id.rl_me_person_info));
    }

    @Test
    public void portraitIsPickedUploadedAndSavedOnBothScreens() throws Exception {
        login(StandIn.TECH_PHONE);
        PersonInfoActivity info = open(PersonInfoActivity.class);
        tap(info, R.id.rl_person_portrait);
        // pick(1) takes the second picker option from person info. The portrait screen below uses
        // pick(0).
        pick(1);
        imagePicked(info, new byte[]{7, 7});
        // The session portrait becoming an uploaded address shows that the upload finished, and
        // only then is the server user checked.
        StandIn.waitFor(() -> HApplication.getmContext().getPortUrl().startsWith("http://static.cdn.example/"));
        assertEquals(HApplication.getmContext().getPortUrl(), user().get("Portrait").getAsString());
        assertEquals(info.getString(R.string.upload_port_success), toast());

        PersonPortraitActivity portrait = open(PersonPortraitActivity.class);
        // The portrait before the second pick is kept, so the wait can end once the server holds a
        // different one.
        String before = HApplication.getmContext().getPortUrl();
        click(portrait, R.id.ll_right);
        pick(0);
        imagePicked(portrait, new byte[]{8});
        StandIn.waitFor(() -> !before.equals(user().get("Portrait").getAsString()));
        // Two uploads, one per screen, show that each portrait change uploads its own picture.
        assertEquals(2, server.uploads().size());
    }

    @Test
    public void nickIsRequiredThenSavedAndShown() throws Exception {
        login(StandIn.TECH_PHONE);
        PersonInfoActivity info = open(PersonInfoActivity.class);
        tap(info, R.id.rl_person_nick);
        // Person info starts the nick screen for a result. That intent is captured and opened, so
        // the result can be returned to it later.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeNickActivity nick = open(ChangeNickActivity.class, edit);
        assertEquals("李明", text(nick, R.id.et_person_other));
        // A nick of only spaces is rejected with the empty-nick toast, so a blank check that trims
        // is what this expects.
        type(nick, R.id.et_person_other, "  ");
        click(nick, R.id.btn_right);
        assertEquals(nick.getString(R.string.cannot_upload_null_nick), toast());
        type(nick, R.id.et_person_other, "小李");
        click(nick, R.id.btn_right);
        StandIn.waitFor(nick::isFinishing);
        assertEquals("小李", HApplication.getmContext().getNick());
        assertEquals("小李", user().get("Nick").getAsString());
        // The result is delivered with receiveResult, because the nick screen was opened on its
        // own. The info screen must then show the new nick.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertEquals("小李", text(info, R.id.tv_person_nick));
    }

    @Test
    public void logoutClearsTheSessionAndEveryScreenAndOpensLogin() throws Exception {
        login(StandIn.TECH_PHONE);
        // A package usage is saved first, so that logout can be seen to remove it.
        HApplication.getmContext().savePackageUsage(new PackageUsage("2026-01-01 00:00:00", "2099-01-01 00:00:00", 3, 3));
        MainActivity main = open(MainActivity.class);
        SettingActivity setting = open(SettingActivity.class);
        tap(setting, R.id.tv_setting_to_dowater);
        assertEquals(DowaterActivity.class.getName(), started(setting));
        click(setting, R.id.btn_setting_logout);
        assertEquals(LoginActivity.class.getName(), started(setting));
        // Logout must finish MainActivity, which was opened earlier, as well as the settings
        // screen.
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertNull(HApplication.getmContext().getPackageUsage());
        // Either a null or an empty token counts as logged out.
        assertTrue(HApplication.getmContext().getToken() == null || HApplication.getmContext().getToken().isEmpty());
        assertFalse(DbManager.getInstance().isInitialized());
        // After logout, the JPush tags kept in the jpush_stand_in preferences must include
        // Anonymous.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .getStringSet("tags", null).contains("Anonymous"));

        // Once logged out, the same button reads login and only leads to LoginActivity.
        SettingActivity guest = open(SettingActivity.class);
        assertEquals(guest.getString(R.string.login), text(guest, R.id.btn_setting_logout));
        click(guest, R.id.btn_setting_logout);
        assertEquals(LoginActivity.class.getName(), started(guest));
    }

    @Test
    public void aboutChecksTheVersionShowsTheIntroductionPrivacyAndComplaint() throws Exception {
        DowaterActivity about = open(DowaterActivity.class);
        click(about, R.id.tv_check_version);
        // With no newer version published, the check ends in the toast saying this is the latest
        // version.
        StandIn.waitFor(() -> about.getString(R.string.this_version_is_latest_version).equals(toast()));
        click(about, R.id.tv_function_introduction);
        assertTrue(text(dialog(), android.R.id.message).contains("严选项目与普通项目浏览"));
        dialog().dismiss();
        // After a version is published, the same check must offer a dialog whose positive button
        // reads update immediately.
        server.publishVersion(202201010000L, false, false, null);
        click(about, R.id.tv_check_version);
        assertEquals(about.getString(R.string.update_immediately), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(about, R.id.tv_privacy);
        assertEquals(WebActivity.class.getName(), started(about));
        tap(about, R.id.tv_complain);
        assertEquals(ComplaintActivity.class.getName(), started(about));
    }

    @Test
    public void complaintNeedsEveryFieldAndIsSent() throws Exception {
        ComplaintActivity complaint = open(ComplaintActivity.class);
        type(complaint, R.id.et_complaint_name, "陈工");
        // Only the name is filled, so the submit is refused with the fill-all toast and nothing is
        // sent.
        click(complaint, R.id.btn_complaint_submit);
        assertEquals(complaint.getString(R.string.complaint_fill_all), toast());
        type(complaint, R.id.et_complaint_phone, "13911112222");
        type(complaint, R.id.et_complaint_content, "项目信息与实际不符");
        click(complaint, R.id.btn_complaint_submit);
        // With all three fields filled, exactly one complaint reaches the server store, carrying
        // the typed content.
        StandIn.waitFor(() -> server.store().getAsJsonArray("Complaints").size() == 1);
        assertEquals("项目信息与实际不符", server.store().getAsJsonArray("Complaints").get(0).getAsJsonObject().get("Content").getAsString());
    }

    @Test
    public void userAgreementShowsItsTextAndCloses() throws Exception {
        UserAgreementActivity agreement = open(UserAgreementActivity.class);
        assertTrue(text(agreement, R.id.tv_user_agreement).startsWith("本软件尊重并保护"));
        // The back key is sent first and then onBackPressed, and the screen must end up finishing.
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
    }
}
