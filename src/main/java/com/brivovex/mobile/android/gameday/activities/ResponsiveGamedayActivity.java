/*
 * Shows one game's web-based Gameday page inside a WebView and connects it to native paywall
 * checks and activity lifecycle events. onCreate sets up the WebView, exposes the JavaScript
 * bridge and calls processRequest. processRequest turns the current game into a base URL whose
 * fragment carries the game id, tab, state, time zone and language, then loads the HTML bundle
 * against that URL. getGdJsWebViewContents supplies the bundle from the app cache, a network fetch
 * or a local fetch. When the page asks for a locked feature, PaywallActivity is launched for a
 * result, and onActivityResult reports the outcome back through javascript:paywallResult.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity.PaywallErrorCode;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.GamedayBundleManager;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ResponsiveGamedayActivity extends AdWrapperActivity {

    private static final String HASH_TAG = "#";
    private static final String GAME_STATE_PBP = "pbp";

    /**
     * Keys of the key=value pairs that processRequest writes after HASH_TAG, joined by DELIMITER,
     * for example "#game=gid_…,game_tab=game,gd_game_state=pbp,tz=…".
     */
    private static final String HASH_TAG_GAME_ID = "game=";
    private static final String HASH_TAG_GAME_STATE = "gd_game_state=";
    private static final String HASH_TAG_GAME_TAB = "game_tab=";
    private static final String HASH_TAG_LANG = "lang=";
    private static final String HASH_TAG_TZ_ABBREV = "tz_abbrev=";
    private static final String HASH_TAG_TZ_ID = "tz_id=";
    private static final String HASH_TAG_TZ = "tz=";

    public static final String TAG = "ResponsiveGamedayActivity";

    /**
     * Prepended to the page's feature name before the access check, so a feature "stats" is
     * checked as "GDJS_stats". onActivityResult passes the bare prefix.
     */
    public static final String KEY_TAG_ACCESS_PREFIX_GDJS = "GDJS_";
    private static final String DELIMITER = ",";
    private static final String KEY_BUNDLE_SAVED_CONTENT = "BUNDLE_SAVED_CONTENT";

    /**
     * Shared by both paywall launches. onActivityResult reacts only to this code and ignores every
     * other request code.
     */
    public static final int REQUEST_CODE_PAYWALL_JSGD = 1;
    /**
     * Passed to the page's paywallResult(): "1" means access was granted and "0" means the user
     * backed out.
     */
    private static final String GDJS_RETURN_USER_HAS_ACCESS = "1";
    private static final String GDJS_RETURN_USER_CANCELLED = "0";

    /**
     * First argument to both featureManager access checks, in the bridge and in onActivityResult.
     */
    String payWallTab;
    /**
     * Empty unless onCreate finds a non-empty "teamtrafficflag" extra.
     */
    String teamCode = "";

    private WebView webView;
    private WebViewClient webViewClient;

    /**
     * The HTML bundle loaded into the WebView. It is saved in onSaveInstanceState so a recreated
     * activity reuses it instead of fetching again.
     */
    private String content;
    private BaseGameFlags gameFlags;
    /**
     * Rebuilt from gameFlags on every processRequest call, including the calls from onNewIntent.
     */
    GameFlags gameData;
    private boolean isFromWidget;

    boolean isFromDeepLink;
    /**
     * Reset to false on every onStart.
     */
    boolean isKeepAlive;
    String gameIdFromBundle;
    
    @Inject
    TeamHelper teamHelper;

    @Inject
    PlaybackScenarioChooser playbackScenarioChooser;
    
    @Inject
    FeatureManager featureManager;

    /**
     * Object exposed to the page's JavaScript as "NATIVE". Lets the page ask
     * whether the user has access to a feature and shows the paywall
     * activity if not.
     */
    public class GdJavaScriptInterface {
        /**
         * Stored by the constructor, but hasAccess starts the paywall from the outer activity and
         * does not use this field.
         */
        Context context;

        /** Instantiate the interface and set the context. */
        GdJavaScriptInterface(Context context) {
            this.context = context;
        }

        /** Returns whether the user has access to the feature; opens the paywall otherwise. */
        public boolean hasAccess(final String featureName) {

            // Bridge calls arrive on a WebView background thread. The paywall is therefore posted
            // to the UI thread, and false is returned at once without waiting for it. The page
            // learns the final outcome later through paywallResult.
            if (featureManager.checkResponsiveGamedayFeatureAccess(payWallTab, KEY_TAG_ACCESS_PREFIX_GDJS + featureName)) {
                LogHelper.d(TAG, "user has access");
                return true;
            } else {
                LogHelper.d(TAG, "user does not have access");

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent(ResponsiveGamedayActivity.this, PaywallActivity.class);
                        i.putExtra("from", getLocalClassName());
                        i.putExtra("errorCode", PaywallErrorCode.NO_FEATURE);
                        startActivityForResult(i, REQUEST_CODE_PAYWALL_JSGD);
                    }

                });
                return false;
            }

        }

        public void initialized() {
           
        }
    }


    /**
     * Chooses among three sources. If no loaded version is stored in preferences, it fetches from
     * the network and stores the bundle plus its version and URL. If a version is stored and the
     * app cache holds a bundle, it returns that bundle. Otherwise it fetches locally using the
     * stored version and URL. When a fetch throws, the error is only logged and the value read
     * from the app cache at the start is returned, which may be null.
     */
    public String getGdJsWebViewContents() {

        String gdJsContents = GamedayApplication.getInstance().getResponsiveGamedayBundle();
        LogHelper.d(TAG, "get webviewcontents....");
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String responsiveGdLoadedVersion = settings.getString(getResources().getString(R.string.pref_gd_responsive_loaded_version), null);
        if (responsiveGdLoadedVersion == null) {
            try {
                LogHelper.d(TAG, "loading webviewcontents....");

                // On this path a network fetch happens even when the app cache already holds a
                // bundle, and the fetched bundle replaces the cached one.
                String version = ExtrasHelper.getCachedResponsiveGamedayVersion(this, true);
                String url = ExtrasHelper.getCachedResponsiveGamedayUrl(this, true);
                gdJsContents = (String) DataRequestBuilder.request("responsiveGamedayBundle", GamedayApplication.getLanguageCode()).setUrl(url).withUrlParam("version", version).fetchRaw(this);
                // on UI side we need to save
                GamedayApplication.getInstance().setResponsiveGamedayBundle(gdJsContents);
                GamedayBundleManager.getInstance().setResponsiveGDPreferenceValues(version, url);
            } catch (Exception e) {
                LogHelper.e(TAG, "error",e);
            }
        } else {
            if (gdJsContents != null) {
                LogHelper.d(TAG, "loading webview content from app cache");
                return gdJsContents;
            } else {
                // Element 0 is the version and element 1 is the URL, the same order in which
                // setResponsiveGDPreferenceValues receives them below.
                String[] versionUrlArray = GamedayBundleManager.getInstance().getResponsiveGDPreferenceValues();
                try {
                    gdJsContents = (String) DataRequestBuilder.request("responsiveGamedayBundle", GamedayApplication.getLanguageCode()).setUrl(versionUrlArray[1]).withUrlParam("version", versionUrlArray[0]).fetchLocal(this);
                    // on UI side we need to save
                    GamedayApplication.getInstance().setResponsiveGamedayBundle(gdJsContents);
                    GamedayBundleManager.getInstance().setResponsiveGDPreferenceValues(versionUrlArray[0], versionUrlArray[1]);
                } catch (Exception e) {
                    LogHelper.e(TAG, "error while trying to fetch from local",e);
                }
            }
        }
        return gdJsContents;
    }

    @Override
    public void injectDaggerMembers() {
        // Fills the @Inject fields. featureManager and teamHelper are dereferenced in
        // processRequest and in the bridge, so they stay null until this has run.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            case REQUEST_CODE_PAYWALL_JSGD:
                
                // RESULT_CANCELED and 100 both count as the user backing out. Any other result
                // code leads to a fresh access check.
                boolean userCancelled = (resultCode == Activity.RESULT_CANCELED || resultCode == 100);
                
                if (!userCancelled) {
                    
                    // check the paywall tab to determine what feature should be scanned
                    if (featureManager.checkResponsiveGamedayFeatureAccess(payWallTab, KEY_TAG_ACCESS_PREFIX_GDJS)) {
                        LogHelper.d(TAG, "user has access");
                        sendPaywallResult(GDJS_RETURN_USER_HAS_ACCESS);
                        return;
                    } else {
                        PaywallErrorCode errCode = PaywallErrorCode.NO_FEATURE;
                        Intent i = new Intent(this, PaywallActivity.class);
                        i.putExtra("from", this.getLocalClassName());
                        i.putExtra("errorCode", errCode);
                        startActivityForResult(i, REQUEST_CODE_PAYWALL_JSGD);
                        overridePendingTransition(R.anim.guide_fadein, 0);
                        return;

                    }
                }
                
                // Reached only on cancel. The granted and re-launch branches return before this
                // line.
                sendPaywallResult(GDJS_RETURN_USER_CANCELLED);
                
                break;

            default:
                break;
        }
        
    }
    
    
    private void sendPaywallResult(String resultCode){
        LogHelper.d(TAG, "calling javascript:paywallResult() with result as:" + resultCode);
        // The code is one of two fixed strings placed inside single quotes of a javascript: URL,
        // which runs paywallResult in the page currently loaded.
        webView.loadUrl("javascript:paywallResult('" + resultCode + "')");
    }

    @Override
    public void onBackPressed() {
        if (webView != null)
            webView.loadUrl("javascript:backPressed()");
        else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applied on every configuration change: tablets follow the sensor, while other devices
        // are held in portrait.
        if (platformChecker.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
      
        LogHelper.d(TAG,"onCreate...something....");
        setContentView(R.layout.activity_responsive_gameday);

        // lock the orientation
        if (!platformChecker.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The preference defaults to false, so the screen stays on only when the user has enabled
        // it.
        if (isGameDayKeepAliveEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // configure webview
        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogHelper.e(TAG, "onReceivedError:errorCode:" + errorCode + " :::Description:" + description + " ::failingUrl:" + failingUrl);

                if (failingUrl.startsWith("market://")) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    view.loadData("<div style='text-align: center; margin-top: 20px;'>" + "<p>" + "<B>" + "Unable to load data" + "</B>" + "</p>" + "</div>", "text/html", "utf-8");
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogHelper.d(TAG,"url: " + url);
                if (url.startsWith("market://")) {
                    try {
                        // A missing handler for the link is only logged, and the page stays where
                        // it is.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogHelper.e(TAG, "no activity to open url: " + url, e);
                    }
                    return true;
                } else if (url.startsWith("atbat://close")) {
                    finish();
                    return true;
                } else if (isGamedayUrl(url)) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogHelper.e(TAG, "no activity to open url: " + url, e);
                    }
                    return true;
                }
            }
        };

        webView = (WebView) findViewById(R.id.gamedayDataWeb);

        webView.setBackgroundColor(getResources().getColor(R.color.android_gameday_background_webview_blue));
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        if (GamedayApplication.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // The software layer is applied only from Honeycomb on.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
            	// Returning true marks the console message as handled after it has been logged.
            	LogHelper.d(TAG,cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
            	return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.clearSslPreferences();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        // inject java object to js
        GdJavaScriptInterface gdJsInterface = new GdJavaScriptInterface(this);
        // The page reaches the bridge through this name, for example NATIVE.hasAccess("stats").
        webView.addJavascriptInterface(gdJsInterface, "NATIVE");

        // If orientation change, get the content from last save state
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_BUNDLE_SAVED_CONTENT)) {
                content = savedInstanceState.getString(KEY_BUNDLE_SAVED_CONTENT);
            }
        }

        // request the resource file from webview or any else where
        processRequest();

        String trafficCode = getIntent().getStringExtra("teamtrafficflag");
        if (!TextUtils.isEmpty(trafficCode)) {
            teamCode = trafficCode;
        }

    }

    @Override
    protected void onDestroy() {
        LogHelper.d(TAG,"initiating onDestroy");
        super.onDestroy();

        // The WebView is stopped and destroyed, then the field is cleared, and the bundle manager
        // is told to stop its update.
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;
        GamedayBundleManager.getInstance().stopBundleUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d(TAG,"inside new intent");
        // setIntent must run first because processRequest reads its extras through getIntent().
        setIntent(intent);
        processRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the page's GameDayManager. onResume sends the matching resume().
        webView.loadUrl("javascript:GameDayCore.GameDayManager.pause()");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // configure action bar
        GamedayApplication.getInstance().configureInnerActionBar(this, "Gameday", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("javascript:GameDayCore.GameDayManager.resume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while content is null, so a recreated activity then fetches the bundle
        // again.
        if (null != content) {
            outState.putString(KEY_BUNDLE_SAVED_CONTENT, content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isKeepAlive = false;

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void processRequest() {
        StringBuffer resUrl;

        // get Game data
        gameFlags = GamedayApplication.getInstance().getGameFromContext();

        // Without a game from the application context there is nothing to show, so the activity
        // closes.
        if (null == gameFlags) {
            finish();
            return;
        }

        gameData = new GameFlags(gameFlags.getGame(), featureManager, overrideStrings, teamHelper);

        isFromDeepLink = getIntent().getBooleanExtra("fromDeepLink", false);

        String gameView = null;
        if (getIntent() != null) {
            isFromWidget = getIntent().getBooleanExtra("isFromWidget", false);
            gameView = getIntent().getStringExtra("com.brivovex.mobile.android.gameday.ShowGameView");
        } else {
            isFromWidget = false;
        }
        // Defaults the game tab to "game" when the intent has no ShowGameView extra.
        String shouldShowGameView = gameView != null ? gameView : "game";

        // Non-null after the first call or a restore, so onNewIntent reloads with the same bundle.
        if (null == content) {
            content = getGdJsWebViewContents();
        }

        resUrl = new StringBuffer(getString(R.string.gamedayr_url_prefix));

        String gameId = "gid_" + gameFlags.getGameId();
        resUrl.append(HASH_TAG).append(HASH_TAG_GAME_ID).append(gameId);
        resUrl.append(DELIMITER).append(HASH_TAG_GAME_TAB).append(shouldShowGameView);
        // Ended games map to "wrap". Games before progress that are not in warmup map to
        // "preview". Everything else maps to "pbp", so a warmup game counts as play-by-play.
        String gameState = gameFlags.gameEnd() ? "wrap" : (gameFlags.beforeGameProgress() && !gameFlags.isGameWarmup()) ? "preview" : GAME_STATE_PBP;
        resUrl.append(DELIMITER).append(HASH_TAG_GAME_STATE).append(gameState);
        LocalDate gameDate = DateUtil.extractDateFromGameId(gameFlags.getGameId());
        // The offset printed with Joda pattern "Z" for the game's date, for example "-0500", so it
        // follows that date's DST rule.
        String tzOffset = DateUtil.getDisplayDateFormat("Z").print(gameDate);
        LogHelper.d(TAG,"tzOffset" + tzOffset);
        resUrl.append(DELIMITER).append(HASH_TAG_TZ).append(tzOffset);
        String tzId = DateUtil.getDisplayTimeZone().getID();
        LogHelper.d(TAG,"tzId" + tzId);
        // The zone id is URL-encoded because it contains '/', for example "America/New_York"
        // becomes "America%2FNew_York". The abbreviation below is appended as is.
        resUrl.append(DELIMITER).append(HASH_TAG_TZ_ID).append(URLEncoder.encode(tzId));
        String tzAbbrev = DateUtil.getAbbreivatedDisplayTimeZoneName(DateTime.now());
        LogHelper.d(TAG,"tzAbbrev" + tzAbbrev);
        resUrl.append(DELIMITER).append(HASH_TAG_TZ_ABBREV).append(tzAbbrev);
        resUrl.append(DELIMITER).append(HASH_TAG_LANG).append(GamedayApplication.getLanguageCode());

        LogHelper.d(TAG,"baseUrl:" + resUrl);
        LogHelper.d(TAG,"gameId:"+ gameId);
        // The base URL gives the inline HTML its origin and its fragment parameters. about:blank
        // is the history URL.
        webView.loadDataWithBaseURL(resUrl.toString(), content, "text/html", "UTF-8", "about:blank");

    }

    private boolean isGamedayUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(getString(R.string.gamedayr_url_prefix));
        String scheme = base.getScheme();
        String host = base.getHost();
        return scheme != null && scheme.equalsIgnoreCase(target.getScheme())
                && (host == null ? target.getHost() == null : host.equalsIgnoreCase(target.getHost()));
    }

    private boolean isGameDayKeepAliveEnabled() {
        // Reads the keep-alive preference, which defaults to false when unset.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_keepAliveGD), false);
    }
}
