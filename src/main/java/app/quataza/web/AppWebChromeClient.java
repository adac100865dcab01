/*
 * Lets a WebView-hosted page open popups, show alerts and confirms, report load progress and pick
 * files, working through MainActivity. onCreateWindow puts each popup WebView in a full-screen
 * Dialog with its own clients and hands it back to the opener. onProgressChanged drives the splash
 * screen, loading bar and top progress bar, using two one-way flags that switch from their start
 * values once. onShowFileChooser stores the page's callback and a camera output uri on the
 * activity, then starts a camera or gallery chooser whose result goes back to the activity.
 */
package app.quataza.web;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AppWebChromeClient extends WebChromeClient {

    /**
     * Both fields hold the activity passed to the constructor; the methods below read it through
     * activity.
     */
    public final MainActivity activity;
    public final MainActivity mainActivity;
    /**
     * Starts true and becomes false once progress crosses the splash threshold, which ends the
     * loading-bar animation and the splash switch and lets the intro image load at any progress.
     */
    public boolean showProgress = true;
    /**
     * Set after the first try at reading the intro image, even if the file was missing or reading
     * failed, so the disk is read at most once.
     */
    public boolean imageLoaded = false;

    public AppWebChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
        this.mainActivity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Runs when a page closes a window it opened; the WebView is hidden and destroyed before
        // super, so it must not be used again afterwards.
        Log.e(AppWebChromeClient.class.getName(), "onCloseWindow");

        // hide the opened window
        window.setVisibility(View.GONE);
        window.destroy();

        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    // open new window
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, final boolean isUserGesture, Message resultMsg) {
        // Serves only as the parent whose layout params apply during inflation; the view is not
        // attached to it but placed in the dialog.
        ViewGroup rootGroup = new LinearLayout(view.getContext());
        Log.e("onCreateWindow", "onCreateWindow");

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        final View newWebViewGroup = inflater.inflate(R.layout.new_webview, rootGroup, false);
        final WebView newWebView = newWebViewGroup.findViewById(R.id.newWindowWebView);

        // A popup can run scripts and open further windows itself; any window it opens goes to its
        // own chrome client, not to this one.
        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        Dialog newDialog = new Dialog(view.getContext(), R.style.Theme_Fullscreen);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(newWebViewGroup);

        View dialogWrapperView = newWebViewGroup.findViewById(R.id.dialogWrapperView);
        View dialogStatusBar = newWebViewGroup.findViewById(R.id.statusBar);

        // On API 35 and above the status-bar placeholder is shown and an insets listener is put on
        // the wrapper view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            dialogStatusBar.setVisibility(View.VISIBLE);
            ViewCompat.setOnApplyWindowInsetsListener(dialogWrapperView, new InsetsPaddingListener(dialogStatusBar, 2));
        }

        // The back key inside the popup dialog goes to a listener that holds the popup's WebView.
        newDialog.setOnKeyListener(new PopupBackKeyListener(newWebView));

        // Both popup clients receive the dialog that hosts the WebView.
        newWebView.setWebViewClient(new PopupWebViewClient(this, newDialog));
        newWebView.setWebChromeClient(new CloseWindowChromeClient(newDialog));

        // The opener's message carries a WebViewTransport; giving it the new WebView and sending
        // the message makes the popup load, and returning true tells WebView that a window was
        // made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    // alert() on javascript
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // Returning true means the page waits until a listener settles result: OK, Cancel and
        // dismissal each go to a listener built with result and its own code.
        Log.e(AppWebChromeClient.class.getName(), "onJsAlert() url:" + url + ", message" + message);

        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(
                        android.R.string.ok,
                        new JsDialogClickListener(result, 1)
                )
                .setNegativeButton(
                        android.R.string.cancel,
                        new JsDialogClickListener(result, 0)
                )
                .setOnCancelListener(
                        new DialogCancelListener(0, result)
                )
                .setCancelable(true)
                .create();

        dialog.show();

        return true;
    }

    // confirm() on javascript
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        Log.e(AppWebChromeClient.class.getName(), "onJsConfirm() url:" + url + ", message" + message);

        // Same layout as the alert dialog, but the listeners get confirm codes 3 and 2 and the
        // cancel listener gets code 1.
        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(
                        android.R.string.ok,
                        new JsDialogClickListener(result, 3)
                )
                .setNegativeButton(
                        android.R.string.cancel,
                        new JsDialogClickListener(result, 2)
                )
                .setOnCancelListener(
                        new DialogCancelListener(1, result)
                )
                .setCancelable(true)
                .create();

        dialog.show();

        return true;
    }

    // input box on javascript / prompt()
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.e(AppWebChromeClient.class.getName(), "onJsPrompt() url:" + url + ", message" + message);
        // Prompts are only logged; WebView's default handling deals with them.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        MainActivity activity = this.activity;

        // The top progress bar follows every value, even after the splash has been dismissed.
        activity.progressBar.setProgress(newProgress);

        // While initialized, with showProgress still true and showIntro set, every progress
        // callback starts a new 15-second 0-to-100 animation on loadingBar.
        if (activity.initialized && newProgress >= 0 && showProgress) {
            if (activity.showIntro) {
                activity.loadingBar.setVisibility(View.VISIBLE);
                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(activity.loadingBar, "progress", 0, 100);
                progressAnimator.setDuration(15000);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
                progressAnimator.start();
            }
        }

        // The intro image loads once progress reaches 15 or the splash has already been dismissed;
        // a callback at 10 skips it, one at 20 loads it.
        if (newProgress >= 15 || !showProgress) {
            if (activity.playIntro && !imageLoaded) {
                String fileName = activity.introName;
                // The image is read from the app-private imageDir folder under the name introName;
                // if the file is missing the splash image is left as it was, and an IOException is
                // only printed.
                ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
                File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);

                try {
                    File myImagePath = new File(directory.getPath(), fileName);
                    boolean exists = myImagePath.exists();

                    if (exists) {
                        Bitmap bitmap;
                        FileInputStream imageStream;
                        imageStream = new FileInputStream(myImagePath);
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        activity.splashImage.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                imageLoaded = true;
            }
        }

        // 보여줄 프로그래스바 임계값을 동적으로 세팅
        if (activity.isFirstInstall) {
            if (newProgress >= 80 && showProgress) {
                activity.splashImage.setVisibility(View.INVISIBLE);
                activity.loadingBar.setVisibility(View.INVISIBLE);
                activity.splashLayout.setVisibility(View.VISIBLE);
                showProgress = false;
            }
        } else {
            if (newProgress >= 75 && showProgress) {
                activity.splashImage.setVisibility(View.INVISIBLE);
                activity.loadingBar.setVisibility(View.INVISIBLE);
                activity.splashLayout.setVisibility(View.VISIBLE);
                showProgress = false;
            }
        }

        // Only an exact 100 hides the progress bar.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // Double check that we don't have any existing callbacks
        MainActivity mainActivity = activity;
        // A pending chooser callback is answered with null so the earlier request ends before the
        // new callback replaces it on the activity.
        if (mainActivity.filePathCallback != null) {
            mainActivity.filePathCallback.onReceiveValue(null);
        }
        mainActivity.filePathCallback = filePathCallback;

        String[] acceptTypes = fileChooserParams.getAcceptTypes();

        // An empty accept list shows no picker and returns false, so the WebView answers the page
        // itself and the callback stored above is dropped.
        if (acceptTypes.length == 0) {
            Log.e("onShowFileChooser", "Type not found..");
            mainActivity.filePathCallback = null;
            return false;
        }

        // Create intent for in app picker
        Intent intent;

        String firstAcceptType = acceptTypes[0];
        boolean isVideoCapture = firstAcceptType.equals("video/*");

        if (isVideoCapture) {
            intent = new android.content.Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // Only when some app can take the capture intent is a temp file made in the app's external
        // pictures folder, named after the current time in milliseconds; otherwise cameraImageUri
        // keeps its earlier value and the intent gets no output extra.
        if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {

            File dir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String ext = ".jpg";

            if (isVideoCapture) {
                ext = ".mp4";
            }

            File picture = null;
            try {
                picture = File.createTempFile(String.valueOf(System.currentTimeMillis()), ext, dir);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String authority = "com.dravivia.quataza.provider";
            // Save file for ACTION_IMAGE_CAPTURE image; a file that could not be created gives no uri
            Uri uri = picture == null ? null : FileProvider.getUriForFile(mainActivity, authority, picture);

            mainActivity.cameraImageUri = uri;

            // Create extra to put uri
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        }

        // The gallery intent asks for openable content of the first accept type.
        Intent goGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        goGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        goGalleryIntent.setType(firstAcceptType);

        // put intents in ChooserIntent
        Intent[] arrayOfIntent = new Intent[1];
        arrayOfIntent[0] = intent;

        // The chooser shows the gallery intent as its main choice and the capture intent as an
        // extra option; the result comes back to the activity under request code 1, where
        // filePathCallback and cameraImageUri are stored.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, goGalleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "사진 라이브러리");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOfIntent);

        mainActivity.startActivityForResult(chooserIntent, 1);

        return true;
    }

}
