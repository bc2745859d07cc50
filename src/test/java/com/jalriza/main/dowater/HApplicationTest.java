/*
 * Robolectric tests for the application object. The first test checks what start-up creates: the
 * preference and context singletons, the image loader, the API, push that is not stopped, and the
 * refresh header and footer that the app supplies to every refresh layout. A second onCreate with
 * a stored login must open the database. The other tests check that the login session, phone and
 * package usage the application persists read back correctly, and that clearSP and
 * clearPackageUsage remove what they should. Each test writes the values it reads first, because
 * all of them share the one running application.
 */
package com.jalriza.main.dowater;

import android.view.LayoutInflater;

import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.util.UserPreferences;
import com.lzy.imagepicker.ImagePicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HApplicationTest {

    /**
     * Builds a login result for a manager-flagged TechnicalSide user that carries the given raw
     * token. Callers pass the token without the prefix, because reading it back is expected to add
     * the prefix.
     */
    static LoginResult login(String token) {
        return new LoginResult("Ok", null,
                new LoginResult.User("u-1", "净水科技", "c-1", "13800138000", "张三", "总工", "TechnicalSide", true, "老张", ""),
                new LoginResult.Token(token, "2099-01-01 00:00:00"));
    }

    /**
     * Uses the same pattern as the expiry strings, so a test can build package windows relative to
     * the current time in milliseconds.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void startRunsTheSetupAndOpensTheDatabaseForAStoredToken() {
        // By the time the test body runs, the test runner has already called the application's
        // onCreate. The assertions below therefore check what that first start created.
        HApplication app = (HApplication) RuntimeEnvironment.getApplication();
        assertNotNull(UserPreferences.getInstance());
        assertNotNull(AppContext.getInstance());
        assertNotNull(ImagePicker.getInstance().getImageLoader());
        assertNotNull(app.getApi());
        assertFalse(JPushInterface.isPushStopped(app));
        SmartRefreshLayout layout = (SmartRefreshLayout) LayoutInflater.from(app)
                .inflate(R.layout.fragment_see_pro_latest, null).findViewById(R.id.refreshLayout);
        // The layout is inflated with no parent. Three children means the header and the footer
        // were added around the content.
        assertEquals("refresh header and footer come from the app's creators", 3, layout.getChildCount());

        // The second onCreate runs with a saved login, which is the case that is expected to
        // initialise the database manager.
        app.setLoginResult(login("abc"));
        app.onCreate();
        assertTrue(DbManager.getInstance().isInitialized());
    }

    @Test
    public void savedLoginReadsBackWithThePrefixOnceAndTheManagerFlag() {
        HApplication app = HApplication.getmContext();
        app.setLoginResult(login("abc"));
        LoginResult read = app.getLoginResult();
        assertTrue(read.getUser().isManager());
        // The prefix and a space appear once, both in the application getter and in the stored
        // result, so saving does not add the prefix a second time.
        assertEquals("jqiang abc", app.getToken());
        assertEquals("jqiang abc", read.getToken().getToken());
        assertEquals("TechnicalSide", app.getType());
        assertEquals("净水科技", read.getUser().getCompany());
        assertEquals("2099-01-01 00:00:00", read.getToken().getExpire());
    }

    @Test
    public void clearSpEmptiesTheSessionButKeepsThePhone() {
        HApplication app = HApplication.getmContext();
        app.setPhone("13800138000");
        app.setLoginResult(login("abc"));
        app.clearSP();
        assertEquals("", app.getToken());
        assertEquals("", app.getType());
        // The phone is stored apart from the session, so clearSP leaves it while token and type
        // become empty strings.
        assertEquals("13800138000", app.getPhone());
    }

    @Test
    public void packageUsageCountsOnlyInsideItsWindow() {
        HApplication app = HApplication.getmContext();
        long now = System.currentTimeMillis();
        // The window runs from one day before now to one day after, so the margin of 3 is
        // returned.
        app.savePackageUsage(new PackageUsage(time(now - 86400000L), time(now + 86400000L), 10, 3));
        // Clearing the in-memory copy forces getPackageUsage to read the saved record again, so
        // the persisted form and the window check are what this test exercises.
        app.packageUsage = null;
        assertEquals(3, app.getPackageUsage().getVisitedTimesMargin());

        // This window ended a day ago, so getPackageUsage returns null even though a record was
        // saved.
        app.savePackageUsage(new PackageUsage(time(now - 2 * 86400000L), time(now - 86400000L), 10, 3));
        app.packageUsage = null;
        assertNull(app.getPackageUsage());

        app.clearPackageUsage();
        assertNull(app.getPackageUsage());
    }
}
