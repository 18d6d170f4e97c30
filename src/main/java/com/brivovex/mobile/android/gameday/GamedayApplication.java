/*
 * Application subclass that runs process-wide startup and then acts as a shared hub for settings,
 * playback choices and hand-off state. onCreate first sets the static instance, the context
 * provider and dependency injection, then crash reporting, the data request factory, preferences,
 * audio state, background services, the game container cache, analytics, cast ids, token priming,
 * image loading, the cast manager and the Facebook SDK. That order matters because later steps
 * read injected fields and static ids set by earlier ones. Screens reach this object through
 * getInstance() and pass data to each other through static slots (selected game, video node,
 * widget game, announcement). Playback scenario getters pick a scenario name from device support,
 * preferences or a duration flag and return what PlaybackScenario's cache gives for it, while
 * getHomeActivityIntent turns the stored home preference into the launch intent.
 */
package com.brivovex.mobile.android.gameday;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionAudioActivity;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.MLBVideoCastControllerActivity;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.modules.ApplicationModule;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.SettingsPreferenceFragment;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.postseason.PostseasonIntentHelper;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.sync.FordSyncLinkService;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.util.StreamingConfiguration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Gameday application acts as the Centralized location for holding on to deep global data and various helper objects to
 * assist w/ normal application wide functionality.
 */
public class GamedayApplication extends MultiDexApplication {
    /* Used internally for Logging */
    private static final String TAG = GamedayApplication.class.getSimpleName();

    private TimeZone _currentTZ;

    /**
     * Only the library value is returned by getApplicationType in this class, and so by
     * getAccountId; the other application types are public constants only.
     */
    private static final String APPLICATIONTYPE_LIBRARY = "AtBat2011Library";
    public static final String APPLICATIONTYPE_LITE = "AtBat2011Lite";
    public static final String APPLICATIONTYPE_TABLET = "AtBat2011Tablet";
    public static final String APPLICATIONTYPE_FULL = "AtBat2011Full";
    public static final String APPLICATIONTYPE_BALLPARK = "Ballpark2012";

    /* kinds of game an MLB.TV feed is played for */
    public static final int GAME_TYPE_REGULAR = 0;
    public static final int GAME_TYPE_ARCHIVE = 1;
    public static final int GAME_TYPE_LIVE_LOOKIN = 2;

    /* content ids of the national and international broadcasts in the media catalog */
    public static final String NATIONAL_FEED_ID = "NATIONAL";
    public static final String INTERNATIONAL_FEED_ID = "INTERNATIONAL";

    /**
     * Compared with the stored audio stream preference in getAudioPlaybackScenario; a stored "1"
     * selects the non-HLS audioPlayback scenario.
     */
    private static final String AUDIO_PREFERENCE_AAC = "1";

    private static final String AUDIO_PREFERENCE_SHOUTCAST = "1";
    public static final double VOLUME_INCREMENT = 0.05;

    /* the float SDK version of the current android device we're on */
    private static final Float ANDROID_SDK_VERSION = Float.parseFloat(Build.VERSION.SDK);
    private static final String ANDROID_DEVICE_MODEL = Build.MODEL;

    /* The getInstance object for this Gameday Application */
    private static GamedayApplication instance;

    private String _audioFeedId;

    /**
     * This field and _mlbTVMockPref are both set to the default shared preferences in onCreate;
     * the mocked MLB.TV getters read through _mlbTVMockPref, so they depend on onCreate having
     * run.
     */
    private static SharedPreferences _audioLowMemSelectedPref;
    private static SharedPreferences _mlbTVMockPref;

    /**
     * _audioState is what getAudioState returns and _intendedAudioState is a separate object kept
     * alongside it; both start as fresh AudioState objects in onCreate and are replaced wholesale
     * by their setters.
     */
    private static AudioState _audioState;
    private static AudioState _intendedAudioState;
    private static boolean _audioPlaying = false;
    /**
     * Set true in onCreate and changed afterwards only through setIsOnCreate.
     */
    private boolean _isOnCreate;
    private GameFlags _gameToPlayAudio;

    /**
     * _webViewContents caches the game_container raw resource, filled lazily by
     * getWebViewContents; the two gdjs bundle strings are only stored and returned through their
     * setters and getters.
     */
    private String _webViewContents;
    private String _gdjswebViewContents;
    String _postseasonGdJSWebViewContents;

    /**
     * Filled by the inject call in setupDagger during onCreate; any method that uses these fields
     * before that point sees null.
     */
    @Inject TeamHelper teamHelper;
    @Inject ConfigManager configManager;
    @Inject FeatureManager featureManager;
    @Inject OverrideStrings overrideStrings;
    @Inject PlatformChecker platformChecker;
    @Inject AnalyticsManager analyticsManager;
    @Inject MLBMetaDataPopulator mlbMetaDataPopulator;
    @Inject MLBCastHelper mlbCastHelper;

    private static SharedPreferences _audioMediaSessionKey;
    private static SharedPreferences _mlbTVMediaSessionKey;

    /**
     * Read from string resources in onCreate before the cast manager is first requested;
     * getCastManager falls back to APPLICATION_ID when the extras supply no app id, and always
     * uses DATA_NAME_SPACE when it initializes.
     */
    private static String APPLICATION_ID;
    private static String DATA_NAME_SPACE;

    /**
     * Static hand-off slots: one screen stores a game, announcement or video node through the
     * instance setter and another reads it back through the getter. Each value stays until
     * overwritten, and because the fields are static they are shared by all code in the process.
     */
    private static BaseGameFlags gameFromContext;
    private static EZJSONObject gameFromWidget;
    private static JSONObject announcementInfo;
    private static EZJSONObject selectedGame;
    private static EZJSONObject selectedVideoNode;

    /**
     * get the SDK version of the current android platform we're running on
     *
     * @return
     */
    public static float getSdkVersion() {
        // Parsed once at class load from the Build.VERSION.SDK string; for example "19" becomes
        // 19.0f.
        return ANDROID_SDK_VERSION;
    }

    /**
     * Assigned as the first step of onCreate. Before that it is null, so static helpers that call
     * getInstance(), such as supportsMLBtv and getCastManager, must run after application
     * creation.
     */
    public static GamedayApplication getInstance() {
        return instance;
    }

    /**
     * Return true if the SDK is in compatible range for MLBtv, false otherwise
     */
    public static boolean supportsMLBtv() {
        // Example: an SDK string of "7" gives 7.0, which is below 8.0, so the result is false
        // without consulting StreamingConfiguration. A value of "21" gives 21.0, and the answer
        // then comes from StreamingConfiguration.isDeviceSupported.
        LogHelper.d(TAG, "sdk version: " + getSdkVersion());
        // SDK version 8.0 == Froyo And above, we need at least Froyo
        if (getSdkVersion() < 8.0) {
            return false;
        } else {
            return StreamingConfiguration.isDeviceSupported(getInstance().getApplicationContext());
        }
    }

    /**
     * Get the language code for this device.
     *
     * @return language code (i.e. en, es)
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * VideoCastManager.getInstance throws IllegalStateException when no manager has been
     * initialized yet. That exception is the signal used here to create the manager once; later
     * calls get the existing singleton.
     */
    public static VideoCastManager getCastManager(Context context, MLBMetaDataPopulator metaDataPopulator) throws CastNotEnabledException, CastNotSupportedException {
        VideoCastManager castManager = null;
        try {
            castManager = VideoCastManager.getInstance();
        } catch (IllegalStateException e) {
            LogHelper.d(TAG, "Cast Manager not initialized. Going to initialize");
            // An app id from the cached extras wins; an empty or null one falls back to the value
            // read from resources in onCreate.
            String applicationID = ExtrasHelper.getChromecastAppId(context);
            if (TextUtils.isEmpty(applicationID)) {
                applicationID = APPLICATION_ID;
            }

            castManager = VideoCastManager.initialize(context,
                    applicationID,
                    MLBVideoCastControllerActivity.class,
                    DATA_NAME_SPACE);

            // bitmask of the cast features to enable
            castManager.enableFeatures(7);
            // The populator argument is attached only on first initialization; later calls that
            // find an existing manager do not use it.
            castManager.setMetaDataPopulator(metaDataPopulator);
            castManager.setStopOnDisconnect(true);

        } finally {
            // Final check and throw exception if needed; otherwise hand back whatever manager is available
            MLBCastHelper helper = getInstance().mlbCastHelper;

            if (!helper.isCastEnabled()) {
                throw new CastNotEnabledException("Cast is not enabled");
            } else if (!helper.isCastSupported()) {
                throw new CastNotSupportedException("Cast is not supported");
            }

            return castManager;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the main dex
        // can be loaded during application startup.
        MultiDex.install(this);
    }

    public void clearGameToPlayAudio() {
        this._gameToPlayAudio = null;
    }

    public void configureDrawer(AtBatDrawerActivity activity) {
        // Delegates to AtBatActionBarMaker with the injected helpers, so it can only be called
        // after setupDagger has run.
        AtBatActionBarMaker.configureDrawer(activity, featureManager, teamHelper, overrideStrings, platformChecker);
    }

    public void configureInnerActionBar(AtBatDrawerActivity activity, CharSequence drawerTitle, Drawable defaultTeamIcon, Drawable defaultTeamIconBg) {
        AtBatActionBarMaker.configureInnerActionBar(activity, drawerTitle, defaultTeamIcon, defaultTeamIconBg);
    }

    public JSONObject getAnnouncement() {
        LogHelper.d(TAG, "getAnnouncement: " + announcementInfo);
        return announcementInfo;
    }

    /**
     * get the current app versionname
     *
     * @return the version of the application
     */
    public String getAppName() {
        // Returns the empty string when the package lookup fails; onCreate passes this value to
        // ContextProvider.setVersion.
        String versionString = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionString = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionString;
    }

    /**
     * @return application type
     */
    public String getApplicationType() {
        return APPLICATIONTYPE_LIBRARY;
    }

    /**
     * @return the account the app's announcements are published under: the application type
     */
    public String getAccountId() {
        return getApplicationType();
    }

    public String getAudioFeedId() {
        return this._audioFeedId;
    }

    /**
     * get the intent for audio playback, which goes through the
     * {@link TransitionAudioActivity}.
     *
     * @return
     */
    public Intent getAudioIntent() {
        LogHelper.d(TAG, "this is going to start the audio methods");
        return new Intent(this, TransitionAudioActivity.class);
    }

    /**
     * determine which audio playback scenario to use. if HLS audio is supported,
     * the HLS scenario is used unless the audio preference selects AAC.
     *
     * @return
     */
    public String getAudioPlaybackScenario() {
        // The HLS scenario is the starting point, and only devices that support HLS audio can keep
        // it.
        String DEFAULT_PLAYBACK_SCENARIO = "audioPlaybackHLSTS";
        String audioPreference = AUDIO_PREFERENCE_SHOUTCAST;

        String playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);

        if (AudioPlayerHelper.supportHLSAudio()) {
            try {
                // A stored "0", which is also the default when nothing is stored, keeps HLS, while
                // "1" switches to the plain audioPlayback scenario. Example: with HLS supported
                // and preference "1", the result is the cached audioPlayback scenario. Any
                // exception while reading the preference leaves the HLS scenario in place.
                audioPreference = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_key_audiostream), "0");

                LogHelper.d(TAG, "Current audio preference: " + audioPreference);
                if ((audioPreference != null) && (AUDIO_PREFERENCE_AAC.equals(audioPreference))) {
                    playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, "audioPlayback");
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "Problem getting audio preference: " + e.getMessage(), e);
            }
        } else {
            // Without HLS support the stored preference is never consulted.
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, "audioPlayback");
        }
        return playbackScenario;
    }

    public AudioState getAudioState() {
        return _audioState;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ArrayList<String> getDefaultFeatures() {
        return null;
    }

    public String getDeviceModel() {
        return ANDROID_DEVICE_MODEL;
    }

    public String getExtrasVersionName() {
        // The premium extras version string is chosen only when the mobile.atBatAccess feature is
        // available.
        if (featureManager.isAndroidFeatureAvailable("mobile.atBatAccess")) {
            return getString(R.string.android_extras_version_premium);
        } else {
            return getString(R.string.android_extras_version_gameday);
        }
    }

    public FeatureManager getFeatureManager() {
        return featureManager;
    }

    public BaseGameFlags getGameFromContext() {
        LogHelper.d(TAG, "getGameFromContext: " + gameFromContext);
        return gameFromContext;
    }

    public EZJSONObject getGameFromWidget() {
        LogHelper.d(TAG, "getGamefromWidget: " + gameFromWidget);
        return gameFromWidget;
    }

    public GameFlags getGameToPlayAudio() {
        return _gameToPlayAudio;
    }

    /**
     * determine which activity to go to based on the user's home pref setting
     * items can be null, so if so, choose the first activity
     *
     * @param context application context
     * @return intent
     */
    public Intent getHomeActivityIntent(Context context) {

        // The scoreboard is the fallback: any path below that matches no branch keeps this intent
        // and the scoreboardActivity id.
        Intent intent = null;
        String activityID = "scoreboardActivity";

        // get the default activity
        intent = new Intent(context, ScoreboardActivity.class);

        // fetch the user pref for home
        // default is the first goto value which is equal to the first value in
        // the home array resource
        String defaultToPref = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString(context.getString(R.string.pref_goto), "0");
        // Stored goto values: "0" means an automatic choice, "2" news, "3" the first favorite team
        // and "4" postseason. Any other value, or a branch whose extra conditions fail, keeps the
        // scoreboard.
        TeamHelper teamHelper = DaggerInjector.getInstance().getComponent().getTeamHelper();

        // Example: pref "3" on a phone with one valid favorite gives TeamHomeActivity with that
        // team's model, and activityID becomes the team id. The same pref on a ten-inch tablet
        // goes straight to the scoreboard; it does not try the other options.
        if (!defaultToPref.equals("0")) {
            // The user has changed the default goto value from scoreboard
            if (defaultToPref.equals("3") && !this.platformChecker.isTenInchTablet() && teamHelper.favoritesSize() > 0 && !teamHelper.isFirstFavoriteInvalid()) {
                // if there are favorites (and one is valid) and not on tablet
                // push the first favorite
                activityID = teamHelper.getFavoriteTeamID(0);

                // The team id is also what ends up in the activityID extra added at the end.
                TeamModel tm = teamHelper.getTeamModelByTeamId(activityID);
                intent = new Intent(context, TeamHomeActivity.class);
                intent.putExtra("team", tm);
                intent.putExtra("show_drawer_icon", true);
            } else if (defaultToPref.equals("4") && SettingsPreferenceFragment.hasPostSeasonItem(context)) {
                activityID = "postseasonActivity";
                intent = new PostseasonIntentHelper().getPostseasonIntent(context, platformChecker);
            } else if (defaultToPref.equals("2")) {
                activityID = "newsActivity";
                intent = NewsActivity.newIntent(context, null);
            }
        } else {
            // test to see if there's a favorite. if so, push that. otherwise go
            // to the scoreboard's activity
            if (!platformChecker.isTenInchTablet() && teamHelper.favoritesSize() > 0 && !teamHelper.isFirstFavoriteInvalid()) {
                activityID = teamHelper.getFavoriteTeamID(0);
                TeamHelper th = GamedayApplication.getInstance().teamHelper;
                TeamModel tm = th.getTeamModelByTeamId(activityID);
                intent = new Intent(context, TeamHomeActivity.class);
                intent.putExtra("team", tm);
                intent.putExtra("show_drawer_icon", true);
            } else if (getInstance().isPostseasonEnabled()) {
                activityID = "postseasonActivity";
                intent = new PostseasonIntentHelper().getPostseasonIntent(context, platformChecker);
            } else if (getInstance().isOffseasonEnabled()) {
                activityID = "newsActivity";
                intent = NewsActivity.newIntent(context, null);
            }
        }

        // add the activityID to the intent
        intent.putExtra("activityID", activityID);
        return intent;
    }

    public AudioState getIntendedAudioState() {
        return _intendedAudioState;
    }

    public boolean getIsOnCreate() {
        return _isOnCreate;
    }

    public String getLangCode() {
        return Locale.getDefault().getLanguage();
    }

    public String getLookinPlaybackScenario() {
        String DEFAULT_PLAYBACK_SCENARIO = "mlbTVPlayback";

        return PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);
    }

    public String getMLBTVMockLocationValue() {
        // Gives the empty string when no mocked location is stored; the mocked value getter below
        // defaults to "0" instead.
        return _mlbTVMockPref.getString(getString(R.string.pref_key_mockedlocation), "");
    }

    public String getMLBTVMockValue() {
        return _mlbTVMockPref.getString(getString(R.string.pref_key_mockedvalue), "0");
    }

    public String getMLBTVPlaybackScenario() {
        return getMLBTVPlaybackScenario(false);
    }

    public String getMLBTVPlaybackScenario(boolean useSixtySecond) {
        String DEFAULT_PLAYBACK_SCENARIO = "mlbTVPlayback";
        String DEFAULT_PLAYBACK_SCENARIO_SIXTY = "mlbTVPlayback60";

        String playbackScenario;

        // Chooses between the normal and sixty-second scenario names and returns what the cached
        // lookup yields for that name. The tablet and VOD variants below follow the same pattern
        // with their own names.
        if (useSixtySecond) {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO_SIXTY);
        } else {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);
        }

        return playbackScenario;
    }

    /**
     * used by mlb.tv if the tablet flag is enabled.
     *
     * @param useSixtySecond If true, uses sixty second playback scenario
     * @return
     */
    public String getMLBTVPlaybackScenarioTablet(boolean useSixtySecond) {
        String DEFAULT_PLAYBACK_SCENARIO = "mlbTVPlaybackTablet";
        String DEFAULT_PLAYBACK_SCENARIO_SIXTY = "mlbTVPlaybackTablet60";

        String playbackScenario;

        if (useSixtySecond) {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO_SIXTY);
        } else {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);
        }

        return playbackScenario;
    }

    public MarketType getMarketType() {
        // Parses the config_market string resource through MarketType.fromString on every call.
        return MarketType.fromString(getResources().getString(R.string.config_market));
    }

    public String getPostseasonResponsiveGamedayBundle() {
        return this._postseasonGdJSWebViewContents;
    }

    public String getPreference(String key) {
        // Reads from the private trackPreferences file written by savePreference; unknown keys
        // give the empty string.
        return getSharedPreferences("trackPreferences", 0).getString(key, "");
    }

    public String getResponsiveGamedayBundle() {
        return this._gdjswebViewContents;
    }

    /**
     * Get the saved language code from the shared pref in the app.
     *
     * @return language code (i.e. en, es)
     */
    public String getSaveLanguageCode() {
        // Returns the code stored by saveLanguageCode, or the empty string if nothing was ever
        // saved.
        return PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext())
                .getString("AppLanguageCode", "");
    }

    public EZJSONObject getSelectedGame() {
        return selectedGame;
    }

    public EZJSONObject getSelectedVideoNode() {
        return selectedVideoNode;
    }

    /**
     * get the start of day (sodo)
     *
     * @return
     */
    public String getStartOfDay() {
        return ExtrasHelper.getCachedStartOfDay(this);
    }

    public String getString() {
        return "";
    }

    public String getTrackingSuite() {
        return getString(R.string.tracking_suite);
    }

    public String getVODPlaybackScenario(boolean useSixtySecond) {
        String DEFAULT_PLAYBACK_SCENARIO = "vodPlayback";
        String DEFAULT_PLAYBACK_SCENARIO_SIXTY = "vodPlayback60";

        String playbackScenario;

        if (useSixtySecond) {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO_SIXTY);
        } else {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);
        }

        return playbackScenario;
    }

    public String getVODPlaybackScenarioTablets(boolean useSixtySecond) {
        String DEFAULT_PLAYBACK_SCENARIO = "vodPlaybackTablet";
        String DEFAULT_PLAYBACK_SCENARIO_SIXTY = "vodPlaybackTablet60";

        String playbackScenario;

        if (useSixtySecond) {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO_SIXTY);
        } else {
            playbackScenario = PlaybackScenario.getCachedPlaybackScenario(this, DEFAULT_PLAYBACK_SCENARIO);
        }

        return playbackScenario;
    }

    /**
     * get the current app versionname
     *
     * @return the version of the application
     */
    public String getVersionName() {
        // Like getAppName, this returns the empty string when the package lookup fails, but it
        // logs the failure first.
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.w(TAG, "Failed to pull package informaton when checking application version.", e);
            e.printStackTrace();
            return "";
        }
    }

    public String getVersionString() {

        // Starts from the play-by-play resource text so that a failed package lookup still yields
        // the caption plus that text. Normally the versionName replaces it.
        String versionText = getResources().getString(R.string.local_play_by_play_text);

        String caption = getString(R.string.app_edition);

        if (featureManager.isAndroidFeatureAvailable("mobile.atBatAccess")) {
            // With the premium feature the premium library caption is used; the caption and
            // version are joined directly, with no separator added here.
            caption = getString(R.string.app_premium_edition_library);
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return caption + versionText;
    }

    /**
     * get initial webviewcontents as raw text.
     *
     * @return
     */
    public String getWebViewContents() {
        LogHelper.d(TAG, "get webviewcontents....");

        // The resource is read once and later calls return the cached text. A failure returns the
        // empty string without caching anything, so the next call tries again.
        if (this._webViewContents != null) {
            return this._webViewContents;
        } else {
            try {
                LogHelper.d(TAG, "loading webviewcontents....");
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.getResources()
                        .openRawResource(R.raw.game_container)));
                StringBuffer sb = new StringBuffer();

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back after every line,
                    // including the last one.
                    sb.append(line).append("\n");
                }

                this._webViewContents = sb.toString();
                return this._webViewContents;
            } catch (Exception e) {
                LogHelper.e(TAG, "error", e);
                return "";
            }
        }
    }

    public boolean isAppForeground() {
        // Scans all running processes and returns true only for a process whose importance is
        // foreground and whose name equals this package name; other foreground processes are only
        // logged.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogHelper.d("Foreground App", info.processName);
                if (getPackageName().equals(info.processName)) {
                    LogHelper.d(TAG, "app is in foreground....");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This checks the KillSwitch switch and returns true if it's enabled.
     *
     * @return boolean regarding status of KillSwitch.
     */
    public boolean isAppKilled() {
        boolean killswitchEnabled = false;
        // When there is no cached kill switch info, the app counts as not killed.
        JSONObject killswitchInfo = ExtrasHelper.getCachedKillSwitch(this);
        if (killswitchInfo != null) {
            try {
                // optString returns the value as text, so both a JSON boolean true and the string
                // "true" enable the kill switch. A missing key gives the empty string and leaves
                // it disabled.
                if ("true".equals(killswitchInfo.optString("enabled"))) {
                    killswitchEnabled = true;
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "error checking kill switch");
            }
        }
        return killswitchEnabled;
    }

    public boolean isAudioSupported() {
        return true;
    }

    public boolean isGamedaySupported() {
        return true;
    }

    /**
     * Returns true if the shorter screen side is larger than 1080 pixels and the
     * active network is WiFi or ethernet.
     */
    public boolean isHigherThan1080pDeviceAndOnWifi() {
        // Example: 1080x1920 has a shorter side of 1080 and returns false at once, while 1440x2560
        // has 1440 and goes on to the network check. Orientation does not matter because the
        // smaller dimension is used.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int shortestVectoredPixels = Math.min(metrics.heightPixels, metrics.widthPixels);

        // short circuit
        if (shortestVectoredPixels <= 1080) {
            return false;
        }

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; only the wifi and ethernet types give true.
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();

        if (mWifi != null) {
            switch (mWifi.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIFI:
                    return true;

                case ConnectivityManager.TYPE_MOBILE:
                default:
                    return false;
            }
        }

        return false;
    }

    public boolean isMLBtvSupported() {
        return supportsMLBtv();
    }

    /**
     * determines whether or not a device's screen has an odd aspect ratio
     */
    public boolean isOddAspectRatio() {
        float aspectRatio;
        double widthRatio;
        boolean oddAspectRatio = false;

        try {
            // The ratio is height over width. For example, 1280 high by 800 wide gives 1.6 and
            // counts as odd, while 1920 by 1080 gives about 1.78 and does not. In landscape the
            // ratio is below 1, so it is never odd there. widthRatio is only logged.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float width = metrics.widthPixels;
            float height = metrics.heightPixels;

            float aR = height / width;
            aspectRatio = aR;
            widthRatio = aspectRatio / 1.6;

            LogHelper.d(TAG, "Width: " + width);
            LogHelper.d(TAG, "Height: " + height);
            LogHelper.d(TAG, "Aspect Ratio: " + aspectRatio + "  " + widthRatio);

            if (aspectRatio >= 1.6 && aspectRatio <= 1.65) {
                oddAspectRatio = true;
                LogHelper.d(TAG, "isOddAspectRatio is true");
            }
        } catch (Exception e) {
            // Any failure while reading the metrics leaves the result false.
            LogHelper.e(TAG, "trouble getting screen metrics", e);
        }

        return oddAspectRatio;
    }

    public boolean isOffseasonEnabled() {
        return ExtrasHelper.isOffSeasonModeEnabled(this);
    }

    public boolean isPostseasonEnabled() {
        return ExtrasHelper.isPostSeasonModeEnabled(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "***************CREATED**************");
        // The instance is set first so getInstance() is non-null for every step that follows,
        // including the cast helper lookup inside getCastManager.
        instance = this;

        // The context is set before anything else so that code reading preferences through
        // ContextProvider, such as getHomeActivityIntent and saveLanguageCode, has a context.
        ContextProvider.setContext(this);
        // Injection happens here. Every @Inject field used later in onCreate (analyticsManager,
        // mlbMetaDataPopulator, and mlbCastHelper through getCastManager) depends on this running
        // first.
        setupDagger();

        // Crashlytics is registered with Fabric before the user identifier is set on it.
        Fabric.with(this, new Crashlytics());

        Crashlytics.setUserIdentifier(DeviceHelper.getAndroidDeviceId());

        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(this, new EnvironmentConfiguration(this)));

        // Set version of App
        ContextProvider.setVersion(getAppName());

        _audioLowMemSelectedPref = PreferenceManager.getDefaultSharedPreferences(this);
        _audioState = new AudioState();
        _intendedAudioState = new AudioState();
        _mlbTVMockPref = PreferenceManager.getDefaultSharedPreferences(this);

        _isOnCreate = true;
        _currentTZ = null;
        // start ford sync service
        Intent fordSync = new Intent(this, FordSyncLinkService.class);

        // Each service start is wrapped separately, so a failure is logged and application
        // creation continues.
        try {
            startService(fordSync);
        } catch (Exception e) {
            LogHelper.e(TAG, "can't start ford sync service");
        }

        try {
            if (isPostseasonEnabled()) {
                startService(new Intent(this, PostseasonSyncService.class));
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "can't start Postseasonsync service");
        }

        // Disables HTTP keep-alive for HttpURLConnection across the whole process.
        System.setProperty("http.keepAlive", "false");

        // Loads and caches the game container text early, so later callers get the cached copy.
        getWebViewContents();

        analyticsManager.onApplicationCreate();

        // These must be assigned before getCastManager below, which falls back to APPLICATION_ID
        // and uses DATA_NAME_SPACE when it initializes the manager.
        APPLICATION_ID = getString(R.string.chromecast_app_id);
        DATA_NAME_SPACE = getString(R.string.chromecast_namespace);

        // Prime the tokens
        ThreadHelper.getScheduler().submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> tokens = ExtrasHelper.getCachedMediaTokens(GamedayApplication.this);
                if (tokens == null) {
                    return;
                }

                for (String s : tokens.values()) {
                    StreamingConfiguration.getMediaAuthTokenCache().setValue(s);
                }
            }
        });

        // Setup the Glide Lib to load GlideUrls through HttpUrlGlideUrlLoader
        Glide.get(this).register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());

        // Initializes the cast manager at startup; when cast is disabled or unsupported, that is
        // only logged.
        try {
            getCastManager(this, mlbMetaDataPopulator);
        } catch (CastNotEnabledException e) {
            LogHelper.d(TAG, e.getMessage());
        } catch (CastNotSupportedException e) {
            LogHelper.d(TAG, e.getMessage());
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clear the data cache
        DataCacher.getInstance().clearCache();
        Log.d(TAG, "onSomething: ***************TERMINATED************");
    }

    /**
     * Save the language code into the shared pref of the app.
     */
    public void saveLanguageCode() {
        // Stores the current default locale language under AppLanguageCode with a synchronous
        // commit, where getSaveLanguageCode reads it back.
        String languageCode;
        languageCode = getLanguageCode();
        LogHelper.d(TAG, "Saving language code: " + languageCode);

        // Save language code to preferences
        PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext())
                .edit()
                .putString("AppLanguageCode", languageCode).commit();
    }

    /**
     * When append is true, the new value is placed before the stored one: stored "ab" plus value
     * "c" gives "cab". When append is false, the value replaces what was stored. commit writes
     * synchronously.
     */
    public void savePreference(String key, String value, boolean append) {
        SharedPreferences settings = getSharedPreferences("trackPreferences", 0);
        String currentValue = "";
        if (append) {
            currentValue = settings.getString(key, "");
        }
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(key, value + currentValue);
        prefEditor.commit();
    }

    public void setAnnouncement(JSONObject announcement) {
        LogHelper.d(TAG, "setArticlefromWidget: " + announcement);

        announcementInfo = announcement;
    }

    public void setAudioFeedId(String audioFeedId) {
        this._audioFeedId = audioFeedId;
    }

    public void setAudioState(AudioState state) {
        // Assigns the static field that getAudioState returns.
        this._audioState = state;
    }

    public void setGameFromContext(BaseGameFlags gameFromContext) {
        LogHelper.d(TAG, "setGameFromContext: " + gameFromContext);

        GamedayApplication.gameFromContext = gameFromContext;
    }

    public void setGameFromWidget(EZJSONObject gameFromWidget) {
        LogHelper.d(TAG, "setGamefromWidget: " + gameFromWidget);

        GamedayApplication.gameFromWidget = gameFromWidget;
    }

    public void setGameToPlayAudio(GameFlags gameToPlayButton) {
        this._gameToPlayAudio = gameToPlayButton;
    }

    public void setIntendedAudioState(AudioState intendedAudioState) {
        this._intendedAudioState = intendedAudioState;
    }

    /**
     * when the app initially starts, this flag should be set to true.
     *
     * @param isOnCreate
     */
    public void setIsOnCreate(boolean isOnCreate) {
        this._isOnCreate = isOnCreate;
    }

    public void setPostseasonResponsiveGamedayBundle(String postseasonResponsiveGamedayBundle) {
        this._postseasonGdJSWebViewContents = postseasonResponsiveGamedayBundle;
    }

    public void setResponsiveGamedayBundle(String responsiveGamedayBundle) {
        this._gdjswebViewContents = responsiveGamedayBundle;
    }

    public void setSelectedGame(EZJSONObject game) {
        selectedGame = game;
    }

    public void setSelectedVideoNode(EZJSONObject node) {
        selectedVideoNode = node;
    }

    protected void setupDagger() {
        DaggerInjector injector = DaggerInjector.getInstance();
        injector.onApplicationCreated(new ApplicationModule(this));
        injector.getComponent().inject(this);
    }
}
