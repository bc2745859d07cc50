package com.jalriza.main.dowater;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.search.CommonProjectSearchActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.activity.search.StrictProjectSearchActivity;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.fragment.CallLogChlidGeneralFragment;
import com.jalriza.main.dowater.fragment.CallLogChlidStrictFragment;
import com.jalriza.main.dowater.fragment.CallLogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static com.jalriza.main.dowater.ListsTest.emptiesAndFills;
import static com.jalriza.main.dowater.ListsTest.fragment;
import static com.jalriza.main.dowater.ListsTest.loadMoreAfterAFailure;
import static com.jalriza.main.dowater.ListsTest.part;
import static com.jalriza.main.dowater.ListsTest.refresher;
import static com.jalriza.main.dowater.ListsTest.remade;
import static com.jalriza.main.dowater.ListsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsAndSearchTest extends ScreenTest {

    /**
     * Clicks the main screen's rl_default_3 entry and then finds the CallLogFragment in the
     * activity's fragment manager; click() settles first, so the fragment is attached before the
     * lookup.
     */
    private CallLogFragment records(MainActivity main) throws Exception {
        click(main, R.id.rl_default_3);
        return fragment(main.getSupportFragmentManager(), CallLogFragment.class);
    }

    @Test
    public void contactRecordsListThisUsersStrictAndGeneralContacts() throws Exception {
        // The login must come first, because the two API calls below pass the token it leaves in
        // HApplication.
        login(StandIn.TECH_PHONE);
        server.givePackage("c1", "2026-01-01 00:00:00", "2099-01-01 00:00:00", -1, -1);
        ApiService api = RetrofitClient.retrofit().create(ApiService.class);
        String token = HApplication.getmContext().getToken();
        // toBlocking().first() waits for each request's first answer, so both virtual-number
        // requests, for strict project p03 and general project g05, are finished before the main
        // screen opens; the test then expects exactly one record in each tab.
        api.loadVirtualNumberByStrictProjectId(token, false, "p03", "k03").toBlocking().first();
        api.loadVirtualNumberByCommonProjectNo(token, false, "g05").toBlocking().first();
        MainActivity main = open(MainActivity.class);
        CallLogFragment records = records(main);

        Fragment strict = fragment(records.getChildFragmentManager(), CallLogChlidStrictFragment.class);
        ListView strictList = strict.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> rows(strictList) == 1);
        // The item click goes to position 1, one past the view at position 0, and must start
        // ProjectDetailsActivity with the record's project id and with FROM_CONTACT set.
        shadowOf(strictList).performItemClick(1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p03", details.getStringExtra("projectId"));
        assertTrue(details.getBooleanExtra("FROM_CONTACT", false));

        ((ViewPager) records.getView().findViewById(R.id.viewpager_project)).setCurrentItem(1);
        // Settling lets the page change create the general tab's fragment and bring its load
        // answer before the fragment is looked up.
        settle();
        Fragment general = fragment(records.getChildFragmentManager(), CallLogChlidGeneralFragment.class);
        ListView generalList = general.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> rows(generalList) == 1);
        shadowOf(generalList).performItemClick(1);
        // getNextStartedActivity removes what it returns, so this is the general row's start; the
        // strict one was already taken above.
        details = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g05", details.getStringExtra("projectId"));
    }

    /** A record list made anew asks for a failed page again, then empties and fills on refreshes. */
    private void recordsPageAndRefresh(Fragment page) throws Exception {
        // The first page must stop at 20 of the 21 records each tab has, so a 21st row can only
        // come from a load-more.
        ListView first = page.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> rows(first) == 20);
        // The checks after this use the list that remade returns, not the first one.
        ListView list = remade(page, R.id.lv_latest_project);
        // The refresh layout of this page goes to the helper; the wait below needs the page that
        // failed to be asked again and to bring the 21st row.
        loadMoreAfterAFailure(server, refresher(page));
        StandIn.waitFor(() -> rows(list) == 21);
        // The refresh checks run on the "Contacts" store with 20 as the row count of one page.
        emptiesAndFills(server, "Contacts", page, list, 20);
    }

    @Test
    public void contactRecordsAskForAFailedPageAgainAndRefresh() throws Exception {
        login(StandIn.TECH_PHONE);
        JsonArray contacts = server.store().getAsJsonArray("Contacts");
        for (int i = 1; i <= 21; i++) {
            for (String[] type : new String[][]{{"DemandSide", "p"}, {"Dispatched", "g"}}) {
                JsonObject record = new JsonObject();
                record.addProperty("UserId", "u1");
                record.addProperty("Type", type[0]);
                // %02d pads the index to two digits: i = 3 with prefix "p" gives "p03", and i = 21
                // with "g" gives "g21".
                record.addProperty("ProjectId", String.format("%s%02d", type[1], i));
                // The seconds field equals i, so no two records of a type share a time.
                record.addProperty("Time", String.format("2026-12-01 08:00:%02d", i));
                contacts.add(record);
            }
        }
        MainActivity main = open(MainActivity.class);
        CallLogFragment records = records(main);
        // The strict tab is checked first because it is page 0 of the ViewPager, the one shown
        // when the records open.
        recordsPageAndRefresh(fragment(records.getChildFragmentManager(), CallLogChlidStrictFragment.class));
        ((ViewPager) records.getView().findViewById(R.id.viewpager_project)).setCurrentItem(1);
        settle();
        recordsPageAndRefresh(fragment(records.getChildFragmentManager(), CallLogChlidGeneralFragment.class));
    }

    @Test
    public void aGuestsRecordsShowTheEmptyView() throws Exception {
        // With no login the app runs as a guest; the strict tab must end with ll_no_result visible
        // inside the view at position 0 and with no rows.
        MainActivity main = open(MainActivity.class);
        Fragment strict = fragment(records(main).getChildFragmentManager(), CallLogChlidStrictFragment.class);
        ListView list = strict.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> part(list, 0).findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    private static void search(android.app.Activity activity, String keyword) throws Exception {
        EditText field = activity.findViewById(R.id.ac_et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void mainSearchFindsGeneralProjectsNamesAMissingKeywordClearsAndLeadsOn() throws Exception {
        MainSearchActivity search = open(MainSearchActivity.class);
        ListView list = search.findViewById(R.id.lv_search_single_project);
        // This keyword must give 6 general-project rows, and a click on row 0 must open
        // CommonProjectDetailsActivity.
        search(search, "印染");
        StandIn.waitFor(() -> rows(list) == 6);
        shadowOf(list).performItemClick(0);
        assertEquals(CommonProjectDetailsActivity.class.getName(), started(search));

        // A keyword with no match must show ac_tv_search_no_results, and its text must contain the
        // keyword.
        search(search, "不存在的项目");
        StandIn.waitFor(() -> search.findViewById(R.id.ac_tv_search_no_results).getVisibility() == View.VISIBLE);
        assertTrue(text(search, R.id.ac_tv_search_no_results).contains("不存在的项目"));

        EditText field = search.findViewById(R.id.ac_et_search);
        // The field is laid out 400 wide and 60 high so that a touch at x = 395 lands 5 pixels
        // from its right end; that ACTION_UP must empty the field and show rl_that again.
        field.layout(0, 0, 400, 60);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 395, 30, 0));
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_that).getVisibility());

        // tv_search_strict is reached with a real touch through the window and tv_search_common
        // with a click; each must start its own search screen.
        tap(search, R.id.tv_search_strict);
        assertEquals(StrictProjectSearchActivity.class.getName(), started(search));
        click(search, R.id.tv_search_common);
        assertEquals(CommonProjectSearchActivity.class.getName(), started(search));
    }

    /**
     * On a search screen: a search answered while a load-more is pulled replaces the list; a search with
     * results hides an earlier no-result message; a load-more the server failed asks for the same page of
     * the keyword searched, not of an edited field.
     */
    private void pagesTheKeywordSearched(android.app.Activity screen, String few, int fewRows, int all) throws Exception {
        ListView list = screen.findViewById(R.id.lv_search_single_project);
        SmartRefreshLayout refresher = screen.findViewById(R.id.refreshLayout);
        EditText field = screen.findViewById(R.id.ac_et_search);
        search(screen, "处理");
        StandIn.waitFor(() -> rows(list) == 20);
        // The new search and the load-more are sent back to back without settling, so a load-more
        // for the old keyword is pending while the new search answers. The list must end with only
        // fewRows rows, not 20 plus more.
        field.setText(few);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        refresher.autoLoadMore();
        // The wait only looks for a change from 20, and the assert then checks the exact count, so
        // 20 rows with more appended would fail.
        StandIn.waitFor(() -> rows(list) != 20);
        assertEquals(fewRows, rows(list));

        search(screen, "不存在的项目");
        StandIn.waitFor(() -> screen.findViewById(R.id.ac_tv_search_no_results).getVisibility() == View.VISIBLE);
        // Searching "处理" again right after a no-result search must bring back 20 rows with the
        // refresher visible and the no-result message GONE.
        search(screen, "处理");
        StandIn.waitFor(() -> rows(list) == 20 && refresher.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ac_tv_search_no_results).getVisibility());

        // The field is edited but not searched, then a load-more fails and is asked again;
        // reaching all rows proves the retry used the keyword that was searched, because the
        // edited word would give a different list.
        field.setText("上海");
        loadMoreAfterAFailure(server, refresher);
        StandIn.waitFor(() -> rows(list) == all);
    }

    @Test
    public void eachSearchScreenPagesTheKeywordItSearched() throws Exception {
        // The third argument is the row count for few and the fourth the total for "处理": 22 on the
        // general screens and 24 on the strict one, which is the 20 rows of the first page plus 2
        // or 4 more from the retried second page.
        pagesTheKeywordSearched(open(MainSearchActivity.class), "南京", 4, 22);
        pagesTheKeywordSearched(open(CommonProjectSearchActivity.class), "南京", 4, 22);
        pagesTheKeywordSearched(open(StrictProjectSearchActivity.class), "医院", 6, 24);
    }

    @Test
    public void strictAndGeneralSearchFindByKeywordAndTheStrictTipNamesStrictOrders() throws Exception {
        StrictProjectSearchActivity strict = open(StrictProjectSearchActivity.class);
        // Before any search, the strict screen's tip must read "严选订单".
        assertEquals("严选订单", text(strict, R.id.tv_search_tip));
        ListView strictList = strict.findViewById(R.id.lv_search_single_project);
        // Same keywords and counts as the paging test: 6 rows for "医院" on the strict screen and 4
        // for "南京" on the general screen.
        search(strict, "医院");
        StandIn.waitFor(() -> rows(strictList) == 6);

        CommonProjectSearchActivity general = open(CommonProjectSearchActivity.class);
        ListView generalList = general.findViewById(R.id.lv_search_single_project);
        search(general, "南京");
        StandIn.waitFor(() -> rows(generalList) == 4);
    }
}
