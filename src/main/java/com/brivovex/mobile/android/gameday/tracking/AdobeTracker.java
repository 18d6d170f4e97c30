/*
 * Sends screen views (states) and user actions to the Adobe Mobile Analytics library through one
 * shared instance, and sends named requests to Adobe Target. Every call goes through trackState or
 * trackAction, which build a fresh map of device, account, feature and setting values with
 * getParamMap, lay the caller's extra values over it, log the result and then hand it to
 * Analytics, catching any exception. Names come from the prefix constants, with String.format
 * filling team codes, selections and ON/OFF values. Team traffic is shared state: a team code kept
 * in default shared preferences is written by putTeamTraffic and setTeamTrafficFlag and read back
 * by later calls. Team screens set that code, and the scoreboard and league-wide views clear it.
 */
package com.brivovex.mobile.android.gameday.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Target;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.paywall.models.InAppIdentityType;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Entitlement;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the name templates, the parameter keys and the one instance that the tracking calls go
 * through.
 */
public class AdobeTracker {
    /**
     * League-wide code that putTeamTraffic, trackNewsList and trackVideoIndex compare against
     * without regard to case; it is never stored as the team traffic flag.
     */
    private static final String MLB_CONSTANT = "mlb";
    /**
     * Query parameter name that getDeepLinkUriString removes from a deep link URL and
     * trackDeepLink reports on its own as the referer.
     */
    private static final String SRC_CONSTANT = "src";

    // Start of track state constants
    public static final String MLB_ANDROID_PREFIX = "MLB At Bat : Android : ";
    /**
     * Page label strings; no method shown here reads them.
     */
    public static final String PAGE_PREVIEW = "preview";
    public static final String PAGE_PLAYERCARD = "playercard";

    // All track state variables should start with TRACK_STATE, and set the values according. For most of them
    // end with " : " when there are sub sections
    public static final String TRACK_STATE_SITE_OPEN = MLB_ANDROID_PREFIX + "%s Launched";
    public static final String TRACK_STATE_ABOUT_ATBAT = MLB_ANDROID_PREFIX + "About At Bat";
    public static final String TRACK_STATE_LOGIN = MLB_ANDROID_PREFIX + "Login";
    public static final String TRACK_STATE_COVER_SCREEN = MLB_ANDROID_PREFIX + "Wallpaper Homescreen Opened";

    /**
     * Ends in " : " because trackNewsList appends the upper-cased team code, so "abc" gives the
     * prefix plus "News : ABC".
     */
    public static final String TRACK_STATE_NEWS_INDEX = MLB_ANDROID_PREFIX + "News : ";
    public static final String TRACK_STATE_NEWS_ARTICLE = MLB_ANDROID_PREFIX + "News Article";

    public static final String TRACK_STATE_PAYWALL = MLB_ANDROID_PREFIX + "Paywall";
    public static final String TRACK_STATE_PAYWALL_LOGIN = MLB_ANDROID_PREFIX + "Paywall : Subscriber Login";

    public static final String TRACK_STATE_SCOREBOARD = MLB_ANDROID_PREFIX + "Scoreboard";
    public static final String TRACK_STATE_SCOREBOARD_LIVE = MLB_ANDROID_PREFIX + "Scoreboard : Live";

    public static final String TRACK_STATE_SETTINGS = MLB_ANDROID_PREFIX + "Settings";
    public static final String TRACK_STATE_SETTINGS_ACCOUNT = MLB_ANDROID_PREFIX + "Settings : MLB.com Account";
    public static final String TRACK_STATE_SETTINGS_AUDIO_FEED = MLB_ANDROID_PREFIX + "Settings : Audio Feed";
    public static final String TRACK_STATE_SETTINGS_FAVORITE_TEAMS = MLB_ANDROID_PREFIX + "Settings : Favorite Teams";
    public static final String TRACK_STATE_SETTINGS_HOMESCREEN = MLB_ANDROID_PREFIX + "Settings : Homescreen Selection";
    public static final String TRACK_STATE_SETTINGS_LOW_MEMORY = MLB_ANDROID_PREFIX + "Settings : Low Memory Settings";
    public static final String TRACK_STATE_SETTINGS_NOTIFICATIONS = MLB_ANDROID_PREFIX + "Settings : Notification";
    public static final String TRACK_STATE_SETTINGS_SB_REFRESH = MLB_ANDROID_PREFIX + "Settings : Scoreboard Refresh Rate";
    public static final String TRACK_STATE_SETTINGS_WIDGET_REFRESH = MLB_ANDROID_PREFIX + "Settings : Widget Refresh Rate";

    public static final String TRACK_STATE_PLAYER_CARD = MLB_ANDROID_PREFIX + "Player Profile";
    public static final String TRACK_STATE_STANDINGS = MLB_ANDROID_PREFIX + "Standings : ";
    public static final String TRACK_STATE_STANDINGS_OPEN = MLB_ANDROID_PREFIX + "Standings : Home";

    // Wallpaper specific tracking
    public static final String TRACK_STATE_WALLPAPER_LEAGUE = MLB_ANDROID_PREFIX + "Wallpapers : %s";
    /**
     * The first placeholder takes the league and the second the wallpaper name, both passed
     * unchanged by trackActionWallpaperClicked.
     */
    public static final String TRACK_ACTION_WALLPAPER_CLICK = MLB_ANDROID_PREFIX  + "Wallpapers : %s : %s Click";
    /**
     * Its single placeholder takes the league from trackActionWallpaperSetSuccess.
     */
    public static final String TRACK_ACTION_WALLPAPER_SUCCESS = MLB_ANDROID_PREFIX  + "Wallpapers : %s Set Wallpaper Success";

    // Ballpark
    public static final String TRACK_STATE_BALLPARK_LAUNCHED = MLB_ANDROID_PREFIX + "Ballpark Launched";
    /**
     * trackBallpark fills this with the upper-cased team code.
     */
    public static final String TRACK_STATE_TEAMPAGE_BALLPARK = MLB_ANDROID_PREFIX + "Ballpark App Launched : %s";

    // All track action variables should start with TRACK_ACTION, and set the values accordingly
    public static final String TRACK_ACTION_ANDROID_AUTO = MLB_ANDROID_PREFIX + "Auto : ";
    /**
     * These three build on the shared " : " section name above, so they all read as sub-actions of
     * one section.
     */
    public static final String TRACK_ACTION_ANDROID_AUTO_DISCONNECTED = TRACK_ACTION_ANDROID_AUTO + "Disconnected";
    public static final String TRACK_ACTION_ANDROID_AUTO_CONNECTED = TRACK_ACTION_ANDROID_AUTO + "Connected";
    public static final String TRACK_ACTION_ANDROID_AUTO_STARTED = TRACK_ACTION_ANDROID_AUTO + "Audio Started";
    /**
     * Ready-made action names that callers pass straight to trackAudioAction or trackAction.
     */
    public static final String TRACK_ACTION_AUDIO_PLAY = MLB_ANDROID_PREFIX + "GDA EPG : Play";
    public static final String TRACK_ACTION_AUDIO_STOP = MLB_ANDROID_PREFIX + "GDA EPG : Stop";
    public static final String TRACK_ACTION_CMS_BANNER_CLICK = MLB_ANDROID_PREFIX + "CMS Banner Click";
    public static final String TRACK_ACTION_DRAWER_OPEN = MLB_ANDROID_PREFIX + "Menu Open";

    public static final String TRACK_ACTION_DEEP_LINK = MLB_ANDROID_PREFIX + "Deep Link App Launch";

    /**
     * The prefix is the only fixed part, so the caller's ad name becomes the whole rest of the
     * action name.
     */
    public static final String TRACK_ACTION_FACEBOOK_AD = MLB_ANDROID_PREFIX  + "%s";

    public static final String TRACK_ACTION_FORD_SYNC_CONNECTED = MLB_ANDROID_PREFIX + "Ford Sync Connected";
    public static final String TRACK_ACTION_FORD_SYNC_DISCONNECTED = MLB_ANDROID_PREFIX + "Ford Sync Disconnected";
    public static final String TRACK_ACTION_FORD_SYNC_AUDIO_STARTED = MLB_ANDROID_PREFIX + "Ford Sync Audio Started";

    /**
     * trackSettingGamedayScoutSelection fills the placeholder with TRACK_VALUE_ON or
     * TRACK_VALUE_OFF.
     */
    public static final String TRACK_ACTION_GAMEDAY_SCOUT = MLB_ANDROID_PREFIX + "Settings : Gameday Scout : %s";
    /**
     * The next settings templates take the user's selection string as given by their
     * trackSetting... methods, with no change of case.
     */
    public static final String TRACK_ACTION_SETTING_AUDIO = MLB_ANDROID_PREFIX + "Settings : Audio Feed : %s";
    public static final String TRACK_ACTION_SETTING_HOMSCREEN = MLB_ANDROID_PREFIX + "Settings : Homescreen Selection : %s";
    public static final String TRACK_ACTION_SETTING_MEMORY = MLB_ANDROID_PREFIX + "Settings : Low Memory Settings : %s";
    public static final String TRACK_ACTION_SETTING_SB_EFRESH = MLB_ANDROID_PREFIX + "Settings : Scoreboard Refresh Rate : %s";
    public static final String TRACK_ACTION_SETTING_WIDGET_REFRESH = MLB_ANDROID_PREFIX + "Settings : Widget Refresh Rate : %s";

    // EPG
    public static final String TRACK_ACTION_GDA_EPG = MLB_ANDROID_PREFIX + "GDA EPG : ";

    public static final String TRACK_ACTION_LOOKIN = MLB_ANDROID_PREFIX + "Live Look-In Click";
    public static final String TRACK_ACTION_NEWS = MLB_ANDROID_PREFIX + "News : ";
    public static final String TRACK_ACTION_NEWS_FONT_CHANGE = MLB_ANDROID_PREFIX + "News : Font Change";
    public static final String TRACK_ACTION_NEWS_SHARE_OPEN = MLB_ANDROID_PREFIX + "News : Share Menu Open";
    public static final String TRACK_ACTION_NOTIFICATIONS = MLB_ANDROID_PREFIX + "Settings : Notifications : ";
    /**
     * The news, sound and global switch templates each take ON or OFF from their track...NotifSW
     * method.
     */
    public static final String TRACK_ACTION_NOTIFICATIONS_NEWS = MLB_ANDROID_PREFIX + "Settings : Notifications : MLB News : %s";
    public static final String TRACK_ACTION_NOTIFICATIONS_SOUND = MLB_ANDROID_PREFIX + "Settings : Notifications : Sound : %s";
    public static final String TRACK_ACTION_NOTIFICATIONS_SW = MLB_ANDROID_PREFIX + "Settings : Notifications : Notifications : %s";

    // Tracking for paywall button clicks.
    public static final String TRACK_ACTION_PAYWALL = MLB_ANDROID_PREFIX + "Paywall : ";
    /**
     * Each paywall button action is built on TRACK_ACTION_PAYWALL, so every one of them shares the
     * "Paywall : " section.
     */
    public static final String TRACK_ACTION_PAYWALL_RESTORE = TRACK_ACTION_PAYWALL + "Restore Purchase Click";
    public static final String TRACK_ACTION_PAYWALL_SEASONAL = TRACK_ACTION_PAYWALL + "Purchase Seasonal Click";
    public static final String TRACK_ACTION_PAYWALL_MONTHLY = TRACK_ACTION_PAYWALL + "Purchase Monthly Click";
    public static final String TRACK_ACTION_PAYWALL_MONTHLY_TV = TRACK_ACTION_PAYWALL + "Purchase MLB.TV Monthly Click";
    public static final String TRACK_ACTION_PAYWALL_CONTINUE = TRACK_ACTION_PAYWALL + "Go To Lite Click";

    // Tracking for individual team page panels
    public static final String TRACK_ACTION_FAVORITE_TEAM = MLB_ANDROID_PREFIX + "Favorite Teams : %s : %s";
    /**
     * Three placeholders in order: upper-cased team code, page section and ON/OFF, all filled by
     * trackTeamNotifSW.
     */
    public static final String TRACK_ACTION_NOTIFICATIONS_TEAM = MLB_ANDROID_PREFIX + "Settings : Notifications : %s : %s : %s";
    public static final String TRACK_STATE_TEAM = MLB_ANDROID_PREFIX + "Teams Menu";
    /**
     * trackTeamPage fills this with the upper-cased team id.
     */
    public static final String TRACK_STATE_TEAMPAGE = MLB_ANDROID_PREFIX + "Team : %s";
    public static final String TRACK_STATE_TEAMPAGE_VIDEO = MLB_ANDROID_PREFIX + "Videos : %s : Browse By Player";
    public static final String TRACK_STATE_TEAMPAGE_SCHEDULE = MLB_ANDROID_PREFIX + "Schedule : %s : ";
    /**
     * trackTeamSchedule picks the calendar or list template and fills it with the upper-cased team
     * id.
     */
    public static final String TRACK_STATE_TEAMPAGE_SCHEDULE_CALENDAR = MLB_ANDROID_PREFIX + "Schedule : %s : Calendar View";
    public static final String TRACK_STATE_TEAMPAGE_SCHEDULE_LISTVIEW = MLB_ANDROID_PREFIX + "Schedule : %s : List View";

    public static final String TRACK_STATE_TEAMPAGE_ROSTER = MLB_ANDROID_PREFIX + "Roster : %s : ";
    /**
     * trackTeamRoster picks the name or position template and fills it with the upper-cased team
     * id.
     */
    public static final String TRACK_STATE_TEAMPAGE_ROSTER_NAME = MLB_ANDROID_PREFIX + "Roster : %s : Name View";
    public static final String TRACK_STATE_TEAMPAGE_ROSTER_POSITION = MLB_ANDROID_PREFIX + "Roster : %s : Position View";
    /**
     * The second placeholder takes an int panel number from trackTeamPageNewsPanel, and %s prints
     * it in decimal, so panel 2 for "abc" reads "Team : ABC : Panel 2".
     */
    public static final String TRACK_STATE_TEAMPAGE_NEWS_PANEL = MLB_ANDROID_PREFIX + "Team : %s : Panel %s";
    /**
     * The first placeholder takes the upper-cased team code and the second the extra name, both
     * filled by trackTeamExtra.
     */
    public static final String TRACK_STATE_TEAMPAGE_EXTRA = MLB_ANDROID_PREFIX +  "Extra : %s : %s";
    /**
     * trackTickets fills this with the upper-cased team id, whether or not team traffic is sent.
     */
    public static final String TRACK_STATE_TICKETS = MLB_ANDROID_PREFIX + "Tickets : %s";
    /**
     * Request names for trackEventForTarget; they go to Target as they are, without the analytics
     * prefix.
     */
    public static final String TRACK_EVENT_TARGET_DESCRIPTION_LINK = "test_paywall_descriptionLink_android";
    public static final String TRACK_EVENT_TARGET_PRIMARY_BUTTON_1 = "test_paywall_primaryButton1_android";
    public static final String TRACK_EVENT_TARGET_PRIMARY_BUTTON_2 = "test_paywall_primaryButton2_android";
    public static final String TRACK_EVENT_TARGET_RESTORE_LINK = "test_paywall_restoreLink_android";
    public static final String TRACK_EVENT_TARGET_SECONDARY_BUTTON_1 = "test_paywall_secondaryButton1_android";
    public static final String TRACK_EVENT_TARGET_SECONDARY_BUTTON_2 = "test_paywall_secondaryButton2_android";

    // Start of key constants
    private static final String PREF_KEY_TRACKING_CLUBID = "tracking_clubid";

    /**
     * Sent by trackGameDetailAction, with the game id added when flags are given.
     */
    public static final String TRACK_ACTION_SCOREBOARD_GAME_DETAILS = MLB_ANDROID_PREFIX + "Game Details";
    /**
     * Both MAC address keys are filled in getParamMap.
     */
    private static final String TRACK_KEY_MAC_ADDRESS_ONE = "macaddress.1";
    private static final String TRACK_KEY_MAC_ADDRESS_TWO = "macaddress.2";

    /**
     * Holds the current Eastern time string written by getParamMap.
     */
    private static final String TRACK_KEY_TIME_STAMP = "time.stamp";
    private static final String TRACK_KEY_AUDIO_FEED = "audio.feed";
    /**
     * Filled by getIpid, so the value is null for an in-app purchase identity or when there is no
     * identity.
     */
    private static final String TRACK_KEY_IPID_MLBAM = "ipid.mlbam";
    private static final String TRACK_KEY_LANGUAGE = "status.settingslanguage";
    private static final String TRACK_KEY_ZIP = "zip";
    private static final String TRACK_KEY_USER_FAVORITE_TEAMS = "user.favoriteTeams";
    /**
     * Takes TRACK_VALUE_NETWORK_WIFI or TRACK_VALUE_NETWORK_MOBILE from getNetworkType.
     */
    private static final String TRACK_KEY_NETWORK_TYPE = "cell.wifi";
    private static final String TRACK_KEY_SPONSORS = "sponsors";
    private static final String TRACK_KEY_ENTITLEMENTS = "entitlements";
    private static final String TRACK_KEY_INNING_STATE = "inning.state";
    /**
     * Key for the team code that putTeamTraffic adds.
     */
    private static final String TRACK_KEY_TEAM_TRAFFIC = "team.traffic";
    private static final String TRACK_KEY_GAME_ID = "game.id";
    private static final String TRACK_KEY_ACCESSIBILITY = "accessibility";
    private static final String TRACK_KEY_VENDOR = "vendor";
    private static final String TRACK_KEY_APP_VERSION = "app.version";
    private static final String TRACK_KEY_FEATURES = "features";
    private static final String TRACK_KEY_OPERATING_SYSTEM = "operating.system";
    private static final String TRACK_KEY_DEVICE_ID = "device.id";
    private static final String TRACK_KEY_VIDEO_CONTENT_ID = "video.contentid";
    private static final String TRACK_KEY_VIDEO_TITLE = "video.title";
    private static final String TRACK_KEY_ARTICLE_CONTENT_ID = "article.contentid";
    private static final String TRACK_KEY_ARTICLE_AUTHOR = "article.author";
    private static final String TRACK_KEY_ARTICLE_HEADLINE = "article.headline";
    private static final String TRACK_KEY_ARTICLE_TYPE = "article.type";
    /**
     * trackPurchasePremiumEntry fills the two premium entry keys.
     */
    private static final String TRACK_KEY_PREMIUM_ENTRY_PAGE = "premium.entry.page";
    private static final String TRACK_KEY_PREMIUM_ENTRY_SECTION = "premium.entry.section";
    private static final String TRACK_KEY_INTERNAL_SEARCH_TERM = "internalsearch.term";
    /**
     * Serves both as the value that clears the team traffic flag and as the default when no flag
     * has been stored.
     */
    private static final String EMPTY_STRING = "";
    private static final String TRACK_KEY_PLAYER_ID = "player.id";
    /**
     * trackActionCmsBannerClicked puts the banner's link under this key.
     */
    private static final String TRACK_KEY_CMS_BANNER_URL = "url.override";

    // Widget traffic
    public static final String TRACK_ACTION_WIDGET_CREDENTIALS = MLB_ANDROID_PREFIX + "Settings : MLB.com Account : Clear Credentials";
    public static final String TRACK_ACTION_WIDGET_LOGIN = MLB_ANDROID_PREFIX + "Settings : MLB.com Account : Login";

    // Stats filter
    public static final String TRACK_ACTION_STATS_FILTER_LEADER_OPEN = MLB_ANDROID_PREFIX + "Standings : Category Stat Filter Open";
    /**
     * Base of the state name that trackStats builds up piece by piece.
     */
    public static final String TRACK_STATE_STATS_FILTER = MLB_ANDROID_PREFIX + "Stats : ";

    // MLB Network
    public static final String TRACK_STATE_MLB_NETWORK = MLB_ANDROID_PREFIX + "MLB Network : ";
    /**
     * Fixed state names that callers pass straight to trackState.
     */
    public static final String TRACK_STATE_MLBN = MLB_ANDROID_PREFIX + "MLB Network : Now On MLB Network";
    public static final String TRACK_STATE_MLBN_WEB = MLB_ANDROID_PREFIX + "MLB Network : Mobile Site";

    // Gameday page traffic
    public static final String TRACK_STATE_AUDIO = MLB_ANDROID_PREFIX + "GDA EPG";
    /**
     * trackGamedayPage fills this with the section name, first letter upper-cased, and may append
     * a subsection.
     */
    public static final String TRACK_STATE_GAMEDAY_SECTION = MLB_ANDROID_PREFIX + "Gameday : %s";
    /**
     * Sent as an action instead of a state when trackGamedayPage gets the mid-inning ad section.
     */
    public static final String TRACK_ACTION_GAMEDAY_AD = MLB_ANDROID_PREFIX + "Gameday : Interstitial Ad";

    // Video traffic
    public static final String TRACK_STATE_VIDEO_INDEX = MLB_ANDROID_PREFIX + "Videos : ";
    /**
     * Base name for video actions; callers add their own suffix.
     */
    public static final String TRACK_ACTION_VIDEO = MLB_ANDROID_PREFIX + "Videos : ";
    public static final String TRACK_ACTION_VIDEO_INDEX_INFO_OPEN = MLB_ANDROID_PREFIX + "Videos : Video Info Clicked";
    public static final String TRACK_ACTION_VIDEO_INDEX_SEARCH_OPEN = MLB_ANDROID_PREFIX + "Videos : Search Opened";
    public static final String TRACK_ACTION_VIDEO_INTERNAL_SEARCH_CLICK = MLB_ANDROID_PREFIX + "Videos : Internal Search Click";
    public static final String TRACK_ACTION_VIDEO_SHARE_OPEN = MLB_ANDROID_PREFIX + "Videos : Share Menu Open";

    // MLB.tv
    public static final String TRACK_STATE_MLBTV = MLB_ANDROID_PREFIX + "MLB.TV EPG";
    /**
     * trackGameVideoView sends this state with content, game, article and search details.
     */
    public static final String TRACK_STATE_VIEW_VIDEO = MLB_ANDROID_PREFIX + "View Video";
    /**
     * trackMLBTVVideoClick picks the live or archive state, and the overlay actions embed the same
     * state names.
     */
    public static final String TRACK_STATE_VIEW_VIDEO_LIVE = MLB_ANDROID_PREFIX + "View Live Video";
    public static final String TRACK_STATE_VIEW_VIDEO_ARCHIVE = MLB_ANDROID_PREFIX + "View Archive Video";
    /**
     * Has no prefix because its first placeholder is an already prefixed state name. For a live
     * stream with captions turned on it reads "<prefix>View Live Video : Overlay : Header CC
     * Toggle On".
     */
    public static final String TRACK_ACTION_VIEW_VIDEO_OVERLAY = "%s : Overlay : %s";
    /**
     * Labels that fill the second placeholder of TRACK_ACTION_VIEW_VIDEO_OVERLAY.
     */
    private static final String TRACK_ACTION_OVERLAY_CLOSED_CAPTION_OFF = "Header CC Toggle Off";
    private static final String TRACK_ACTION_OVERLAY_CLOSED_CAPTION_ON = "Header CC Toggle On";
    private static final String TRACK_ACTION_OVERLAY_FEED_CHANGE_CLICK = "Header Change Feed Click";

    // Post season traffic
    public static final String TRACK_STATE_POST_SEASON = MLB_ANDROID_PREFIX + "Postseason : ";
    /**
     * trackScoreboard sets this to Live when there are games that day and to No when there are
     * none.
     */
    private static final String TRACK_KEY_LIVE_DATA = "live.data";
    private static final String TRACK_VALUE_LIVE_DATA_NO = "No";
    private static final String TRACK_VALUE_LIVE_DATA_LIVE = "Live";

    // Postseason specific tracking
    public static final String TRACK_STATE_POST_SEASON_FAMILY = TRACK_STATE_POST_SEASON + "%s";
    /**
     * Used as a state by trackPostSeasonDetailState, with season and series upper-cased, and as
     * the base of the full series click template.
     */
    public static final String TRACK_ACTION_POST_SEASON_DETAIL_STATE = TRACK_STATE_POST_SEASON + "%s : %s";
    /**
     * Adds a third placeholder to the detail template, so the arguments run season, team,
     * opponent, e.g. "Postseason : S : T vs O View Full Series Click".
     */
    public static final String TRACK_ACTION_POST_SEASON_FULL_SERIES_CLICK = TRACK_ACTION_POST_SEASON_DETAIL_STATE + " vs %s View Full Series Click";
    /**
     * trackPostSeasonSeriesTabletOnlyClick fills this with the series description unchanged.
     */
    public static final String TRACK_ACTION_POST_SEASON_TABLET_ONLY_CLICK = MLB_ANDROID_PREFIX + "Postseason : Large Tablet Only Left Menu: %s";

    // Accessibility traffic
    private static final String TRACK_VALUE_ACCESSIBILITY_OFF = "NoAccessibility";
    /**
     * getParamMap chooses between the two values from AccessibilityManager.isEnabled().
     */
    private static final String TRACK_VALUE_ACCESSIBILITY_ON = "AccessibilityOn";

    //Settings changed in app
    private static final String TRACK_KEY_HIDE_SCORES = "hideScoresOnOff";
    /**
     * getParamMap reports the hide-scores preference under this key with one of the two values
     * below.
     */
    private static final String TRACK_VALUE_HIDE_SCORES_ON = "hideScoresOn";
    private static final String TRACK_VALUE_HIDE_SCORES_OFF = "hideScoresOff";

    //Settings pages
    public static final String TRACK_STATE_ACCOUNT_PRIVACY = MLB_ANDROID_PREFIX + "Privacy Policy";
    /**
     * Fixed states that callers pass straight to trackState.
     */
    public static final String TRACK_STATE_ACCOUNT_FORGOT_PASSWORD= MLB_ANDROID_PREFIX + "Settings : MLB.com Account : Forgot Password";
    public static final String TRACK_STATE_RESTORE_PURCHASE = MLB_ANDROID_PREFIX + "Settings : MLB.com Account : Restore Puchases";

    // Chromecast traffic
    public static final String TRACK_STATE_CHROMECAST = MLB_ANDROID_PREFIX + "Chromecast : ";
    public static final String TRACK_STATE_CHROMECAST_ATTEMPT_TO_CONNECT = TRACK_STATE_CHROMECAST + "Attempt To Connect To Device";
    public static final String TRACK_STATE_CHROMECAST_CONNECT_FAILED = TRACK_STATE_CHROMECAST + "Failed To Connect To Device";
    public static final String TRACK_STATE_CHROMECAST_DEVICE_ONLINE = TRACK_STATE_CHROMECAST +  "Device Came Online";
    public static final String TRACK_STATE_CHROMECAST_STREAM_STARTED = TRACK_STATE_CHROMECAST + "Started Stream";
    public static final String TRACK_STATE_CHROMECAST_STREAM_PAUSED = TRACK_STATE_CHROMECAST + "Pause While Playing";
    public static final String TRACK_STATE_CHROMECAST_STREAM_PLAY = TRACK_STATE_CHROMECAST + "Play While Paused";
    public static final String TRACK_STATE_CHROMECAST_APP_DISCONNECT = TRACK_STATE_CHROMECAST + "Disconnected From Device";

    /**
     * Cache for getAppVersion. It is static, so the first successful lookup serves every later
     * call.
     */
    private static String appVersion;

    private static final String TRACK_VALUE_VENDOR_AMAZON = "Amazon";
    private static final String TRACK_VALUE_VENDOR_GOOGLE = "Google Play";
    /**
     * Device id reported when DeviceHelper returns no id.
     */
    private static final String TRACK_VALUE_NULL = "null";
    private static final String TRACK_VALUE_ON = "ON";
    private static final String TRACK_VALUE_OFF = "OFF";
    /**
     * trackDeepLink fills these three keys.
     */
    private static final String TRACK_KEY_DEEP_LINK_URL = "Deep.Link.URL";
    private static final String TRACK_KEY_DEEP_LINK_REFERER = "Deep.Link.Referer";
    private static final String TRACK_KEY_DEEP_LINK_VIEW = "Deep.Link.View";
    /**
     * The three fallback values below stand in for an empty entitlement, sponsor or feature list,
     * so those keys never carry an empty string.
     */
    private static final String TRACK_VALUE_NO_ENTITLEMENTS = "NoEntitlements";
    private static final String TRACK_VALUE_NO_SPONSORS = "NoSponsors";
    private static final String TRACK_VALUE_NETWORK_WIFI = "wifi";
    private static final String TRACK_VALUE_NETWORK_MOBILE = "mobile";
    private static final String TRACK_VALUE_NO_FEATURES = "NoFeatures";
    private static final String TAG = "AdobeTracker";

    /**
     * Device id sent with every call. The constructor sets it, and that runs once when the single
     * instance is created.
     */
    private static String UID = null;
    /**
     * Created eagerly when the class loads, so the device id is read at that moment and not on the
     * first tracking call.
     */
    private static AdobeTracker tracker = new AdobeTracker();
    /**
     * Always returns the same eagerly built instance; the lock only guards the read of the static
     * field.
     */
    public static AdobeTracker getInstance() {
        synchronized (AdobeTracker.class) {
            return tracker;
        }
    }

    /**
     * Reads the device id once and swaps a null result for the literal "null", so getParamMap
     * always has a non-null device id.
     */
    private AdobeTracker() {
        UID = DeviceHelper.getAndroidDeviceId();
        if (UID == null) {
            UID = TRACK_VALUE_NULL;
        }
    }

    /**
     * Looks the version name up from the package manager and caches it. If the package can't be
     * found it caches the app_name_default string resource instead. An empty cached value counts
     * as missing, so the lookup runs again on the next call.
     */
    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = context.getString(R.string.app_name_default);
            }
        }

        return appVersion;
    }

    /**
     * Form an URL which doesn't include "src" information.
     *
     * @param deepLinkUri The original deep link uri.
     * @return well-formed URL.
     */
    private static String getDeepLinkUriString(@NonNull Uri deepLinkUri) {
        Set<String> queryParameters = deepLinkUri.getQueryParameterNames();

        String scheme = deepLinkUri.getScheme();
        String authority = deepLinkUri.getAuthority();
        String path = deepLinkUri.getPath();

        Uri.Builder uriBuilder = new Uri.Builder().scheme(scheme).authority(authority).path(path);
        for (String paramKey : queryParameters) {
            if (!SRC_CONSTANT.equals(paramKey)) {
                uriBuilder.appendQueryParameter(paramKey, deepLinkUri.getQueryParameter(paramKey));
            }
        }

        return uriBuilder.build().toString();
    }

    /**
     * Joins the entitlement names of the primary identity with commas, e.g. two entitlements "a"
     * and "b" give "a,b". No identity, a null list or an empty list each give NoEntitlements.
     */
    private static String getEntitlements() {
        Identity identity = IAPIdentityManager.getInstance().getPrimaryIdentity();
        StringBuilder builder = new StringBuilder();

        if (identity != null && identity.getEntitlements() != null) {
            List<Entitlement> entitlementList = identity.getEntitlements();

            for (int i = 0; i < entitlementList.size(); i++) {
                builder.append(entitlementList.get(i).getEntitlementName());
                // Adds the comma only between items, so the joined string has no trailing comma.
                if (i < entitlementList.size() - 1) {
                    builder.append(",");
                }
            }
        }

        String result = builder.toString();
        // Also gives NoEntitlements if every name joins to an empty string, such as a single
        // entitlement with an empty name.
        return TextUtils.isEmpty(result) ? TRACK_VALUE_NO_ENTITLEMENTS : result;
    }

    /**
     * Maps each favorite team id to its team code in lower case and joins the codes with commas,
     * in the order the set returns them. With no favorites it returns "", and getParamMap then
     * leaves the key out.
     */
    @NonNull
    private static String getFavoriteTeams() {
        TeamHelper helper = DaggerInjector.getInstance().getComponent().getTeamHelper();

        // Find favorite team codes
        Set<String> teamIdSet = helper.getFavoriteTeamIdSet();

        StringBuilder builder = new StringBuilder();
        for (String id : teamIdSet) {
            TeamModel model = helper.getTeamModelByTeamId(id);
            // Puts the comma before every entry except the first, so "abc" and "xyz" join to
            // "abc,xyz".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(model._teamCode.toLowerCase());
        }
        return builder.toString();
    }

    /**
     * Checks six features in a fixed order and joins the ones present with commas. Example: only
     * atBatAccess and tvAccess present gives "mobile.atBatAccess,mobile.tvAccess". With none
     * present it returns NoFeatures.
     */
    private static String getFeatures() {
        StringBuilder builder = new StringBuilder();
        String delimeter = "";

        FeatureManager manager = DaggerInjector.getInstance().getComponent().getFeatureManager();

        if (manager.isFeatureAvailable("mobile.atBatAccess")) {
            // The delimiter starts empty and turns into a comma after the first hit, so the first
            // feature appended gets no leading comma.
            builder.append(delimeter);
            builder.append("mobile.atBatAccess");
            delimeter = ",";
        }

        if (manager.isFeatureAvailable("mobile.platformAccess.android")) {
            builder.append(delimeter);
            builder.append("mobile.platformAccess.android");
            delimeter = ",";
        }

        // The carrier access feature is found by match rather than by its exact name.
        String carrierFeature = manager.findFeatureMatch("mobile.carrierAccess.android");
        if (!TextUtils.isEmpty(carrierFeature)) {
            builder.append(delimeter);
            // Appends whatever name findFeatureMatch returned, not the search string passed to it.
            builder.append(carrierFeature);
            delimeter = ",";
        }

        if (manager.isFeatureAvailable("mobile.tvAccess")) {
            builder.append(delimeter);
            builder.append("mobile.tvAccess");
            delimeter = ",";
        }

        if (manager.isFeatureAvailable("mp4.basicMessage")) {
            builder.append(delimeter);
            builder.append("mp4.basicMessage");
            delimeter = ",";
        }

        if (manager.isFeatureAvailable("cp.singleTeamEntitled")) {
            builder.append(delimeter);
            // The delimiter is not updated after this check because nothing is appended after it.
            builder.append("cp.singleTeamEntitled");
        }

        String result = builder.toString();
        return result.equals(EMPTY_STRING) ? TRACK_VALUE_NO_FEATURES : result;
    }

    /**
     * Returns the primary identity's id, or null when there is no identity or its type is
     * INAPP_GOOGLE. getParamMap stores that null as the key's value, which HashMap allows.
     */
    private static String getIpid() {
        return (IAPIdentityManager.getInstance().getPrimaryIdentity() == null
                || (IAPIdentityManager.getInstance().getPrimaryIdentity().getType() == InAppIdentityType.INAPP_GOOGLE))
                ? null : IAPIdentityManager.getInstance().getPrimaryIdentity().getId();
    }

    /**
     * Reports wifi only when the active network is of type WIFI. Any other type, or no active
     * network at all, is reported as mobile.
     */
    private static String getNetworkType() {

        ConnectivityManager mConnManager = (ConnectivityManager)GamedayApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetwork = mConnManager.getActiveNetworkInfo();
        if(mNetwork!=null){
            if(mNetwork.getType() == ConnectivityManager.TYPE_WIFI){
                return TRACK_VALUE_NETWORK_WIFI;
            } else {
                return TRACK_VALUE_NETWORK_MOBILE;
            }
        }else{
            return TRACK_VALUE_NETWORK_MOBILE;
        }
    }

    /**
     * Builds a new map on every call, so what one call adds to it never carries over to the next.
     * Order matters only in trackState and trackAction, which lay caller values over this map and
     * so can override any of these keys. trackEventForTarget also sends this map.
     */
    public static Map<String, Object> getParamMap() {
        Context context = GamedayApplication.getInstance();
        Map<String, Object> params = new HashMap<>();

        // Set accessibility value by default for all requests
        AccessibilityManager accService = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Added to every request, on or off, so this key is always present.
        if (accService.isEnabled()) {
            params.put(TRACK_KEY_ACCESSIBILITY, TRACK_VALUE_ACCESSIBILITY_ON);
        } else {
            params.put(TRACK_KEY_ACCESSIBILITY, TRACK_VALUE_ACCESSIBILITY_OFF);
        }

        // Compared without regard to case against the two market values. A market that matches
        // neither leaves out the vendor key altogether.
        String vendor = GamedayApplication.getInstance().getMarketType().getMarketValue();
        if (MarketType.AMAZON.getMarketValue().equalsIgnoreCase(vendor)) {
            params.put(TRACK_KEY_VENDOR, TRACK_VALUE_VENDOR_AMAZON);
        } else if (MarketType.GOOGLE.getMarketValue().equalsIgnoreCase(vendor)) {
            params.put(TRACK_KEY_VENDOR, TRACK_VALUE_VENDOR_GOOGLE);
        }

        params.put(TRACK_KEY_APP_VERSION, getAppVersion(context));
        params.put(TRACK_KEY_NETWORK_TYPE, getNetworkType());
        params.put(TRACK_KEY_DEVICE_ID, UID);
        params.put(TRACK_KEY_ENTITLEMENTS, getEntitlements());
        params.put(TRACK_KEY_FEATURES, getFeatures());
        params.put(TRACK_KEY_IPID_MLBAM, getIpid());
        params.put(TRACK_KEY_MAC_ADDRESS_ONE, DeviceHelper.getWifiMacAddress());
        params.put(TRACK_KEY_MAC_ADDRESS_TWO, DeviceHelper.getWifiMacAddress());
        params.put(TRACK_KEY_SPONSORS, getSponsors());
        params.put(TRACK_KEY_ZIP, AtBatLocationService.getCachedZipcode());
        params.put(TRACK_KEY_OPERATING_SYSTEM, Build.VERSION.RELEASE);
        params.put(TRACK_KEY_LANGUAGE, Locale.getDefault().getLanguage());

        // Added only when at least one favorite team exists.
        String favoriteTeams = getFavoriteTeams();
        if (!TextUtils.isEmpty(favoriteTeams)) {
            params.put(TRACK_KEY_USER_FAVORITE_TEAMS, favoriteTeams);
        }

        // Pattern gives year-month-day, a literal T, then hours, minutes and seconds in 24-hour
        // time, in Eastern time.
        params.put(TRACK_KEY_TIME_STAMP, DateUtil.getCurrentEasternDateTime("yyyy-MM-dd'T'HH:mm:ss"));

        // Reads the hide-scores preference on every call, so a changed setting shows on the next
        // request.
        if(DaggerInjector.getInstance().getComponent().getPreferencesWrapper().isHideScoreEnabled()){
            params.put(TRACK_KEY_HIDE_SCORES, TRACK_VALUE_HIDE_SCORES_ON);
        } else {
            params.put(TRACK_KEY_HIDE_SCORES, TRACK_VALUE_HIDE_SCORES_OFF);
        }
        return params;
    }

    /**
     * Joins the app sponsor match and then the TV sponsor match with a comma. If either is missing
     * only the other appears, and if both are missing it returns NoSponsors.
     */
    private static String getSponsors() {
        StringBuilder builder = new StringBuilder();
        String delimeter = "";

        FeatureManager manager = DaggerInjector.getInstance().getComponent().getFeatureManager();

        String appSponsor = manager.findFeatureMatch("mobile.sponsor_app");
        if (!TextUtils.isEmpty(appSponsor)) {
            builder.append(delimeter);
            builder.append(appSponsor);
            delimeter = ",";
        }

        String tvSponsor = manager.findFeatureMatch("mobile.sponsor_tv");
        if (!TextUtils.isEmpty(tvSponsor)) {
            builder.append(delimeter);
            // The delimiter is not updated here because nothing is appended after it.
            builder.append(tvSponsor);
        }

        String result = builder.toString();
        return result.equals(EMPTY_STRING) ? TRACK_VALUE_NO_SPONSORS : result;
    }

    /**
     * Return the currently stored team traffic flag (if any).
     *
     * @return the team traffic flag
     */
    public static String getTeamTrafficFlag() {
        // Reads the stored team code from default shared preferences and returns "" when none has
        // been saved.
        return PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString(PREF_KEY_TRACKING_CLUBID, EMPTY_STRING);
    }

    /**
     * Uses a specified team code string to apply the team.traffic
     * key/value pair to the passed in map.
     * @param map the param map to add the key/value pair
     * @param teamCode the string for the team.traffic value
     */
    private static void putTeamTraffic(Map<String, Object> map, String teamCode) {
        // Chooses the team.traffic value in four cases. Stored "ABC" with code "abc" puts "ABC".
        // Stored "ABC" with code "xyz" puts "XYZ" and stores it. Stored "ABC" with code "mlb"
        // keeps and puts "ABC". Any empty or null code clears the stored flag and puts nothing.
        // Callers that pass getTeamTrafficFlag() therefore repeat the stored team, or clear an
        // already empty flag.
        String traffic = getTeamTrafficFlag();
        // The first case runs before the second, so an unchanged team doesn't write the preference
        // again.
        if (!TextUtils.isEmpty(traffic) && traffic.equalsIgnoreCase(teamCode)) {
            map.put(TRACK_KEY_TEAM_TRAFFIC, toUpperCase(traffic));
        } else if (!TextUtils.isEmpty(teamCode) && !MLB_CONSTANT.equalsIgnoreCase(teamCode)) {
            map.put(TRACK_KEY_TEAM_TRAFFIC,  toUpperCase(teamCode));
            setTeamTrafficFlag(toUpperCase(teamCode));
        } else if (!TextUtils.isEmpty(traffic) && !TextUtils.isEmpty(teamCode) && MLB_CONSTANT.equalsIgnoreCase(teamCode)) {
            map.put(TRACK_KEY_TEAM_TRAFFIC,  toUpperCase(traffic));
        } else {
            setTeamTrafficFlag(EMPTY_STRING);
        }
    }

    /**
     * Save the team traffic flag so that anytime the tracking needs
     * to make use of it, it can.
     *
     * @param teamCode the team code to save
     */
    public static void setTeamTrafficFlag(String teamCode) {
        // Writes with apply(). SharedPreferences updates its in-memory copy right away, so the
        // next getTeamTrafficFlag already sees the new code while the disk write finishes in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit().putString(PREF_KEY_TRACKING_CLUBID, teamCode).apply();
    }

    /**
     * Taken a String and make it uppercase.
     * @param teamCode the string to make uppercase in name
     * @return the string in all uppercase
     */
    private static String toUpperCase(String teamCode) {
        // Turns null or empty into "", so the format calls never print "null". The no-argument
        // toUpperCase uses the default locale.
        return TextUtils.isEmpty(teamCode) ? EMPTY_STRING : teamCode.toUpperCase();
    }

    /**
     * Given a string, take the first character and capitalize it.
     *
     * @param stringToCapitalize the string to capitalize
     * @return the string with its first character in uppercase, or an empty string
     */
    private static String upperCaseFirstLetter(String stringToCapitalize) {
        // Some sanity checks
        if (!TextUtils.isEmpty(stringToCapitalize)) {
            // Only reached with a non-empty string, so substring(0, 1) has a character to take.
            // Example: "box" becomes "Box", and the rest of the string keeps its case.
            try {
                String firstCharacter = stringToCapitalize.substring(0, 1);
                String restOfTheString = stringToCapitalize.substring(1);

                return firstCharacter.toUpperCase() + restOfTheString;
            } catch (IndexOutOfBoundsException e) {
                // We should always have a value so this shouldn't happen, but just in-case return it.
                return stringToCapitalize;
            }
        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * Sends the action with only the common parameters from getParamMap.
     */
    public void trackAction(String actionName) {
        trackAction(actionName, null);
    }

    /**
     * Caller values go in after the common ones, so a caller key of the same name replaces the
     * common value. Any exception from Analytics is logged and swallowed, so a tracking failure
     * never reaches the screen that called.
     */
    public void trackAction(String actionName, Map<String, Object> params) {
        Map<String, Object> allSavedParams = getParamMap();

        if (params != null && !params.isEmpty()) {
            allSavedParams.putAll(params);
        }

        LogHelper.d(TAG, actionName + allSavedParams.toString()); // This is to let us know every param passed to adobe in debug mode.
        try {
            Analytics.trackAction(actionName, allSavedParams);
        } catch (Exception e) {
            LogHelper.e(TAG, "Exception occur during action call");
        }

    }

    /**
     * Sends a Cms Banner Click tracking call.
     * @param adobeLink the url loaded in the banner
     */
    public void trackActionCmsBannerClicked(@NonNull String adobeLink) {
        // The banner link travels as a parameter while the action name stays fixed.
        Map<String, Object> params = new HashMap<>();
        params.put(TRACK_KEY_CMS_BANNER_URL, adobeLink);
        trackAction(TRACK_ACTION_CMS_BANNER_CLICK, params);
    }

    /**
     * Sends a tracking call for a facebook ad click
     * @param adName the name of the ad for tracking
     */
    public void trackActionFacebookAdClicked(@NonNull String adName) {
        // The ad name is a format argument, not part of the template, so a "%" in it prints as it
        // is.
        trackAction(String.format(TRACK_ACTION_FACEBOOK_AD, adName));
    }

    public void trackActionPostSeasonViewFullSeriesClick(@NonNull String seasonDesc, @NonNull String team, @NonNull String opponent){
        // Arguments go in template order: season, team, opponent.
        trackAction(String.format(TRACK_ACTION_POST_SEASON_FULL_SERIES_CLICK, seasonDesc, team, opponent));
    }

    public void trackActionWallpaperClicked(@NonNull String league, @NonNull String wallpaper) {
        trackAction(String.format(TRACK_ACTION_WALLPAPER_CLICK, league, wallpaper));
    }

    public void trackActionWallpaperSetSuccess(@NonNull String league) {
        trackAction(String.format(TRACK_ACTION_WALLPAPER_SUCCESS, league));
    }

    public void trackArticleShare(String contentId, String type, String headline) {
        // The article fields go in as given; the team traffic repeats the stored team when there
        // is one.
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_ARTICLE_CONTENT_ID, contentId);
        map.put(TRACK_KEY_ARTICLE_TYPE, type);
        map.put(TRACK_KEY_ARTICLE_HEADLINE, headline);
        putTeamTraffic(map, getTeamTrafficFlag());
        trackAction(TRACK_ACTION_NEWS_SHARE_OPEN, map);
    }

    /**
     * The action name is sent as it is, so callers pass a full name such as
     * TRACK_ACTION_AUDIO_PLAY. Game id and feed id are added only when both objects are present;
     * otherwise only the common parameters go.
     */
    public void trackAudioAction(String action, GameFlags gameFlags, AudioFeed audioFeed) {
        Map<String, Object> map = new HashMap<>();
        if (gameFlags != null && audioFeed != null) {
            map.put(TRACK_KEY_GAME_ID, gameFlags.getGameId());
            map.put(TRACK_KEY_AUDIO_FEED, audioFeed.getContentId());
        }

        trackAction(action, map);
    }

    /**
     * Upper-cases before both uses, so "abc" stores and reports "ABC" and names the state
     * "Ballpark App Launched : ABC".
     */
    public void trackBallpark(String teamCode) {
        Map<String, Object> map = new HashMap<>();
        String teamCodeUpper = toUpperCase(teamCode);
        putTeamTraffic(map, teamCodeUpper);
        this.trackState(String.format(TRACK_STATE_TEAMPAGE_BALLPARK, teamCodeUpper), map);
    }

    /**
     * Sends analytics tracking based off a DeepLink.
     * @param uri Uri containing information about the deep link that was opened
     * @param appFeature name of the app view that the deep link opened
     */
    public void trackCredentialsEntry() {
        // Sends the account settings state with only the common parameters.
        trackState(TRACK_STATE_SETTINGS_ACCOUNT);
    }

    public void trackDeepLink(@NonNull Uri uri, String appFeature) {
        Map<String, Object> params = new HashMap<>();
        params.put(TRACK_KEY_DEEP_LINK_URL, getDeepLinkUriString(uri));
        String referer = uri.getQueryParameter(SRC_CONSTANT);
        params.put(TRACK_KEY_DEEP_LINK_REFERER, referer != null ? referer : EMPTY_STRING);
        params.put(TRACK_KEY_DEEP_LINK_VIEW, appFeature);

        trackAction(TRACK_ACTION_DEEP_LINK, params);
    }

    public void trackEventForTarget(String targetKey) {
        // An empty or null key sends nothing.
        if(TextUtils.isEmpty(targetKey)) return;
        // Sends the common parameter map with the request. The empty second argument to
        // createRequest and the null passed to loadRequest mean no response is handled here.
        Target.loadRequest(Target.createRequest(targetKey, "", getParamMap()), null);
    }

    public void trackFavoriteTeamRemoved(String teamCode) {
        // Fills the favorite team template with REMOVE and the upper-cased code;
        // trackFavoriteTeamSelected below does the same with SELECT.
        trackAction(String.format(TRACK_ACTION_FAVORITE_TEAM, "REMOVE", toUpperCase(teamCode)));
    }

    public void trackFavoriteTeamSelected(String teamCode) {
        trackAction(String.format(TRACK_ACTION_FAVORITE_TEAM, "SELECT", toUpperCase(teamCode)));
    }


    // Tracks opening the details of a game.
    public void trackGameDetailAction(GameFlags flags) {
        Map<String, Object> map = new HashMap<>();
        // A null flags object still sends the action, just without a game id.
        if (flags != null) {
            map.put(TRACK_KEY_GAME_ID, flags.getGameId());
        }
        trackAction(TRACK_ACTION_SCOREBOARD_GAME_DETAILS, map);
    }

    public void trackGameVideoView(String contentId, String author, String gameId, String searchTerm) {
        // Same as the five-argument form, with no article details.
        trackGameVideoView(contentId, author, gameId, searchTerm, null);
    }

    public void trackGameVideoView(String contentId, String author, String gameId, String searchTerm, INewsModel model) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, author);
        map.put(TRACK_KEY_VIDEO_TITLE, contentId);

        // Game id is added only when it is not empty.
        if (!TextUtils.isEmpty(gameId)) {
            map.put(TRACK_KEY_GAME_ID, gameId);
        }

        // In the event that we are coming from a article video embed
        if (model != null) {
            // Present only when the video comes embedded in an article; the article's id, byline
            // and title are added.
            map.put(TRACK_KEY_ARTICLE_CONTENT_ID, model.getContentId());
            map.put(TRACK_KEY_ARTICLE_AUTHOR, model.getByline());
            map.put(TRACK_KEY_ARTICLE_HEADLINE, model.getTitle());
        }

        // The search term is added only when the video was reached through a search.
        if (!TextUtils.isEmpty(searchTerm)) {
            map.put(TRACK_KEY_INTERNAL_SEARCH_TERM, searchTerm);
        }

        // Uses the stored team, so the video view reports the team of the screen the user came
        // from.
        putTeamTraffic(map, getTeamTrafficFlag());
        trackState(TRACK_STATE_VIEW_VIDEO, map);
    }

    public void trackGamedayPage(String section, String gameId, String subsection, String teamCode, String inningState) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_GAME_ID, gameId);
        map.put(TRACK_KEY_INNING_STATE, inningState);

        // Upper-cases only the first letter, so "box" becomes "Box". An empty subsection adds
        // nothing, and "Batting" adds " : Batting", giving "Gameday : Box : Batting".
        String page = upperCaseFirstLetter(section);
        subsection = TextUtils.isEmpty(subsection) ? EMPTY_STRING : " : " + subsection;

        // Team traffic is touched only when a team code is given, so a call without one leaves the
        // stored flag alone.
        if(!TextUtils.isEmpty(teamCode)) putTeamTraffic(map, toUpperCase(teamCode));
        // The mid-inning ad is matched without regard to case and sent as an action with the same
        // map, not as a Gameday state.
        if(page.equalsIgnoreCase("midinningad")) {
            // Track as action if we are showing Ad in the middle of inning transition
            trackAction(TRACK_ACTION_GAMEDAY_AD, map);
        } else {
            trackState(String.format(TRACK_STATE_GAMEDAY_SECTION, page) + subsection, map);
        }


    }

    /**
     * Sends the global notification switch with ON or OFF; the news and sound switch methods below
     * do the same with their own templates.
     */
    public void trackGlobalNotifSW(boolean on) {
        if(on){
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_SW, TRACK_VALUE_ON));
        }else{
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_SW, TRACK_VALUE_OFF));
        }
    }

    public void trackHomeScreenEntry() {
        trackState(TRACK_STATE_SETTINGS_HOMESCREEN);
    }

    /**
     * The archive flag picks the state name; game id and media id go in as parameters in both
     * cases.
     */
    public void trackMLBTVVideoClick(boolean isArchive, String gameId, String mediaId){
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_GAME_ID, gameId);
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, mediaId);

        if (isArchive) {
            trackState(TRACK_STATE_VIEW_VIDEO_ARCHIVE, map);
        } else {
            trackState(TRACK_STATE_VIEW_VIDEO_LIVE, map);
        }
    }

    public void trackMLBTVVideoClosedCaptionClick(boolean ccOn, boolean isArchive, String gameId, String mediaId) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_GAME_ID, gameId);
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, mediaId);

        // Picks the caption label first and then wraps it in the overlay template with the
        // matching live or archive state name. Locale.US keeps the text the same whatever the
        // device locale.
        String trackAction = ccOn ? TRACK_ACTION_OVERLAY_CLOSED_CAPTION_ON : TRACK_ACTION_OVERLAY_CLOSED_CAPTION_OFF;

        if (isArchive) {
            trackAction = String.format(Locale.US, TRACK_ACTION_VIEW_VIDEO_OVERLAY, TRACK_STATE_VIEW_VIDEO_ARCHIVE, trackAction);
        } else {
            trackAction = String.format(Locale.US, TRACK_ACTION_VIEW_VIDEO_OVERLAY, TRACK_STATE_VIEW_VIDEO_LIVE, trackAction);
        }
        trackAction(trackAction, map);
    }

    /**
     * Same wrapping as the caption method, with the feed change label.
     */
    public void trackMLBTVVideoFeedChangeClick(boolean isArchive, String gameId, String mediaId) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_GAME_ID, gameId);
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, mediaId);

        String trackAction = TRACK_ACTION_OVERLAY_FEED_CHANGE_CLICK;
        if (isArchive) {
            trackAction = String.format(Locale.US, TRACK_ACTION_VIEW_VIDEO_OVERLAY, TRACK_STATE_VIEW_VIDEO_ARCHIVE, trackAction);
        } else {
            trackAction = String.format(Locale.US, TRACK_ACTION_VIEW_VIDEO_OVERLAY, TRACK_STATE_VIEW_VIDEO_LIVE, trackAction);
        }
        trackAction(trackAction, map);
    }

    /**
     * With a null model the state is still sent, but without article fields or team traffic.
     */
    public void trackNewsArticle(INewsModel model, String teamId) {
        Map<String, Object> map = new HashMap<>();
        if (model != null) {
            map.put(TRACK_KEY_ARTICLE_CONTENT_ID, model.getContentId());
            map.put(TRACK_KEY_ARTICLE_AUTHOR, model.getByline());
            map.put(TRACK_KEY_ARTICLE_HEADLINE, model.getTitle());
            putTeamTraffic(map, toUpperCase(teamId));
        }
        trackState(TRACK_STATE_NEWS_ARTICLE, map);
    }

    /**
     * Same fields as trackNewsArticle, sent as the font change action.
     */
    public void trackNewsFontChangeAction(INewsModel model, String teamId) {
        Map<String, Object> map = new HashMap<>();
        if (model != null) {
            map.put(TRACK_KEY_ARTICLE_CONTENT_ID, model.getContentId());
            map.put(TRACK_KEY_ARTICLE_HEADLINE, model.getTitle());
            map.put(TRACK_KEY_ARTICLE_AUTHOR, model.getByline());
            putTeamTraffic(map, toUpperCase(teamId));
        }
        trackAction(TRACK_ACTION_NEWS_FONT_CHANGE, map);
    }

    /**
     * The league-wide code clears the stored team; any other code goes through putTeamTraffic. A
     * null code clears the flag there as well and leaves the state name ending in "News : ".
     */
    public void trackNewsList(String teamCode) {

        Map<String, Object> map = new HashMap<>();
        if(!MLB_CONSTANT.equalsIgnoreCase(teamCode)){
            putTeamTraffic(map, toUpperCase(teamCode));
        } else {
            setTeamTrafficFlag(EMPTY_STRING);
        }
        trackState(TRACK_STATE_NEWS_INDEX + toUpperCase(teamCode), map);
    }

    public void trackNewsNotifSW(boolean on) {
        if(on){
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_NEWS, TRACK_VALUE_ON));
        }else{
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_NEWS, TRACK_VALUE_OFF));
        }
    }

    /**
     * Same fields as trackNewsFontChangeAction, sent as the share action.
     */
    public void trackNewsShareAction(INewsModel model, String teamId) {
        Map<String, Object> map = new HashMap<>();
        if (model != null) {
            map.put(TRACK_KEY_ARTICLE_CONTENT_ID, model.getContentId());
            map.put(TRACK_KEY_ARTICLE_HEADLINE, model.getTitle());
            map.put(TRACK_KEY_ARTICLE_AUTHOR, model.getByline());
            putTeamTraffic(map, toUpperCase(teamId));
        }
        trackAction(TRACK_ACTION_NEWS_SHARE_OPEN, map);
    }

    public void trackNotifSoundSW(boolean on) {
        if(on){
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_SOUND, TRACK_VALUE_ON));
        }else{
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_SOUND, TRACK_VALUE_OFF));
        }
    }

    /**
     * The player id goes in unchanged, and the team code is upper-cased before team traffic.
     */
    public void trackPlayerCard(String playerId, String teamId) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_PLAYER_ID, playerId);
        putTeamTraffic(map, toUpperCase(teamId));
        trackState(TRACK_STATE_PLAYER_CARD, map);
    }

    /**
     * Both texts are upper-cased directly, so neither may be null.
     */
    public void trackPostSeasonDetailState(@NonNull String seasonDesc, @NonNull String seriesDesc) {
        trackState(String.format(TRACK_ACTION_POST_SEASON_DETAIL_STATE, seasonDesc.toUpperCase(), seriesDesc.toUpperCase()));
    }

    public void trackPostSeasonSeriesTabletOnlyClick(@NonNull String seriesDesc){
        trackAction(String.format(TRACK_ACTION_POST_SEASON_TABLET_ONLY_CLICK, seriesDesc));
    }

    public void trackPremiumMemoryEntry() {
        trackState(TRACK_STATE_SETTINGS_LOW_MEMORY);
    }

    public void trackPremiumScoreboardRefreshEntry() {
        trackState(TRACK_STATE_SETTINGS_SB_REFRESH);
    }

    public void trackPremiumWidgetRefreshEntry() {
        trackState(TRACK_STATE_SETTINGS_WIDGET_REFRESH);
    }

    /**
     * Tracks the opening of a premium setting.
     * @param entryPage the page the setting sends a user without premium access to
     * @param section the section the setting is in
     */
    public void trackPurchasePremiumEntry(String entryPage, String section) {
        // Always sends the audio feed settings state; the entry page and section set it apart as
        // parameters.
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_PREMIUM_ENTRY_PAGE, entryPage);
        map.put(TRACK_KEY_PREMIUM_ENTRY_SECTION, section);
        trackState(TRACK_STATE_SETTINGS_AUDIO_FEED, map);
    }

    public void trackScoreboard(boolean dayGamesExist) {
        Map<String, Object> map = new HashMap<>();
        // Clears the stored team first, so the scoreboard and the calls after it carry no team
        // until a team screen sets one.
        setTeamTrafficFlag(EMPTY_STRING);
        if (dayGamesExist){
            map.put(TRACK_KEY_LIVE_DATA, TRACK_VALUE_LIVE_DATA_LIVE);
            trackState(TRACK_STATE_SCOREBOARD_LIVE, map);
        } else {
            map.put(TRACK_KEY_LIVE_DATA, TRACK_VALUE_LIVE_DATA_NO);
            trackState(TRACK_STATE_SCOREBOARD, map);
        }
    }

    /**
     * Sends the term as given, even when it is empty.
     */
    public void trackSearchClick(String searchTerm) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_INTERNAL_SEARCH_TERM, searchTerm);
        trackAction(TRACK_ACTION_VIDEO_INTERNAL_SEARCH_CLICK, map);
    }

    /**
     * Repeats the stored team, if any, on the search open action.
     */
    public void trackSearchOpen() {
        Map<String, Object> map = new HashMap<>();
        putTeamTraffic(map, getTeamTrafficFlag());
        trackAction(TRACK_ACTION_VIDEO_INDEX_SEARCH_OPEN, map);
    }

    /**
     * Each settings selection method puts the caller's string into its template unchanged.
     */
    public void trackSettingAudioSelection(String audioSelection){
        trackAction(String.format(TRACK_ACTION_SETTING_AUDIO, audioSelection));
    }

    public void trackSettingGamedayScoutSelection(boolean on){
        if(on){
            trackAction(String.format(TRACK_ACTION_GAMEDAY_SCOUT, TRACK_VALUE_ON));
        }else{
            trackAction(String.format(TRACK_ACTION_GAMEDAY_SCOUT, TRACK_VALUE_OFF));
        }

    }

    public void trackSettingHomeScreenSelection(String homeScreenSelection){
        trackAction(String.format(TRACK_ACTION_SETTING_HOMSCREEN, homeScreenSelection));
    }

    public void trackSettingMemorySelection(String memorySelection){
        trackAction(String.format(TRACK_ACTION_SETTING_MEMORY, memorySelection));
    }

    public void trackSettingSBRefreshSelection(String sbRefreshSelection){
        trackAction(String.format(TRACK_ACTION_SETTING_SB_EFRESH, sbRefreshSelection));
    }

    public void trackSettingWidgetRefreshSelection(String widgetRefreshSelection){
        trackAction(String.format(TRACK_ACTION_SETTING_WIDGET_REFRESH, widgetRefreshSelection));
    }

    /**
     * The site string fills the placeholder before "Launched".
     */
    public void trackSiteOpen(String site) {
        trackState(String.format(TRACK_STATE_SITE_OPEN, site));
    }

    /**
     * Team traffic is touched only for a non-empty id, so an empty id leaves the stored team
     * alone.
     */
    public void trackStandings(String teamId) {
        Map<String, Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(teamId)) putTeamTraffic(map, toUpperCase(teamId));
        trackState(TRACK_STATE_STANDINGS_OPEN, map);
    }

    /**
     * Sends the state with only the common parameters.
     */
    public void trackState(String stateName) {
        trackState(stateName, null);
    }

    /**
     * Works like trackAction: common values first, caller values laid over them, a debug log of
     * the full map, and any exception from Analytics caught and logged.
     */
    public void trackState(String stateName, Map<String, Object> params) {
        Map<String, Object> allSavedParams = getParamMap();

        if (params != null && !params.isEmpty()) {
            allSavedParams.putAll(params);
        }

        LogHelper.d(TAG, stateName + allSavedParams.toString()); // This is to let us know every param passed to Adobe in debug mode.
        try {
            Analytics.trackState(stateName, allSavedParams);
        } catch (Exception e) {
            LogHelper.e(TAG, "Exception occur during state call");
        }
    }

    /**
     * Upper-cases the series before filling the template, so a null series would fail here.
     */
    public void trackStatePostSeason(@NonNull String seriesDesc){
        trackState(String.format(TRACK_STATE_POST_SEASON_FAMILY, seriesDesc.toUpperCase()));
    }

    public void trackStateWallpaperLeague(@NonNull String league) {
        trackState(String.format(TRACK_STATE_WALLPAPER_LEAGUE, league));
    }

    /**
     * Builds "Stats : " plus Player or Team, the league code (or " MLB : " when it is blank), the
     * season description, the year and then Batting or Pitching. A leader filter adds its category
     * abbreviation. Example: player, league "AL", season S, year Y, batting, category "HR" gives
     * "Stats : Player : AL : S : Y : Batting : HR".
     */
    public void trackStats(StatsFilterModel filter) {
        if (filter == null) {
            LogHelper.d(TAG, "Filter is null. Don't track");
            return;
        }

        String track = TRACK_STATE_STATS_FILTER;
        if (filter.getType().isPlayerType()) {
            track += "Player : ";
        } else {
            track += "Team : ";
        }

        // The league code is trimmed only for this emptiness test; a non-blank code is appended
        // untrimmed.
        if (TextUtils.isEmpty(filter.getLeagueCode().trim())) {
            track += " MLB : ";
        } else {
            track += filter.getLeagueCode() + " : ";
        }

        // The season description needs the override strings to produce its text.
        OverrideStrings strings = DaggerInjector.getInstance().getComponent().getOverrideStrings();
        track += filter.getSeason().getDescription(strings) + " : ";
        track += filter.getYear() + " : ";

        if (filter.getType().isBattingType()) {
            track += "Batting";
        } else {
            track += "Pitching";
        }

        // Only leader filters carry a category, so other filters end at Batting or Pitching.
        if (filter instanceof StatsByLeaderFilterModel) {
            StatsByLeaderFilterModel leaderFilter = (StatsByLeaderFilterModel) filter;
            track = track + " : " + leaderFilter.getCategory().getAbbreviation();
        }

        Map<String, Object> map = new HashMap<>();
        // Uses the stored team, so a stats screen reached from a team page reports that team.
        putTeamTraffic(map, getTeamTrafficFlag());
        trackState(track, map);
    }

    public void trackTeamExtra(String teamCode, String extra){
        Map<String, Object> map = new HashMap<>();
        // The same upper-cased code fills both the team traffic and the first placeholder of the
        // state name.
        putTeamTraffic(map, toUpperCase(teamCode));
        trackState(String.format(TRACK_STATE_TEAMPAGE_EXTRA, toUpperCase(teamCode), extra), map);
    }

    /**
     * Notification page traffic tracking
     * @param teamCode for the teampage
     */
    public void trackTeamNotifPage(String teamCode) {
        Map<String, Object> map = new HashMap<>();
        // The code is passed in its original case; putTeamTraffic upper-cases it before putting or
        // storing it.
        putTeamTraffic(map, teamCode);
        trackState(TRACK_STATE_SETTINGS_NOTIFICATIONS, map);
    }

    /**
     * Notification toggle tracking
     * @param teamCode for the teampage
     * @param pageSection for the page on the team page
     * @param on if on or off
     */
    public void trackTeamNotifSW(String teamCode, String pageSection, boolean on) {
        Map<String, Object> map = new HashMap<>();
        // The team traffic goes with the action whether the switch was turned on or off.
        putTeamTraffic(map, teamCode);
        if (on) {
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_TEAM, toUpperCase(teamCode), pageSection, TRACK_VALUE_ON), map);
        } else {
            trackAction(String.format(TRACK_ACTION_NOTIFICATIONS_TEAM, toUpperCase(teamCode), pageSection, TRACK_VALUE_OFF), map);
        }

    }

    public void trackTeamPage(String teamId) {
        // State name and team traffic both end up upper-cased; putTeamTraffic does this itself for
        // the raw id.
        String stateName = String.format(TRACK_STATE_TEAMPAGE, toUpperCase(teamId));
        Map<String, Object> map = new HashMap<>();
        putTeamTraffic(map, teamId);
        trackState(stateName, map);
    }

    public void trackTeamPageNewsPanel(String teamId, int panel) {
        // The panel number fills the second placeholder as a decimal.
        String stateName = String.format(TRACK_STATE_TEAMPAGE_NEWS_PANEL, toUpperCase(teamId), panel);
        Map<String, Object> map = new HashMap<>();
        putTeamTraffic(map, toUpperCase(teamId));
        trackState(stateName, map);
    }

    public void trackTeamRoster(boolean isPositionView, String teamId) {
        Map<String, Object> map = new HashMap<>();
        // Team traffic is set the same way for both views; only the state name differs.
        putTeamTraffic(map, toUpperCase(teamId));
        if (isPositionView) {
            trackState(String.format(TRACK_STATE_TEAMPAGE_ROSTER_POSITION, toUpperCase(teamId)), map);
        } else {
            trackState(String.format(TRACK_STATE_TEAMPAGE_ROSTER_NAME, toUpperCase(teamId)), map);
        }
    }

    public void trackTeamSchedule(boolean isCalendarView, String teamId) {
        Map<String, Object> map = new HashMap<>();
        // Team traffic is set the same way for both views; only the state name differs.
        putTeamTraffic(map, toUpperCase(teamId));
        if (isCalendarView) {
            trackState(String.format(TRACK_STATE_TEAMPAGE_SCHEDULE_CALENDAR, toUpperCase(teamId)), map);
        } else {
            trackState(String.format(TRACK_STATE_TEAMPAGE_SCHEDULE_LISTVIEW, toUpperCase(teamId)), map);
        }
    }

    public void trackTeamVideoPlayers(String teamId) {
        Map<String, Object> map = new HashMap<>();
        String teamVideo = teamId;
        // With no team id it falls back to the stored team, so the state still names a team when
        // one was set earlier. With none stored, the name ends with an empty code.
        if (TextUtils.isEmpty(teamId)) {
            teamVideo = getTeamTrafficFlag();
        }
        putTeamTraffic(map, teamVideo);
        trackState(String.format(TRACK_STATE_TEAMPAGE_VIDEO, toUpperCase(teamVideo)), map);
    }

    public void trackTickets(String teamId, boolean includeTeamTraffic, String dfpType) {
        Map<String, Object> map = new HashMap<>();
        // Team traffic is added only when the caller asks for it, so the stored flag is otherwise
        // left alone.
        if (includeTeamTraffic) putTeamTraffic(map, teamId);

        // A non-empty dfpType is sent under the game id key.
        if (!TextUtils.isEmpty(dfpType)) map.put(TRACK_KEY_GAME_ID, dfpType);
        trackState(String.format(TRACK_STATE_TICKETS, toUpperCase(teamId)), map);
    }

    public void trackVideoIndex(String teamId) {
        Map<String, Object> map = new HashMap<>();
        // The league-wide code clears the stored team; any other id goes through putTeamTraffic,
        // the same way trackNewsList does.
        if(!MLB_CONSTANT.equalsIgnoreCase(teamId)){
            putTeamTraffic(map, toUpperCase(teamId));
        } else {
            setTeamTrafficFlag(EMPTY_STRING);
        }
        trackState(TRACK_STATE_VIDEO_INDEX + toUpperCase(teamId), map);

    }

    public void trackVideoInfoAction(String contentId, String videoNode) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, videoNode);
        map.put(TRACK_KEY_VIDEO_TITLE, contentId);
        // Repeats the stored team, if any, on the video info action.
        putTeamTraffic(map, getTeamTrafficFlag());
        trackAction(TRACK_ACTION_VIDEO_INDEX_INFO_OPEN, map);
    }

    public void trackVideoShareAction(String contentId, String videoNode) {
        Map<String, Object> map = new HashMap<>();
        map.put(TRACK_KEY_VIDEO_CONTENT_ID, videoNode);
        map.put(TRACK_KEY_VIDEO_TITLE, contentId);
        // Repeats the stored team, if any, on the video share action.
        putTeamTraffic(map, getTeamTrafficFlag());
        trackAction(TRACK_ACTION_VIDEO_SHARE_OPEN, map);
    }
}
