/*
 * Keeps postseason series models for bound clients by repeatedly downloading three feeds: the
 * series configuration, the postseason schedule's game list and the scoreboard for a calendar
 * date. Each response callback stores its parsed result in a field and calls updateSeriesMap. Once
 * both configuration and schedule are present, updateSeriesMap rebuilds the series map and
 * tie-breaker list from scratch and broadcasts a models-updated intent; scoreboard flags are
 * optional and only enrich games with live state. Each fetch runs on the Handler made in onCreate,
 * cancels its previous AsyncTask, starts a new one and, unless fetchOnce is set, reposts its
 * runnable after the current rate. startActiveUpdates shortens the rates and syncs at once,
 * stopActiveUpdates restores the hourly defaults, and onDestroy removes pending runnables, cancels
 * tasks and unregisters the preference listener.
 */
package com.brivovex.mobile.android.gameday.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.parsers.ScoreboardParser;
import com.brivovex.mobile.android.gameday.postseason.DownloadPostseasonSeriesConfigurationTask;
import com.brivovex.mobile.android.gameday.postseason.DownloadPostseasonSeriesScheduleTask;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonGame;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;
import com.brivovex.mobile.android.gameday.postseason.parser.PostseasonScheduleParser;
import com.brivovex.mobile.android.gameday.postseason.parser.PostseasonSeriesConfigurationParser;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Postseason sync data service - This service is provides a central location for keeping track of postseason
 * data. This data is stored and shared between fragments and activities.
 */
public class PostseasonSyncService extends Service {
    /**
     * Package-private so the static nested helper classes log under the same tag as the service.
     */
    static final String TAG = PostseasonSyncService.class.getSimpleName();

    /**
     * Fallback in seconds when the refresh-rate preference is missing or not a number; scoreboard
     * rates are kept in seconds and converted in fetchScoreboard, unlike the config and schedule
     * rates, which are milliseconds passed straight to postDelayed.
     */
    private static final int DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS = 15;
    /**
     * 60 * 1000 = 60000 ms, one minute, used only while active updates are on.
     */
    private static final int SERIES_CONFIG_REFRESH_RATE_IN_MILLIS = 60 * 1000;
    private static final int SERIES_SCHEDULE_REFRESH_RATE_IN_MILLIS = 60 * 1000;
    /**
     * 60 * 60 = 3600 seconds, one hour; the millisecond form below is 3600 * 1000 = 3,600,000 ms.
     */
    private static final int DEFAULT_REFRESH_RATE_IN_SECONDS = 60 * 60;
    private static final int DEFAULT_REFRESH_RATE_IN_MILLIS = DEFAULT_REFRESH_RATE_IN_SECONDS * 1000;

    /**
     * Logged when the configuration request fails; the schedule failure logs the lookup message
     * below.
     */
    private static final String ERROR_FAILED_TO_FETCH_POSTSEASON_CONFIG = 
    		"Failed to fetch postseason schedule configuration, cannot display data.";
    private static final String WARNING_FAILED_TO_FETCH_SCOREBOARD = 
    		"Failed to fetch scoreboard data, series data will not contain live state information.";
    private static final String ERROR_FAILED_TO_FETCH_POSTSEASON_LOOKUP = 
    		"Failed to fetch postseason games lookup, cannot display data.";
    private static final String WARNING_NO_GAMES_IN_SCOREBOARD = 
    		"No game data was found in the scoreboard results, series data will not contain live state information.";

    /**
     * Field-injected by DaggerInjector in onCreate, so these are null until onCreate runs; the
     * schedule fetch and scoreboard parser both read them.
     */
    @Inject
    OverrideStrings overrideStrings;

    @Inject
    FeatureManager featureManager;

    @Inject
    TeamHelper teamHelper;

    /**
     * Created in onCreate; every fetch method calls it, so no fetch may run before onCreate.
     */
    private Handler handler;
    /**
     * When true, each fetch runs once and does not repost its runnable, so no periodic polling
     * happens.
     */
    private boolean fetchOnce;
    /**
     * In seconds; package-private so RefreshRatePreferenceListener can write it directly.
     */
    int scoreboardRefreshRate;
    private int scheduleRefreshRate;
    private int configRefreshRate;

    /**
     * The last started task per feed, kept so the next fetch or onDestroy can cancel it, leaving
     * at most one request per feed in flight.
     */
    private AsyncTask<String, Void, JSONObject> lastSeriesLookupRequest;
    private AsyncTask<Void, Void, JSONObject> lastSeriesConfigRequest;
    private AsyncTask<LocalDate, Void, JSONObject> lastScoreboardRequest;

    /**
     * Set from each configuration response; generatePostseasonSeries compares schedule game ids
     * against it to find defaultSeriesNumId.
     */
    String defaultGameId;
    /**
     * Only written when a schedule game matches defaultGameId, so it keeps its old value when no
     * game matches.
     */
    private PostseasonSeriesNumId defaultSeriesNumId;
    PostseasonSeriesFamily defaultSeriesFamily;
    /**
     * Replaced wholesale on each rebuild and null until the first one; the lookup getters
     * dereference it without a null check.
     */
    private Map<PostseasonSeriesNumId, PostseasonSeries> series;
    private List<PostseasonSeries> postSeasonTieBreakers;
    /**
     * Together with postSeasonGameFlags, non-null means data is available; scoreboardGameFlags may
     * stay null without blocking a rebuild.
     */
    List<PostseasonSeriesConfiguration> postSeasonSeriesConfigs;
    List<PostseasonLookupGameFlags> postSeasonGameFlags;
    Map<String, GameFlags> scoreboardGameFlags;

    private OnResponse scoreboardOnResponse;
    private SharedPreferences.OnSharedPreferenceChangeListener scoreboardRefreshPreferenceListener;

    /**
     * Handles responses of the postseason series configuration request.
     */
    private OnResponse postSeasonSeriesConfigOnResponse = new OnResponse() {

        /**
         * Handles json parsing and model creation of successfully queried postseason configuration data.
         * @param data - json data to be parsed.
         * @param headers - headers from the request.
         */
        @Override
        public void success(Object data, Map<?, ?> headers) {
            // A null payload leaves every field as it was, so the last good configuration keeps
            // being used.
            if (data == null) {
                return;
            }

            JSONObject jsonData = (JSONObject) data;
            PostseasonSeriesConfigurationParser parser = new PostseasonSeriesConfigurationParser();


            // Default family, default game id and configs are all refreshed before the rebuild, so
            // generatePostseasonSeries sees the current defaultGameId.
            final String defaultSeriesFamilyName = parser.getDefaultSeriesFamily(jsonData);
            defaultSeriesFamily = 
            		PostseasonSeriesFamily.from(defaultSeriesFamilyName);
            defaultGameId = parser.getDefaultGameId(jsonData);
            postSeasonSeriesConfigs = parser.generateSeriesConfigs(jsonData);

            // Rebuilds only if the schedule has also arrived; otherwise the schedule callback will
            // trigger the rebuild later.
            updateSeriesMap();
        }

        /**
         * Error handling for when fetching postseason series configurations fails. A failure is only
         * broadcast if no postseason data is available yet.
         * @param ex - exception from the request.
         * @param headers - headers from request.
         */
        @Override
        public void failure(Exception ex, Map<?, ?> headers) {
            // Since fields keep their values after a failure, any earlier success makes the check
            // below false and suppresses the broadcast.
            LogHelper.e(TAG, ERROR_FAILED_TO_FETCH_POSTSEASON_CONFIG, ex);

            // only report the failure when there is no data to display yet
            if (!isPostseasonDataAvailable()) {
                notifyPostseasonDataFailure();
            }
        }
    };

    /**
     * Handles responses of the postseason schedule request.
     */
    private OnResponse postSeasonSeriesScheduleOnResponse = new OnResponse() {

        /**
         * Parses successfully fetched postseason schedule data and rebuilds the series map.
         * @param data - json data to be parsed.
         * @param headers - headers from the request.
         */
        @Override
        public void success(Object data, Map<?, ?> headers) {
            if (data == null) {
                return;
            }

            JSONObject jsonData = (JSONObject) data;
            PostseasonScheduleParser parser = new PostseasonScheduleParser();

            // Replaces the whole game list; overrideStrings must already be injected.
            postSeasonGameFlags = parser.generateGameFlags(jsonData, overrideStrings);
            updateSeriesMap();
        }

        /**
         * Logs a failure of fetching the postseason schedule.
         * @param ex - exception from the request.
         * @param headers - headers from request.
         */
        @Override
        public void failure(Exception ex, Map<?, ?> headers) {
            LogHelper.e(TAG, ERROR_FAILED_TO_FETCH_POSTSEASON_LOOKUP, ex);

            // only report the failure when there is no data to display yet
            if (!isPostseasonDataAvailable()) {
                notifyPostseasonDataFailure();
            }
        }
    };

    /**
     * Periodic fetch of the series configuration.
     */
    private Runnable fetchSeriesConfigRunnable;

    /**
     * Periodic fetch of the postseason schedule.
     */
    private Runnable fetchSeriesScheduleRunnable;

    /**
     * Periodic fetch of the scoreboard data.
     */
    private Runnable fetchScoreboardRunnable;

    /**
     * Helpers hold a back reference to this service and read its fields only when invoked, so
     * creating them before onCreate and injection is fine.
     */
    public PostseasonSyncService() {
        scoreboardOnResponse = new ScoreboardResponse(this);
        scoreboardRefreshPreferenceListener = new RefreshRatePreferenceListener(this);
        fetchSeriesConfigRunnable = new FetchSeriesConfigRunnable(this);
        fetchSeriesScheduleRunnable = new FetchSeriesScheduleRunnable(this);
        fetchScoreboardRunnable = new FetchScoreboardRunnable(this);
    }

    /**
     * Builds the postseason series from their configurations, the schedule games and the live scoreboard data.
     * @param seriesMap - map containing a PostseasonSeriesNumId, and it's postseason series object.
     * @param tieBreakers - list receiving the tie breaker series that contain games.
     * @param gameFlags - Raw list of all games for this postseason.
     * @param configs - list of all postseason series configurations to build series' from.
     * @param gdGameFlags - scoreboard game flags by game id, may be null.
     */
    private void generatePostseasonSeries(Map<PostseasonSeriesNumId, PostseasonSeries> seriesMap,
    		List<PostseasonSeries> tieBreakers,
    		List<PostseasonLookupGameFlags> gameFlags, 
    		List<PostseasonSeriesConfiguration> configs,
    		Map<String, GameFlags> gdGameFlags) {

        // A fresh series per fixed id on every call, so games from an earlier rebuild never carry
        // over; each of the nine ids gets an entry even with no config or games.
        PostseasonSeries f1Series = new PostseasonSeries();
        PostseasonSeries f2Series = new PostseasonSeries();
        PostseasonSeries d1Series = new PostseasonSeries();
        PostseasonSeries d2Series = new PostseasonSeries();
        PostseasonSeries d3Series = new PostseasonSeries();
        PostseasonSeries d4Series = new PostseasonSeries();
        PostseasonSeries l1Series = new PostseasonSeries();
        PostseasonSeries l2Series = new PostseasonSeries();
        PostseasonSeries w1Series = new PostseasonSeries();

        Map<String, PostseasonSeries> tieBreakersInSeries
                = new HashMap<>();

        // Configs are matched to the nine fixed ids; any other config is kept only if its game
        // type is "R" (any case) with a non-empty game id, becoming a tie-breaker series keyed by
        // that game id, where a later config with the same game id replaces the earlier one.
        for (PostseasonSeriesConfiguration config : configs) {
            PostseasonSeriesNumId configId = config.getSeriesId();

            if (configId == PostseasonSeriesNumId.F_1) {
                f1Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.F_2) {
                f2Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.D_1) {
                d1Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.D_2) {
                d2Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.D_3) {
                d3Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.D_4) {
                d4Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.L_1) {
                l1Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.L_2) {
                l2Series.setSeriesConfiguration(config);
            } else if (configId == PostseasonSeriesNumId.W_1) {
                w1Series.setSeriesConfiguration(config);
            } else if ("R".equalsIgnoreCase(config.getGameType()) && !TextUtils.isEmpty(config.getGameId())) {
                PostseasonSeries series = new PostseasonSeries();
                series.setSeriesConfiguration(config);
                tieBreakersInSeries
                        .put(config.getGameId(), series);
            }
        }

        for (PostseasonLookupGameFlags gameFlag : gameFlags)
        {
            GameFlags matchingGameFlag = null;

            // Live data is looked up by game id only when the scoreboard map has entries;
            // otherwise matchingGameFlag stays null and the game is built from schedule data
            // alone.
            if (gdGameFlags != null && !gdGameFlags.isEmpty()) {
                matchingGameFlag = gdGameFlags.get(gameFlag.getGameId());
            }

            String gameType = gameFlag.getGameTypeIndicator();
            String seriesHomeNum = gameFlag.getSeriesHomeNumber();

            // regular season games that aren't tie breakers are ignored
            if ("R".equalsIgnoreCase(gameType) && !gameFlag.isTieBreaker()) {
                continue;
            }

            PostseasonGame postseasonGame = new PostseasonGame(gameFlag, matchingGameFlag);

            // create series ID from game type and home series number (F/D/L + 1/2/3/4)
            String seriesType;
            // A null game type makes toUpperCase throw, and the fallback "invalid" then matches no
            // id, so that game joins no series; a null home number does not throw but becomes the
            // text "null". Game type "d" with number "3" yields "D_3".
            try {
                seriesType = gameType.toUpperCase() + '_' + seriesHomeNum;
            } catch (Exception ex) {
                seriesType = "invalid";
            }

            // The built id is compared with each fixed id's getId(); the first equal one receives
            // the game.
            if (PostseasonSeriesNumId.F_1.getId().equals(seriesType)) {
                f1Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.F_2.getId().equals(seriesType)) {
                f2Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.D_1.getId().equals(seriesType)) {
                d1Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.D_2.getId().equals(seriesType)) {
                d2Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.D_3.getId().equals(seriesType)) {
                d3Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.D_4.getId().equals(seriesType)) {
                d4Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.L_1.getId().equals(seriesType)) {
                l1Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.L_2.getId().equals(seriesType)) {
                l2Series.addGame(postseasonGame);
            } else if (PostseasonSeriesNumId.W_1.getId().equals(seriesType)) {
                w1Series.addGame(postseasonGame);
            } else if ("R".equalsIgnoreCase(gameType) && gameFlag.isTieBreaker()) {
                PostseasonSeries series = tieBreakersInSeries.get(gameFlag.getGameId());
                if (series != null) {
                    series.addGame(postseasonGame);
                }
            }

            // if we match the gameID we've defined as the "target" game - we want to use the series type
            // it belongs to for defining the configuration of the service.
            boolean useDefaultGameId = defaultGameId != null;

            // Runs for every game not skipped above, including games that joined no series; the id
            // is built by PostseasonSeriesNumId.from from the raw type and number.
            if (useDefaultGameId && defaultGameId.equals(gameFlag.getGameId())) {
                defaultSeriesNumId = PostseasonSeriesNumId.from(gameType, seriesHomeNum);
            }
        }

        // All nine series are put every time, so lookups for these ids find a series after any
        // rebuild, even an empty one.
        seriesMap.put(PostseasonSeriesNumId.F_1, f1Series);
        seriesMap.put(PostseasonSeriesNumId.F_2, f2Series);

        seriesMap.put(PostseasonSeriesNumId.D_1, d1Series);
        seriesMap.put(PostseasonSeriesNumId.D_2, d2Series);
        seriesMap.put(PostseasonSeriesNumId.D_3, d3Series);
        seriesMap.put(PostseasonSeriesNumId.D_4, d4Series);

        seriesMap.put(PostseasonSeriesNumId.L_1, l1Series);
        seriesMap.put(PostseasonSeriesNumId.L_2, l2Series);

        seriesMap.put(PostseasonSeriesNumId.W_1, w1Series);

        // Tie-breaker series without games are left out; their order follows HashMap iteration, so
        // it is not fixed.
        Collection<PostseasonSeries> tieBreakerSeriesCollection = tieBreakersInSeries.values();
        for (PostseasonSeries series : tieBreakerSeriesCollection) {
            if (series.getGameCount() > 0) {
                tieBreakers.add(series);
            }
        }
    }

    /**
     * Expects the series map to be built and to hold seriesNumId; a position above -1 counts as
     * found, otherwise null is returned.
     */
    private PostseasonGame getPostseasonGameForGameId(String gameId, PostseasonSeriesNumId seriesNumId) {
        PostseasonGame postseasonGame = null;

        PostseasonSeries series = this.series.get(seriesNumId); // find one
        int gamePosition = series.getGamePosition(gameId);
        if (gamePosition > -1) {
            postseasonGame = series.getGameModel(gamePosition);
        }

        return postseasonGame;
    }

    /**
     * Yanks the scoreboard refresh rate from the settings.
     * @return The time in seconds that the scoreboard should wait before refreshing itself.
     */
    final int getScoreboardRefreshRate() {
        // Reads a string preference whose default is "15"; "30" parses to 30, while "abc" or an
        // empty string throws NumberFormatException and falls back to 15 seconds.
        int refreshRate = 0;
        String key = getString(R.string.postseason_refresh_rate);

        String refreshRateString = PreferenceManager
                                        .getDefaultSharedPreferences(this)
                                        .getString(key, "" + DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS);

        try {
            refreshRate = Integer.parseInt(refreshRateString);
        } catch (NumberFormatException e) {
            LogHelper.w(TAG, "Failed to parse scoreboard refresh rate, default to " +
                    DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS + " seconds.", e);
            refreshRate = DEFAULT_SCOREBOARD_REFRESH_RATE_IN_SECONDS;
        }

        return refreshRate;
    }

    /**
     * Forces the update of the series map. This method calls generate series map if postseason data
     * is available, and notifies that the data is ready afterward.
     */
    final void updateSeriesMap() {
        // Needs both configuration and schedule; the scoreboard is optional, so any of the three
        // responses can trigger a rebuild and a broadcast once both are in place.
        if (isPostseasonDataAvailable()) {
            // New collections are assigned before they are filled, so the previous map is dropped
            // rather than mutated.
            series = new HashMap<>();
            postSeasonTieBreakers = new ArrayList<>();

            generatePostseasonSeries(series, postSeasonTieBreakers,
                    postSeasonGameFlags, postSeasonSeriesConfigs, scoreboardGameFlags);

            notifyPostseasonDataReady();
        }
    }

    /**
     * Gets the default gameday game id that this service was configured with.
     * @return Gameday game id.
     */
    public String getDefaultGameId() {
        return defaultGameId;
    }

    /**
     * Gets the default series family that this service was configured with.
     * @return The default series family.
     */
    public PostseasonSeriesFamily getDefaultSeriesFamily() {
        return defaultSeriesFamily;
    }

    /**
     * Gets the default PostseasonSeriesNumId for this service, which is the series containing the
     * default game.
     * @return The default series id.
     */
    public PostseasonSeriesNumId getDefaultSeriesId() {
        return defaultSeriesNumId;
    }

    /**
     * Tie-breakers are searched first, then each id except INVALID and TIEBREAKER in enum order,
     * and the first match wins. Returns the scoreboard flags when live data was matched, else the
     * schedule flags, and null when no series holds the game; it needs the tie-breaker list to be
     * non-null.
     */
    public BaseGameFlags getGameFlagsForGameId(String gameId) {
        PostseasonGame postseasonGame = null;

        for (PostseasonSeries series : postSeasonTieBreakers) {
            int gamePosition = series.getGamePosition(gameId);
            if (gamePosition > -1) {
                postseasonGame = series.getGameModel(gamePosition);
                break;
            }
        }

        if (postseasonGame == null) {
            for (PostseasonSeriesNumId seriesNumId : PostseasonSeriesNumId.values()) {
                if (seriesNumId == PostseasonSeriesNumId.INVALID || seriesNumId == PostseasonSeriesNumId.TIEBREAKER) {
                    continue;
                }

                postseasonGame = getPostseasonGameForGameId(gameId, seriesNumId);
                if (postseasonGame != null) {
                    break;
                }
            }
        }

        if (postseasonGame != null) {
            if (postseasonGame.getScoreboardGame() != null) {
                return postseasonGame.getScoreboardGame();
            }

            return postseasonGame.getPostseasonGame();
        }

        return null;
    }

    public List<PostseasonSeries> getPostseasonTieBreakers() {
        return postSeasonTieBreakers;
    }

    /**
     * Assert.assertTrue throws an AssertionFailedError for a null family. Four families map to
     * their fixed series; any other family yields an empty list, and the result is sorted by the
     * series' natural order.
     */
    public List<PostseasonSeries> getSeriesForFamily(PostseasonSeriesFamily family) {
        Assert.assertTrue(family != null);

        List<PostseasonSeries> seriesForFamily = new ArrayList<>();

        if (family == PostseasonSeriesFamily.WILD_CARD) {
            seriesForFamily.add(series.get(PostseasonSeriesNumId.F_1));
            seriesForFamily.add(series.get(PostseasonSeriesNumId.F_2));
        } else if (family == PostseasonSeriesFamily.DIVISION) {
            seriesForFamily.add(series.get(PostseasonSeriesNumId.D_1));
            seriesForFamily.add(series.get(PostseasonSeriesNumId.D_2));
            seriesForFamily.add(series.get(PostseasonSeriesNumId.D_3));
            seriesForFamily.add(series.get(PostseasonSeriesNumId.D_4));
        } else if (family == PostseasonSeriesFamily.LEAGUE_CHAMPIONSHIP) {
            seriesForFamily.add(series.get(PostseasonSeriesNumId.L_1));
            seriesForFamily.add(series.get(PostseasonSeriesNumId.L_2));
        } else if (family == PostseasonSeriesFamily.WORLD) {
            seriesForFamily.add(series.get(PostseasonSeriesNumId.W_1));
        }

        Collections.sort(seriesForFamily);

        return seriesForFamily;
    }

    /**
     * A null id returns null; any other id is a plain map lookup, which returns null for ids the
     * rebuild never puts, such as INVALID.
     */
    public PostseasonSeries getSeriesForNumId(PostseasonSeriesNumId postseasonSeriesNumId) {
        if (postseasonSeriesNumId == null) {
            return null;
        }

        return series.get(postseasonSeriesNumId);
    }

    /**
     * Scoreboard data plays no part, so live state can be missing while this returns true.
     */
    public boolean isPostseasonDataAvailable() {
        return (postSeasonGameFlags != null && postSeasonSeriesConfigs != null);
    }

    /**
     * Sends a broadcast whose action is the broadcast_tab_enabler string resource; used only when
     * no postseason data exists yet.
     */
    public void notifyPostseasonDataFailure() {
        Intent intent = new Intent(getString(R.string.broadcast_tab_enabler));
        sendBroadcast(intent);
    }

    /**
     * Sent after every successful rebuild, so listeners reread models through the getters.
     */
    public void notifyPostseasonDataReady() {
        Intent intent = new Intent(getString(R.string.broadcast_models_updated));
        sendBroadcast(intent);
    }

    /**
     * Each bind returns a new LocalBinder wrapping this service, through which clients call the
     * public getters.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder<>(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection must come first because the schedule fetch reads overrideStrings, and the
        // handler must exist before sync because every fetch uses it.
        DaggerInjector
                .getInstance()
                .getComponent()
                .inject(this);

        handler = new Handler();

        // Starts on the slow hourly rates; startActiveUpdates switches to the short ones.
        configRefreshRate = DEFAULT_REFRESH_RATE_IN_MILLIS;
        scheduleRefreshRate = DEFAULT_REFRESH_RATE_IN_MILLIS;
        scoreboardRefreshRate = DEFAULT_REFRESH_RATE_IN_SECONDS;

        // With postseason disabled nothing is fetched now, and fetchOnce makes any later sync,
        // such as from startActiveUpdates, fetch once without scheduling repeats.
        if (GamedayApplication.getInstance().isPostseasonEnabled()){
            fetchOnce = false;
            sync();
        } else {
            fetchOnce = true;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is held in a field, which keeps it referenced for as long as it is
        // registered.
        prefs.registerOnSharedPreferenceChangeListener(scoreboardRefreshPreferenceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed before the tasks are cancelled so no new request starts
        // during teardown.
        handler.removeCallbacks(fetchSeriesConfigRunnable);
        handler.removeCallbacks(fetchSeriesScheduleRunnable);
        handler.removeCallbacks(fetchScoreboardRunnable);

        if (lastSeriesLookupRequest != null) {
            lastSeriesLookupRequest.cancel(true);
        }

        lastSeriesLookupRequest = null;

        if (lastSeriesConfigRequest != null) {
            lastSeriesConfigRequest.cancel(true);
        }

        lastSeriesConfigRequest = null;

        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }

        lastScoreboardRequest = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(scoreboardRefreshPreferenceListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work is driven by binding, so the system is not asked to recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Replaced again by the next updateSeriesMap, which builds a fresh list.
     */
    public void setPostseasonTieBreakers(List<PostseasonSeries> tieBreakers) {
        postSeasonTieBreakers = tieBreakers;
    }

    /**
     * Switches to the short refresh rates and syncs all data immediately.
     */
    public void startActiveUpdates() {
        // Rates change before sync so the reposts made during this sync already use the short
        // intervals.
        configRefreshRate = SERIES_CONFIG_REFRESH_RATE_IN_MILLIS;
        scheduleRefreshRate = SERIES_SCHEDULE_REFRESH_RATE_IN_MILLIS;
        scoreboardRefreshRate = getScoreboardRefreshRate();

        sync();
    }

    /**
     * Switches back to the default (long) refresh rates.
     */
    public void stopActiveUpdates() {
        // Pending callbacks are not removed, so each already-posted runnable still fires at its
        // old short delay, and only its repost uses the hourly default.
        configRefreshRate = DEFAULT_REFRESH_RATE_IN_MILLIS;
        scheduleRefreshRate = DEFAULT_REFRESH_RATE_IN_MILLIS;
        scoreboardRefreshRate = DEFAULT_REFRESH_RATE_IN_SECONDS;
    }

    /**
     * The three requests are independent and may complete in any order; updateSeriesMap waits
     * until configuration and schedule are both present.
     */
    public void sync() {
        fetchPostseasonSeriesConfig();
        fetchPostseasonSeriesSchedule();
        fetchScoreboard();
    }

    /**
     * Starts the series configuration request now and schedules the next one unless fetching only once.
     */
    final void fetchPostseasonSeriesConfig() {
        // Removing the pending runnable and cancelling the last task keeps a single timer and a
        // single request for this feed, even when sync is called while a repeat is pending.
        handler.removeCallbacks(fetchSeriesConfigRunnable);

        if (lastSeriesConfigRequest != null) {
            lastSeriesConfigRequest.cancel(true);
        }

        lastSeriesConfigRequest = new DownloadPostseasonSeriesConfigurationTask(postSeasonSeriesConfigOnResponse)
                .execute();
        if (fetchOnce) {
            return;
        }
        // FetchSeriesConfigRunnable calls this method again, which reposts itself, forming the
        // periodic loop.
        handler.postDelayed(fetchSeriesConfigRunnable, configRefreshRate);
    }

    /**
     * Starts the postseason schedule request now and schedules the next one unless fetching only once.
     */
    final void fetchPostseasonSeriesSchedule() {
        handler.removeCallbacks(fetchSeriesScheduleRunnable);

        if (lastSeriesLookupRequest != null) {
            lastSeriesLookupRequest.cancel(true);
        }

        // The schedule task is run with the catalog id read through overrideStrings.
        lastSeriesLookupRequest = new DownloadPostseasonSeriesScheduleTask(postSeasonSeriesScheduleOnResponse)
                .execute(overrideStrings.getString(R.string.postseason_series_catalog_id));
        if (fetchOnce) {
            return;
        }
        handler.postDelayed(fetchSeriesScheduleRunnable, scheduleRefreshRate);
    }

    /**
     * Starts the scoreboard request now and schedules the next one unless fetching only once.
     */
    final void fetchScoreboard() {
        handler.removeCallbacks(fetchScoreboardRunnable);

        if (lastScoreboardRequest != null) {
            lastScoreboardRequest.cancel(true);
        }

        // Requests the scoreboard for the date from ScoreboardCalendarFactory.
        lastScoreboardRequest = new DownloadScoreboardTask(scoreboardOnResponse)
                .execute(new ScoreboardCalendarFactory().create().getCalendar());
        if (fetchOnce) {
            return;
        }
        // Seconds become milliseconds here: 15 gives 15,000 ms, and the hourly default 3600 gives
        // 3,600,000 ms.
        handler.postDelayed(fetchScoreboardRunnable, TimeUnit.SECONDS.toMillis(scoreboardRefreshRate));

    }

    /**
     * Static nested helpers hold an explicit service reference and reach its package-private
     * fields through it.
     */
    static class ScoreboardResponse extends OnResponse {
        final PostseasonSyncService service;

        ScoreboardResponse(PostseasonSyncService service) {
            this.service = service;
        }

        @Override
        public void failure(Exception e, Map<?, ?> map) {
            // Only logs: no failure broadcast is sent, and the previous scoreboardGameFlags stay
            // in use.
            LogHelper.w(PostseasonSyncService.TAG, "Failed to fetch scoreboard data, series data will not contain live state information.", e);
        }

        @Override
        public void success(Object object, Map<?, ?> map) {
            ScoreboardParser parser;
            if (object != null) {
                parser = new ScoreboardParser(this.service.featureManager, this.service.overrideStrings, this.service.teamHelper);
                // Replaces the flags even when the result is null or empty; the rebuild still
                // runs, and games then carry only schedule data.
                this.service.scoreboardGameFlags = parser.generateGameFlagsMap((JSONObject) object);
                if (this.service.scoreboardGameFlags == null || this.service.scoreboardGameFlags.isEmpty()) {
                    LogHelper.w(PostseasonSyncService.TAG, "No game data was found in the scoreboard results, series data will not contain live state information.");
                }
                this.service.updateSeriesMap();
            }
        }
    }

    static class RefreshRatePreferenceListener implements OnSharedPreferenceChangeListener {
        final PostseasonSyncService service;

        RefreshRatePreferenceListener(PostseasonSyncService service) {
            this.service = service;
        }

        /**
         * Reacts only to the pref_scoreboard_refresh_rate key, and applies whether or not active
         * updates are on. The new rate takes effect at the next repost; an already-pending
         * callback keeps its delay.
         */
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if (s.equals(this.service.getString(R.string.pref_scoreboard_refresh_rate))) {
                this.service.scoreboardRefreshRate = this.service.getScoreboardRefreshRate();
            }
        }
    }

    /**
     * run calls the fetch, which reposts this same runnable unless fetchOnce is set; the two
     * runnables below work the same way for their feeds.
     */
    static class FetchSeriesConfigRunnable implements Runnable {
        final PostseasonSyncService service;

        FetchSeriesConfigRunnable(PostseasonSyncService service) {
            this.service = service;
        }

        @Override
        public void run() {
            this.service.fetchPostseasonSeriesConfig();
        }
    }

    static class FetchSeriesScheduleRunnable implements Runnable {
        final PostseasonSyncService service;

        FetchSeriesScheduleRunnable(PostseasonSyncService service) {
            this.service = service;
        }

        @Override
        public void run() {
            this.service.fetchPostseasonSeriesSchedule();
        }
    }

    static class FetchScoreboardRunnable implements Runnable {
        final PostseasonSyncService service;

        FetchScoreboardRunnable(PostseasonSyncService service) {
            this.service = service;
        }

        @Override
        public void run() {
            this.service.fetchScoreboard();
        }
    }
}
