/*
 * Reads a day's scoreboard JSON into a list of game models for the grid. createGameList accepts
 * "game" as either an array or a single object. It marks each game's JSON with home and away
 * favorite flags, then builds GameFlags from that JSON with the injected feature manager, override
 * strings and team helper. It then writes a resumed-today flag, computed from those flags, into
 * the same JSON and wraps the flags in a GamedayGameModel. A game that throws while being built is
 * logged and skipped, so one bad entry does not drop the games after it.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a day's scoreboard into the games of the scoreboard grid, each marked with whether
 * its teams are favorites and whether it resumes on the displayed day.
 */
public class GamesDataParser {

    private static final String TAG = GamesDataParser.class.getSimpleName();
    private static final String WARNING_SKIPPED_GAME = "Skipping scoreboard game at %d: %s";

    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;

    /**
     * All three dependencies come from the application component at construction, so the injector
     * must be set up before a parser is created.
     */
    public GamesDataParser() {
        final ApplicationComponent component = DaggerInjector.getInstance().getComponent();
        featureManager = component.getFeatureManager();
        overrideStrings = component.getOverrideStrings();
        teamHelper = component.getTeamHelper();
    }

    /**
     * @param scoreboard    the scoreboard of a day: {"games": {"game": [...]}}
     * @param favTeamIdSet  the ids of the user's favorite teams
     * @param displayedDate the day the scoreboard is shown for
     * @return the games of the scoreboard in its order; empty if it has none
     */
    public List<GamedayGameModel> createGameList(JSONObject scoreboard, Set<String> favTeamIdSet, LocalDate displayedDate) {
        final List<GamedayGameModel> games = new ArrayList<>();
        // A scoreboard without a "games" object gives an empty list rather than an error.
        final JSONObject gamesJson = scoreboard.optJSONObject("games");
        if (gamesJson == null) {
            return games;
        }
        final JSONArray gameArray;
        final Object game = gamesJson.opt("game");
        // A lone game object is wrapped in a one-element array so both shapes go through the same
        // loop. A missing "game" value, or a value of any other type, gives an empty list.
        if (game instanceof JSONArray) {
            gameArray = (JSONArray) game;
        } else if (game instanceof JSONObject) {
            gameArray = new JSONArray().put(game);
        } else {
            return games;
        }

        for (int i = 0; i < gameArray.length(); i++) {
            final JSONObject gameJson = gameArray.optJSONObject(i);
            // An entry that is not an object, such as null or a string, is skipped with no warning
            // logged.
            if (gameJson == null) {
                continue;
            }
            // An entry that already is an EZJSONObject is used as it is; otherwise it is wrapped
            // in a new one. The flags below are put on that wrapper, and GameFlags reads from it.
            final EZJSONObject gameObject = gameJson instanceof EZJSONObject ? (EZJSONObject) gameJson : new EZJSONObject(gameJson);
            try {
                // A null favorites set marks neither team as a favorite.
                gameObject.put("isHomeFavTeam", favTeamIdSet != null && favTeamIdSet.contains(gameObject.optString("home_team_id")));
                gameObject.put("isAwayFavTeam", favTeamIdSet != null && favTeamIdSet.contains(gameObject.optString("away_team_id")));
                final GameFlags gameFlags = new GameFlags(gameObject, featureManager, overrideStrings, teamHelper);
                // Without a displayed date, no game counts as resumed today. The flag is written
                // after GameFlags has been built from this same object.
                gameObject.put("isResumedToday", displayedDate != null && GamedayUtility.gameResumedToday(gameFlags, displayedDate));
                games.add(new GamedayGameModel(gameFlags));
            } catch (JSONException | RuntimeException e) {
                LogHelper.w(TAG, String.format(WARNING_SKIPPED_GAME, i, e.getMessage()));
            }
        }
        return games;
    }
}
