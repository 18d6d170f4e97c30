/*
 * Exposes native actions to the gameday page's JavaScript; the fragment registers one instance on
 * its WebView under the name "NATIVE", and each @JavascriptInterface method here can be called
 * from the page. The methods reach back into the owning PostseasonGamedayFragment for its injected
 * services (feature access, platform, strings, playback choice) and its current gameData. Methods
 * that open another screen first set fragment.isKeepAlive to true. showPaywall records the
 * requested tab in fragment.payWallTab, and the fragment's onActivityResult reads that tab when
 * the paywall result comes back.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ShareHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class GDJavaScriptInterface {
    /**
     * Owning fragment; the bridge both reads its state and writes isKeepAlive and payWallTab into
     * it.
     */
    final PostseasonGamedayFragment fragment;

    private double latitude, longitude;

    GDJavaScriptInterface(PostseasonGamedayFragment fragment) {
        this.fragment = fragment;
    }


    @JavascriptInterface
    public double getLatitude() {
        return latitude;
    }

    @JavascriptInterface
    public double getLongitude() {
        return longitude;
    }

    @JavascriptInterface
    public void close() {
        // Ends the whole host activity, not just the page.
        fragment.getActivity().finish();
    }

    @JavascriptInterface
    public void openWebView(String title, String url, boolean isEmbedded) {
        LogHelper.d(PostseasonGamedayFragment.TAG, "js call openWebView with title:" + title
                + " and url:" + url + " and isEmbedded:" + isEmbedded);
        // Set before either branch, so it is also set when an invalid embedded URL is rejected
        // below.
        fragment.isKeepAlive = true;
        if (isEmbedded) {
            // An invalid URL shows a short error toast and opens nothing.
            if (URLUtil.isValidUrl(url) == false) {
                Toast.makeText(fragment.getActivity().getApplicationContext(),
                        fragment.overrideStrings.getString(R.string.webview_loading_error), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            Intent intent = new Intent(fragment.getActivity(),
                    EmbeddedWebViewActivity.class);
            intent.putExtra("actionBar_setAsUpEnabled", true);
            intent.putExtra("actionBar_title", title);
            intent.putExtra("actionBar_suppressActionItems", false);
            intent.putExtra("url", url);
            // Extras are read by EmbeddedWebViewActivity under these exact keys, so renaming one
            // here changes what that screen receives.
            intent.putExtra("hscroll", true);

            fragment.startActivity(intent);
        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        }
    }

    @JavascriptInterface
    @Deprecated
    public void playVideoHighlight(String videoUrl) {
        LogHelper.d(PostseasonGamedayFragment.TAG, "js call playVideoHighlight with url:" + videoUrl);
        fragment.isKeepAlive = true;
        Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        // On phones a headline built from gameData, such as "Away vs Home", and video type 1 are
        // added; on tablets only the URL is sent.
        if (!fragment.platformChecker.isTablet()) {
            // gameData is assigned in the fragment's processRequest, so this relies on that having
            // run for a game.
            String awayTeamName = fragment.gameData.getAwayTeamName();
            String homeTeamName = fragment.gameData.getHomeTeamName();
            String headLine = awayTeamName + " vs " + homeTeamName;
            intent.putExtra("video_title", headLine);
            intent.putExtra("video_type", 1);
        }
        fragment.startActivity(intent);
    }

    @JavascriptInterface
    public void playVideoHighlight(String videoUrl, String contentId, String headline) {
        LogHelper.d(PostseasonGamedayFragment.TAG, "js call playVideoHighlight with url:" + videoUrl);
        fragment.isKeepAlive = true;
        Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        // Unlike the one-argument form, the headline and content id come straight from the page on
        // every device.
        intent.putExtra("video_title", headline);
        intent.putExtra("content_id", contentId);
        intent.putExtra("video_type", 1);
        fragment.startActivity(intent);
    }

    @JavascriptInterface
    public void share(String headline, String contentId) {
        LogHelper.d(PostseasonGamedayFragment.TAG, "js call share with headline:" + headline
                + " and contentId:" + contentId);
        fragment.isKeepAlive = true;
        String shareTextPrefix = "";
        // The share link is derived from the content id; the headline becomes the shared text.
        String shareUrl = ShareHelper.getVideoShareUrl(shareTextPrefix, contentId);
        ShareHelper.share(fragment.getActivity(), headline, null, "Share Video", shareUrl);
    }

    @JavascriptInterface
    public void track(@Nullable String action, @Nullable String subaction,
                      @Nullable String values, boolean appTrack, String url) {
        LogHelper.d(PostseasonGamedayFragment.TAG, "js call track with gameId:" + action + " and view:"
                + subaction + " and VideoContentId:" + values + " and isDynamicPageView:"
                + appTrack);
        // Only subaction is forwarded to Adobe tracking; action, values, appTrack and url are only
        // logged.
        if (!TextUtils.isEmpty(subaction)) {
            AdobeTracker.getInstance().trackPostSeasonSeriesTabletOnlyClick(subaction);
        }

    }

    @JavascriptInterface
    public boolean hasAccess(String tab){
        LogHelper.d(PostseasonGamedayFragment.TAG, "calling has access");
       // Access is checked for the tab using the "GDJS_" key prefix, and the boolean goes straight
       // back to the page.
       if(fragment.featureManager.checkResponsiveGamedayFeatureAccess(tab, PostseasonGamedayFragment.KEY_TAG_ACCESS_PREFIX_GDJS)){
           LogHelper.d(PostseasonGamedayFragment.TAG, "user has access");
           return true;
       }
        LogHelper.d(PostseasonGamedayFragment.TAG, "user does not have access");

        return false;
    }

    @JavascriptInterface
    public void showPaywall(String tab){
        // Kept so the fragment can recheck access for this same tab after the paywall returns.
        fragment.payWallTab= tab;
        LogHelper.d(PostseasonGamedayFragment.TAG, "calling showPaywall");
        PaywallActivity.PaywallErrorCode paywallErrorCode = PaywallActivity.PaywallErrorCode.NO_ERROR;

        // NO_ERROR is sent when no user identity exists, NO_FEATURE when one exists.
        if (IAPIdentityManager.getInstance().getUserIdentity(null)!= null) {
            paywallErrorCode = PaywallActivity.PaywallErrorCode.NO_FEATURE;
        }
        Intent intent = new Intent(fragment.getActivity(), PaywallActivity.class);
        intent.putExtra("from", fragment.getActivity().getLocalClassName());
        intent.putExtra("errorCode", paywallErrorCode);
        // Uses REQUEST_CODE_PAYWALL_JSGD, the code the fragment's onActivityResult switches on.
        fragment.getActivity().startActivityForResult(intent, PostseasonGamedayFragment.REQUEST_CODE_PAYWALL_JSGD);
        fragment.getActivity().overridePendingTransition(R.anim.right_in, 0);
    }


    @JavascriptInterface
    public boolean isHideScoresEnabled() {
        // Read from the app-wide preferences wrapper through the Dagger component on every call.
        return DaggerInjector.getInstance().getComponent().getPreferencesWrapper().isHideScoreEnabled();
    }

    @JavascriptInterface
    public boolean isFromDeepLink() {
        // Always reports false to the page.
        return false;
    }

    @JavascriptInterface
    public boolean isHighQualityStreamAllowed() {

        return fragment.playbackScenarioChooser.isHighQualityStreamAllowed();
    }
}
