/*
 * Hosts one web page in a video-capable WebView, with the URL, title, team styling and back
 * behaviour read from the launching Intent's extras. onCreate binds the views, turns on JavaScript
 * and registers this activity with page scripts under the name NATIVE. It then installs a
 * link-handling WebViewClient and a chrome client for alerts and fullscreen video, and loads the
 * URL with a visitor id appended. onPostCreate and onNewIntent style the action bar from the same
 * extras, and onNewIntent also loads the new Intent's URL. The nested builder and the deprecated
 * static method build the Intents this activity reads.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.VideoWebView.VideoEnabledWebChromeClient;
import com.brivovex.mobile.android.gameday.VideoWebView.VideoEnabledWebView;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.HtmlHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class EmbeddedWebViewActivity extends AdWrapperActivity {

    private static final String TAG = "EmbeddedWebViewActivity";

    /**
     * The builder writes this same key as a literal string, so the two must change together.
     */
    private static final String INTENT_KEY_FROM_NEWS_NOTIFICATION = "isFromNewsNotification";

    /**
     * Bound in initializeViewReferences during onCreate. onDestroy either destroys it or, for one
     * market type, only sets it to null, so nothing may use it after onDestroy.
     */
    protected VideoEnabledWebView webView;

    /**
     * Shown when a page starts loading and hidden when it finishes, by the WebViewClient from
     * getWebViewClient.
     */
    public ProgressBar progressBar;

    /**
     * Read in onCreate before the first load and never re-read in onNewIntent. When true, an m3u8
     * link opens the native player and closes this screen.
     */
    boolean fromNewsNotification = false;
    /**
     * Takes two %d arguments, the icon id first and then the background id.
     */
    private static final String WARNING_FAILED_TO_GET_ICON_AND_BACKGROUND_DRAWABLES = "Failed to get icon drawable with ID %d and background drawable with ID %d, those drawables will be null.";


    /**
     * Must run after setContentView, because both lookups search the embedded_web_view layout. The
     * cast needs the layout's web view to be a VideoEnabledWebView.
     */
    private void initializeViewReferences() {
        progressBar = (ProgressBar) this.findViewById(R.id.pb_gameday_mobile_web_view_progress_bar);
        webView = (VideoEnabledWebView) this.findViewById(R.id.wv_gameday_mobile_embedded_web_view);
    }

    /**
     * Creates an intent to launch this Activity with the given values
     *
     * @param context               Application or activity context
     * @param title                 Title to be displayed in the action bar
     * @param url                   URL to load and display in the embedded web view
     * @param upEnabled             Set to true to have the action bar provide Up navigation
     * @param team                  TeamModel data to be used for formatting the action bar and web view
     * @param suppressActionItems   Set to true to remove the app's action items from the action bar
     * @return                      An Intent that can be used to start this Activity
     */
    @Deprecated
    public static Intent intent(Context context, String title, String url, boolean upEnabled, TeamModel team, boolean suppressActionItems) {
        Intent intent = new Intent(context, EmbeddedWebViewActivity.class);
        // The title is stored only when non-empty and the up flag only when true. setUpActionBar
        // reads a missing up flag as false, so leaving it out matches the default. The team is
        // stored as a Serializable, which is the type setUpActionBar reads back.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("actionBar_title", title);
        }
        intent.putExtra("url", url);
        if (upEnabled) {
            intent.putExtra("actionBar_setAsUpEnabled", upEnabled);
        }

        intent.putExtra("actionBar_suppressActionItems", suppressActionItems);

        if (team != null) {
            intent.putExtra("team", team);
        }

        return intent;
    }

    /**
     * Prefers the analytics Config user identifier. When that is null or empty, it falls back to
     * the Analytics tracking identifier. loadWebView appends the result as the appvi query
     * parameter.
     */
    protected static String retrieveVisitorIdentification() {
        String userIdentifier = Config.getUserIdentifier();
        return userIdentifier != null && userIdentifier.length() > 0 ? userIdentifier : Analytics.getTrackingIdentifier();
    }

    /**
     * Returns null when the Intent is missing, has no extras, or has no url extra.
     */
    protected String getUrl() {
        String result = null;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            result = this.getIntent().getExtras().getString("url");
        }
        return result;
    }

    /**
     * Passes the nonVideoLayout and videoLayout views and the web view into a new chrome client.
     * webView must already be bound, which is why onCreate calls initializeViewReferences first.
     */
    protected WebChromeClient getWebChromeClient() {
        VideoEnabledWebChromeClient videoEnabledWebChromeClient = new VideoEnabledWebChromeClient(this.findViewById(R.id.nonVideoLayout), (ViewGroup) this.findViewById(R.id.videoLayout), null, this.webView) {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Replaces the page's JavaScript alert with a native dialog that cannot be
                // cancelled. OK is the only way out, and it confirms the JsResult so the page
                // script resumes. Returning true tells the WebView the alert is handled here.
                final AlertDialog dialog = new AlertDialog.Builder(EmbeddedWebViewActivity.this).setTitle(R.string.dialog_title_ok_to_close_player)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false).create();
                dialog.show();
                return true;
            }
        };

        // Entering fullscreen adds the fullscreen and keep-screen-on window flags, sets
        // low-profile system UI and hides the action bar. Leaving clears exactly those two flags
        // with a masked AND, restores visible system UI and shows the action bar, so each branch
        // undoes the other.
        videoEnabledWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            public void toggledFullscreen(boolean fullscreen) {
                // Handle the full screen button
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = EmbeddedWebViewActivity.this.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    EmbeddedWebViewActivity.this.getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    EmbeddedWebViewActivity.this.getSupportActionBar().hide();
                } else {
                    WindowManager.LayoutParams attrs = EmbeddedWebViewActivity.this.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    EmbeddedWebViewActivity.this.getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    EmbeddedWebViewActivity.this.getSupportActionBar().show();
                }
            }
        });

        return videoEnabledWebChromeClient;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebViewClient getWebViewClient() {
        WebViewClient webClient = new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap text) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Returning true stops the WebView from loading the link itself; only links that reach
            // the final return false load in place. Branches are tested in order, so a URL
            // containing mailto: anywhere is treated as mail before any scheme check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Custom intent for opening up a mail client with the help address, subject and device details
                if (url.contains("mailto:")) {
                    // Builds a send intent addressed to the help_email resource with help_subject
                    // as the subject. If this package's info cannot be read, the exception is
                    // printed and the mail goes out with no body.
                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.setType("plain/text");
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.help_email)});
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.help_subject));
                    try {
                        String androidVersion = android.os.Build.VERSION.RELEASE;
                        String model = android.os.Build.MODEL;
                        String carrier = android.os.Build.BRAND;
                        PackageInfo pi = getPackageManager().getPackageInfo("com.brivovex.mobile.android.gameday", 0);
                        // The body has four lines: App Version, Android Version, Model and
                        // Carrier. Carrier is filled from Build.BRAND.
                        String versionString = "App Version:" + pi.versionName + "\n" + "Android Version:" + androidVersion + "\n" + "Model:" + model + "\n" + "Carrier:" + carrier;

                        mailIntent.putExtra(Intent.EXTRA_TEXT, versionString);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Shown through a chooser so the user picks the mail app; the link counts as
                    // handled either way.
                    startActivity(Intent.createChooser(mailIntent, "Send feedback..."));
                    return true;

                    //override atbat:// scheme by removing this activity from the activity stack
                } else if (url.startsWith("atbat://close")) {
                    // Lets a page close this screen; the WebView and its history go with the
                    // activity.
                    finish();
                    return true;

                } else if (url.startsWith("tel:")) {
                    // Hands tel: links to whichever app handles ACTION_VIEW. If none exists, the
                    // error is only logged and the link is still consumed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogHelper.e(TAG, "no activity to open url: " + url, e);
                    }
                    return true;

                } else {
                    // An m3u8 link goes to the native player only when this screen came from a
                    // news notification. Otherwise it falls through to the app-scheme check and
                    // then loads in the WebView. In the notification case this activity finishes,
                    // so Back does not return to the page.
                    if (url.endsWith("m3u8")) { // video stream
                        if (fromNewsNotification) {
                            Intent videoIntent = new VideoPlayerIntentBuilder(url).setVideoType(VideoType.TYPE_HIGHLIGHT).setNotificationType("newsNotification").setContentId("19191919").build(EmbeddedWebViewActivity.this, teamHelper);
                            startActivity(videoIntent);
                            finish();
                            return true;
                        }
                    }
                    // App-scheme links are routed through DeepLinkRoutingActivity with
                    // fromWebView=true appended to the query, so a query of a=1 becomes
                    // a=1&fromWebView=true. This activity stays open underneath.
                    if (url.startsWith("mlbatbat://")) {

                        Intent intent = new Intent(EmbeddedWebViewActivity.this, DeepLinkRoutingActivity.class);
                        Uri latestUri = Uri.parse(url).buildUpon().appendQueryParameter("fromWebView", String.valueOf(true)).build();
                        intent.setData(latestUri);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
            }
        };
        return webClient;
    }

    /**
     * Returns the actionBar_title extra, or null when there are no extras or no title.
     * setUpActionBar uses it as the action bar title.
     */
    protected String getWebViewTitle() {
        String result = null;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            result = this.getIntent().getStringExtra("actionBar_title");
        }
        return result;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initializeWebViewSettings() {
        // With JavaScript on and this activity registered as NATIVE, page scripts can call this
        // class's @JavascriptInterface methods as NATIVE.methodName(...).
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this, "NATIVE");
    }

    @JavascriptInterface
    public void track(String val1, String val2) {

    }

    @Override
    public void injectDaggerMembers() {
        // Fills this activity's injected members from the shared component.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    protected void loadWebView(String url) {
        // Appends the visitor id without replacing existing parameters, so a query of x=1 is
        // loaded as x=1&appvi=<id>.
        Uri latestUri = Uri.parse(url).buildUpon().appendQueryParameter("appvi", retrieveVisitorIdentification()).build();
        EnvironmentConfiguration environmentConfig = new EnvironmentConfiguration(ContextProvider.getContext());

        // adding access to beta content via cookie for the given host
        if (environmentConfig.isBeta() || environmentConfig.isQA()) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(latestUri.getHost(), "betaaccess=true; domain=.mlb.com");
        }

        if (latestUri != null) {
            LogHelper.d(TAG, "Going to " + latestUri.toString());
            this.webView.loadUrl(latestUri.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout comes before the view lookups, the views before the settings
        // and clients, and both clients before loadWebView. That way the first page already gets
        // the progress bar, link handling and the NATIVE bridge.
        setContentView(R.layout.embedded_web_view);
        initializeViewReferences();
        initializeWebViewSettings();
        this.webView.setWebViewClient(getWebViewClient());
        this.webView.setWebChromeClient(getWebChromeClient());

        if (UIUtil.hasLollipop()) {
            // Sets a dark grey status bar on Lollipop and later; setUpActionBar may later replace
            // it with a team color.
            getWindow().setStatusBarColor(getResources().getColor(R.color.darkGrey));
        }

        final String url = getUrl();
        getWebViewTitle();

        // Read before loadWebView so the first page's m3u8 links see the right value.
        fromNewsNotification = getIntent().getBooleanExtra(INTENT_KEY_FROM_NEWS_NOTIFICATION, false);

        LogHelper.d(TAG, "going to url: " + url);
        loadWebView(url);
    }

    @Override
    protected void onDestroy() {
        // Clears the cache, including disk files because of the true argument, and stops any load
        // before the view is released.
        super.onDestroy();
        webView.clearCache(true);
        webView.stopLoading();
        // Compares the market_type string resource with one MarketType's value. The matching
        // market only drops the reference, and all others call destroy on the view.
        if (MarketType.AMAZON.getMarketValue().equals(getResources().getString(R.string.market_type))) {
            webView = null;
        } else {
            webView.destroy();
        }
        if (UIUtil.hasLollipop()) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.darkGrey));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Allow pressing 'back' button to go to the previous view in the embedded web view.
        // The exitOnBack extra backs out of the Activity instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !getIntent().hasExtra("exitOnBack") && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When {@link EmbeddedWebViewActivity} receives a new intent, load the URL included in it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // The new Intent replaces the stored one before anything reads extras, so getUrl and
            // setUpActionBar see the new values. The existing WebView and clients are reused, and
            // the new page is added to its history.
            setIntent(intent);
            String url;
            url = getUrl();
            getWebViewTitle();

            LogHelper.d(TAG, "going to url: " + url);
            loadWebView(url);
            setUpActionBar();
        }
    }

    /*
     * setUpActionBar() is called once onCreate() has completed.
     */
    @Override
    protected void onPostCreate(Bundle b) {
        super.onPostCreate(b);
        setUpActionBar();
    }

    /** The methods after this are to expose native java functions to be called by JS.
     * Example: playAudioStream() is exposed to JS and can be called from within that context
     */
    @JavascriptInterface
    public void playAudioStream(String frame_path) {
        // Hands the given URL to whichever installed app handles ACTION_VIEW for it.
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(frame_path));
        startActivity(mediaIntent);
    }

    @JavascriptInterface
    public void playVideoStream(String frame_path) {
        // Starts the app's own video player with two empty strings and the given path.
        startActivity(AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(this, "", "", frame_path));
    }

    @JavascriptInterface
    public void sendMessage(String json) {
        // A null message is logged and dropped; otherwise the JSON is passed to
        // HtmlHelper.processExternalURL with this activity as context.
        if (json == null) {
            LogHelper.d(TAG, "sendMessage: NULL");
            return;
        }

        HtmlHelper.processExternalURL(EmbeddedWebViewActivity.this, json);
        LogHelper.d(TAG, "sendMessage: " + json);
    }
    
    protected void setUpActionBar() {
        Intent intent = getIntent();
        
        // Does nothing unless this flag is true, whichever Intent builder was used.
        boolean showAsUpEnabled = intent.getBooleanExtra("actionBar_setAsUpEnabled", false);

        LogHelper.d(TAG, "showAsUpEnabled...." + showAsUpEnabled);
        if (showAsUpEnabled) {
            
            String title = null;
            Drawable icon = null;
            Drawable background = null;
            
            Resources res = getResources();
            
            // With a team, an empty or missing title falls back to the team's short name. The
            // small logo becomes the icon, the action bar takes the primary color and, on Lollipop
            // and later, the status bar takes the secondary color. The background drawable stays
            // null.
            TeamModel team = (TeamModel) getIntent().getSerializableExtra("team");
            if(team != null) { // Set the action bar to use team data
                title = getWebViewTitle();

                if (title == null || title.length() == 0) {
                    title = team._teamShortname;
                }
                setTitle(title);
                
                icon = ImageHelper.getTeamLogoSmall("mlb", team._clubId);
                
                // Both color codes must be strings Color.parseColor accepts, such as #RRGGBB;
                // otherwise it throws IllegalArgumentException.
                int primaryTeamColor = Color.parseColor(team._colorCode);
                int secondaryTeamColor = Color.parseColor(team._secondaryColorCode);
                
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryTeamColor));

                if (UIUtil.hasLollipop()) {
                    getWindow().setStatusBarColor(secondaryTeamColor);
                }
                
            } else { // Set the action bar to just use an icon/background from the caller
                title = getWebViewTitle();
                setTitle(title);
                
                // Without a team, the icon and background come from optional resource id extras,
                // where 0 means none.
                int iconId = intent.getIntExtra("actionBar_iconId", 0);
                int backgroundId = intent.getIntExtra("actionBar_backgroundId", 0);
                
                // One catch covers both lookups. If the icon is found but the background is not,
                // the icon is kept and the background stays null. If the icon lookup fails, the
                // background is never tried.
                try {
                    if(iconId != 0) icon = res.getDrawable(iconId);
                    if(backgroundId != 0) background = res.getDrawable(backgroundId);
                } catch (NotFoundException nfe) {
                    LogHelper.w(TAG, String.format(WARNING_FAILED_TO_GET_ICON_AND_BACKGROUND_DRAWABLES, iconId, backgroundId), nfe);
                }
            }
            
            // Both branches end here, passing a null icon or background where none was resolved.
            GamedayApplication.getInstance().configureInnerActionBar(this, title, icon, background);
        }
    }

    /**
     * Builder used in place of the deprecated intent method. Unlike it, this always writes the up,
     * suppress and news-notification flags, and it writes the team id string under the team key
     * only when non-empty.
     */
    public static class EmbeddedWebViewIntentBuilder {

        /**
         * The empty default is skipped by build, so no title extra is written unless one is set.
         */
        protected String title = "";
        protected boolean upEnabled = false;
        protected String url;
        protected String teamId;
        protected boolean suppressActionItems = false;
        protected boolean fromNewsNotification = false;

        /**
         * The URL is the only value the constructor needs; setUrl can replace it later.
         */
        public EmbeddedWebViewIntentBuilder(String url) {
            this.url = url;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, EmbeddedWebViewActivity.class);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("actionBar_title", title);
            }
            intent.putExtra("url", url);
            intent.putExtra("actionBar_setAsUpEnabled", upEnabled);
            intent.putExtra("actionBar_suppressActionItems", suppressActionItems);
            intent.putExtra("isFromNewsNotification", fromNewsNotification);
            if (!TextUtils.isEmpty(teamId)) {
                intent.putExtra("team", teamId);
            }

            return intent;
        }

        public EmbeddedWebViewIntentBuilder setFromNewsNotification(boolean fromNewsNotification) {
            this.fromNewsNotification = fromNewsNotification;
            return this;
        }

        public EmbeddedWebViewIntentBuilder setSuppressActionItems(boolean suppressActionItems) {
            this.suppressActionItems = suppressActionItems;
            return this;
        }

        public EmbeddedWebViewIntentBuilder setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public EmbeddedWebViewIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EmbeddedWebViewIntentBuilder setUpEnabled(boolean upEnabled) {
            this.upEnabled = upEnabled;
            return this;
        }

        public EmbeddedWebViewIntentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
