package com.jalriza.main.dowater;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jalriza.main.dowater.activity.MainActivity;
import com.jalriza.main.dowater.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends ScreenTest {

    private WebActivity page(boolean backToMain) throws Exception {
        MainActivity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebActivity.startWebActivity(from, "https://www.example.com/notice", "平台公告", backToMain);
        return open(WebActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static boolean back(WebActivity page) {
        return page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageShowsItsTitleAndDialsTelLinks() throws Exception {
        WebActivity page = page(false);
        assertEquals("平台公告", text(page, R.id.tv_left));
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://www.example.com/notice", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:13812345678"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());
    }

    @Test
    public void backWalksThePageHistoryThenLeavesToMainWhenAsked() throws Exception {
        WebActivity page = page(true);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        web.pushEntryToHistory("https://www.example.com/notice");
        web.pushEntryToHistory("https://www.example.com/more");
        assertTrue(back(page));
        assertFalse(page.isFinishing());
        assertNull(started(page));
        while (((WebView) page.findViewById(R.id.webview)).canGoBack()) back(page);
        back(page);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), started(page));
    }

    @Test
    public void withoutUrlItToastsAndCloses() throws Exception {
        WebActivity page = open(WebActivity.class);
        assertEquals(page.getString(R.string.retry_by_data_error), toast());
        assertTrue(page.isFinishing());
    }
}
