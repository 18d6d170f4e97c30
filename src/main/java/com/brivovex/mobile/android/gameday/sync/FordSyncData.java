/*
 * Keeps SYNC's list of the day's games current. makeRequest downloads the scoreboard for the date
 * ScoreboardCalendarFactory gives. The response callback parses it into games, and deliver turns
 * them into feeds for the receiver. After each answer, success or failure, a refresh is posted to
 * the main-thread handler 60 seconds later, which calls makeRequest again, so fetching repeats
 * until stop. The stopped flag is checked at each step, so once stop is called no response reaches
 * the receiver and no further refresh is posted.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.parsers.ScoreboardParser;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * The day's games and their audio feeds for SYNC: fetches the scoreboard of the scoreboard's day, hands the games
 * and feeds to its receiver, and fetches them again every minute until stopped.
 */
public class FordSyncData {

    private static final String TAG = "SYNC_Data";

    /**
     * 60 * 1000 = 60000 ms, the wait between one answer and the next fetch.
     */
    private static final int REFRESH_RATE_IN_MILLIS = 60 * 1000;

    /**
     * Told of the games and feeds each time they are fetched, or of the failure to fetch them.
     */
    public interface FordSyncDataReceiver {
        void dataFailed();

        void dataIsReady(ArrayList<FordSyncFeed> feedList, ArrayList<ArrayList<FordSyncFeed>> teamFeedList,
                List<GameFlags> gameFlagsList);
    }

    private final FordSyncDataReceiver receiver;
    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    /**
     * Bound to the main looper, so refreshRunnable, and thus makeRequest, runs on the main thread
     * whichever thread scheduled it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The download in flight, cancelled when a new one starts or on stop.
     */
    private AsyncTask<LocalDate, Void, JSONObject> lastRequest;
    /**
     * Nothing in this class clears the flag, so a stopped instance never fetches again and a new
     * one is needed.
     */
    private boolean stopped = false;

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            makeRequest();
        }
    };

    private final OnResponse scoreboardOnResponse = new OnResponse() {
        @Override
        public void success(Object data, Map<?, ?> params) {
            // A response that arrives after stop is dropped without telling the receiver or
            // scheduling a refresh.
            if (stopped) {
                return;
            }
            // Anything other than a JSON object counts as a failure, but the next refresh is still
            // scheduled.
            if (data instanceof JSONObject) {
                List<GameFlags> games = new ScoreboardParser(featureManager, overrideStrings, teamHelper)
                        .generateGameFlags((JSONObject) data);
                deliver(games);
            } else {
                receiver.dataFailed();
            }
            scheduleRefresh();
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            if (stopped) {
                return;
            }
            LogHelper.e(TAG, "Failed to fetch the scoreboard", e);
            receiver.dataFailed();
            scheduleRefresh();
        }
    };

    public FordSyncData(FordSyncDataReceiver receiver, FeatureManager featureManager, OverrideStrings overrideStrings,
            TeamHelper teamHelper) {
        this.receiver = receiver;
        this.featureManager = featureManager;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    /**
     * Fetches the scoreboard now.
     */
    public void makeRequest() {
        // Clears a pending refresh first so a manual request does not leave a second fetch queued
        // a minute later.
        handler.removeCallbacks(refreshRunnable);
        if (stopped) {
            return;
        }
        // Only the newest download is kept; an earlier one still running is cancelled.
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
        lastRequest = new DownloadScoreboardTask(scoreboardOnResponse)
                .execute(new ScoreboardCalendarFactory().create().getCalendar());
    }

    /**
     * Stops fetching; the receiver is told nothing more.
     */
    public void stop() {
        // Set before the cancellations so any response that still arrives is ignored by the
        // callbacks.
        stopped = true;
        handler.removeCallbacks(refreshRunnable);
        if (lastRequest != null) {
            lastRequest.cancel(true);
            lastRequest = null;
        }
    }

    /**
     * @return the game's audio feeds that can be played, in the order they are offered on SYNC
     */
    public List<AudioFeed> getPlayableAudioFeeds(GameFlags game) {
        // Delegates to AudioPlayerHelper; deliver numbers the feeds in the order of this list.
        return new AudioPlayerHelper(game).getValidfeeds();
    }

    /**
     * Builds one flat list and one list per game from the same FordSyncFeed objects. An entry's
     * gameIndex is its game's position in games, and its feedIndex is its position in that game's
     * list.
     */
    final void deliver(List<GameFlags> games) {
        ArrayList<FordSyncFeed> feeds = new ArrayList<FordSyncFeed>();
        ArrayList<ArrayList<FordSyncFeed>> feedsByGame = new ArrayList<ArrayList<FordSyncFeed>>();
        for (int gameIndex = 0; gameIndex < games.size(); gameIndex++) {
            GameFlags game = games.get(gameIndex);
            ArrayList<FordSyncFeed> gameFeeds = new ArrayList<FordSyncFeed>();
            List<AudioFeed> audioFeeds = getPlayableAudioFeeds(game);
            for (int feedIndex = 0; feedIndex < audioFeeds.size(); feedIndex++) {
                gameFeeds.add(new FordSyncFeed(game, audioFeeds.get(feedIndex), gameIndex, feedIndex));
            }
            // A game with no playable feed gets one entry without audio at feedIndex 0, so every
            // game appears in both lists. E.g. game 0 with two feeds and game 1 with none give the
            // flat list [0/0, 0/1, 1/0] and per-game lists [[0/0, 0/1], [1/0]].
            if (gameFeeds.isEmpty()) {
                gameFeeds.add(new FordSyncFeed(game, null, gameIndex, 0));
            }
            feeds.addAll(gameFeeds);
            feedsByGame.add(gameFeeds);
        }
        receiver.dataIsReady(feeds, feedsByGame, games);
    }

    /**
     * Removing before posting keeps at most one refresh queued.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        if (!stopped) {
            handler.postDelayed(refreshRunnable, REFRESH_RATE_IN_MILLIS);
        }
    }
}
