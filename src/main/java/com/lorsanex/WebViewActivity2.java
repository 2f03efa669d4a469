/*
 * Hosts one web page in a WebView. The page address, a title and an optional tab flag come from
 * the launching intent, and outcomes go back to the caller as activity results. PageClient shows
 * and hides a loading view and an error overlay around each load; the shared loadFailed flag keeps
 * the overlay up through the loads issued after a main-frame error. ChromeClient updates the
 * title, shows page alerts in a dialog and routes file picks through openFileChooser and
 * onActivityResult using filePathCallback. JsBridge lets page script set result codes 2 or 3,
 * DownloadHandler asks before queueing each download, and every close path ends in finish().
 */
package com.lorsanex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.jzyfk.mi.R;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import app.launch2.MessagePayload;
import app.log.model.DownloadTaskFactory;
import app.cache.util.AppLog;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {

    public WebView webView;
    public int progress;
    public TextView titleView;

    /**
     * Holds the WebView's pending file-picker callback between onShowFileChooser and
     * onActivityResult; null means no pick is in progress.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * May stay null if the layout lacks the view, so every use below is null-checked.
     */
    public View loadingView = null;

    public RelativeLayout errorLayout;

    /**
     * Set to 1 by a main-frame load error and back to 0 when a new navigation or a manual reload
     * starts; onPageFinished reads it to decide whether the error overlay must be shown again.
     */
    public int loadFailed = 0;

    /**
     * Opens a system chooser over a typed content request. Request code 36865 is the only code
     * onActivityResult treats as a file pick, so the two values must stay equal.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 149));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 107));
        intent.setType(StringDecoder2.decode(new byte[]{}, 49));
        Intent chooserIntent = Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 25));
        startActivityForResult(chooserIntent, 36865);
    }

    /**
     * Registered in onCreate through addJavascriptInterface, so page script can call these
     * annotated methods; the WebView runs them on its own background thread, not the UI thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback()
        {
            // Ends the activity the same way the back key does, so any result already set by
            // jumpTo or giveReward is kept.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String app){
            // Sets result code 3 with the given string as an extra but does not finish; the caller
            // only sees it once the activity closes, and a later setResult call replaces it.
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 41),app);
            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String itemName)
        {
            // Same pattern as jumpTo with result code 2, so whichever of the two ran last decides
            // the result the caller receives.
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 18),itemName);
            setResult(2, intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers the picked file to the WebView. A success with this request code hands over a
        // one-element array, whose element is null when the result carries no data; a cancel hands
        // over null. Any other result code, or a success for a different request, returns early
        // and leaves the callback pending.
        Log.d(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 1) + requestCode
                + StringDecoder.decode(new byte[]{}, 118));
        if (resultCode == RESULT_OK) {
            if (requestCode != 36865 || filePathCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        }
        else {
            if (resultCode != RESULT_CANCELED || filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        }
        // Clearing the field after delivery makes sure the WebView receives at most one answer per
        // chooser request.
        filePathCallback = null;
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Log.d(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 193) + progress);
            // Keeps the latest load percentage, from 0 to 100, in the activity field.
            WebViewActivity2.this.progress = progress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 139) + title);

            Intent intent = getIntent();
            String appTitle = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 68));
            TextView customTitle = findViewById(R.id.tjc);
            // The page title is shown only when the launching intent gave no title under this key
            // (null or empty); otherwise the title set in onCreate stays.
            if (appTitle == null || appTitle.length() == 0) {
                customTitle.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 68));
            // Returning true tells the WebView this activity now owns the callback and will answer
            // it from onActivityResult.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 40) + message);

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder2.decode(new byte[]{}, 244);
            String btnOKText = StringDecoder.decode(new byte[]{}, 186);
            // The default title and button text are replaced by the second pair whenever the
            // device language does not match the decoded language code. The same check picks texts
            // in showDownloadConfirm and onCreate.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 73)))
            {
                title = StringDecoder.decode(new byte[]{}, 42);
                btnOKText = StringDecoder.decode(new byte[]{}, 0);
            }

            builder.setTitle(title).setMessage(message).setPositiveButton(btnOKText, null);

            // 屏蔽所有按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.v(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 47) + keyCode
                            + StringDecoder2.decode(new byte[]{}, 15) + event);
                    // Consuming every key, together with setCancelable(false), leaves the OK
                    // button as the only way to close the dialog.
                    return true;
                }
            });
            // 禁止响应按back键的事件
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed right away, so page script continues without waiting for the
            // user; the null button listener only dismisses the dialog.
            result.confirm();// 按钮没有绑定事件，直接confirm
            return true;
        }

    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 54));
            // Runs after every load, including the follow-up loads issued by onReceivedError.
            // Those loads pass through onPageStarted, which hides the overlay, so it is shown
            // again here while loadFailed is still 1.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            int i = WebViewActivity2.this.loadFailed;
            if (i == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 180));
            // Not null-checked like in the other callbacks; onCreate has already dereferenced
            // errorLayout, so it is set by the time loads start.
            errorLayout.setVisibility(View.GONE);
            if(loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 202));
            errorLayout.setVisibility(View.GONE);
            // A new navigation starts without the error state, so a page that loads fine
            // afterwards will not bring the overlay back.
            WebViewActivity2.this.loadFailed = 0;
            // Addresses with either of these prefixes stay in this WebView (false lets it load
            // them itself); any other address is given to another app as an intent.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 158)) || url.startsWith(StringDecoder.decode(new byte[]{}, 139)))
            {
                return false;
            }
            else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 92), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 210) + error);
            // Errors of sub-resources such as images or scripts are ignored; only a failed main
            // document counts as a failed page.
            if (!request.isForMainFrame()) {
                return;
            }
            WebViewActivity2.this.loadFailed = 1;
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // Two loads replace the failed page. Both pass through onPageStarted and
                // onPageFinished, and the flag set above makes the overlay reappear when they
                // finish.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 228));
                WebViewActivity2.this.webView.loadUrl(StringDecoder2.decode(new byte[]{}, 102)
                        + StringDecoder.decode(new byte[]{}, 40));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 37) + description);
            WebViewActivity2.this.loadFailed = 1;

            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 153));
                WebViewActivity2.this.webView.loadUrl(StringDecoder2.decode(new byte[]{}, 57)
                        + StringDecoder.decode(new byte[]{}, 36));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * dialog is non-null only while a confirmation is showing; pendingUrl is the address that
         * confirming will download.
         */
        public Dialog dialog = null;
        public String pendingUrl = null;

        public DownloadHandler() {
        }

        public final void startDownload(String downloadUrl) {
            // Of the payload fields, only link and body reach the queued task; level, mode,
            // priority and type are set but not read here.
            MessagePayload payload = new MessagePayload();
            payload.level = 0;
            payload.mode = 0;
            payload.priority = 1;
            payload.body = StringDecoder2.decode(new byte[]{}, 62);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 52))) {
                payload.body = StringDecoder.decode(new byte[]{}, 61);
            }
            payload.link = downloadUrl;
            payload.type = 0;

            DownloadTaskFactory taskFactoryInstance = DownloadTaskFactory.getInstance(WebViewActivity2.this);
            DownloadTaskFactory.DownloadTask taskInfo = new DownloadTaskFactory.DownloadTask(payload.link);
            taskInfo.setDescription(payload.body);
            // The current time in milliseconds is appended to the tag so that two downloads queued
            // separately get different tags.
            taskInfo.setTag(StringDecoder2.decode(new byte[]{}, 30) + System.currentTimeMillis());
            taskFactoryInstance.enqueue(taskInfo);
        }

        public final void showDownloadConfirm(String downloadUrl) {
            // The address is always updated, but a new dialog is built only when none is showing.
            // A second download during an open dialog therefore replaces the address, and
            // confirming downloads the latest one.
            pendingUrl = downloadUrl;
            if(dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 8);
                String body = StringDecoder.decode(new byte[]{}, 233);
                String btnOkayText = StringDecoder2.decode(new byte[]{}, 171);
                String btnCancelText = StringDecoder.decode(new byte[]{}, 208);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 62))) {
                    title = StringDecoder.decode(new byte[]{}, 64);
                    body = StringDecoder2.decode(new byte[]{}, 2);
                    btnOkayText = StringDecoder2.decode(new byte[]{}, 189);
                    btnCancelText = StringDecoder.decode(new byte[]{}, 68);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(body).setPositiveButton(
                        btnOkayText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startDownload(pendingUrl);
                        // Each exit path (confirm, cancel button, back-key cancel) clears dialog,
                        // so the next download can build a new confirmation.
                        dialog = null;
                    }
                }
                ).setNegativeButton(btnCancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog = null;
                    }
                }
                ).setOnCancelListener(dialogInterface -> dialog = null).show();
                // A touch outside does not close the dialog; the back key still can, which runs
                // the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // User agent, content disposition, MIME type and length are ignored; only the address
            // reaches the confirmation.
            showDownloadConfirm(downloadUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity straight away without walking back through WebView history.
        finish();
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    public void onFreegetButtonClick(View v) {
        // Sets result code 2 with no data. This replaces any intent set earlier by the JavaScript
        // bridge before the activity closes.
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();
        setContentView(R.layout.ba9);

        loadingView = findViewById(R.id.ny8);

        errorLayout = findViewById(R.id.a0i);
        titleView = findViewById(R.id.g3w);

        // The overlay starts hidden and is shown only by the error paths in PageClient.
        errorLayout.setVisibility(View.GONE);
        TextView errorText = findViewById(R.id.s22);
        if (errorText != null) {
            boolean isEnglish = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 237));
            // The shown error text is replaced only when the device language differs from the
            // decoded code; otherwise the layout's text stays.
            if (isEnglish == false) {
                errorText.setText(StringDecoder.decode(new byte[]{}, 155));
            }
        }

        webView = findViewById(R.id.rx4);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, HTTP resources may load inside HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 65));
        String tab = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 165));
        String title = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 140));


        // Built-in zoom is turned on only when the title extra equals one of two exact strings; an
        // empty or missing title disables it.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder.decode(new byte[]{}, 61))
                || title.equals(StringDecoder.decode(new byte[]{}, 135)))) {
            // 允许显示缩放控件
            settings.setBuiltInZoomControls(true);
        } else {
            // 禁止显示缩放控件
            settings.setBuiltInZoomControls(false);
        }
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        //横向
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
        //竖向
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder2.decode(new byte[]{}, 246))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // Text zoom scales with screen width against an 860-pixel base, rounded to two
                // decimals, times 250. For example, width 1080 gives 1.2558, rounded to 1.26,
                // times 250 gives 315 percent; width 720 gives 0.84 and 210 percent.
                float testScale = screenWidth / (float) 860;
                BigDecimal bigDecimal = new BigDecimal(testScale);
                BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                int proportion = (int) (250 * bigDecimal1.doubleValue());
                settings.setTextZoom(proportion);
            }
        }

        // A missing address shows a toast and calls finish(). finish() does not return from
        // onCreate, so the setup below still runs.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            boolean isEnglish = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 208));
            if (isEnglish) {
                Toast.makeText(this, StringDecoder2.decode(new byte[]{}, 83), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 167), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 212) + url);

        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 透明度
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();

                if (WebViewActivity2.this.webView != null) {
                    WebViewActivity2.this.errorLayout.setVisibility(View.GONE);
                    // The reload uses the address captured from the intent, not the page currently
                    // shown. It clears the error state first so the new load starts clean.
                    if (!TextUtils.isEmpty(url)) {
                        if (WebViewActivity2.this.loadingView != null) {
                            WebViewActivity2.this.loadingView.setVisibility(View.VISIBLE);
                        }
                        WebViewActivity2.this.loadFailed = 0;
                        WebViewActivity2.this.webView.loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 179));

        // Sets the title from the intent once; onReceivedTitle will not override it when the
        // intent's title extra is non-empty.
        if (title != null) {
            TextView titleText = findViewById(R.id.tjc);
            titleText.setText(title);
        }

        // Any non-null tab extra removes the close button and stretches the WebView to fill the
        // space below the s1l view with no margins. This only happens if the close button is in
        // the layout.
        if (tab != null) {
            ImageButton closeButton = findViewById(R.id.ei2);
            if (closeButton != null) {
                ViewGroup parent = (ViewGroup) closeButton.getParent();
                if (parent != null) {
                    parent.removeView(closeButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.addRule(RelativeLayout.BELOW, R.id.s1l);
                params.setMargins(0, 0, 0, 0);
                // The new RelativeLayout parameters replace the WebView's layout parameters
                // completely.
                webView.setLayoutParams(params);
            }
        }
    }
}
