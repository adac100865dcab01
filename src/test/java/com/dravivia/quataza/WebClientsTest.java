/*
 * Exercises MainActivity's WebViewClient and WebChromeClient by calling their callbacks directly
 * on the activity's WebView, since Robolectric's WebView does not invoke them. Activities and
 * helpers such as nextStarted, latestDialog, tap, loaded and await come from MainScreenBaseTest,
 * and push is the push service whose web-view requests are counted.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main WebView's clients, called as the WebView calls them. */
public class WebClientsTest extends MainScreenBaseTest {

    @Test
    public void navigationPaymentAppsAndPageLog() throws Exception {
        MainActivity a = start(mainIntent(false, null));
        WebView w = a.webView;
        WebViewClient client = shadowOf(w).getWebViewClient();
        String bank = "intent://pay?t=1#Intent;scheme=kbbank;package=com.kbstar.kbbank;end";
        assertFalse(client.shouldOverrideUrlLoading(w, SHOP + "order"));
        assertTrue(client.shouldOverrideUrlLoading(w, bank));
        assertEquals(Uri.parse("kbbank://pay?t=1"), nextStarted().getData());

        // With checkActivities on, starting an activity nothing resolves fails, so the same bank
        // URL now falls back to its market listing, which installFor made resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kbstar.kbbank"));
        installFor(market, "com.android.vending");
        client.shouldOverrideUrlLoading(w, bank);
        assertEquals(market.getData(), nextStarted().getData());

        // An ispmobile URL opens a dialog: the negative button shows the cancel toast, while the
        // positive one loads the download page and finishes the activity.
        client.shouldOverrideUrlLoading(w, "ispmobile://TID=1");
        tap(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("(-1)결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(w, "ispmobile://TID=2");
        tap(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://mobile.vpay.co.kr/jsp/MISP/andown.jsp", loaded(w));
        assertTrue(a.isFinishing());

        // Counting before the page finishes keeps the check valid however many web-view requests
        // were already logged.
        int logged = push.requests("web-view").size();
        CookieManager.getInstance().setCookie(SHOP, "demo-service-key_wv_first=F1");
        CookieManager.getInstance().setCookie(SHOP, "demo-service-key_wv_second=S2");
        client.onPageFinished(w, SHOP);
        // The log arrives asynchronously, so await polls until exactly one more request is
        // recorded; its body must carry the first cookie's value F1.
        await(() -> push.requests("web-view").size() == logged + 1);
        assertTrue(push.requests("web-view").get(logged).body.contains("F1"));
    }

    /** Plays the page's window.open(): the new window's page starts loading. */
    static WebView openWindow(MainActivity a) {
        // WebViewTransport is an inner class of WebView, hence the qualified new; onCreateWindow
        // must put the new window's WebView into it.
        WebView.WebViewTransport transport = a.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(a.webView).getWebChromeClient().onCreateWindow(a.webView, false, true, message));
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().onPageStarted(window, "https://pg.example/pay", null);
        return window;
    }

    @Test
    public void newWindowDialogBackKeyAndClose() {
        MainActivity a = start(mainIntent(false, null));
        WebView window = openWindow(a);
        Dialog dialog = latestDialog();
        assertEquals(window, dialog.findViewById(R.id.newWindowWebView));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back goes back in the window while it can, and otherwise dismisses the dialog and
        // destroys the window.
        shadowOf(window).setCanGoBack(true);
        dialog.dispatchKeyEvent(back);
        assertEquals(1, shadowOf(window).getGoBackInvocations());
        shadowOf(window).setCanGoBack(false);
        dialog.dispatchKeyEvent(back);
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(window).wasDestroyCalled());

        WebView second = openWindow(a);
        // Closing from the page's side must also leave no dialog and destroy the window.
        shadowOf(second).getWebChromeClient().onCloseWindow(second);
        assertNull(latestDialog());
        assertTrue(shadowOf(second).wasDestroyCalled());
    }

    @Test
    public void alertAndConfirmSettleOnEveryExit() {
        MainActivity a = start(mainIntent(false, null));
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        // Covers the 2×3 cases of alert or confirm closed by the positive button, the negative
        // button, or cancel; only the positive button confirms, and the other two exits must
        // cancel the JsResult.
        for (int confirm = 0; confirm < 2; confirm++) {
            for (int exit = 0; exit < 3; exit++) {
                boolean[] confirmed = {false};
                // The receiver records the result the dialog settles with, so confirmed stays
                // false unless confirm() is called.
                JsResult result = new JsResult(done -> confirmed[0] = done.getResult());
                if (confirm == 0) {
                    chrome.onJsAlert(a.webView, SHOP, "품절", result);
                } else {
                    chrome.onJsConfirm(a.webView, SHOP, "삭제할까요?", result);
                }
                Dialog dialog = latestDialog();
                if (exit == 2) {
                    dialog.cancel();
                    // The cancel listener runs via a message on the main looper, so it is idled
                    // before the asserts.
                    shadowOf(Looper.getMainLooper()).idle();
                } else {
                    tap(dialog, exit == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
                }
                assertEquals(exit == 0, confirmed[0]);
                assertEquals(exit != 0, shadowOf(result).wasCancelled());
            }
        }
    }
}
