/*
 * Shows a game's highlight videos in a list and refreshes them in the background. onCreate wires
 * the list and its adapter and schedules refreshData on the shared scheduler; refreshData fetches
 * only while unpaused, with a game set and no request still running. showHighlightsForGame
 * switches the game, hides the list and fetches at once. dataOnResponse stores the result and
 * posts the list update to the handler. onDestroy cancels both futures and drops the activity,
 * handler, list and adapter, and the callbacks check for these before acting.
 */
package com.brivovex.mobile.android.gameday.controllers;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.VideoListAdapter;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.videos.VideoPlaybackModule;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The videos tab of the gameday: the highlights of the game, fetched when the tab is shown and
 * again every two minutes while it is.
 */
public class HighlightsController implements Controller {

    private static final String TAG = "HighlightsController";
    private static final int REFRESH_INTERVAL_IN_SECONDS = 120;

    private final OverrideStrings overrideStrings;

    private Activity activity;
    private Handler handler;
    private ListView videoList;
    private VideoListAdapter videoListAdapter;
    private String gameId;
    private EZJSONObject data;
    private Future<?> lastRequest;
    private Future<?> refreshFuture;
    /**
     * Starts true, so the scheduled refresh does nothing until showHighlightsForGame or
     * unPauseHighlighUpdates clears it.
     */
    private boolean paused = true;

    public HighlightsController(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    private final Runnable refreshData = new Runnable() {
        @Override
        public void run() {
            if (paused || gameId == null || handler == null) {
                return;
            }
            // A request still in flight is left to finish instead of starting a second one.
            if (lastRequest != null && !lastRequest.isDone()) {
                return;
            }
            fetchHighlights();
        }
    };

    private final OnResponse dataOnResponse = new OnResponse() {
        @Override
        public void success(Object result, Map<?, ?> params) {
            // A response arriving after onDestroy is dropped.
            if (activity == null) {
                return;
            }
            data = (EZJSONObject) result;
            // The adapter and list are only touched on the handler's thread; the adapter check
            // there covers onDestroy running before the post does.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoListAdapter == null) {
                        return;
                    }
                    videoListAdapter.setVideoLibrary(data);
                    // The header stays off until data arrives, so the list shows no title before
                    // then.
                    videoListAdapter.setHeaderEnabled(true);
                    videoListAdapter.notifyDataSetChanged();
                    videoList.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "Failed to fetch the highlights of " + gameId, e);
        }
    };

    @Override
    public void onCreate(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        videoList = (ListView) activity.findViewById(R.id.videoList);
        videoListAdapter = new VideoListAdapter(activity, handler, R.layout.row_video, false);
        videoListAdapter.setReverseOrder(true);
        videoListAdapter.setHeaderEnabled(false);
        videoListAdapter.setHeaderLayoutResourceId(R.layout.row_header_generic_text);
        videoListAdapter.setHeaderTitleResourceId(R.id.title);
        videoListAdapter.setHeaderTitleText(overrideStrings.getString(R.string.gameday_highlights_header));
        videoList.setAdapter(videoListAdapter);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighlightModel video = videoListAdapter.getVideoForPosition(position);
                if (video != null) {
                    new VideoPlaybackModule(video).playHighlight(HighlightsController.this.activity, null);
                }
            }
        });

        // With a fixed delay each run starts 120 s after the previous one ends, the first 120 s
        // after onCreate; showHighlightsForGame does the initial fetch.
        refreshFuture = ThreadHelper.getScheduler().scheduleWithFixedDelay(refreshData,
                REFRESH_INTERVAL_IN_SECONDS, REFRESH_INTERVAL_IN_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        if (lastRequest != null) {
            // Cancelling with true allows a fetch that is already running to be interrupted.
            lastRequest.cancel(true);
            lastRequest = null;
        }
        if (refreshFuture != null) {
            refreshFuture.cancel(true);
            refreshFuture = null;
        }
        videoListAdapter = null;
        videoList = null;
        activity = null;
        handler = null;
    }

    public void pauseHighlightUpdates() {
        paused = true;
    }

    public void unPauseHighlighUpdates() {
        paused = false;
    }

    /**
     * Shows the highlights of the game, fetching them if it is another game than the one shown.
     */
    public void showHighlightsForGame(EZJSONObject game, String gameId, String gamePk) {
        paused = false;
        // Unpausing happens even when the same game is shown again; a null or unchanged id fetches
        // nothing.
        if (gameId == null || gameId.equals(this.gameId)) {
            return;
        }
        this.gameId = gameId;
        // Old data and any request for the previous game are dropped, and the list stays hidden
        // until the new game's data arrives.
        data = null;
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
        videoList.setVisibility(View.GONE);
        fetchHighlights();
    }

    private void fetchHighlights() {
        // The year, month and day URL parameters come from the game id via DateUtil; the returned
        // future becomes lastRequest, which refreshData checks.
        Map<String, String> dateMap = DateUtil.getDateMapFromGameId(gameId);
        lastRequest = DataRequestBuilder.request("videohighlights", GamedayApplication.getLanguageCode())
                .withUrlParam("gameid", gameId)
                .withUrlParam("yyyy", dateMap.get("yyyy"))
                .withUrlParam("mm", dateMap.get("mm"))
                .withUrlParam("dd", dateMap.get("dd"))
                .setCallback(dataOnResponse).fetchAsync();
    }
}
