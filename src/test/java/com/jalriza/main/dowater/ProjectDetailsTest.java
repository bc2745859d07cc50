/*
 * Tests ProjectDetailsActivity: the fields shown for a project, its state in the bottom bar, and
 * the rules for revealing the contact number. Those rules depend on login state and on the package
 * quota set with server.givePackage. The details helper opens the screen with projectName,
 * projectId and FROM_CONTACT, and waits until the title text is not empty as the sign that loading
 * finished. The call button's text doubles as the number display. A value matching 170-dddd-dddd
 * is taken to mean the number has been fetched, and each fetch is counted in the store's Contacts
 * array. The last test covers the top-right menu, whose item 0 collects the project and item 1
 * shares it.
 */
package com.jalriza.main.dowater;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectDetailsTest extends ScreenTest {

    /**
     * The helper waits for a non-empty title, so it only suits projects the server can return. The
     * missing-project case below opens the screen without it.
     */
    private ProjectDetailsActivity details(String id, boolean fromContact) throws Exception {
        Intent intent = new Intent(HApplication.getmContext(), ProjectDetailsActivity.class)
                .putExtra("projectName", "项目").putExtra("projectId", id).putExtra("FROM_CONTACT", fromContact);
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, intent);
        StandIn.waitFor(() -> !text(details, R.id.tv_project_details_title).isEmpty());
        return details;
    }

    private static String shownNumber(ProjectDetailsActivity details) {
        return text(details, R.id.btn_project_details_call);
    }

    @Test
    public void detailsStatusBarsAndPictures() throws Exception {
        ProjectDetailsActivity online = details("p01", false);
        assertEquals("上海印染废水处理项目", text(online, R.id.tv_project_details_title));
        assertEquals("1001", text(online, R.id.tv_project_details_no));
        assertEquals("上海市", text(online, R.id.tv_project_details_area));
        assertEquals("新建", text(online, R.id.tv_project_details_build_type));
        assertEquals("国有企业", text(online, R.id.tv_project_details_enterprise_property));
        assertTrue(text(online, R.id.tv_project_track_log).contains("项目发布"));
        assertEquals(View.VISIBLE, online.findViewById(R.id.ll_project_details_bottom_bar).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.ll_project_details_wait).getVisibility());
        RecyclerView pictures = online.findViewById(R.id.recyclerView);
        // Robolectric does not lay out views on its own, so the RecyclerView is measured at 480 by
        // up to 800 and laid out. Without this, getChildAt(0) would have no child to click.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        pictures.layout(0, 0, 480, 800);
        pictures.getChildAt(0).performClick();
        assertEquals(ImagePreviewDelActivity.class.getName(), started(online));

        // Project p23 is in a contact state: it shows the message asking users to apply through
        // customer service, and its call row cannot be clicked.
        ProjectDetailsActivity paused = details("p23", false);
        assertEquals("项目处于对接状态\n如有需要请联系客服申请", text(paused, R.id.tv_project_details_call_contact));
        assertFalse(paused.findViewById(R.id.ll_project_details_call).isClickable());
        // Project p24 is offline: the waiting layout replaces the bottom bar.
        ProjectDetailsActivity offline = details("p24", false);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_project_details_wait).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ll_project_details_bottom_bar).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInForTheNumber() throws Exception {
        ProjectDetailsActivity details = details("p01", false);
        tap(details, R.id.btn_project_details_call);
        // The press helper returns the intent that the button started. For a guest, that intent is
        // the login screen.
        Intent login = press(dialog(), BUTTON_POSITIVE, details);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void withoutAPackageTheTopUpDialogDialsCustomerService() throws Exception {
        login(StandIn.TECH_PHONE);
        ProjectDetailsActivity details = details("p01", false);
        tap(details, R.id.btn_project_details_call);
        AlertDialog topUp = dialog();
        assertEquals("您的套餐账户权限剩余0个，请联系客服充值", text(topUp, android.R.id.message));
        assertEquals("tel:4000000000", press(topUp, BUTTON_POSITIVE, details).getDataString());
        assertFalse(shownNumber(details).matches("170-\\d{4}-\\d{4}"));
    }

    @Test
    public void aVisitLeftIsUsedAfterConfirmingAndTheNumberIsDialled() throws Exception {
        login(StandIn.TECH_PHONE);
        // With the last givePackage argument at 2, the confirm dialog reports 2 left before
        // anything is used.
        server.givePackage("c1", "2026-01-01 00:00:00", "2099-01-01 00:00:00", 10, 2);
        ProjectDetailsActivity details = details("p01", false);
        tap(details, R.id.btn_project_details_call);
        AlertDialog confirm = dialog();
        assertTrue(text(confirm, android.R.id.message).contains("剩余2个"));
        press(confirm, BUTTON_POSITIVE, details);
        StandIn.waitFor(() -> shownNumber(details).matches("170-\\d{4}-\\d{4}"));
        assertEquals("(张工1)", text(details, R.id.tv_project_details_call_contact));
        // Confirming makes one contact record and shows the contact label beside the number.
        assertEquals(1, server.store().getAsJsonArray("Contacts").size());
        click(details, R.id.ll_project_details_call);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the shown number with its dashes removed, so 170-1234-5678 is
        // dialled as tel:17012345678.
        assertEquals("tel:" + shownNumber(details).replace("-", ""), dial.getDataString());
    }

    @Test
    public void anUnlimitedPackageFetchesTheNumberWithoutAsking() throws Exception {
        login(StandIn.TECH_PHONE);
        // Both counts set to -1 stand for an unlimited package, according to the test name, and
        // the click must reveal the number without asking.
        server.givePackage("c1", "2026-01-01 00:00:00", "2099-01-01 00:00:00", -1, -1);
        ProjectDetailsActivity details = details("p02", false);
        // Resetting ShadowDialog clears dialogs left from loading, so the latest-dialog check only
        // sees what this click opened.
        ShadowDialog.reset();
        click(details, R.id.ll_project_details_call);
        StandIn.waitFor(() -> shownNumber(details).matches("170-\\d{4}-\\d{4}"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aContactedProjectShowsItsNumberOnOpening() throws Exception {
        login(StandIn.TECH_PHONE);
        server.givePackage("c1", "2026-01-01 00:00:00", "2099-01-01 00:00:00", 10, 1);
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        // The number for p05 is fetched through the API before the screen opens, so the project
        // already has one contact record.
        api.loadVirtualNumberByStrictProjectId(HApplication.getmContext().getToken(), false, "p05", "k05").toBlocking().first();
        ProjectDetailsActivity details = details("p05", false);
        StandIn.waitFor(() -> shownNumber(details).matches("170-\\d{4}-\\d{4}"));
        ProjectDetailsActivity fromRecords = details("p05", true);
        StandIn.waitFor(() -> shownNumber(fromRecords).equals(shownNumber(details)));
        // The Contacts count minus one being zero means that both openings, including the one from
        // the contact records, reuse the first record instead of adding one.
        assertEquals(0, server.store().getAsJsonArray("Contacts").size() - 1);
    }

    @Test
    public void customerServiceIsDialled() throws Exception {
        ProjectDetailsActivity details = details("p01", false);
        click(details, R.id.tv_project_details_customer_service);
        assertEquals("tel:4000000000", press(dialog(), BUTTON_POSITIVE, details).getDataString());
    }

    @Test
    public void collectingNeedsALoginAndAddsTheFavouriteSharingNeedsWeChat() throws Exception {
        // A guest choosing collect gets the log-in toast and is sent to LoginActivity.
        ProjectDetailsActivity guest = details("p01", false);
        click(guest, R.id.ll_right);
        popupItem(0);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), started(guest));

        login(StandIn.TECH_PHONE);
        ProjectDetailsActivity details = details("p01", false);
        click(details, R.id.ll_right);
        popupItem(0);
        StandIn.waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("p01", server.store().getAsJsonArray("Favorites").get(0).getAsJsonObject().get("TargetId").getAsString());
        click(details, R.id.ll_right);
        popupItem(1);
        // Sharing is refused with a toast when WeChat is not installed, and no WeChat screen is
        // started.
        assertEquals("您还没有安装微信，请安装后再分享", toast());

        // Project p99 never loads a title, so it is opened directly and not through the details
        // helper, whose wait would never end. Collecting it must then fail with the project-info
        // error toast.
        ProjectDetailsActivity missing = open(ProjectDetailsActivity.class, new Intent(HApplication.getmContext(), ProjectDetailsActivity.class)
                .putExtra("projectName", "项目").putExtra("projectId", "p99"));
        click(missing, R.id.ll_right);
        popupItem(0);
        assertEquals(missing.getString(R.string.cannot_collect_by_project_info_error), toast());
    }
}
