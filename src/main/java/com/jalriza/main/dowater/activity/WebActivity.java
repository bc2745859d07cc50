/*
 * Shows one web page, given by URL and title extras, in a WebView whose title bar follows the page
 * title. startWebActivity builds the launch intent. onCreate reads it back, loads the URL and
 * installs the clients, and finishes at once when no URL came. The backToMain flag from the intent
 * decides in leave() whether MainActivity is opened on the way out. That applies both to the back
 * arrow and to the back key once the page history is empty.
 */
package com.jalriza.main.dowater.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpActivity;

import lib.homhomlib.design.SlidingLayout;

public class WebActivity extends MvpActivity {
    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;

    @Bind(R.id.slidingLayout)
    SlidingLayout slidingLayout;

    private WebSettings webSettings;
    /**
     * Set from the intent's isBackMain extra and read only by leave().
     */
    private boolean backToMain = false;

    /**
     * Extras are added only when non-empty, so onCreate sees null for a missing url or title; the
     * back-to-main flag is always written.
     */
    public static void startWebActivity(Activity activity, String url, String title,boolean
            isBackMain) {
        Intent intent = new Intent(activity, WebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("isBackMain",isBackMain);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        backToMain = intent.getBooleanExtra("isBackMain",false);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        String url = intent.getStringExtra("url");
        LogUtils.i("aaa WebActivity","url = " + url);
        // Without a URL nothing is set up and webSettings stays null, which is why onResume and
        // onPause check it; the screen closes after a toast.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webSettings = webView.getSettings();
            //设置js打开
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                // Phone links go to the dialer instead of the page. Every other non-empty URL is
                // loaded into this same WebView and reported as handled, so links stay inside the
                // screen. Only an empty URL falls back to the default by returning false.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("tel:")) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                            return true;
                        } else {
                            view.loadUrl(url);
                            return true;

                        }

                    }

                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError er) {
                    // 证书校验失败时不继续加载
                    handler.cancel();

                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                // A non-empty page title replaces any title passed in the intent.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    LogUtils.i("aaa WebActivity", "title = " + title);
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                    }
                }
            });

        } else {
            toastShow(getString(R.string.retry_by_data_error));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears its history, then removes the view from its parent before
        // destroy() so the layout no longer holds it.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when none is left does it close through leave(),
        // so the back-to-main rule applies here too.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JavaScript is switched off in onPause and back on here, so scripts run only while the
        // screen is in the foreground.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        //判断是否重复点击
        if (FastActionGuard.isFastClick()) return;
        int i = v.getId();

        if (i == R.id.iv_back) {

            leave();
        }
    }
    /**
     * Opens MainActivity first when the launcher asked for it, then always finishes this screen.
     */
    private void leave(){
        if (backToMain==true){

            startActivity(new Intent(this,MainActivity.class));
        }
        finish();

    }
}
