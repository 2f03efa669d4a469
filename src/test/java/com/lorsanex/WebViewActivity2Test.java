/*
 * Launches WebViewActivity2 with an intent built by intent() and drives it through the shadow
 * WebView's client and download listener. Load failures show the error view a0i and later loads
 * hide it. Clicking g3w hides it and clears loadFailed. A download asks for confirmation in an
 * AlertDialog and, once confirmed, hands the url to DownloadTaskFactory, whose work runs
 * synchronously on the WorkManager set by SyncWork.
 */
package com.lorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jh.jzyfk.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.lang.reflect.Proxy;

import app.common.util.text.codec.StringDecoder2;
import app.log.model.DownloadTaskFactory;
import app.main.SyncWork;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActivity2Test {
    private static final String PAGE = "about:blank";

    private static Intent intent(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        if (url != null) {
            // With a null url no extra is put at all, which the first test needs to reach the
            // missing-url path.
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 65), url);
        }
        return intent;
    }

    @Test
    public void withoutUrlItToastsAndCloses() {
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent(null)).setup().get();
        assertEquals(1, ShadowToast.shownToastCount());
        // A missing url gives a single toast, and the activity finishes during setup.
        assertTrue(activity.isFinishing());
    }

    @Before
    public void setUp() {
        SyncWork.init(RuntimeEnvironment.getApplication());
        // Runs before every test, including the one declared above it: a fresh synchronous
        // WorkManager and no leftover download tasks, since the last test looks its task up by
        // url.
        DownloadTaskFactory.instance = null;
    }

    @Test
    public void aFailedImageKeepsTheLoadedPage() {
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent(PAGE)).setup().get();
        WebView webView = activity.findViewById(R.id.rx4);
        // a sub-resource request: isForMainFrame() answers false
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        // The failure concerns only an image, so the last loaded url stays the page and the error
        // view stays hidden.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.a0i).getVisibility());
    }

    @Test
    public void aLinkFollowedAfterAFailedLoadShowsItsPage() {
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent(PAGE)).setup().get();
        WebView webView = activity.findViewById(R.id.rx4);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, and a failure for the main page shows the error
        // view.
        client.onReceivedError(webView, -2, "offline", PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a0i).getVisibility());

        String next = "https://page.invalid/next";
        // false lets the WebView load the link itself. The start and finish of the new url's page
        // then clear the error left by the failed load.
        assertFalse(client.shouldOverrideUrlLoading(webView, next));
        client.onPageStarted(webView, next, null);
        client.onPageFinished(webView, next);
        assertEquals(View.GONE, activity.findViewById(R.id.a0i).getVisibility());
    }

    @Test
    public void showsThePageAndAnswersItsButtonsAndDownloads() throws Exception {
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent(PAGE)).setup().get();
        WebView webView = activity.findViewById(R.id.rx4);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.a0i).getVisibility());
        // The url, tab and title extras share one hidden key, so the tab layout applies: no close button
        assertNull(activity.findViewById(R.id.ei2));
        assertEquals(R.id.s1l, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a0i).getVisibility());
        activity.findViewById(R.id.g3w).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.a0i).getVisibility());
        // The g3w click hides the error view and sets loadFailed back to 0.
        assertEquals(0, activity.loadFailed);

        // A confirm closed with the back key does not block the next download
        shadowOf(webView).getDownloadListener().onDownloadStart("https://dl.invalid/game.apk", "", "", "", 0);
        AlertDialog declined = (AlertDialog) ShadowDialog.getLatestDialog();
        declined.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).getDownloadListener().onDownloadStart("https://dl.invalid/game.apk", "", "", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Backing out of the first confirm dismisses it, and the second onDownloadStart for the
        // same url opens a new dialog.
        assertNotSame(declined, confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadTaskFactory.DownloadTask task = DownloadTaskFactory.getInstance(activity).tasks.get("https://dl.invalid/game.apk");
        // The positive button registers a task keyed by the url. Its work ends FAILED for this
        // host, and the state can be read at once because the work ran synchronously.
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(activity).getWorkInfoById(task.workId).get().getState());

        activity.onFreegetButtonClick(null);
        // Called with a null view, the free-get handler sets result code 2 and finishes the
        // activity.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
