/*
 * Exercises CommonProjectDetailsActivity against the ApiStandIn server through the ScreenTest
 * helpers. It covers guest access, spending and reusing daily contact places, refusals once daily
 * or project places run out, dialling customer service, and collecting. details opens a project by
 * id and waits for it to load. contact marks projects as contacted directly through ApiService to
 * set up state. Assertions read both the views and the server's JSON store.
 */
package com.jalriza.main.dowater;

import android.content.Intent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonProjectDetailsTest extends ScreenTest {

    /**
     * Shape of the virtual number shown once contact is granted, such as "170-1234-5678".
     */
    private static final String NUMBER = "170-\\d{4}-\\d{4}";

    private CommonProjectDetailsActivity details(String id) throws Exception {
        Intent intent = new Intent(HApplication.getmContext(), CommonProjectDetailsActivity.class)
                .putExtra("projectName", "项目").putExtra("projectId", id);
        CommonProjectDetailsActivity details = open(CommonProjectDetailsActivity.class, intent);
        // A non-empty title is taken as the sign that the details request has answered.
        StandIn.waitFor(() -> !text(details, R.id.tv_project_details_title).isEmpty());
        return details;
    }

    private static String number(CommonProjectDetailsActivity details) {
        return text(details, R.id.tv_project_details_call);
    }

    private static void contact(String... ids) {
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        for (String id : ids) {
            // toBlocking().first() waits for each call, so every place is spent before the screen
            // opens.
            api.loadVirtualNumberByCommonProjectNo(HApplication.getmContext().getToken(), false, id).toBlocking().first();
        }
    }

    @Test
    public void detailsAndPlacesShowAndAGuestIsAskedToLogIn() throws Exception {
        CommonProjectDetailsActivity details = details("g01");
        assertEquals("上海印染废水处理需求", text(details, R.id.tv_project_details_title));
        assertEquals("2001", text(details, R.id.tv_project_details_no));
        assertEquals("此项目目前还剩3个参与名额", text(details, R.id.tv_common_project_details_quote));
        assertEquals(View.GONE, details.findViewById(R.id.ll_project_details_wait).getVisibility());
        tap(details, R.id.tv_project_details_see);
        // Pressing the positive button yields the intent it started, which here targets
        // LoginActivity.
        Intent login = press(dialog(), BUTTON_POSITIVE, details);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void confirmingUsesAPlaceAndShowsTheVirtualNumber() throws Exception {
        login(StandIn.TECH_PHONE);
        CommonProjectDetailsActivity details = details("g02");
        click(details, R.id.ll_project_details_call);
        AlertDialog confirm = dialog();
        assertEquals("检测到您今天的申请查看名额还剩3次，点击确定将消耗您1次名额，确定吗？", text(confirm, android.R.id.message));
        press(confirm, BUTTON_POSITIVE, details);
        StandIn.waitFor(() -> number(details).matches(NUMBER));
        // The project's own count drops from 3 to 2, and the server records exactly one contact.
        assertEquals("此项目目前还剩2个参与名额", text(details, R.id.tv_common_project_details_quote));
        assertEquals(1, server.store().getAsJsonArray("Contacts").size());
    }

    @Test
    public void aContactedProjectFetchesItsNumberFree() throws Exception {
        login(StandIn.TECH_PHONE);
        contact("g03");
        // Clears dialogs left from setup, so the check below sees only dialogs shown by this
        // screen.
        ShadowDialog.reset();
        CommonProjectDetailsActivity details = details("g03");
        StandIn.waitFor(() -> number(details).matches(NUMBER));
        // No confirm dialog appears: an already-contacted project returns its number without
        // spending a place, and Contacts stays at 1.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, server.store().getAsJsonArray("Contacts").size());
    }

    @Test
    public void usedUpDailyOrProjectPlacesAreToldAndRefused() throws Exception {
        login(StandIn.TECH_PHONE);
        // Three contacts use up the day's places, so the next request reports 0 left.
        contact("g07", "g08", "g09");
        CommonProjectDetailsActivity today = details("g04");
        click(today, R.id.ll_project_details_call);
        AlertDialog tomorrow = dialog();
        assertEquals("检测到您今天的申请查看名额还剩0次，请明天再试。", text(tomorrow, android.R.id.message));
        press(tomorrow, BUTTON_POSITIVE, today);
        // Pressing OK on the refusal starts no contact, so no number appears.
        assertFalse(number(today).matches(NUMBER));

        // Raising Daily to 10 rules out the daily limit, so only the zero Quota set on the sixth
        // GeneralProjects entry can explain why g06 is refused.
        server.store().getAsJsonObject("Limits").addProperty("Daily", 10);
        server.store().getAsJsonArray("GeneralProjects").get(5).getAsJsonObject().addProperty("Quota", 0);
        CommonProjectDetailsActivity full = details("g06");
        click(full, R.id.ll_project_details_call);
        assertEquals("检测到此订单名额已满，请申请其他订单。", text(dialog(), android.R.id.message));
    }

    @Test
    public void customerServiceIsDialledAndCollectingAddsTheFavourite() throws Exception {
        login(StandIn.TECH_PHONE);
        CommonProjectDetailsActivity details = details("g01");
        click(details, R.id.tv_project_details_customer_service);
        // The dial intent carries the customer-service number as its tel: data.
        assertEquals("tel:4001234567", press(dialog(), BUTTON_POSITIVE, details).getDataString());
        click(details, R.id.ll_right);
        // Item 0 of the popup opened from ll_right is the collect action.
        popupItem(0);
        StandIn.waitFor(() -> server.store().getAsJsonArray("Favorites").size() == 1);
        // The favourite is stored with Type DispatchedProject, and a toast mentioning 收藏 confirms
        // it.
        assertEquals("DispatchedProject", server.store().getAsJsonArray("Favorites").get(0).getAsJsonObject().get("Type").getAsString());
        assertTrue(toast().contains("收藏"));
    }
}
