/*
 * Loads the broadcaster's sign-in page in the embedded web view and turns its outcome into an
 * activity result. The page address comes from the cached broadcast auth config, with query
 * parameters for the feed, the game, the broadcaster flag and, when present, the primary identity.
 * A wrapping web client watches each navigation. The two outcome addresses set the result and
 * finish the screen; every other address goes to the parent's client.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * The broadcaster's authentication page for a feed that the broadcaster lets only its own subscribers watch. The
 * page names its outcome by loading {@link #URL_AUTHORIZED} or {@link #URL_DENIED}.
 * <p>
 * Results: {@link #RESULT_AUTHORIZED} when the user may watch the feed, {@link #RESULT_NOT_AUTHORIZED} otherwise
 * (also when the page is left).
 */
public class BroadcasterAuthActivity extends EmbeddedWebViewActivity {
    private static final String TAG = "BroadcasterAuthActivity";

    /**
     * These values equal RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so leaving with back reads
     * as not authorized.
     */
    public static final int RESULT_NOT_AUTHORIZED = 0;
    public static final int RESULT_AUTHORIZED = 1;

    /**
     * Both are matched by prefix, so the page may add a query or a further path after them.
     */
    static final String URL_AUTHORIZED = "atbat://broadcasterauth/authorized";
    static final String URL_DENIED = "atbat://broadcasterauth/denied";

    static final String EXTRA_CONTENT_ID = "contentId";
    static final String EXTRA_CALENDAR_EVENT_ID = "calendarEventId";
    static final String EXTRA_AUTH_FLAG = "broadcasterAuthFlag";

    /**
     * @param contentId the feed to watch
     * @param calendarEventId the game of the feed
     * @param broadcasterAuthFlag the broadcaster that authenticates its subscribers
     */
    public static Intent getBroadcasterAuthIntent(Context context, String contentId, String calendarEventId, String broadcasterAuthFlag) {
        Intent intent = new Intent(context, BroadcasterAuthActivity.class);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_CALENDAR_EVENT_ID, calendarEventId);
        intent.putExtra(EXTRA_AUTH_FLAG, broadcasterAuthFlag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else, so any exit, including back or an early finish, reports not
        // authorized.
        setResult(RESULT_NOT_AUTHORIZED);
        super.onCreate(savedInstanceState);
    }

    /**
     * @return the configured authentication page, asked for the feed and the user's identity; null without a page
     */
    @Override
    protected String getUrl() {
        BroadcastAuthConfigModel config = ExtrasHelper.getCachedBroadcastAuthConfig(this);
        // With no config or no URL there is no page to load, and loadWebView then finishes the
        // screen.
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            return null;
        }
        // The query names reuse the extra keys, giving for example
        // ...?contentId=A&calendarEventId=B&authFlag=C. Uri.Builder encodes each value.
        Uri.Builder url = Uri.parse(config.getUrl()).buildUpon()
                .appendQueryParameter(EXTRA_CONTENT_ID, getIntent().getStringExtra(EXTRA_CONTENT_ID))
                .appendQueryParameter(EXTRA_CALENDAR_EVENT_ID, getIntent().getStringExtra(EXTRA_CALENDAR_EVENT_ID))
                .appendQueryParameter("authFlag", getIntent().getStringExtra(EXTRA_AUTH_FLAG));
        Identity identity = IAPIdentityManager.getInstance().getPrimaryIdentity();
        // The identity's id and fingerprint are added only when a primary identity exists.
        if (identity != null) {
            url.appendQueryParameter("ipid", identity.getId()).appendQueryParameter("fingerprint", identity.getFingerprint());
        }
        return url.build().toString();
    }

    @Override
    protected String getWebViewTitle() {
        BroadcastAuthConfigModel config = ExtrasHelper.getCachedBroadcastAuthConfig(this);
        // With a config present, its title is used as it stands; without one, the parent's title
        // is used.
        return config == null ? super.getWebViewTitle() : config.getTitle();
    }

    @Override
    protected void loadWebView(String url) {
        // A null URL means no page is configured. Finishing here keeps the not-authorized result
        // set in onCreate.
        if (url == null) {
            LogHelper.w(TAG, "no broadcaster authentication page is configured");
            finish();
            return;
        }
        super.loadWebView(url);
    }

    @Override
    protected WebViewClient getWebViewClient() {
        // The parent's client still handles page start, page finish and ordinary links; this
        // wrapper only intercepts the two outcome addresses.
        final WebViewClient pageClient = super.getWebViewClient();
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageClient.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from trying to load the custom-scheme address
                // itself.
                if (url.startsWith(URL_AUTHORIZED)) {
                    setResult(RESULT_AUTHORIZED);
                    finish();
                    return true;
                } else if (url.startsWith(URL_DENIED)) {
                    setResult(RESULT_NOT_AUTHORIZED);
                    finish();
                    return true;
                }
                return pageClient.shouldOverrideUrlLoading(view, url);
            }
        };
    }
}
