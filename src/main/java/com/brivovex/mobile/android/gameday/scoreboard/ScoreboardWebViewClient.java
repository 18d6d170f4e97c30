/*
 * Shows a progress bar while a WebView page loads and hides it when the page finishes or fails.
 * Every visibility change is posted to the given Handler, so the bar is only touched on that
 * handler's thread, whichever thread the callback arrives on.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Client of the ad-hoc scoreboard webview: shows the progress bar while a page loads.
 */
public class ScoreboardWebViewClient extends WebViewClient {

    private final Handler handler;
    private final ProgressBar progressBar;

    public ScoreboardWebViewClient(Handler handler, ProgressBar progressBar) {
        this.handler = handler;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setProgressVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A failed load hides the bar as well, so the bar does not stay visible after an error.
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(final int visibility) {
        // Posted runnables run in order, so a fast start followed by a finish still ends with the
        // bar gone. The visibility parameter is final so the anonymous Runnable can capture it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(visibility);
            }
        });
    }
}
