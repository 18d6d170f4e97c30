/*
 * Hosts a WebView that runs the postseason gameday page from an HTML bundle and tells it which
 * game to show. The bundle text is taken from the application's memory cache, or fetched by
 * network or local request, and the version and URL it came from are stored together in shared
 * preferences. processRequest builds a base URL whose hash carries game id, tab, game state, time
 * zone and language, then loads the bundle under it. onAttach must inject the services before
 * onCreateView builds the WebView and onActivityCreated loads the page and may start a background
 * bundle update. Lifecycle events, back presses and paywall results are passed to the page by
 * running JavaScript functions.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class PostseasonGamedayFragment extends Fragment {

    public static final String TAG = "PostseasonGamedayFragment";
    private static final String KEY_BUNDLE_SAVED_CONTENT = "BUNDLE_SAVED_CONTENT";
    public static final int REQUEST_CODE_PAYWALL_JSGD = 1;
    /**
     * Prefix passed with each tab name when checking gameday feature access, both from the bridge
     * and after a paywall result.
     */
    public static final String KEY_TAG_ACCESS_PREFIX_GDJS = "GDJS_";


    @Inject
    FeatureManager featureManager;

    @Inject
    PlaybackScenarioChooser playbackScenarioChooser;

    /**
     * Set to true by bridge methods before they open another screen; reset in onStart.
     */
    boolean isKeepAlive;

    @Inject
    PlatformChecker platformChecker;

    @Inject
    TeamHelper teamHelper;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Game model built in processRequest; the bridge reads team names from it.
     */
    GameFlags gameData;

    private static final String GAME_STATE_PREVIEW = "preview";
    private static final String GAME_STATE_PBP = "pbp";
    private static final String GAME_STATE_WRAP = "wrap";
    private static final String HASH_TAG = "#";
    private static final String HASH_TAG_GAME_ID = "game=";
    private static final String HASH_TAG_GAME_TAB = "game_tab=";
    private static final String HASH_TAG_LANG = "lang=";
    private static final String HASH_TAG_TZ = "tz=";
    private static final String HASH_TAG_TZ_ID = "tz_id=";
    private static final String HASH_TAG_TZ_ABBREV = "tz_abbrev=";
    private static final String HASH_TAG_SCOUT = "cc=true";
    private static final String HASH_TAG_DEBUG = "debug=";
    private static final String HASH_TAG_GAME_STATE = "gd_game_state=";
    private static final String DELIMITER = ",";

    /**
     * Tab whose access is rechecked when the paywall returns; written by
     * GDJavaScriptInterface.showPaywall.
     */
    String payWallTab;

    private WebView webView;
    private WebViewClient webViewClient;

    /**
     * Returns the HTML bundle in one of three ways and may return null if every request fails.
     */
    public String getGamedayJSWebViewContents() {
        String contents = GamedayApplication.getInstance().getPostseasonResponsiveGamedayBundle();
        LogHelper.d(TAG, "get webviewcontents....");
        // No stored "version~url" preference yet: fetch from the network using the cached version
        // and URL, even if memory already holds contents.
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getResources().getString(R.string.prefs_responsive_gamedayjs_version), null)==null){
            LogHelper.d(TAG, "loading webviewcontents....");
        try {
            String version = ExtrasHelper.getCachedPostseasonResponsiveGamedayVersion(getActivity(), true);
            String url = ExtrasHelper.getCachedPostseasonResponsiveGamedayUrl(getActivity(), true);

            // On success the result goes to the memory cache and its version and URL to
            // preferences; on an exception the memory value, possibly null, is returned.
            String newContents = (String) DataRequestBuilder.request("postseasonGamedayBundle").setUrl(url).withUrlParam("version",version).fetchRaw(getActivity());
            contents = newContents;
            GamedayApplication.getInstance().setPostseasonResponsiveGamedayBundle(newContents);
            setResponsiveGDPreferenceValues(version, url);
        } catch (Exception e) {
            LogHelper.e(TAG, "error", e);
        }}
        else if(contents==null){
            // Index 0 is the version and index 1 the URL, as written by
            // setResponsiveGDPreferenceValues.
            String[] responsiveGamedayJsValues = getResponsiveGDPreferenceValues();
            try {
                contents = (String) DataRequestBuilder.request("postseasonGamedayBundle").setUrl(responsiveGamedayJsValues[1]).withUrlParam("version",responsiveGamedayJsValues[0]).fetchLocal(getActivity());

                GamedayApplication.getInstance().setPostseasonResponsiveGamedayBundle(contents);
                setResponsiveGDPreferenceValues(responsiveGamedayJsValues[0], responsiveGamedayJsValues[1]);

            } catch (Exception e) {
                LogHelper.e(TAG, "error while trying to fetch from local",e);
            }
        }
        else{
            // Preference and memory bundle both exist, so no request is made.
            LogHelper.d(TAG, "loading webview content from app cache");
        }

        return contents;
    }

    /**
     * Prefers the version stored in preferences and falls back to the cached version from
     * ExtrasHelper when none is stored.
     */
    private String getVersion(){
        String version = null;
        String[] gdjsPreferenceValue = getResponsiveGDPreferenceValues();
        if(gdjsPreferenceValue == null){
            version = ExtrasHelper.getCachedPostseasonResponsiveGamedayVersion(getActivity(), true);
        }else{
            version = gdjsPreferenceValue[0];
        }
        return version;
    }


    // Stored preference value has the form "version~url".
    private String[] getResponsiveGDPreferenceValues(){
        String prefsValue = null;
        String[] versionInfo = null;
        prefsValue =  PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString(getResources().getString(R.string.prefs_responsive_gamedayjs_version), null);
        if(prefsValue != null){
            // For example "12~bundleUrl" splits into {"12", "bundleUrl"}; a missing preference
            // returns null instead of an array.
            versionInfo = prefsValue.split("~");
        }
        return versionInfo;

    }
    private void setResponsiveGDPreferenceValues(String version, String url){
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
        String value = version+"~"+url;
        prefsEditor.putString(getResources().getString(R.string.prefs_responsive_gamedayjs_version), value);
        // commit writes synchronously, so the preference is stored before this method returns.
        prefsEditor.commit();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection must happen here, before onActivityCreated and the bridge use the injected
        // services.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The WebView is created here, before onActivityCreated calls processRequest to load it.
        View view = inflater.inflate(R.layout.gamedayjs_fragment, null);
        webViewClient = new AWebViewClient();
        webView = (WebView) view.findViewById(R.id.gamedayjs_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setWebViewClient(webViewClient);
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setWebViewClient(webViewClient);
        // The page needs JavaScript both for itself and for the NATIVE bridge below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        if (GamedayApplication.getSdkVersion() >= 11) {
            // Uses software rendering on API 11 and above.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView.clearSslPreferences();
        webView.getSettings().setLoadWithOverviewMode(true);
        // DOM storage is enabled for the page's own storage.
        webView.getSettings().setDomStorageEnabled(true);

        GDJavaScriptInterface jsInterface = new GDJavaScriptInterface(this);
        // The page calls the bridge as window.NATIVE; the fragment calls back into the page
        // through loadUrl with javascript: URLs.
        webView.addJavascriptInterface(jsInterface, "NATIVE");


        return view;

    }

    /**
     * Installed in onCreateView; its overrides add no behaviour of their own.
     */
    private class AWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


    }

    /**
     * Builds the game URL and loads the bundle into the WebView; called when the activity is
     * created and again for each new gameday intent.
     */
    private void processRequest(Intent intent) {
        gameFlags = GamedayApplication.getInstance().getGameFromContext();
        if(gameFlags == null){
            // Without a game in context nothing is loaded and the current page stays as it is.
            return;
        }
        gameData = new GameFlags(gameFlags.getGame(), featureManager, overrideStrings, teamHelper);

        String gameTab = null;
        if (intent != null) {
            this.isFromWidget = intent.getBooleanExtra("isFromWidget", false);
            gameTab = intent.getStringExtra("com.brivovex.mobile.android.gameday.ShowGameView");
        } else {
            this.isFromWidget = false;
        }
        if (gameTab == null) {
            // Defaults to the "game" tab when the intent is missing or names no tab.
            gameTab = "game";
        }

        // The bundle is fetched only once per fragment, or restored from saved state, and reused
        // for later intents.
        if (content == null) {
            content = getGamedayJSWebViewContents();
        }

        StringBuffer baseUrlSB = new StringBuffer(getString(R.string.gd_js_relative_url));
        String gid = "gid" + "_" + gameFlags.getGameId();
        // Result has the form
        // relative_url#game=gid_<id>,game_tab=game,gd_game_state=pbp,tz=...,tz_id=...,tz_abbrev=...,lang=...,
        // with comma-separated keys after one "#".
        baseUrlSB.append(HASH_TAG).append(HASH_TAG_GAME_ID).append(gid);
        baseUrlSB.append(DELIMITER).append(HASH_TAG_GAME_TAB).append(gameTab);

        String gameState = GAME_STATE_PBP;
        // Ended games map to "wrap", games not yet started and not in warmup to "preview", and
        // everything else, warmup included, to "pbp".
        if (gameFlags.gameEnd()) {
            gameState = GAME_STATE_WRAP;
        } else if (gameFlags.beforeGameProgress() && !gameFlags.isGameWarmup()) {
            gameState = GAME_STATE_PREVIEW;
        }
        baseUrlSB.append(DELIMITER).append(HASH_TAG_GAME_STATE).append(gameState);

        LocalDate extractDateFromGameId = DateUtil.extractDateFromGameId(gameFlags.getGameId());
        // Offset printed with the Joda pattern "Z", a sign followed by hours and minutes.
        String tzOffset = DateUtil.getDisplayDateFormat("Z").print(extractDateFromGameId);
        LogHelper.d(TAG, "tzOffset" + tzOffset);
        baseUrlSB.append(DELIMITER).append(HASH_TAG_TZ).append(tzOffset);
        String tzId = DateUtil.getDisplayTimeZone().getID();
        LogHelper.d(TAG, "tzId" + tzId);
        // The zone id is URL-encoded, so "America/New_York" becomes "America%2FNew_York" and its
        // slash stays inside the hash value.
        baseUrlSB.append(DELIMITER).append(HASH_TAG_TZ_ID).append(URLEncoder.encode(tzId));
        String tzAbbrev = DateUtil.getAbbreivatedDisplayTimeZoneName(DateTime.now());
        LogHelper.d(TAG, "tzAbbrev" + tzAbbrev);
        baseUrlSB.append(DELIMITER).append(HASH_TAG_TZ_ABBREV).append(tzAbbrev);

        baseUrlSB.append(DELIMITER).append(HASH_TAG_LANG).append(GamedayApplication.getInstance().getLangCode());

        LogHelper.d(TAG, "baseUrl:" + baseUrlSB);
        LogHelper.d(TAG, "gameId:" + gid);

        // The base URL lets relative references in the bundle resolve and hands the hash to the
        // page; "about:blank" becomes the history URL.
        webView
                .loadDataWithBaseURL(baseUrlSB.toString(), content, "text/html",
                        "UTF-8", "about:blank");
    }

    /**
     * Downloads a newer bundle on the shared scheduler without blocking the UI; the page already
     * loaded is not reloaded with it.
     */
    private void processUpdateBundle(final String version, final String url) {
        Callable<String> task = new Callable<String>() {

            @Override
            public String call() throws Exception {
                try {
                    String newContents = (String) DataRequestBuilder.request("postseasonGamedayBundle").setUrl(url).withUrlParam("version",version).fetchRaw(getActivity());
                    if (newContents != null) {
                        // A null download leaves the cached bundle unchanged, yet the new version
                        // and URL are still stored below.
                        GamedayApplication.getInstance().setPostseasonResponsiveGamedayBundle(newContents);
                    }
                    setResponsiveGDPreferenceValues(version, url);
                    LogHelper.d(TAG,"saved new version to fabric");
                } catch (Exception e) {
                    LogHelper.e(TAG, "error", e);
                }
                return null;
            }
        };
        // The Future is kept so onDestroy can cancel a download still running.
        updateRequest = ThreadHelper.getScheduler().submit(task);
    }


    private BaseGameFlags gameFlags;
    private boolean isFromWidget;

    private Future<?> updateRequest;

    private String content;


    public void onNewGamedayIntent(Intent intent) {

        LogHelper.d(TAG, "inside new intent");
        processRequest(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones are kept in portrait; tablets may rotate.
        if (!platformChecker.isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_BUNDLE_SAVED_CONTENT)) {
                // Restoring the saved bundle lets processRequest skip the fetch after recreation.
                content = savedInstanceState.getString(KEY_BUNDLE_SAVED_CONTENT);
            }
        }

        processRequest(getActivity().getIntent());

        // Reads the cached version and URL without the flag the first-load path passes as true.
        String newVersion = ExtrasHelper.getCachedPostseasonResponsiveGamedayVersion(getActivity(), false);
        String url = ExtrasHelper.getCachedPostseasonResponsiveGamedayUrl(getActivity(), false);
        String currentVersion = getVersion();
        LogHelper.d(TAG, "current version:"+currentVersion);
        LogHelper.d(TAG, "new version:"+newVersion);


        // An update runs only when both versions are known and differ, for example current "12"
        // and new "13"; "12" and "12" start nothing.
        if((currentVersion!= null) && (newVersion!= null) && isVersionUpdated(currentVersion, newVersion)){
            processUpdateBundle(newVersion, url);

        }
    }

    private boolean isVersionUpdated(String currentVersion, String newVersion){
        // Any difference counts as an update, so an older version string also triggers a download.
        if(currentVersion.equals(newVersion)){
            return false;
        }
        return true;
    }

    /**
     * Returns true whenever the WebView exists, handing the press to the page's backPressed()
     * function.
     */
    public boolean onBackPressed() {
        boolean onBackPressedHandled = false;
        if (webView != null) {
            onBackPressedHandled = true;
            webView.loadUrl("javascript:backPressed()");
        }
        return onBackPressedHandled;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag the bridge sets before opening another screen.
        isKeepAlive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the page restart its work when the fragment becomes visible; onPause pauses it
        // again.
        webView.loadUrl("javascript:GameDayCore.GameDayManager.resume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript:GameDayCore.GameDayManager.pause()");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG,"initiating onDestroy");
        super.onDestroy();
        if (webView != null) {
            // The WebView is stopped and destroyed here and the reference cleared, so later calls
            // that check for null find none.
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;
        if (updateRequest != null) {
            // Interrupts a bundle download still in progress.
            updateRequest.cancel(true);
        }
        updateRequest = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (content != null) {
            // The bundle HTML is saved, not re-fetched, across recreation.
            outState.putString(KEY_BUNDLE_SAVED_CONTENT, content);
        }
    }

    /**
     * Values passed to the page's paywallResult function.
     */
    private static final String GDJS_RETURN_USER_CANCELLED = "0";
    private static final String GDJS_RETURN_USER_HAS_ACCESS = "1";
    private static final String GDJS_RETURN_UNKNOWN_ERROR = "-1";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAYWALL_JSGD:
                // 0 and 100 are the paywall's "cancelled" result codes
                if (resultCode != 0 && resultCode != 100) {
                        // If the stored tab is now unlocked the page is told "1"; otherwise the
                        // paywall reopens with NO_FEATURE, repeating until access is gained or the
                        // user cancels.
                        if (featureManager.checkResponsiveGamedayFeatureAccess(payWallTab, KEY_TAG_ACCESS_PREFIX_GDJS)) {
                            LogHelper.d(TAG, "user has access");
                            sendPaywallResult(GDJS_RETURN_USER_HAS_ACCESS);
                        }else {
                            PaywallActivity.PaywallErrorCode paywallErrorCode = PaywallActivity.PaywallErrorCode.NO_FEATURE;
                            Intent intent = new Intent(getActivity(), PaywallActivity.class);
                            intent.putExtra("from", getActivity().getLocalClassName());
                            intent.putExtra("errorCode", paywallErrorCode);
                            startActivityForResult(intent, REQUEST_CODE_PAYWALL_JSGD);
                            getActivity().overridePendingTransition(R.anim.right_in, 0);

                        }
                    } else {
                    // A cancelled paywall is reported to the page as "0".
                    sendPaywallResult(GDJS_RETURN_USER_CANCELLED);
                }
                break;
            default:
                break;
        }
    }


    private void sendPaywallResult(String result) {
        LogHelper.d(TAG, "calling javascript:paywallResult() with result as:"+result);
        // For result "1" the WebView runs javascript:paywallResult('1').
        webView.loadUrl("javascript:paywallResult('"+result+"')");

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets follow the sensor, phones stay in portrait, matching the lock set in
        // onActivityCreated.
        if (platformChecker.isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
