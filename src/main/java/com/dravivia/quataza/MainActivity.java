/*
 * Hosts the app's main WebView screen. onCreate reads launch extras, resolves deep and dynamic
 * links, sets up the splash views and the WebView, registers three JavaScript bridges, loads a
 * gate URL carrying the encoded device id, then applies edge-to-edge insets. Every URL that
 * reaches a WebView passes through loadSafeUrl, which lets only http or https URLs on the allowed
 * host through and loads the base URL otherwise. Later links arrive through onNewIntent or through
 * handleDeepLink, which onResume runs every time. The file chooser, permission and download
 * callbacks work from public fields that are assigned outside these methods.
 */
package com.dravivia.quataza;

import app.util.AppHelper;

import com.google.android.gms.tasks.Tasks;

import executor.CallbackExecutor;

import checks.NullChecks;

import insets.InsetsControllerApi21;
import insets.InsetsControllerApi26;
import insets.InsetsControllerApi30;
import androidx.core.view.ViewCompat;

import dynamiclinks.DynamicLinkClient;
import dynamiclinks.DynamicLinkData;
import dynamiclinks.DynamicLinkRequest;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import base.BaseActivity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import app.push.TaggedDispatcher;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import task.ExecutorHolder;
import task.ListenerBinding;
import task.ListenerRegistry;
import com.google.android.gms.tasks.Task;

import okhttp3.OkHttpClient;

import app.quataza.web.ActiveAppLogger;
import app.quataza.web.AgreementDialog;
import app.quataza.web.AppWebChromeClient;
import app.quataza.web.BackKeyListener;
import app.quataza.web.DeepLinkCallback;
import app.quataza.web.DialogActionListener;
import app.quataza.web.DownloadStartListener;
import app.quataza.web.InsetsPaddingListener;
import app.quataza.web.QuatazaWebViewClient;
import app.quataza.web.PromoDialog;
import app.quataza.web.PushBridge;
import app.quataza.web.TossAppInstallChecker;
import app.quataza.web.WebMessageBridge;

import components.ComponentRegistry;

import api.ApiClient;
import api.ApiService;

import okhttp3.logging.HttpLoggingInterceptor;
import interceptor.HeaderInterceptor;
import okhttp3.JavaNetCookieJar;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import links.DynamicLinkComponent;
import links.PendingDynamicLink;
import popup.PopupHelper;
import strings.StringUtils;
import prefs.Prefs;

/**
 * Both the splash and the web content live in activity_main; the OnClickListener is implemented
 * with an empty body.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultFlag = 0;
    /**
     * Runtime simple class name used as the log tag, so it follows subclasses.
     */
    public final String tag = this.getClass().getSimpleName();

    public FrameLayout splashFrame;
    public ConstraintLayout splashLayout;
    public ImageView splashImage;
    /**
     * showIntro and playIntro are always set as opposites by the intro check in onCreate.
     */
    public boolean showIntro = false;
    public boolean isFirstInstall = false;
    public ProgressBar loadingBar;
    public WebView webView;
    /**
     * Self-reference assigned in onCreate right after setContentView.
     */
    public MainActivity mainActivity;
    /**
     * Stored intro image name; "-1" is the default meaning none is stored.
     */
    public String introName = "-1";
    public boolean playIntro = false;
    /**
     * Set to true at the very start of onCreate and never reset here.
     */
    public boolean initialized;
    public String pendingUrl = "";
    public boolean pendingRedirect = false;
    public String pendingQueryUrl = "";
    /**
     * hasPendingLink and pendingQueryUrl are written by handleDeepLink when a link carries no
     * usable target URL.
     */
    public boolean hasPendingLink = false;
    public boolean firstLoad = true;
    /**
     * Stays at 0 until the first onResume and at 1 afterwards, which separates the first resume
     * from all later ones.
     */
    public int resumeCount = 0;
    public ProgressBar progressBar;
    /**
     * Request code compared in onActivityResult to recognise the file chooser result.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending WebView file chooser callback; onActivityResult answers it once and then clears it.
     */
    public ValueCallback filePathCallback;
    public Uri cameraImageUri; // 파일 선택 결과가 없을 때 전달할 URI
    public String pendingDownloadUrl;  // 이어서 다운로드할 URL 저장


    /**
     * Registers this device with the server. An empty device id stops here with a non-cancelable
     * dialog, so the user can only leave through its button.
     */
    public static void registerDevice(MainActivity activity) {
        String deviceId = AppHelper.getDeviceId(activity);
        if (deviceId.isEmpty()) {
            new android.app.AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.uuid_error))
                    .setCancelable(false)
                    .setPositiveButton("확인",
                            new DialogActionListener(2, activity))
                    .show();
        } else {
            // The token is the device id with "A" appended, e.g. id "abc" is sent as "abcA".
            String fullToken = deviceId.concat("A");
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(1);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(loggingInterceptor);
            clientBuilder.addInterceptor(headerInterceptor);
            // Fresh in-memory cookie store, so cookies from this call are kept only by this
            // client.
            clientBuilder.cookieJar(new JavaNetCookieJar(new CookieManager()));
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30, unit);
            clientBuilder.writeTimeout(30, unit);
            clientBuilder.readTimeout(30, unit);
            OkHttpClient client = clientBuilder.build();
            // Retrofit callbacks are posted to the main looper, so the response handler runs on
            // the UI thread and may touch views.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().callbackExecutor(new Handler(Looper.getMainLooper())::post);
            retrofitBuilder.baseUrl(ApiClient.BASE_URL);
            retrofitBuilder.client(client);
            Gson gson = new Gson();
            GsonConverterFactory converter = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converter);
            ((ApiService) retrofitBuilder.build().create(ApiService.class))
                    .register(fullToken)
                    .enqueue(new TaggedDispatcher(16, activity));
        }
    }

    public static void showUpdateDialog(MainActivity activity) {

        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so the dialog is skipped in that case.
        if (!activity.isDestroyed()  &&  !activity.isFinishing()) {
            DeepLinkCallback listener = new DeepLinkCallback(activity);
            AgreementDialog dialog = new AgreementDialog(activity,
                    R.style.MyDialogTheme, 0);

            dialog.listener = listener;
            dialog.show();
        }
    }

    /**
     * 알림 권한이 꺼져있으면 PromoDialog 표시, 권한이 이미 켜져있으면 아무것도 하지 않음
     *
     * @param activity 현재 액티비티 (MainActivity 인스턴스)
     */
    public static void showNotificationPermissionDialog(MainActivity activity) {
        // 알림 권한이 꺼져있으면 다이얼로그 표시
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is shown when notifications are already enabled; otherwise the dialog appears
        // only while the activity is still alive.
        if (!manager.areNotificationsEnabled()) {

            if (activity.isFinishing()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            }

            PromoDialog dialog = new PromoDialog(activity, R.style.MyDialogTheme);
            dialog.show();
        }
        // 권한이 이미 켜져 있으면 아무것도 하지 않음
    }

    /**
     * URL 검증 메서드
     * - http/https 스키마이면서 허용된 도메인(또는 그 하위 도메인)인 URL만 허용
     * - 그 외의 URL은 초기 로드 URL (getBaseUrl())로 대체
     */
    public static void loadSafeUrl(WebView webView, String targetUrl) {
        // A null WebView or an empty or null target loads nothing at all, so whatever page is
        // current stays.
        if (webView == null) return;

        if (!android.text.TextUtils.isEmpty(targetUrl)) {
            String cleanUrl = targetUrl.trim();

            // URL 파싱
            android.net.Uri uri = android.net.Uri.parse(cleanUrl);
            
            // 1. 스키마 검증: http 또는 https인지 확인 (email, tel, sms 차단)
            String scheme = uri.getScheme();
            // The scheme match ignores case, so "HTTPS" passes while "tel", "mailto" or "intent"
            // fail.
            boolean isHttp = scheme != null && 
                    (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
            
            // 2. 호스트 검증: 정확한 도메인 또는 하위 도메인 매칭
            String host = uri.getHost();
            // The host must equal the allowed host or end with a dot plus it; a host that merely
            // ends with the same letters without the dot fails. getHost is null for URLs without
            // an authority, which also fails.
            boolean isAllowed = host != null && 
                    (host.equals("shop.example") || host.endsWith(".shop.example"));
            
            // 두 조건을 모두 만족하는 URL만 로드
            if (isHttp && isAllowed) {
                webView.loadUrl(cleanUrl);
            } else {
                String safeUrl = AppHelper.getBaseUrl();
                webView.loadUrl(safeUrl);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers the file chooser when a callback is waiting; other request codes fall
        // through to the superclass.
        if (requestCode == FILECHOOSER_RESULTCODE && filePathCallback != null) {
            Uri[] results;
            if (resultCode == RESULT_OK) {
                // A result without data, as a camera capture can return, falls back to
                // cameraImageUri; when that is also null the WebView receives null, which it
                // treats as cancelled.
                if (data == null) {
                    Uri uri = cameraImageUri;
                    if (uri != null) {
                        results = new Uri[]{uri};
                    } else {
                        results = null;
                    }
                } else {
                    // A picked file arrives as the data string and wins over the camera URI.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else {
                        Uri uri = cameraImageUri;
                        if (uri != null) {
                            results = new Uri[]{uri};
                        } else {
                            results = null;
                        }
                    }
                }
            } else {
                results = null;
            }
            filePathCallback.onReceiveValue(results);
            // Clearing the callback makes sure it is answered only once; a later result with the
            // same code is passed to the superclass.
            filePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("MainActivity", "onCreate");
        System.out.println("TEST_ewp=" + Boolean.FALSE);
        // isFirstInstall comes only from the launch intent and later decides the isFirstInstall
        // query value and the intro choice.
        this.isFirstInstall = this.getIntent().getBooleanExtra("isFirstInstall", false);
        int src = this.getIntent().getIntExtra("loadImage", 0);
        this.initialized = true;

        // With isResume false nothing is loaded here; a usable link is loaded by the
        // handleDeepLink(true) call in onResume, while a link without a target is only flagged as
        // pending.
        this.handleDeepLink(false);

        DynamicLinkComponent dynamicLinks;
        // The component lookup is synchronized on the component class, so concurrent first lookups
        // in the registry are serialized.
        synchronized (DynamicLinkComponent.class) {
            ComponentRegistry registry = ComponentRegistry.getInstance();
            dynamicLinks = (DynamicLinkComponent) registry.get(DynamicLinkComponent.class);
        }
        Intent linkIntent = getIntent();
        DynamicLinkClient linkClient = (DynamicLinkClient) dynamicLinks;
        PendingDynamicLink pendingLink = null;
        String linkDataString;
        if (linkIntent != null) {
            linkDataString = linkIntent.getDataString();
        } else {
            linkDataString = null;
        }
        DynamicLinkRequest linkRequest = new DynamicLinkRequest(linkClient.connector, linkDataString);
        // The default task asks the link client to resolve the intent's data string; a parcelled
        // link in the extras replaces it with an already completed task below.
        Task linkTask = linkClient.api.execute(1, linkRequest);
        if (linkIntent != null) {
            Parcelable.Creator<DynamicLinkData> creator = DynamicLinkData.CREATOR;
            byte[] linkBytes = linkIntent.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
            DynamicLinkData linkData;
            if (linkBytes == null) {
                linkData = null;
            } else {
                // 인텐트에 담긴 링크 데이터를 Parcel 로 역직렬화
                NullChecks.checkNotNull(creator);
                // The bytes are unmarshalled into a pooled Parcel, and the position is reset to 0
                // so the creator reads from the start; recycle returns the Parcel to the pool.
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(linkBytes, 0, linkBytes.length);
                parcel.setDataPosition(0);
                linkData = creator.createFromParcel(parcel);
                parcel.recycle();
            }
            if (linkData != null) {
                pendingLink = new PendingDynamicLink(linkData);
            }
            if (pendingLink != null) {
                linkTask = Tasks.forResult(pendingLink);
            }
        }
        // 링크 처리 결과 리스너를 액티비티 수명에 맞춰 등록
        DeepLinkCallback successListener = new DeepLinkCallback(this);
        CallbackExecutor executor = ExecutorHolder.DEFAULT_EXECUTOR;
        ListenerBinding successBinding = new ListenerBinding(executor, successListener);
        // Each binding is added to the task's listeners before notifyIfComplete is called, so a
        // task that already holds its result still reaches the new listener; the per-activity
        // registry ties the binding to this activity's lifecycle.
        linkTask.listeners.add(successBinding);
        ListenerRegistry.forActivity(this).register(successBinding);
        linkTask.notifyIfComplete();
        PopupHelper failureListener = new PopupHelper(12);
        ListenerBinding failureBinding = new ListenerBinding(executor, failureListener);
        linkTask.listeners.add(failureBinding);
        ListenerRegistry.forActivity(this).register(failureBinding);
        linkTask.notifyIfComplete();

        // A device id made of a single space triggers a permission dialog whose only button is the
        // close action; setup continues underneath it.
        if (" ".equals(AppHelper.getDeviceId(this))) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("권한 설정");
            dialog.setMessage("앱 권한 허용을 묻는 팝업에서 모든 권한을 허용해 주십시요. \n\n또는, 설정>애플리케이션>MYAPP>권한 에서 설정을 변경하실 수 있습니다.");
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "종료", new DialogActionListener(1, this));
            dialog.show();
        }

        setContentView(R.layout.activity_main);
        this.mainActivity = this;

        this.splashFrame = findViewById(R.id.frame_1);
        this.splashLayout = findViewById(R.id.splash_layout);
        this.splashFrame.setVisibility(View.VISIBLE);
        this.splashLayout.setVisibility(View.INVISIBLE);
        this.splashImage = findViewById(R.id.bg_splash_img);
        this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.splashImage.setImageDrawable(this.getResources().getDrawable(R.drawable.loading_bg));

        introName = Prefs.getString(this, "IntroImageName", "-1");
        Log.e(tag, "Main - getIntroName : " + introName);
        // The stored intro plays only when this is not a first install and a name other than "" or
        // "-1" is stored, e.g. name "spring" on a normal launch gives playIntro true; every other
        // case sets showIntro instead.
        if (!isFirstInstall && (!introName.equals("") && !introName.equals("-1"))) {
            showIntro = false;
            playIntro = true;
        } else {
            showIntro = true;
            playIntro = false;
        }

        this.loadingBar = findViewById(R.id.progressBar1);

        this.webView = findViewById(R.id.web_view);

        this.progressBar = findViewById(R.id.CProgressBar); // Initialize the ProgressBar

        // Configure WebView settings
        WebView webView = this.webView; // Use the class-level WebView instance

        webView.getSettings()
                .setTextZoom(100);
        webView.getSettings()
                .setSupportMultipleWindows(true);        // Enable support for multiple windows
        webView.getSettings()
                .setJavaScriptEnabled(true);
        webView.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);        // Block plain-http content on https pages
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);            // Enable zooming
        webView.getSettings().setDisplayZoomControls(false);    // Hide zoom controls
        webView.getSettings().setBuiltInZoomControls(true);      // Enable built-in zoom controls
        //WebView 뷰가 페이지 너비를 넘어서지 않도록 강제
        webView
                .getSettings()
                .setUseWideViewPort(true);
        webView
                .getSettings()
                .setLoadWithOverviewMode(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // Page scripts reach these bridges under the names "callapp", "TossPaymentInterface" and
        // "HybridApp".
        webView.addJavascriptInterface(new WebMessageBridge(this), "callapp");
        // JavaScript 인터페이스 설정
        TossAppInstallChecker tossInterface = new TossAppInstallChecker();
        tossInterface.activity = this;
        tossInterface.webView = webView;
        webView.addJavascriptInterface(tossInterface, "TossPaymentInterface");
        // JavaScript 인터페이스 설정
        PushBridge pushBridge = new PushBridge();
        pushBridge.activity = this;
        pushBridge.webView = webView;
        pushBridge.context = this;
        webView.addJavascriptInterface(pushBridge, "HybridApp");

        // 사용자 에이전트 설정
        String originalUA = webView.getSettings().getUserAgentString();
        // The suffix after the system user agent lets the server tell requests from this WebView
        // apart.
        String customUA = originalUA + " QUATAZA_ANDROID_WEBVIEW";
        webView.getSettings().setUserAgentString(customUA);

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is turned on only when the build is debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isFirstInstall2 = false;

        if (pref != null) {
            // SharedPreferences 에 설치 최초 실행 여부를 체크함
            isFirstInstall2 = pref.getBoolean("isFirstInstall2", true);
        }

        // URI 인코딩 처리를 위해 uuid 파라미터 추출
        String uuidValue = AppHelper.getDeviceId(this);
        try {
            // The id is percent-encoded for the query string, e.g. a space becomes "+". If
            // encoding fails the raw id is kept.
            uuidValue = java.net.URLEncoder.encode(uuidValue, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
        }

        // Example: id "abc" with the launch flag true yields base +
        // "home/gate?os=A&uuid=abcA&isFirstInstall=0"; a flag of false gives isFirstInstall=1.
        String finalUrl = AppHelper.getBaseUrl().concat("home/gate?os=A&uuid=" + StringUtils.concat(uuidValue, "A"));
        Log.e("finalUrl : ", finalUrl);
        finalUrl = this.isFirstInstall
                ? StringUtils.concat(finalUrl, "&isFirstInstall=0")
                : StringUtils.concat(finalUrl, "&isFirstInstall=1");
        WebSettings webSettings = this.webView.getSettings();
        int cacheMode = WebSettings.LOAD_DEFAULT;
        webSettings.setCacheMode(cacheMode);

        // 서드파티 쿠키 허용 설정
        try {
            // Third-party cookies can only be set from API 21 (Lollipop) on; any exception from
            // this block is ignored, and the same settings are applied again below without a
            // guard.
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(this.webView, true);
            }
        } catch (Exception e) {
        }
        
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        }

        // The gate URL is a full URL built from the base URL, so it passes loadSafeUrl only when
        // the base URL itself is an http or https URL on the allowed host.
        loadSafeUrl(this.webView, finalUrl);
        Log.e("======>", "final URL " + finalUrl);

        this.webView.setWebViewClient(new QuatazaWebViewClient(this));
        this.webView.setWebChromeClient(new AppWebChromeClient(this));
        this.webView.setOnKeyListener(new BackKeyListener(this, this.webView));
        this.webView
                .setDownloadListener(new DownloadStartListener(this));

        // 상태바 겹침 이슈 및 Edge-to-Edge 적용 (Android 버전별 호환)
        View mainContainer = findViewById(R.id.container);
        View customBottomBar = findViewById(R.id.custom_bottom_bar);

        // From API 35 the window draws edge-to-edge, so the bottom bar is shown and padded from
        // the window insets; older versions keep the legacy flags and get a white status bar.
        if (Build.VERSION.SDK_INT >= 35) { // Android 15 (API 35)
            // 1. WindowInsets 리스너로 하단 바 패딩 적용
            customBottomBar.setVisibility(View.VISIBLE);
            InsetsPaddingListener paddingListener = new InsetsPaddingListener(customBottomBar, 1);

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

        Intent intent = this.getIntent();

        try {
            // When the intent has a returnUrl extra it replaces the gate page just loaded; a
            // missing extra is null, which loadSafeUrl ignores, so the gate page stays.
            String targetUrl = intent.getStringExtra("returnUrl");

            Log.e("MainActivity", "pushedLogic targetUrl=" + targetUrl);

            loadSafeUrl(webView, targetUrl);
        } catch (Exception exception) {
            Log.e("MainActivity", "pushedLogic exception");
            exception.printStackTrace();
            // On any failure while reading the extra, the base URL is loaded instead.
            loadSafeUrl(webView, AppHelper.getBaseUrl());
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("====>", "onNewIntent = " + intent);

        if (intent != null) {
            String targetUrl = intent.getStringExtra("returnUrl");

            Log.e(this.tag, "onNewIntent targetUrl=" + targetUrl);

            // A returnUrl extra takes priority; the data string is then not examined.
            if (targetUrl != null) {
                loadSafeUrl(webView, targetUrl);
                return;
            }

        }

        if (intent != null && intent.getDataString() != null) {
            String schemeData = intent.getDataString();
            Log.e("====>", "onNewIntent schemeData = " + schemeData);
            if (!TextUtils.isEmpty(schemeData) && schemeData.contains("moveurl")) {
                // getQueryParameter returns null when moveurl is only a substring of the link and
                // not a parameter; loadSafeUrl then loads nothing.
                String moveUrl = Uri.parse(schemeData)
                        .getQueryParameter("moveurl");
                Log.e("====>", "link call moveUrl = " + moveUrl);
                loadSafeUrl(this.webView, moveUrl);
                // The new intent is not set as the activity intent, so getIntent is still the
                // launch intent; its data is cleared and the intent dropped so the handleDeepLink
                // call in onResume finds nothing and does not reload an old link.
                if (this.getIntent() != null) {
                    this.getIntent().setData(null);
                }
                this.setIntent(null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSION_REQUEST_CODE: 9007
        if (requestCode == 9007) {
            // Android 11(API 30) 미만에서만 수동 이어받기 처리
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Only the first entry of grantResults is checked; an empty array counts as denied
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    downloadFile(pendingDownloadUrl);
                } else {
                    android.widget.Toast.makeText(this, "파일을 다운로드하려면 권한이 필요합니다.", android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e(tag, "onResume");

        // If this is not the first time the app is resumed, execute the JavaScript
        if (this.resumeCount > 0) {
            // From the second resume on, every resume runs the page's Common.activeQuatazaApp()
            // and hands the result to ActiveAppLogger. Example: first resume raises resumeCount
            // from 0 to 1 without the script; the second and later resumes see 1 and run it.
            this.webView.evaluateJavascript("Common.activeQuatazaApp()", new ActiveAppLogger(this));
        } else {
            // Increment the resume count for the next call
            this.resumeCount++;
        }
        // Runs on every resume, after super.onResume, so a link left in the intent is loaded once
        // and then cleared.
        handleDeepLink(true);
    }

    public final void downloadFile(String url) {
        // The file name is the last path segment, e.g. a URL path ending in /files/report.pdf
        // saves report.pdf into the public Downloads folder.
        android.net.Uri uri = android.net.Uri.parse(url);
        String fileName = uri.getLastPathSegment();

        // Prepare the download request
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription(getString(R.string.downloading_file_desc));
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, fileName);

        // Get system DownloadManager service and enqueue the request
        android.app.DownloadManager downloadManager = (android.app.DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager does the transfer in the background; this method returns once the
        // request is queued.
        downloadManager.enqueue(request);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads the target page from the current intent's data string. It loads and clears the link
     * only when isResume is true and the WebView exists.
     */
    public final void handleDeepLink(boolean isResume) {
        Intent intent = getIntent();
        if (intent == null) return;
        String schemeData = intent.getDataString();
        if (TextUtils.isEmpty(schemeData)) return;
        
        Log.e("====>", "link call schemeData = " + schemeData);
        android.net.Uri uri = Uri.parse(schemeData);

        String moveUrl = null;
        // The first marker is checked first and reads the "url" parameter, so a link containing
        // both markers uses "url" and not "moveurl".
        if (schemeData.contains("kakaolink")) {
            moveUrl = uri.getQueryParameter("url");
        } else if (schemeData.contains("moveurl")) {
            moveUrl = uri.getQueryParameter("moveurl");
        }

        if (!TextUtils.isEmpty(moveUrl)) {
            if (isResume) {
                if (webView != null) {
                    loadSafeUrl(webView, moveUrl);
                }
                // Clearing the data makes later resumes see an empty data string and return early,
                // so the same link is not loaded twice.
                intent.setData(null);
            }
        } else {
            // Handle fallback or pending
            hasPendingLink = true;
            pendingQueryUrl = moveUrl;
        }
    }

}
