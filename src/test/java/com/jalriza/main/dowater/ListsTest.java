/*
 * Robolectric tests for the project lists on the main screen's general tab, the three
 * strict-selection pages (latest, category and area) and the category screen. They cover paging to
 * the end, retrying a load-more that failed, the no-result header, opening details or search, and
 * keeping data when a fragment's view is recreated. Tests change the server's store by key and
 * drive the SmartRefreshLayout directly. They then wait for row counts, which are computed without
 * the list's header and footer views. The helpers are static so other screen tests can reuse them.
 */
package com.jalriza.main.dowater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalriza.main.dowater.activity.CommonProjectDetailsActivity;
import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.ProjectCategoryActivity;
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.fragment.GeneralFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProChildAreaFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProChildCategoryFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProChildLatestFragment;
import com.jalriza.main.dowater.fragment.StrictSelectionProFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

import standin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends ScreenTest {

    /**
     * Returns the first fragment of the requested class that the manager holds, or null. Callers
     * dereference the result, so a missing fragment fails the test with a NullPointerException.
     */
    static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counts data rows only, and returns 0 while no adapter is set. For example, 22 adapter
        // items with one header and one footer give 20 rows.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A header (from the top) or footer (from the end) of the list. */
    static View part(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A negative position counts back from the adapter's end: with 22 items, -1 becomes 21,
        // the footer. The view is built with no recycled view to reuse.
        return adapter.getView(position < 0 ? adapter.getCount() + position : position, null, list);
    }

    static SmartRefreshLayout refresher(Fragment fragment) {
        return fragment.getView().findViewById(R.id.refreshLayout);
    }

    /** The pager drops the page's view and shows the page again before making the view anew. */
    static ListView remade(Fragment page, int list) throws Exception {
        FragmentManager pages = page.getFragmentManager();
        // commitNow runs the detach and attach synchronously. Setting the visible hint between
        // them makes the page treat itself as shown before its new view exists.
        pages.beginTransaction().detach(page).commitNow();
        page.setUserVisibleHint(true);
        pages.beginTransaction().attach(page).commitNow();
        // Lets any loading that the new view starts finish before the list is looked up. List
        // views fetched before this call belong to the old view.
        settle();
        return page.getView().findViewById(list);
    }

    /** The server's list goes empty and a refresh shows the no-result view; it comes back and a refresh shows its rows. */
    static void emptiesAndFills(ApiStandIn server, String key, Fragment page, ListView list, int count) throws Exception {
        // The stored array is kept so it can be restored. The key must exist, or getAsJsonArray is
        // called on null.
        JsonArray all = server.store().remove(key).getAsJsonArray();
        server.store().add(key, new JsonArray());
        refresher(page).autoRefresh();
        // The no-result view is part of the header at adapter position 0, so it is looked up there
        // rather than among the rows.
        StandIn.waitFor(() -> part(list, 0).findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        server.store().add(key, all);
        refresher(page).autoRefresh();
        // count is the number of rows expected once the original array is back in the store.
        StandIn.waitFor(() -> rows(list) == count);
    }

    /** The server fails a load-more and the user pulls up again: the page it asked for is asked again. */
    static void loadMoreAfterAFailure(ApiStandIn server, SmartRefreshLayout refresher) throws Exception {
        // Only the next request fails, so the first load-more errors and the second one has to ask
        // for the same page again.
        server.failNext();
        refresher.autoLoadMore();
        // The second pull waits until the failed one has returned the layout to RefreshState.None.
        StandIn.waitFor(() -> refresher.getState() == RefreshState.None);
        refresher.autoLoadMore();
    }

    /**
     * Set by each test that opens the main screen, and used by strictChild.
     */
    private MainActivity main;

    private Fragment strictChild(Class<? extends Fragment> type, int page) throws Exception {
        // Moves to the strict-selection tab, then switches its inner pager to the given page with
        // no animation. The page's fragment is taken from the strict fragment's child manager, not
        // from the activity's manager.
        click(main, R.id.rl_default_2);
        StrictSelectionProFragment strict = fragment(main.getSupportFragmentManager(), StrictSelectionProFragment.class);
        ((ViewPager) strict.getView().findViewById(R.id.nsviewpager_project)).setCurrentItem(page, false);
        settle();
        return fragment(strict.getChildFragmentManager(), type);
    }

    @Test
    public void generalProjectsPageToTheEndRowAndOpenDetailsOrSearch() throws Exception {
        main = open(MainActivity.class);
        GeneralFragment general = fragment(main.getSupportFragmentManager(), GeneralFragment.class);
        ListView first = general.getView().findViewById(R.id.lv_latest_project);
        // The first page holds 20 rows. After one load-more the server has nothing beyond 22, so
        // the footer appears and load-more is switched off.
        StandIn.waitFor(() -> rows(first) == 20);
        // Recreating the view must keep the 20 loaded rows and the paging position, so the next
        // load-more continues from there.
        ListView list = remade(general, R.id.lv_latest_project);
        assertEquals(View.GONE, part(list, -1).findViewById(R.id.ll_footer).getVisibility());
        loadMoreAfterAFailure(server, refresher(general));
        StandIn.waitFor(() -> rows(list) == 22);
        assertEquals(View.VISIBLE, part(list, -1).findViewById(R.id.ll_footer).getVisibility());
        assertFalse(refresher(general).isEnableLoadMore());

        // Child 1 is the first data row, just below the header. Its image button opens details for
        // g22, which shows the list begins with that project.
        tap(list.getChildAt(1).findViewById(R.id.btn_item_project_latest_image));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g22", details.getStringExtra("projectId"));
        // The search entry is in the list header, at adapter position 0.
        tap(part(list, 0).findViewById(R.id.tv_search));
        assertEquals(MainSearchActivity.class.getName(), started(main));
    }

    @Test
    public void generalListShowsNoResultThenRowsAgain() throws Exception {
        main = open(MainActivity.class);
        GeneralFragment general = fragment(main.getSupportFragmentManager(), GeneralFragment.class);
        ListView list = general.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> rows(list) == 20);
        emptiesAndFills(server, "GeneralProjects", general, list, 20);
        // After the rows return, the no-result view in the header is hidden again.
        assertEquals(View.GONE, part(list, 0).findViewById(R.id.ll_no_result).getVisibility());
    }

    @Test
    public void strictLatestPagesAndOpensDetailsAndComesBackAfterAnEmptyPage() throws Exception {
        main = open(MainActivity.class);
        // Latest is page 0 of the strict pager. It pages to 24 like the general list, but opens
        // details by item click, and its first row is p24.
        Fragment latest = strictChild(StrictSelectionProChildLatestFragment.class, 0);
        ListView first = latest.getView().findViewById(R.id.lv_latest_project);
        StandIn.waitFor(() -> rows(first) == 20);
        ListView list = remade(latest, R.id.lv_latest_project);
        loadMoreAfterAFailure(server, refresher(latest));
        StandIn.waitFor(() -> rows(list) == 24);
        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p24", details.getStringExtra("projectId"));

        JsonArray all = server.store().remove("Projects").getAsJsonArray();
        server.store().add("Projects", new JsonArray());
        refresher(latest).autoRefresh();
        // Unlike the general list, an empty server list here is checked only by the row count
        // falling to 0.
        StandIn.waitFor(() -> rows(list) == 0);
        server.store().add("Projects", all);
        refresher(latest).autoRefresh();
        StandIn.waitFor(() -> rows(list) == 20);
    }

    @Test
    public void categoryListsSewageTypesOpensOneAndSurvivesAnEmptyDictionaryAndANewView() throws Exception {
        // The sewage-type dictionary is emptied before the main screen opens, so the first load of
        // the category page shows the no-result view.
        JsonArray types = server.store().remove("SewageTypes").getAsJsonArray();
        server.store().add("SewageTypes", new JsonArray());
        main = open(MainActivity.class);
        Fragment category = strictChild(StrictSelectionProChildCategoryFragment.class, 1);
        ListView empty = category.getView().findViewById(R.id.lv_sewage_type);
        StandIn.waitFor(() -> part(empty, 0).findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        server.store().add("SewageTypes", types);
        // Restoring the data and recreating the view reloads the list without a pull.
        ListView list = remade(category, R.id.lv_sewage_type);
        StandIn.waitFor(() -> rows(list) == 4);
        // Adapter position 2 is the second data row. Its left button shows the first character of
        // the type name.
        assertEquals("工业废水", ((TextView) part(list, 2).findViewById(R.id.tv_sewage_type)).getText().toString());
        assertEquals("工", ((TextView) part(list, 2).findViewById(R.id.btn_sewage_type_left)).getText().toString());
        // A second recreation must show the four rows right away, with no wait, from data the
        // fragment already holds.
        ListView again = remade(category, R.id.lv_sewage_type);
        assertEquals(4, rows(again));
        emptiesAndFills(server, "SewageTypes", category, again, 4);
        tap(again.getChildAt(2).findViewById(R.id.btn_sewage_type_left));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The extra passed on is the type key, not the displayed name.
        assertEquals("Industrial", opened.getStringExtra("type"));
        ProjectCategoryActivity industrial = open(ProjectCategoryActivity.class, opened);
        assertEquals("工业废水", text(industrial, R.id.tv_left));
        ListView projects = industrial.findViewById(R.id.lv_category_single_project);
        StandIn.waitFor(() -> rows(projects) == 6);
    }

    @Test
    public void guestAreaCachesProvincesAfterAnAnyRowAndKeepsTheChoice() throws Exception {
        // The database manager starts uninitialised. The check below shows that provinces are
        // stored after this load anyway.
        DbManager.getInstance().uninit();
        main = open(MainActivity.class);
        Fragment area = strictChild(StrictSelectionProChildAreaFragment.class, 2);
        ListView list = area.getView().findViewById(R.id.lv_sewage_area_provice);
        // Seven rows are the no-limit row plus six provinces, and only the six real provinces are
        // stored in the province table.
        StandIn.waitFor(() -> rows(list) == 7);
        assertEquals("不限", ((com.jalriza.main.dowater.entity.region.Province) list.getAdapter().getItem(0)).getName());
        assertEquals(6, DbManager.getInstance().getSession().getProvinceDao().loadAll().size());
        // The clicked position is saved in the preferences file named after the phone, so the
        // choice outlives the screen.
        shadowOf(list).performItemClick(3);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("江苏省", opened.getStringExtra("province"));
        assertEquals(3, main.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE)
                .getInt("see_pro_area_province_position", -1));
    }

    private ProjectCategoryActivity category(String type, String province) throws Exception {
        // Builds the intent with the same extras the category and area pages send, with an empty
        // city.
        Intent intent = new Intent(HApplication.getmContext(), ProjectCategoryActivity.class)
                .putExtra("type", type).putExtra("province", province).putExtra("city", "");
        return open(ProjectCategoryActivity.class, intent);
    }

    @Test
    public void projectCategoryFiltersByTypeOrProvinceAndPagesTheNation() throws Exception {
        ProjectCategoryActivity byType = category("Domestic", "");
        ListView typeList = byType.findViewById(R.id.lv_category_single_project);
        StandIn.waitFor(() -> rows(typeList) == 6);
        shadowOf(typeList).performItemClick(0);
        assertEquals(ProjectDetailsActivity.class.getName(), started(byType));

        // A null type with a province filters by province alone.
        ListView provinceList = category(null, "江苏省").findViewById(R.id.lv_category_single_project);
        StandIn.waitFor(() -> rows(provinceList) == 4);

        // The nation value pages like the latest list, from 20 rows to 24 after the retried
        // load-more.
        ProjectCategoryActivity nation = category(null, "全国");
        ListView nationList = nation.findViewById(R.id.lv_category_single_project);
        StandIn.waitFor(() -> rows(nationList) == 20);
        loadMoreAfterAFailure(server, (SmartRefreshLayout) nation.findViewById(R.id.refreshLayout));
        StandIn.waitFor(() -> rows(nationList) == 24);
    }
}
