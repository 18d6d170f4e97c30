/*
 * Finds today's game at a ballpark given by id and opens the game list on it. The id comes from an
 * intent extra or, failing that, from a query parameter of the intent's data URI; without one the
 * list opens at once. Otherwise today's date in Eastern time fills a scoreboard request, and its
 * callback picks the first game at that ballpark and passes it, or null, to showGame on the main
 * thread. showGame stores the chosen game for the application, starts the list and finishes this
 * screen.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.joda.time.LocalDate;

/**
 * Opened from the Ballpark app with the id of the ballpark the user is at: finds today's game at that ballpark and
 * shows it in the MLB.TV list. Without a game there, today's list is shown.
 */
public class TransitionBallparkActivity extends AppCompatActivity {

    private static final String TAG = TransitionBallparkActivity.class.getSimpleName();
    /**
     * One key serves both as the intent extra and as the query parameter of a deep link URI.
     */
    static final String EXTRA_BALLPARK_ID = "ballparkId";

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Set before the request starts and read again in showGame, so the list opens on the day that
     * was searched.
     */
    private LocalDate today;
    private String ballparkId;
    private Future<?> scoreboardRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.getInstance().getComponent().inject(this);
        setContentView(R.layout.activity_hls_loading);
        ((TextView) findViewById(R.id.text)).setText(overrideStrings.getString(R.string.ballpark_finding_game));

        ballparkId = getIntent().getStringExtra(EXTRA_BALLPARK_ID);
        Uri data = getIntent().getData();
        // The URI parameter is only consulted when the extra is missing or empty.
        if (TextUtils.isEmpty(ballparkId) && data != null) {
            ballparkId = data.getQueryParameter(EXTRA_BALLPARK_ID);
        }
        // With no id, the list opens without a game and no request is made.
        if (TextUtils.isEmpty(ballparkId)) {
            showGame(null);
            return;
        }

        // Eastern time fixes the day; at 01:00 UTC the Eastern date is still the previous day.
        today = DateUtil.getEasternTimeCalendar().toLocalDate();
        // The map supplies the yyyy, mm and dd values that fill the request URL.
        Map<String, String> date = DateUtil.getDateMapFromDate(today);
        scoreboardRequest = DataRequestBuilder.request("scoreboard", GamedayApplication.getLanguageCode())
                .withUrlParam("yyyy", date.get("yyyy"))
                .withUrlParam("mm", date.get("mm"))
                .withUrlParam("dd", date.get("dd"))
                .setCallback(scoreboardResponse)
                .fetchAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scoreboardRequest != null) {
            // A pending request is cancelled so its callback does not start a screen after this
            // one is gone.
            scoreboardRequest.cancel(true);
        }
    }

    void showGame(EZJSONObject game) {
        if (game == null) {
            // With no game found, a short message appears and the list opens with no date or game.
            Toast.makeText(this, overrideStrings.getString(R.string.ballpark_no_game), Toast.LENGTH_SHORT).show();
            startActivity(MlbTvActivity.newIntent(this, null, null, false));
        } else {
            GamedayApplication.getInstance().setSelectedGame(game);
            // The list opens on today's date and the game's "gameday" value, with the flag set to
            // true.
            startActivity(MlbTvActivity.newIntent(this, DateUtil.getDateParam(today), game.optString("gameday"), true));
        }
        // Both branches finish, so this loading screen never stays in the back stack.
        finish();
    }

    private void showGameOnMainThread(final EZJSONObject game) {
        // The response may arrive off the main thread, so showGame, which starts activities and
        // shows a toast, is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame(game);
            }
        });
    }

    private final OnResponse scoreboardResponse = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            EZJSONObject game = null;
            try {
                // When several games share the ballpark, the first in the returned list is used.
                List<EZJSONObject> games = GamedayUtility.getGameByBallparkId((EZJSONObject) o, ballparkId);
                if (games != null && !games.isEmpty()) {
                    game = games.get(0);
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "unable to read the scoreboard", e);
            }
            showGameOnMainThread(game);
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "unable to fetch the scoreboard", e);
            showGameOnMainThread(null);
        }
    };
}
