/*
 * Wraps a WebView and a ProgressBar from the gd_web_view_progress layout. The bar shows while a
 * page loads and hides at full progress. mailto links open an email chooser instead of loading in
 * the page. The remaining public methods pass straight through to the inner WebView.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brivovex.mobile.android.gameday.atbat.R;

public class ProgressBarWebView extends RelativeLayout {

    private ProgressBar _progressBar;
    private WebView _webView;

    /**
     * One intent is created for each view and reused on every mailto click. putExtra replaces
     * EXTRA_EMAIL each time, so only the latest recipient is kept.
     */
    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

    public ProgressBarWebView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gd_web_view_progress, this);
        initializeViewReferences();

        initializeWebView();
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gd_web_view_progress, this);
        initializeViewReferences();

        initializeWebView();
    }

    private void initializeViewReferences() {
        _progressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        _webView = (WebView) findViewById(R.id.web_view_progress_web_view);
    }

    private void initializeWebView() {
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        _webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. Only 100 hides the bar, and any lower value shows
                // it again if it was hidden, so each new page load brings the bar back.
                if (progress == 100) {
                    _progressBar.setVisibility(View.GONE);
                } else if (_progressBar.getVisibility() != View.VISIBLE) {
                    _progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        _webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // substring(7) removes the seven characters of "mailto:", and everything
                        // after them is passed as the single recipient.
                        if (url != null && url.startsWith("mailto:")) {
                            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[] {url.substring(7)});
                            emailIntent.setType("plain/text");
                            getContext().startActivity(
                                    Intent.createChooser(emailIntent,
                                            getContext().getString(R.string.select_email)));
                            // Returning true tells the WebView the link was handled, so it does
                            // not try to load the mailto URL. Returning false lets the WebView
                            // load every other URL itself.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public void addJavascriptInterface(Object object, String name) {
        _webView.addJavascriptInterface(object, name);
    }

    public void clearCache(boolean includeDiskFiles) {
        _webView.clearCache(includeDiskFiles);
    }

    /**
     * Once destroyed, the inner WebView cannot be used, so no other method here should be called
     * after this one.
     */
    public void destroy() {
        _webView.destroy();
    }

    public WebSettings getSettings() {
        return _webView.getSettings();
    }

    public void loadData(String data, String mimeType, String encoding) {
        _webView.loadData(data, mimeType, encoding);
    }

    public void loadUrl(String url) {
        _webView.loadUrl(url);
    }

    public void stopLoading() {
        _webView.stopLoading();
    }

}
