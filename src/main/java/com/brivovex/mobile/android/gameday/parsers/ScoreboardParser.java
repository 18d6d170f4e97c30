/*
 * Reads the "games" object's "game" array from a scoreboard response and wraps each element in
 * GameFlags, built with the feature manager, override strings and team helper held by this
 * instance. The generate methods then return these as a plain list, as a map keyed by game id, as
 * a list filtered to games with playable audio on a date, or wrapped as GamedayGameModel; parse
 * wraps them as GameModel in a GamesCollection. In each loop, a JSONException for one element is
 * logged and that element skipped. Any other exception, such as a failed cast to EZJSONObject,
 * ends the loop but keeps what was already built.
 */
package com.brivovex.mobile.android.gameday.parsers;

import android.content.Context;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.models.GameModel;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.models.GamesCollection;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will parse a scoreboard JSON response from the scoreboard service.
 */
public class ScoreboardParser {

    private static final String TAG = "ScoreboardJsonParser";
    private static final String ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY = "Failed to get games JSONArray. No parsing will occur.";
    private static final String WARNING_FAILED_TO_GENERATE_GAME_FLAGS =
            "Failed to create game flags for position %d, skipping this element.";
    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    
    /**
     * Constructor.
     */
    public ScoreboardParser(final FeatureManager featureManager,
                            final OverrideStrings overrideStrings,
                            final TeamHelper teamHelper) {
        this.featureManager = featureManager;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    /**
     * Constructor for the scoreboard of a day, with the app's feature manager, strings and teams.
     */
    public ScoreboardParser(final Context context, final LocalDate date) {
        // Takes all three collaborators from the Dagger component rather than from the arguments
        // given.
        this(DaggerInjector.getInstance().getComponent().getFeatureManager(),
             DaggerInjector.getInstance().getComponent().getOverrideStrings(),
             DaggerInjector.getInstance().getComponent().getTeamHelper());
    }

    /**
     * Given a full-scoreboard JSON response object, will generate the collection of its games.
     */
    public GamesCollection parse(final JSONObject scoreboardJson) {
        final GamesCollection games = new GamesCollection();
        // The games keep the order of the JSON array; a null or malformed response gives an empty
        // collection.
        for (final GameFlags gameFlags : generateGameFlags(scoreboardJson)) {
            games.add(new GameModel(gameFlags.getGame()));
        }
        return games;
    }

    /**
     * Given a list of JSONObjects, will generate a list of GameFlags objects.
     */
    public List<GameFlags> generateGameFlags(
            final List<JSONObject> gameObjects) {

        final List<GameFlags> gameFlagsList = new ArrayList<GameFlags>();

        // Null and empty input both return a new empty list.
        if (gameObjects == null || gameObjects.size() == 0) {
            return gameFlagsList;
        }

        for (int i = 0; i < gameObjects.size(); i++) {
            // This overload has no try, so an element that is not an EZJSONObject, or a GameFlags
            // construction failure, propagates to the caller.
            gameFlagsList.add(new GameFlags((EZJSONObject) gameObjects.get(i),
                                            this.featureManager,
                                            this.overrideStrings,
                                            this.teamHelper));
        }
        return gameFlagsList;
    }

    /*
     * Given a full-scoreboard JSON response object, will generate a list of GameFlags objects.
     */
    public List<GameFlags> generateGameFlags(final JSONObject scoreboardJson) {

        final List<GameFlags> gameFlagsList = new ArrayList<>();

        if (scoreboardJson == null) {
            return gameFlagsList;
        }

        JSONArray gameJsonArray = null;
        try {
            // A missing "games" object or "game" array, or one of the wrong type, returns the
            // empty list at once.
            gameJsonArray = scoreboardJson.getJSONObject("games").getJSONArray("game");
        } catch (final Exception e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);

            return gameFlagsList;
        }

        try {
            for (int i = 0; i < gameJsonArray.length(); i++) {
                try {
                    // The inner catch handles a JSONException from reading or wrapping element i;
                    // for example, i = 2 logs "position 2". Locale.US keeps the digits in ASCII
                    // whatever the device locale.
                    gameFlagsList.add(new GameFlags((EZJSONObject) gameJsonArray.get(i),
                                                    this.featureManager,
                                                    this.overrideStrings,
                                                    this.teamHelper));
                } catch (final JSONException e) {
                    LogHelper.w(TAG,
                                String.format(Locale.US, WARNING_FAILED_TO_GENERATE_GAME_FLAGS, i),
                                e);
                }
            }
        } catch (final Exception e) {
            // Reached for non-JSON exceptions such as the cast; the list then holds only the
            // elements before the failing one.
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);
        }

        return gameFlagsList;
    }

    /*
     * Given a full-scoreboard JSON response object, will generate a map of GameFlags objects keyed by their game ID.
     */
    public Map<String,GameFlags> generateGameFlagsMap(final JSONObject scoreboardJson) {

        final Map<String,GameFlags> gameFlagsList = new HashMap<>();

        if (scoreboardJson == null) {
            return gameFlagsList;
        }

        JSONArray gameJsonArray = null;
        try {
            // Only JSONException is caught here, so a null returned from a mocked or unusual
            // JSONObject would propagate instead of returning the empty map.
            gameJsonArray = scoreboardJson.getJSONObject("games").getJSONArray("game");
        } catch (final JSONException e) {
            LogHelper.w(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);

            return gameFlagsList;
        }

        try {
            for (int i = 0; i < gameJsonArray.length(); i++) {
                try {
                    final GameFlags gameFlags = new GameFlags((EZJSONObject) gameJsonArray.get(i),
                                                                            this.featureManager,
                                                                            this.overrideStrings,
                                                                            this.teamHelper);
                    // Games with the same id overwrite each other, so the later element in the
                    // array wins and the map can have fewer entries than the array.
                    gameFlagsList.put(gameFlags.getGameId(), gameFlags);
                } catch (final JSONException e) {
                    LogHelper.w(TAG,
                        String.format(Locale.US, WARNING_FAILED_TO_GENERATE_GAME_FLAGS, i),
                        e);
                }
            }
        } catch (final Exception e) {
            LogHelper.w(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);
        }
        return gameFlagsList;
    }


    /*
     * Given a full-scoreboard JSON response object that contains games for a given day
     * and a date String, will generate a list of GameFlags objects that have playable audio for that date string.
     * An empty list is returned if no games match the criteria or if the date String is null or empty
     */
    public List<GameFlags> generateGameFlagsWithPlayableAudio(final JSONObject scoreboardJson, final String gameDateString) {
        final List<GameFlags> gameFlagsList = new ArrayList<>();

        // Null or empty date text returns the empty list before any JSON is read.
        if (scoreboardJson == null || gameDateString == null || gameDateString.length() <= 0) {
            return gameFlagsList;
        }

        //get the array of games from the JSON
        JSONArray gameJsonArray = null;
        try {
            gameJsonArray = scoreboardJson.getJSONObject("games").getJSONArray("game");
        } catch (JSONException e) {
            LogHelper.w(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY);

            return gameFlagsList;
        }

        //parse the game JSON objects with playable audio for the passed in date
        //into a list of GameFlags
        try {
            for (int i = 0; i < gameJsonArray.length(); i++) {
                try {
                    final GameFlags gameFlags = new GameFlags((EZJSONObject) gameJsonArray.get(i),
                                                                            this.featureManager,
                                                                            this.overrideStrings,
                                                                            this.teamHelper);
                    // Each element is still fully wrapped in GameFlags before the audio check, so
                    // parse failures are logged even for games that would be filtered out.
                    if (gameFlags.hasPlayableAudio(gameDateString)) {
                        gameFlagsList.add(gameFlags);
                    }
                } catch (JSONException e) {
                    LogHelper.w(TAG,
                        String.format(Locale.US, WARNING_FAILED_TO_GENERATE_GAME_FLAGS, i),
                        e);
                }
            }
        } catch (Exception e) {
            LogHelper.w(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY);
        }

        return gameFlagsList;
    }

    /**
     * Same extraction and error handling as generateGameFlags, but each GameFlags is wrapped in a
     * GamedayGameModel.
     */
    public List<GamedayGameModel> generateGamedayGameModels(final JSONObject scoreboardJson) {

        final List<GamedayGameModel> gamedayGameModels = new ArrayList<>();

        if (scoreboardJson == null) {
            return gamedayGameModels;
        }

        JSONArray gameJsonArray = null;
        try {
            gameJsonArray = scoreboardJson.getJSONObject("games").getJSONArray("game");
        } catch (final Exception e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);

            return gamedayGameModels;
        }

        try {
            for (int i = 0; i < gameJsonArray.length(); i++) {
                try {
                    // A JSONException skips only this element; the models already added are kept.
                    gamedayGameModels.add(new GamedayGameModel(new GameFlags((EZJSONObject) gameJsonArray.get(i),
                                                                            this.featureManager,
                                                                            this.overrideStrings,
                                                                            this.teamHelper)));
                } catch (final JSONException e) {
                    LogHelper.w(TAG,
                                String.format(Locale.US, WARNING_FAILED_TO_GENERATE_GAME_FLAGS, i),
                                e);
                }
            }
        } catch (final Exception e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_GAMES_JSON_ARRAY, e);
        }

        return gamedayGameModels;
    }
}
