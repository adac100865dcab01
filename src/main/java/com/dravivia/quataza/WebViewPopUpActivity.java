/*
 * Shows a separate popup WebView that loads the URL from the intent's "URL" extra through
 * MainActivity.loadSafeUrl, so it accepts the same hosts. It registers a "callapp" bridge and tags
 * its user agent, then applies the same API-dependent inset handling as MainActivity.
 */
package com.dravivia.quataza;

import insets.InsetsControllerApi21;
import insets.InsetsControllerApi26;
import insets.InsetsControllerApi30;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import base.BaseActivity;

import app.quataza.web.PopUpMessageBridge;
import app.quataza.web.InsetsPaddingListener;

public class WebViewPopUpActivity extends BaseActivity {
    public static final int defaultFlag = 0;
    public WebView popupWebView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        // Set up the popup WebView
        this.popupWebView = findViewById(R.id.popup_webview);
        popupWebView.getSettings()
                .setSupportMultipleWindows(true);        // Enable support for multiple windows
        popupWebView.getSettings()
                .setJavaScriptEnabled(true);
        // Scripts in the popup reach PopUpMessageBridge under "callapp", the same name
        // MainActivity uses for its own bridge.
        popupWebView.addJavascriptInterface(new PopUpMessageBridge(this), "callapp");
        String originalUA = popupWebView.getSettings().getUserAgentString();
        String customUA = originalUA + "QUATAZA_ANDROID";
        popupWebView.getSettings().setUserAgentString(customUA);

        // Load the URL passed from the intent
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("URL");
            // A missing extra is null and loads nothing; a URL outside the allowed host is
            // replaced by the base URL.
            MainActivity.loadSafeUrl(popupWebView, url);
        }

        // 상태바 겹침 이슈 및 Edge-to-Edge 적용 (Android 버전별 호환)
        View mainContainer = findViewById(com.dravivia.quataza.R.id.container);
        View customBottomBar = findViewById(com.dravivia.quataza.R.id.custom_bottom_bar);

        // From API 35 the bottom bar is shown and padded by the insets listener; older versions
        // use the legacy flags and a white status bar.
        if (Build.VERSION.SDK_INT >= 35) { // Android 15 (API 35)
            // 1. WindowInsets 리스너로 하단 바 패딩 적용
            customBottomBar.setVisibility(View.VISIBLE);
            InsetsPaddingListener paddingListener = new InsetsPaddingListener(customBottomBar, 3);

            ViewCompat.setOnApplyWindowInsetsListener(mainContainer, paddingListener);
        } else {
            // 2. 구버전 방식: 레거시 윈도우 플래그로 상태바 색상 지정
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        }

        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        // Android 11 이상 / Android 8.0(Oreo) 이상 / 구버전별 컨트롤러 적용
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= Build.VERSION_CODES.R ? new InsetsControllerApi30(window)
                : sdkInt >= Build.VERSION_CODES.O ? new InsetsControllerApi26(window)
                : new InsetsControllerApi21(window)).apply();
    }
}
