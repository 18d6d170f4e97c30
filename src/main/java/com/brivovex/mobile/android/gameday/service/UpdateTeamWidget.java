/*
 * A started Android service that refreshes team home-screen widgets on a worker thread and then
 * reschedules itself with an alarm. onStart builds a scoreboard calendar from locally fetched date
 * ranges and queues every widget id of the team widget provider. It also applies pause or resume
 * actions and starts one worker thread, guarded by sLock and sThreadRunning. run reads a stored
 * widget-to-team string and hands it to updateWidget, which drains the queue by fetching each
 * widget's team's upcoming game for the calendar date. The fetched game states choose the delay
 * before the next ACTION_UPDATE_ALL alarm. All coordination state is static, so it outlives single
 * service instances.
 */
package com.brivovex.mobile.android.gameday.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.widget.MLBTeamWidget;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Runnable so the service instance itself is the body of the worker thread that onStart
 * creates.
 */
public class UpdateTeamWidget extends Service implements Runnable {
    public static final String ACTION_UPDATE_ALL = "com.brivovex.mobile.android.gameday.widget.UPDATE_ALL";
    public static final String ACTION_WIDGET_UPDATE_PAUSE = "com.brivovex.mobile.android.gameday.widget.UPDATE_PAUSE";
    public static final String ACTION_WIDGET_UPDATE_RESUME = "com.brivovex.mobile.android.gameday.widget.UPDATE_RESUME";
    private static final long POSTGAME_UPDATE_INTERVAL = 900000;
    private static final long PREGAME_UPDATE_INTERVAL = 300000;
    private static final String TAG = "UpdateTeamWidget";
    /**
     * Milliseconds until the next alarm; each pass reloads it from a preference in seconds and may
     * replace it with 5 or 15 minutes.
     */
    private static long UPDATE_INTERVAL = 15000;
    /**
     * Maps a widget id, as a string, to a team id parsed from preferences; entries are added or
     * overwritten, never removed.
     */
    private static Map<String, String> idmap;
    /**
     * Last failure of the current fetch pass, reset when a pass begins; both game-state checks
     * return false while it is set.
     */
    private static Exception lastException;
    private static boolean on;
    /**
     * Widget ids waiting to be fetched; every access holds sLock.
     */
    private static Queue<Integer> sAppWidgetIds;
    private static Object sLock;
    /**
     * True while a worker thread is active; onStart sets it, and it is cleared when the queue is
     * found empty or the widget is paused.
     */
    private static boolean sThreadRunning;
    private static ScoreboardCalendar scoreboardCalendar;
    private static boolean widgetPause;
    @Inject
    FeatureManager featureManager;
    @Inject
    OverrideStrings overrideStrings;
    @Inject
    TeamHelper teamHelper;

    static {
        sLock = new Object();
        sThreadRunning = false;
        sAppWidgetIds = new LinkedList<Integer>();
        lastException = null;
        widgetPause = false;
        on = false; // Service Widget On/Off
        idmap = new HashMap<String, String>();
    }

    /**
     * True only if every game is ended, postponed, cancelled, forfeited or suspended and no fetch
     * failed; an empty list yields just the exception check.
     */
    private boolean afterAllGames(List<JSONObject> games) {
        for (int i = 0; i < games.size(); i++) {
            EZJSONObject game = (EZJSONObject) games.get(i);
            LogHelper.d(TAG, "status: " + game.pathString("status.status"));
            GameFlags gameFlags = new GameFlags(game, this.featureManager, this.overrideStrings, this.teamHelper);
            if (!(gameFlags.gameEnd() || gameFlags.isGamePostPoned() || gameFlags.isGameCancelled() || gameFlags.isGameForfeit() || gameFlags.isGameSuspended())) {
                LogHelper.d(TAG, "after game...false");
                return false;
            }
        }
        return lastException == null;
    }

    /**
     * Walks the list from last to first and is true only if every game is scheduled or suspended
     * and no fetch failed.
     */
    private boolean beforeAllGames(List<JSONObject> games) {
        for (int i = games.size(); i > 0; i--) {
            EZJSONObject game = (EZJSONObject) games.get(i - 1);
            LogHelper.d(TAG, "status: " + game.pathString("status.status"));
            GameFlags gameFlags = new GameFlags(game, this.featureManager, this.overrideStrings, this.teamHelper);
            if (!(gameFlags.isGameScheduled() || gameFlags.isGameSuspended())) {
                LogHelper.d(TAG, "before game...false");
                return false;
            }
        }
        return lastException == null;
    }

    /**
     * Returns null if the local fetch throws, and that null is passed on to the calendar factory.
     */
    private JSONObject getDateRanges() {
        JSONObject object = null;
        try {
            object = (JSONObject) DataRequestBuilder.request("ranges").withUrlParam("version", GamedayApplication.getInstance().getVersionName()).fetchLocal(this, true);
        } catch (Exception e) {
            LogHelper.e(TAG, "can't fetch ranges", e);
        }
        return object;
    }

    /**
     * Peek and poll share one lock so no other thread takes the id in between; an empty queue
     * yields 0.
     */
    private static int getNextUpdate() {
        synchronized (sLock) {
            int id;
            if (sAppWidgetIds.peek() != null) {
                id =  sAppWidgetIds.poll().intValue();
                return id;
            }
            id = 0;
            return id;
        }
    }

    public static boolean getOn() {
        return on;
    }

    private static boolean getWidgetPause() {
        return widgetPause;
    }

    /**
     * Clearing sThreadRunning under the same lock as the emptiness test means a concurrent onStart
     * that sees false will start a new thread for ids added afterwards.
     */
    private static boolean hasMoreUpdates() {
        boolean z;
        synchronized (sLock) {
            z = false;
            if (!sAppWidgetIds.isEmpty()) {
                z = true;
            }
            if (!z) {
                sThreadRunning = false;
            }
        }
        return z;
    }

    /**
     * Appends without removing duplicates, so an id queued twice is fetched twice.
     */
    public static void requestUpdate(int[] appWidgetIds) {
        synchronized (sLock) {
            for (int appWidgetId : appWidgetIds) {
                sAppWidgetIds.add(appWidgetId);
            }
        }
    }

    private static void setWidgetPause(boolean pause) {
        synchronized (sLock) {
            widgetPause = pause;
        }
    }

    /**
     * Fetches one game per queued widget, then picks the next refresh delay from those games'
     * states and sets the alarm.
     */
    private void updateWidget(AppWidgetManager appWidgetManager, String iDs) {
        List<JSONObject> games = new ArrayList<JSONObject>();
        // With an empty queue no alarm is set, so the refresh chain stops until the service is
        // started again.
        if (hasMoreUpdates()) {
            JSONArray arr = null;
            lastException = null;
            // The preference holds seconds; the default "15" gives 15000 ms.
            UPDATE_INTERVAL = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.widget_check_rate), "15")) * 1000L;
            LocalDate date = scoreboardCalendar.getCalendar();
            if (!getWidgetPause()) {
                LogHelper.d(TAG, "Fetch data - widget resumed....");
                // Entries are separated by "~~:" and each is "widgetId_#_teamId", so
                // "12_#_147~~:15_#_121" maps "12" to "147" and "15" to "121"; entries with fewer
                // than two fields are skipped.
                String[] temp = iDs.split("~~:");
                for (int i = 0; i < temp.length; i++) {
                    if (!"".equals(temp[i])) {
                        String[] fields = temp[i].split("_#_");
                        if (fields.length >= 2) {
                            idmap.put(fields[0], fields[1]);
                        }
                    }
                }
                // Each iteration removes one id, and the loop's last check clears sThreadRunning.
                while (hasMoreUpdates()) {
                    int appWidgetId = getNextUpdate();
                    LogHelper.d(TAG, "appWidgetId: " + appWidgetId);
                    try {
                        JSONObject jsonObject;
                        String year = Integer.toString(date.getYear());
                        String month = Integer.toString(date.getMonthOfYear());
                        // Zero-padding makes month 3 and day 9 become "03" and "09", giving an
                        // eight-character yyyyMMdd string.
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        String day = Integer.toString(date.getDayOfMonth());
                        if (day.length() == 1) {
                            day = "0" + day;
                        }
                        String gameDate = year + month + day;
                        // The season is the first four characters, which is the year.
                        String season = gameDate.substring(0, 4);
                        // A widget id absent from idmap sends a null team id.
                        jsonObject = (JSONObject) DataRequestBuilder.request("teamupcominggame", GamedayApplication.getLanguageCode()).withUrlParam("season", season).withUrlParam("teamid", idmap.get("" + appWidgetId)).withUrlParam("gamedate", gameDate).fetchSync();
                        arr = jsonObject.getJSONArray("row");
                        // Only the first row is kept; a missing or empty "row" throws, which is
                        // recorded and the loop moves on to the next widget.
                        games.add((JSONObject) arr.get(0));
                    } catch (Exception e) {
                        LogHelper.e(TAG, "Problem parsing game", e);
                        lastException = e;
                    }
                }
                // determine when to next update widget
                try {
                    LogHelper.d(TAG, "check game states to set update interval");
                    // arr stays null only when no iteration got a row array; then 5 minutes is
                    // used if nothing failed, while after a failure the preference rate stays.
                    if (arr == null) {
                        if (lastException == null) {
                            // must be before begin of season...check again in 5 min
                            LogHelper.d(TAG, "games is null and lastexception is null");
                            UPDATE_INTERVAL = 300000L;
                        }
                    } else if (beforeAllGames(games)) {
                        // few minutes before first game check again in 5 min
                        LogHelper.d(TAG, "before all games");
                        UPDATE_INTERVAL = 300000L;
                    } else if (afterAllGames(games)) {
                        LogHelper.d(TAG, "after all games");
                        UPDATE_INTERVAL = 900000L;
                    }
                } catch (Exception e2) {
                    LogHelper.e(TAG, "error checking game states", e2);
                }
            } else {
                LogHelper.d(TAG, "Dont fetch data - widget paused....");
                // Pausing frees the thread flag so a later start can run again; queued ids stay in
                // the queue.
                synchronized (sLock) {
                    sThreadRunning = false;
                }
            }
            Time time = new Time();
            time.set(System.currentTimeMillis() + UPDATE_INTERVAL);
            long updateTime = time.toMillis(false);
            // For a 300000 ms interval this logs about 300 seconds.
            long inSeconds = (updateTime - System.currentTimeMillis()) / 1000;
            LogHelper.d(TAG, "Requesting next update at " + updateTime + ", in " + inSeconds + " sec");
            // Alarm type 1 is AlarmManager.RTC, wall-clock time that does not wake the device;
            // with request code 0 and flags 0 each pass reuses the matching PendingIntent, so set
            // replaces the earlier alarm.
            Intent nextUpdate = new Intent(ACTION_UPDATE_ALL);
            nextUpdate.setClass(this, UpdateTeamWidget.class);
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(1, updateTime, PendingIntent.getService(this, 0, nextUpdate, 0));
            return;
        }
        LogHelper.d(TAG, "no widgets to update~~");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Injection must precede any GameFlags use, which needs the injected helpers.
        DaggerInjector.getInstance().getComponent().inject(this);

        Intent updateIntent = new Intent(ACTION_UPDATE_ALL);
        // Each creation also starts the UpdateWidget service with the update-all action.
        updateIntent.setClass(this, UpdateWidget.class);
        startService(updateIntent);
    }

    /**
     * Runs for every start request, including those delivered by the alarm.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        LogHelper.d(TAG, "Starting service");

        // The calendar is rebuilt on every start and stored statically so the worker thread reads
        // the latest one.
        JSONObject dateRanges = getDateRanges();
        scoreboardCalendar = new ScoreboardCalendarFactory()
            .setJsonDateRanges(dateRanges)
            .create();

        LogHelper.d(TAG, "Requested UPDATE_ALL action");
        // Widget ids are queued even for pause intents; the pause flag only decides whether the
        // worker fetches.
        requestUpdate(AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, MLBTeamWidget.class)));
        if (ACTION_WIDGET_UPDATE_PAUSE.equals(intent.getAction())) {
            LogHelper.d(TAG, "Received pause intent....");
            setWidgetPause(true);
        } else if (ACTION_WIDGET_UPDATE_RESUME.equals(intent.getAction())) {
            LogHelper.d(TAG, "Received resume intent....");
            setWidgetPause(false);
        }
        // At most one worker runs; a running worker picks up the ids just queued.
        synchronized (sLock) {
            if (!sThreadRunning) {
                sThreadRunning = true;
                new Thread(this).start();
            }
        }
    }

    public void run() {
        LogHelper.d(TAG, "Processing thread started");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = getSharedPreferences("trackPreferences", 0);
        String iDs = prefs.getString("teamwidgetids", "");
        // With no stored mapping nothing is fetched and no alarm is set.
        if (!"".equals(iDs)) {
            on = true;
            updateWidget(appWidgetManager, iDs);
        }
        // The service stops after each pass; the alarm starts it again later.
        stopSelf();
    }
}
