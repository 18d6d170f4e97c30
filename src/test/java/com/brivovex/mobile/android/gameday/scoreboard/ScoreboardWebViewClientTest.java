/*
 * Checks that ScoreboardWebViewClient shows a ProgressBar when a page starts and hides it when the
 * page finishes or fails. The client is given a Handler on the main looper and the looper is idled
 * before each check, as the visibility changes are expected to arrive through that handler.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardWebViewClientTest {

    @Test
    public void theProgressShowsWhileAPageLoads() {
        ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication());
        // Starting from GONE means VISIBLE can only come from onPageStarted.
        progress.setVisibility(View.GONE);
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        ScoreboardWebViewClient client = new ScoreboardWebViewClient(new Handler(Looper.getMainLooper()), progress);

        client.onPageStarted(webView, "http://localhost/scoreboard", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, progress.getVisibility());

        client.onPageFinished(webView, "http://localhost/scoreboard");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());

        client.onPageStarted(webView, "http://localhost/scoreboard", null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; an error after a start hides the progress even
        // though onPageFinished is never called.
        client.onReceivedError(webView, -2, "host lookup", "http://localhost/scoreboard");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
    }
}
