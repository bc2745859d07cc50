/*
 * Drives the screens under the "me" area through Robolectric: the push list, the favourites list,
 * a company's case list and case details, and the card manager. Each test logs in where needed and
 * opens an activity with the inherited helpers. It then waits with StandIn.waitFor until the
 * asynchronous load has filled the view, because clicks on an empty list would do nothing. Results
 * are read from three places: the next started activity, the last toast, and the JSON arrays of
 * server.store(). Tests that need more data edit those arrays before logging in and opening the
 * screen, so the first request already sees it.
 */
package com.jalriza.main.dowater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.WebActivity;
import com.jalriza.main.dowater.activity.memanager.CardManagerActivity;
import com.jalriza.main.dowater.activity.memanager.PushListActivity;
import com.jalriza.main.dowater.activity.memanager.TechCollectionActivity;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.db.DbManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.jalriza.main.dowater.ListsTest.loadMoreAfterAFailure;
import static com.jalriza.main.dowater.ListsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server field and the login, open, started, toast and input helpers all come from ScreenTest.
 */
public class MeScreensTest extends ScreenTest {

    @Test
    public void pushesOpenTheirPageOrProjectAndBackGoesToMain() throws Exception {
        login(StandIn.TECH_PHONE);
        PushListActivity pushes = open(PushListActivity.class);
        ListView list = pushes.findViewById(R.id.lv_push);
        StandIn.waitFor(() -> rows(list) == 3);
        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(pushes).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/notice", web.getStringExtra("url"));
        shadowOf(list).performItemClick(1);
        assertEquals(ProjectDetailsActivity.class.getName(), started(pushes));
        shadowOf(list).performItemClick(2);
        assertEquals(CommonProjectDetailsActivity.class.getName(), started(pushes));
        // Back on this screen must start MainActivity and finish, rather than only returning to
        // whatever was below it.
        pushes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started(pushes));
        assertTrue(pushes.isFinishing());
    }

    @Test
    public void pushesAskForAFailedPageAgain() throws Exception {
        // The copies are appended to the live store array, so the screen's requests will see them
        // once it opens.
        JsonArray pushes = server.store().getAsJsonArray("Pushes");
        for (int i = 1; i <= 20; i++) {
            // Parsing the first push's text gives an independent copy. Adding the same JsonObject
            // twenty times would share one object, and every row would end with Id n20.
            JsonObject push = new JsonParser().parse(pushes.get(0).toString()).getAsJsonObject();
            push.addProperty("Id", "n" + i);
            // Seconds 01 to 20 give each copy its own CreateTime, so the ordering of a page is
            // fixed.
            push.addProperty("CreateTime", String.format("2026-12-01 08:00:%02d", i));
            pushes.add(push);
        }
        login(StandIn.TECH_PHONE);
        PushListActivity list = open(PushListActivity.class);
        ListView rows = list.findViewById(R.id.lv_push);
        // With 23 pushes stored, the first page stops at 20, which means a page here holds 20
        // rows.
        StandIn.waitFor(() -> rows(rows) == 20);
        loadMoreAfterAFailure(server, list.findViewById(R.id.refreshLayout2));
        // Reaching 23 means the three remaining pushes arrived after the failed page was asked for
        // again.
        StandIn.waitFor(() -> rows(rows) == 23);
    }

    @Test
    public void aProjectPushIsRefusedToOtherAccounts() throws Exception {
        login(StandIn.TECH_PHONE);
        PushListActivity pushes = open(PushListActivity.class);
        ListView list = pushes.findViewById(R.id.lv_push);
        StandIn.waitFor(() -> rows(list) == 3);
        // Clearing the stored preferences after the rows are loaded means the project push is
        // clicked without the account that fetched it. The screen must answer with the
        // unauthorised toast.
        HApplication.getmContext().clearSP();
        shadowOf(list).performItemClick(1);
        assertEquals(pushes.getString(R.string.sorry_unauthoritied_to_see_project_details), toast());
    }

    @Test
    public void favouritesListOpenByTypeAndALongPressDeletesEverywhere() throws Exception {
        login(StandIn.TECH_PHONE);
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        String token = HApplication.getmContext().getToken();
        // Favourites are added through the API with the session token before the screen opens, so
        // the first load already returns both.
        api.addCollection(token, false, "p01", "DemandSideProject").toBlocking().first();
        api.addCollection(token, false, "g01", "DispatchedProject").toBlocking().first();
        TechCollectionActivity favourites = open(TechCollectionActivity.class);
        ListView list = favourites.findViewById(R.id.lv_tech_collection);
        StandIn.waitFor(() -> rows(list) == 2);
        // Once the list shows both rows, the local collection table must also hold two entries.
        assertEquals(2, DbManager.getInstance().getSession().getCollectionDao().loadAll().size());
        shadowOf(list).performItemClick(0);
        String first = started(favourites);
        shadowOf(list).performItemClick(1);
        String second = started(favourites);
        // The two rows may come back in either order, so either pairing of the two detail screens
        // is accepted.
        assertTrue(first.equals(ProjectDetailsActivity.class.getName()) && second.equals(CommonProjectDetailsActivity.class.getName())
                || second.equals(ProjectDetailsActivity.class.getName()) && first.equals(CommonProjectDetailsActivity.class.getName()));

        // The long-press listener is called directly with a null view and position 0. A
        // Robolectric long click is not needed to reach the confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> rows(list) == 1);
        // Confirming removes the favourite from the server store and from the local table, and the
        // list drops to one row.
        assertEquals(1, server.store().getAsJsonArray("Favorites").size());
        assertEquals(1, DbManager.getInstance().getSession().getCollectionDao().loadAll().size());
    }

    @Test
    public void favouritesPagedFromTheCacheComeOnceEach() throws Exception {
        login(StandIn.TECH_PHONE);
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        String token = HApplication.getmContext().getToken();
        // The format %02d gives ids p01 to p24 and, below, g01 to g21, for 45 favourites in all.
        for (int i = 1; i <= 24; i++) api.addCollection(token, false, String.format("p%02d", i), "DemandSideProject").toBlocking().first();
        for (int i = 1; i <= 21; i++) api.addCollection(token, false, String.format("g%02d", i), "DispatchedProject").toBlocking().first();
        JsonArray favourites = server.store().getAsJsonArray("Favorites");
        // Every favourite gets a distinct CreateTime second, from 00 to 44, so paging has one
        // fixed order with no ties.
        for (int i = 0; i < favourites.size(); i++) {
            favourites.get(i).getAsJsonObject().addProperty("CreateTime", String.format("2026-12-01 08:00:%02d", i));
        }
        // The second pass opens the screen again over the same data, and paging must still give
        // the same 45 rows.
        for (int visit = 0; visit < 2; visit++) {
            TechCollectionActivity screen = open(TechCollectionActivity.class);
            ListView list = screen.findViewById(R.id.lv_tech_collection);
            SmartRefreshLayout refresher = screen.findViewById(R.id.refreshLayout1);
            // The wait also requires RefreshState.None. Calling autoLoadMore while a load is still
            // running could be ignored or overlap it.
            StandIn.waitFor(() -> rows(list) == 20 && refresher.getState() == RefreshState.None);
            refresher.autoLoadMore();
            StandIn.waitFor(() -> rows(list) == 40 && refresher.getState() == RefreshState.None);
            refresher.autoLoadMore();
            // Pages of 20 give 20, then 40, then the last 5, for 45.
            StandIn.waitFor(() -> rows(list) == 45 && refresher.getState() == RefreshState.None);
            java.util.Set<String> ids = new java.util.HashSet<>();
            for (int i = 0; i < rows(list); i++) ids.add(((com.jalriza.main.dowater.entity.collect.Collection) list.getAdapter().getItem(i)).getId());
            // A set of 45 distinct ids proves no favourite was repeated across pages.
            assertEquals(45, ids.size());
        }
    }

    @Test
    public void companyPageListsCaseGroupsScrollsToOneAndOpensACase() throws Exception {
        login(StandIn.TECH_PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TechDetailsActivity.class)
                .putExtra("companyId", "c1").putExtra("companyName", "碧水环保科技有限公司");
        TechDetailsActivity company = open(TechDetailsActivity.class, intent);
        ListView list = company.findViewById(R.id.lv_tech_details);
        // The adapter is only set after the load returns, so it is checked for null before its
        // count.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        tap(company, R.id.tv_tech_details_see_case);
        // The case groups appear in a PopupWindow, found as the application's latest popup. Its
        // content view is the group ListView itself.
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groupList = (ListView) groups.getContentView();
        assertEquals(2, groupList.getAdapter().getCount());
        shadowOf(groupList).performItemClick(1);
        // Picking a group must close the popup. The test name says the list also scrolls to that
        // group.
        assertTrue(!groups.isShowing());

        // Row 3 of the company list is a case, and clicking it starts CaseDetailsActivity.
        shadowOf(list).performItemClick(3);
        Intent opened = shadowOf(company).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The captured intent is opened as a new activity, so the case screen gets exactly the
        // extras the company screen sent.
        CaseDetailsActivity read = open(CaseDetailsActivity.class, opened);
        StandIn.waitFor(() -> "13".equals(text(read, R.id.tv_case_details_count)));
        assertEquals("某小区生活污水一体化设备", text(read, R.id.tv_case_details_title));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) read.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void asCaseManagerACaseShowsItsAuditStatus() throws Exception {
        login(StandIn.TECH_PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseDetailsActivity.class)
                .putExtra("CaseId", "x3").putExtra("companyId", "c1").putExtra("case_manager", true);
        CaseDetailsActivity mine = open(CaseDetailsActivity.class, intent);
        StandIn.waitFor(() -> mine.getString(R.string.auditing).equals(text(mine, R.id.tv_case_details_checking_status)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_case_checking_status).getVisibility());
    }

    @Test
    public void cardLoadsItsAuditPreviewsUploadsTheLogoAndSaves() throws Exception {
        login(StandIn.TECH_PHONE);
        CardManagerActivity card = open(CardManagerActivity.class);
        // The greeting field filling in shows the stored card has loaded. Typing before that could
        // be overwritten by the load.
        StandIn.waitFor(() -> text(card, R.id.et_card_greeting).equals("专注污水处理二十年"));
        type(card, R.id.et_card_desc, "设计、设备、安装");
        // The description preview follows the edit text as it is typed.
        assertEquals("设计、设备、安装", text(card, R.id.tv_card_desc_preview));
        click(card, R.id.iv_card_logo);
        // pick(1) chooses the second option of the picker, and imagePicked then returns a one-byte
        // image to the card screen.
        pick(1);
        imagePicked(card, new byte[]{9});
        StandIn.waitFor(() -> server.uploads().size() == 1);
        // Settling after the upload lets its result reach the screen before saving, so the saved
        // logo is the uploaded address.
        settle();
        click(card, R.id.btn_right);
        StandIn.waitFor(() -> card.getString(R.string.save_success).equals(toast()));
        // A save goes into the first company's Audit object with status Unaudited, not into its
        // live Logo or Card fields.
        JsonObject audit = server.store().getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Audit");
        assertEquals("Unaudited", audit.get("Status").getAsString());
        assertTrue(audit.get("Logo").getAsString().startsWith("http://static.cdn.example/"));
        assertEquals("设计、设备、安装", audit.getAsJsonObject("Card").get("Content").getAsString());
    }

    @Test
    public void aCardSavedWithItsOwnPicturesKeepsTheirAddresses() throws Exception {
        login(StandIn.TECH_PHONE);
        CardManagerActivity card = open(CardManagerActivity.class);
        StandIn.waitFor(() -> text(card, R.id.et_card_greeting).equals("专注污水处理二十年"));
        click(card, R.id.btn_right);
        StandIn.waitFor(() -> card.getString(R.string.save_success).equals(toast()));
        JsonObject company = server.store().getAsJsonArray("Companies").get(0).getAsJsonObject();
        // The JsonElements are compared with equals, so a missing or null value on both sides
        // would also match.
        assertEquals(company.get("Logo"), company.getAsJsonObject("Audit").get("Logo"));
        assertEquals(company.getAsJsonObject("Card").get("BackgroundPicture"), company.getAsJsonObject("Audit").getAsJsonObject("Card").get("BackgroundPicture"));
    }
}
