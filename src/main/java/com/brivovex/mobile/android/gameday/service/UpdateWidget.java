/*
 * Keeps the home-screen widgets of the MLBWidget provider refreshed from a background service that
 * reschedules itself. Each start builds a scoreboard calendar from locally fetched date ranges,
 * queues every widget id of the provider, applies any pause or resume action, and starts a worker
 * thread (this Runnable) unless one is already running. The worker fetches news in the offseason
 * or the scoreboard for the calendar date, builds one RemoteViews, pushes it to each queued id,
 * picks the next refresh interval from the game states, and sets an RTC alarm that starts the
 * service again. The id queue, the thread-running flag and pause writes are shared statics guarded
 * by sLock.
 */
package com.brivovex.mobile.android.gameday.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModelDeserializer;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.widget.MLBWidget;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONObject;

public class UpdateWidget extends Service implements Runnable {

    private static final String TAG = "UpdateWidget";
    /**
     * Static, so every service instance and the worker thread lock on the same object.
     */
    private static Object sLock = new Object();
    /**
     * FIFO of widget ids waiting for an update; each start appends every id again, so the same id
     * can appear more than once.
     */
    private static Queue<Integer> sAppWidgetIds = new LinkedList<Integer>();
    /**
     * True from the moment a worker thread is started until the queue is found empty or the paused
     * branch clears it; stops a second worker from starting.
     */
    private static boolean sThreadRunning = false;
    public static final String ACTION_UPDATE_ALL = "com.brivovex.mobile.android.gameday.widget.UPDATE_ALL";
    public static final String ACTION_WIDGET_UPDATE_PAUSE = "com.brivovex.mobile.android.gameday.widget.UPDATE_PAUSE";
    public static final String ACTION_WIDGET_UPDATE_RESUME = "com.brivovex.mobile.android.gameday.widget.UPDATE_RESUME";
    /**
     * Milliseconds until the next alarm; each pass first resets it from the refresh preference,
     * then may replace it with the pregame, postgame or news interval.
     */
    private static long UPDATE_INTERVAL = 15 * 1000L;
    /**
     * Cleared at the start of each pass and set when a fetch fails; while set, both game-state
     * checks return false, so the preference interval is kept.
     */
    private static Exception lastException = null;
    private static long PREGAME_UPDATE_INTERVAL = 5 * 60 * 1000L;
    private static long POSTGAME_UPDATE_INTERVAL = 15 * 60 * 1000L;
    private static long NEWS_UPDATE_INTERVAL = 5 * 60 * 1000L;
    private static boolean widgetPause = false;
    private static boolean on = false;
    private static boolean offseason = false;
    private static ScoreboardCalendar scoreboardCalendar;

    @Inject FeatureManager featureManager;
    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;


    /**
     * True only when every game has ended or is postponed, cancelled, forfeit or suspended, and no
     * fetch failed; an empty list gives true unless lastException is set. Each element must be an
     * EZJSONObject or the cast throws, which the caller's try block catches.
     */
    private boolean afterAllGames(List<JSONObject> games) {
        int total = games.size();
        for (int i = 0; i < total; i++) {
            EZJSONObject game = (EZJSONObject) games.get(i);
            LogHelper.d(TAG, "status: " + game.pathString("status.status"));
            GameFlags gameFlags = new GameFlags(game, featureManager, overrideStrings, teamHelper);
            if (gameFlags.gameEnd()
                || gameFlags.isGamePostPoned()
                || gameFlags.isGameCancelled()
                || gameFlags.isGameForfeit()
                || gameFlags.isGameSuspended()) {
                continue;
            } else {
                LogHelper.d(TAG, "after game...false");
                return false;
            }
        }

        if (lastException != null) {
            return false;
        }
        return true;
    }

    /**
     * Walks the list from the last game to the first; true only when every game is scheduled, in
     * pregame or suspended and no fetch failed, so one live or final game makes it false.
     */
    private boolean beforeAllGames(List<JSONObject> games) {
        for (int i = games.size(); i > 0; i--) {
            EZJSONObject game = (EZJSONObject) games.get(i-1);
            LogHelper.d(TAG, "status: " + game.pathString("status.status"));
            GameFlags gameFlags = new GameFlags(game, featureManager, overrideStrings, teamHelper);
            if (gameFlags.isGameScheduled() ||
                gameFlags.isGamePregame() ||
                gameFlags.isGameSuspended()) {
                continue;
            } else {
                LogHelper.d(TAG, "before game...false");
                return false;
            }
        }

        if (lastException != null) {
            return false;
        }
        return true;
    }

    /**
     * Reads the "ranges" resource through fetchLocal, keyed by the app version name; any exception
     * is logged and null is returned, which the calendar factory then receives.
     */
    private JSONObject getDateRanges() {
        Map<String, Object> clientContext = new HashMap<String, Object>();
        clientContext.put("context", this);

        try {
            JSONObject ranges = (JSONObject) DataRequestBuilder.request("ranges")
                                                        .withUrlParam("version", GamedayApplication.getInstance().getVersionName())
                                                        .fetchLocal(this, true);
            return ranges;

        } catch (Exception e) {
            LogHelper.e(TAG, "can't fetch ranges", e);
        }
        return null;
    }

    public static Exception getLastException(){
        return lastException;
    }

    /**
     * Returns 0 when the queue is empty; peek and poll happen under one lock, so a null is never
     * unboxed.
     */
    private static int getNextUpdate() {
        int appWidgetId = 0;
        synchronized (sLock) {
            if (sAppWidgetIds.peek() != null)
                appWidgetId = sAppWidgetIds.poll();
        }
        return appWidgetId;
    }

    public static boolean getOn() {
        return on;
    }

    private static boolean getWidgetPause() {
        return widgetPause;
    }

    /**
     * Clearing sThreadRunning in the same lock as the empty check means an id queued just after
     * this returns false makes onStartCommand start a fresh worker instead of being stranded.
     */
    private static boolean hasMoreUpdates() {
        boolean answer = false;
        synchronized (sLock) {
            if (!sAppWidgetIds.isEmpty())
                answer = true;
            if (!answer)
                sThreadRunning = false;
        }
        return answer;
    }

    public static void requestUpdate(int[] appWidgetIds) {
        synchronized (sLock) {
            for (int i : appWidgetIds) {
                sAppWidgetIds.add(i);
            }
        }
    }

    private static void setWidgetPause(boolean value) {
        synchronized (sLock) {
            widgetPause = value;
        }
    }

    /**
     * Runs on the worker thread; a single pass serves every id queued so far.
     */
    private void updateWidget(AppWidgetManager appWidgetManager) {
        // Nothing queued: returns without setting an alarm, and hasMoreUpdates has already cleared
        // the running flag.
        if (!hasMoreUpdates()) {
            LogHelper.d(TAG, "no widgets to update~~");
            return;
        }

        lastException = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds seconds as a string, defaulting to "15"; for example "30" gives 30
        // * 1000 = 30000 ms.
        long interval = Long.parseLong(preferences.getString(getString(R.string.gameday_pref_widget_refresh_key), "15"));
        UPDATE_INTERVAL = (interval * 1000l);

        // Relies on onStartCommand having built scoreboardCalendar before this thread started.
        LocalDate date = scoreboardCalendar.getCalendar();

        offseason = ((GamedayApplication) getApplicationContext()).isOffseasonEnabled();
        LogHelper.d(TAG, "OFFSEASON: " + offseason);
        List<JSONObject> games = null;
        List<NewsItemModel> newsItems = null;

        // While paused or while the app is in the foreground nothing is fetched and the queue is
        // left as it is, but the alarm below is still set at the preference interval.
        if (getWidgetPause() || GamedayApplication.getInstance().isAppForeground()) {
            LogHelper.d(TAG, "Dont fetch data - widget paused....");
            synchronized (sLock) {
                sThreadRunning = false;
            }
        } else {
            LogHelper.d(TAG, "Fetch data - widget resumed....");
            // In the offseason the calendar date is replaced by today and news is fetched with a
            // cache lifetime of 300 seconds (the news interval converted to seconds).
            if (offseason) {
                date = this.getToday();
                try {
                    JSONObject newsResults = (JSONObject) DataRequestBuilder
                                                            .request("newstabs",
                                                                     GamedayApplication.getLanguageCode())
                                                            .withUrlParam("club", "mlb")
                                                            .setCacheExpireTime(NEWS_UPDATE_INTERVAL / 1000)
                                                            .fetchSync();
                    newsItems = new NewsItemModelDeserializer(overrideStrings).getNewsItemModelsFromJSON(newsResults);
                } catch (Exception e) {
                    LogHelper.e(TAG, "Problem parsing news", e);
                    lastException = e;
                }
            } else {
                try {
                    // The date is split into separate year, month and day URL parameters for the
                    // scoreboard request.
                    Map<String, String> dateInfoMap = DateUtil.getDateMapFromDate(date);
                    JSONObject data = (JSONObject) DataRequestBuilder
                                                        .request("scoreboard", GamedayApplication.getLanguageCode())
                                                        .withUrlParam("yyyy", dateInfoMap.get("yyyy"))
                                                        .withUrlParam("mm", dateInfoMap.get("mm"))
                                                        .withUrlParam("dd", dateInfoMap.get("dd"))
                                                        .forceRefresh()
                                                        .fetchSync();


                    // The favourite team ids are copied into an array for sortData, which orders
                    // the games for that date.
                    Set<String> teamIdSet = teamHelper.getFavoriteTeamIdSet();
                    String[] teamIds = new String[teamIdSet.size()];
                    teamIdSet.toArray(teamIds);

                    games = GamedayUtility.sortData(data, teamIds, date, featureManager, overrideStrings, teamHelper);

                } catch (Exception e) {
                    LogHelper.e(TAG, "Problem parsing scoreboard", e);
                    lastException = e;
                }
            }

            // Perform this loop procedure for each
            // App Widget that belongs to this provider
            RemoteViews views = MLBWidget.buildUpdate(this, games, date, offseason, (ArrayList<NewsItemModel>) newsItems, featureManager, overrideStrings, teamHelper);
            // One RemoteViews is built before the loop and applied to each queued id; after a
            // failed fetch games or newsItems is still null when passed in. Draining the queue
            // ends with hasMoreUpdates clearing the running flag, and when views is null the ids
            // are dropped without an update.
            while (hasMoreUpdates()) {
                int appWidgetId = getNextUpdate();
                LogHelper.d(TAG, "appWidgetId: " + appWidgetId);
                if (views != null) {
                    // Tell the AppWidgetManager to perform an update on the current app widget
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }

            }

            // Example: if every game is final, afterAllGames gives 15 minutes; a mix of scheduled
            // and live games matches neither check and keeps the preference interval; a failed
            // fetch leaves games null with lastException set, which also keeps it.
            if (offseason) {
                UPDATE_INTERVAL = NEWS_UPDATE_INTERVAL;
            } else {
                try {
                    LogHelper.d(TAG, "check game states to set update interval");
                    if (games == null) {
                        if (lastException == null) {
                            LogHelper.d(TAG, "games is null and lastexception is null");
                            UPDATE_INTERVAL = PREGAME_UPDATE_INTERVAL;
                        }
                    } else if (beforeAllGames(games)) {
                        LogHelper.d(TAG, "before all games");
                        UPDATE_INTERVAL = PREGAME_UPDATE_INTERVAL;
                    } else if (afterAllGames(games)) {
                        LogHelper.d(TAG, "after all games");
                        UPDATE_INTERVAL = POSTGAME_UPDATE_INTERVAL;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, "error checking game states", e);
                }
            }
        }

        // timeMillis works out to now plus UPDATE_INTERVAL; delta is only used for the log
        // message.
        Time time = new Time();
        time.set(System.currentTimeMillis() + UPDATE_INTERVAL);
        long timeMillis = time.toMillis(false);
        long delta = (timeMillis - System.currentTimeMillis()) / 1000L;
        String msg = "Requesting next update at "
                     + timeMillis + ", in " + delta + " "
                     + "sec";
        LogHelper.d(TAG, msg);
        Intent i = new Intent(UpdateWidget.ACTION_UPDATE_ALL);
        i.setClass(this, UpdateWidget.class);
        // Request code 0 and the same intent give a matching PendingIntent each time, so setting
        // it again replaces the earlier alarm rather than adding one; RTC does not wake a sleeping
        // device.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC, timeMillis, pi);
    }

    public LocalDate getToday() {
        // Shifting Eastern time back ten hours makes anything before 10 a.m. Eastern count as the
        // previous day; for example, 9:00 Eastern becomes 23:00 of the day before, and that
        // earlier date is returned.
        DateTime dt = new DateTime(DateTimeZone.forTimeZone(DateUtil.TIMEZONE_EASTERN)).minusHours(10);
        return dt.toLocalDate();
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    /**
     * Injection must come first because GameFlags, the news deserializer and the widget builder
     * use the injected fields; the service then starts itself with the update action.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DaggerInjector.getInstance().getComponent().inject(this);
        Intent i = new Intent(UpdateWidget.ACTION_UPDATE_ALL);
        i.setClass(this, UpdateWidget.class);
        startService(i); //start the service...
    }

    /**
     * Every start, including pause and resume, rebuilds the calendar and queues all provider ids.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogHelper.d(TAG, "Starting service");
        JSONObject dateRangesJson = getDateRanges();
        scoreboardCalendar = new ScoreboardCalendarFactory()
                .setJsonDateRanges(dateRangesJson)
                .create();

        LogHelper.d(TAG, "Requested UPDATE_ALL action");

        // queue every widget of this provider for an update
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisAppWidget = new ComponentName(this,MLBWidget.class);
        requestUpdate(appWidgetManager.getAppWidgetIds(thisAppWidget));

        try{
            if(intent == null){
                LogHelper.d(TAG, "intent is null....for some reason...");
            }else{
                // The pause flag is set before the worker is started below, so a worker launched
                // by this start already sees the new state.
                if(ACTION_WIDGET_UPDATE_PAUSE.equals(intent.getAction())){
                    LogHelper.d(TAG, "Received pause intent....");
                    setWidgetPause(true);
                }else if(ACTION_WIDGET_UPDATE_RESUME.equals(intent.getAction())){
                    LogHelper.d(TAG, "Received resume intent....");

                    setWidgetPause(false);
                }
            }
        }catch(Exception e)
        {
            LogHelper.e(TAG, "adding catch here in case the getAction is throwing an NPE (even tho it shouldn't)", e);
        }

        synchronized (sLock) {
            if (!sThreadRunning) {
                sThreadRunning = true;
                new Thread(this).start();
            }
        }
        // The service is not recreated after the system kills it; the alarm set in updateWidget is
        // what brings it back.
        return START_NOT_STICKY;
    }

    public void run() {
        LogHelper.d(TAG, "Processing thread started");
        AppWidgetManager gm = AppWidgetManager.getInstance(this);
        getContentResolver();
        // Set here and never reset anywhere in this class, so getOn reports true once any pass has
        // run.
        on = true;
        updateWidget(gm);
        // Stops the service after a single pass; the next run comes from the alarm or another
        // start request.
        stopSelf();
    }

}
