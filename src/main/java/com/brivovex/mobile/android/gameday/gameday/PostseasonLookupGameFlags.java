package com.brivovex.mobile.android.gameday.gameday;

import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.joda.time.DateTime;

/**
 * Class {@code PostseasonLookupGameFlags} represents a MLB Gameday game whose
 * data is held in a JSONObject.
 */
public class PostseasonLookupGameFlags extends BaseGameFlags {

    private static final String TAG = "PostSeasonLookupGameFlags";

    // Game data keys and indicators
    private static final String NO_HITTER_SW = "no_hitter_sw";
    private static final String PERFECT_GAME_SW = "perfect_game_sw";
    private static final String TBD_TEAM_INDICATOR = "T";

    // Log Warnings
    private static final String WARNING_FAILED_TO_PARSE_COMPLETE_DATE =
        "Failed to parse complete date string data. Will return null for date.";
    private static final String WARNING_FAILED_TO_PARSE_COMPLETE_RESUME_DATE =
        "Failed to parse complete resume date string data. " +
        "Will return null for resume date.";

    /**
     * Game flags backed by one postseason lookup game object. loc is always "mlb" for this class.
     */
    public PostseasonLookupGameFlags(EZJSONObject game, OverrideStrings strings) {
        super(strings);
        this.game = game;
        gameId = this.game.optString("gd_game_id");
        if (gameId == null) {
            final String id = this.game.optString("game_id");
            if (id != null) {
                // Slashes and hyphens become underscores: "a/b-c" becomes "a_b_c".
                gameId = id.replaceAll("[/-]", "_");
            }
        }
        loc = "mlb";
        status = this.game.optString("game_status_text");
        statusIndicator = this.game.optString("game_status_ind");
        gameType = this.game.optString("game_type");
    }

    /**
     * Gets the name of the last name for a MLB player. This parses the name
     * from formatted JSON data. This particular data is formatted in the
     * following way: {@literal <last name>, <first name>}
     *
     * @param playerName String representation of the player's name.
     * @return String last name of the probable pitcher.
     */
    private String getLastName(String playerName) {
        String lastName = "";
        // "Last, First" gives "Last". A name without a comma is returned whole, and "" gives "".
        String[] nameSplit = playerName.split(",");
        if (nameSplit.length >= 1) {
            lastName = nameSplit[0];
        }
        return lastName;
    }

    /**
     * Gets the last name of the probable away team pitcher.
     *
     * @return String last name of the probable away team pitcher.
     */
    public String getAwayProbablePitcherLastName() {
        return getLastName(game.optString("away_probable_name", ""));
    }

    /**
     * Gets the abbreviation of the away team.
     *
     * @return String abbreviation of the away team
     */
    public String getAwayTeamAbbreviation() {
        return game.optString("away_name_abbrev");
    }

    /**
     * Gets the brief name of the away team.
     *
     * @return String brief name of the away team.
     */
    public String getAwayTeamBriefName() {
        return game.optString("away_name_brief");
    }

    /**
     * Gets the code of the away team.
     *
     * @return String code of the away team.
     */
    public String getAwayTeamCode() {
        return game.optString("away_team_code");
    }

    /**
     * Gets the id of the away team.
     *
     * @return String id of the away team - {@code null} if the id cannot be
     *         retrieved.
     */
    public String getAwayTeamId() {
        return game.optString("away_team_id");
    }

    /**
     * Gets the number of runs of the away team.
     *
     * @return String number of runs of the away team
     */
    public String getAwayTeamRuns() {
        return game.optString("away_score");
    }

    /**
     * Gets the date that the game took place, using the resume date if
     * possible.
     *
     * @return Date representation of the date the game took place
     */
    public DateTime getDate() {
            // The resume time takes precedence. An unparseable resume time throws here, while an
            // unparseable original time yields null.
            DateTime resumeDate = getResumeDate();
            return resumeDate != null ? resumeDate : getOriginalDate();
    }

    /**
     * Gets the format used to represent the start time of the game.
     *
     * @return String representation of the start time of the game.
     */
    @Override
    protected String getDisplayStartTimeFormat() {
        // Same pattern used by getOriginalDate and getResumeDate, read as Eastern time.
        return "yyyy-MM-dd'T'HH:mm:ss";
    }

    /**
     * Gets the status text of the game.
     *
     * @return String status of the game
     */
    public String getGameStatus() {
        return status;
    }

    /**
     * Gets the game type indicator for the game. Available values are
     * {@code S} for Spring Training games, {@code R} for regular season games,
     * {@code F} for Wild Card games, {@code D} for Division series
     * games, {@code L} for League Championship series games, {@code W} for
     * World Series games and {@code A} for All Star games.
     *
     * @return single character in the above list.
     */
    public String getGameTypeIndicator() {
        return game.optString("game_type");
    }

    /**
     * Gets the game type short name for the game.
     *
     * @return String {@code game_type} short name for the game.
     */
    public String getGameTypeShortName() {
        return game.optString("gt_name_short");
    }

    /**
     * Gets the last name of the probable home team pitcher.
     *
     * @return String last name of the probable home team pitcher.
     */
    public String getHomeProbablePitcherLastName() {
        return getLastName(game.optString("home_probable_name", ""));
    }

    /**
     * Gets the abbreviation of the home team.
     *
     * @return String abbreviation of the home team.
     */
    public String getHomeTeamAbbreviation() {
        return game.optString("home_name_abbrev");
    }

    /**
     * Gets the brief name of the home team.
     *
     * @return String brief name of the home team.
     */
    public String getHomeTeamBriefName() {
        return game.optString("home_name_brief");
    }

    /**
     * Gets the code of the home team.
     *
     * @return String code of the home team.
     */
    public String getHomeTeamCode() {
        return game.optString("home_team_code");
    }

    /**
     * Gets the id of the home team.
     *
     * @return String id of the home team - {@code null} if the id cannot be
     *         retrieved.
     */
    public String getHomeTeamId() {
        return game.optString("home_team_id");
    }

    /**
     * Gets the number of runs of the home team.
     *
     * @return String number of runs of the home team.
     */
    public String getHomeTeamRuns() {
        return game.optString("home_score");
    }

    /**
     * Gets a more readable representation of the game inning state. Tells
     * whether it is top, mid, bottom, or end of the inning.
     *
     * @return String representation of the state of the game inning
     */
    public String getInningState() {
        // Returns null when none of the inning flags is set.
        String inningState = null;
        if (isInningTop()) {
            inningState = overrideStrings.getString(R.string.gameday_top);
        } else if (isInningBottom()) {
            inningState = overrideStrings.getString(R.string.gameday_bottom);
        } else if (isInningMid()) {
            // In the middle of the 9th with the home team ahead, the label is the top string
            // instead of mid.
            if (isBottomHalfOfInningNotGoingToBePlayed())
                inningState = overrideStrings.getString(R.string.gameday_top);
            else
                inningState = overrideStrings.getString(R.string.gameday_mid);
        } else if (isInningEnd()) {
            inningState = overrideStrings.getString(R.string.inning_end_flat);
        }
        return inningState;
    }

    /**
     * Gets a string of the current inning.
     *
     * @return String of the inning of the game
     */
    @Override
    public String getInningString() {
        return game.optString("inning");
    }

    /**
     * Gets the original date that the game took place (e.g. when it was not
     * postponed).
     *
     * @return DateTime representation of the original date the game took place
     *         - {@code null} if no date can be parsed.
     */
    public DateTime getOriginalDate() {
        String dateString = getTime();
        DateTime completeDatetime = null;
        try {
            // Any failure, including an empty game_time_et, is logged and returns null.
            completeDatetime = DateUtil.getEasternTimeDateFormat("yyyy-MM-dd'T'HH:mm:ss").
				parseDateTime(dateString);
        }
        catch (Exception e) {
            LogHelper.w(TAG, "Error parsing", e);
        }
        return completeDatetime;
    }

    /**
     * Gets the number of outs made in the game.
     *
     * @return Integer number of outs made in the game
     */
    @Override
    public int getOuts() {
        // A missing, empty or non-numeric outs value gives 0.
        int outs = 0;
        try {
            String outsString = game.optString("outs");
            if (outsString != null && outsString.length() > 0) {
                outs = Integer.valueOf(outsString);
            }
        }
        catch (NumberFormatException e) {
            LogHelper.w(TAG, "Failed to get outs");
        }
        return outs;
    }

    /**
     * Gets the translated reason the game is not being played.
     *
     * @return String reason the game is not being played
     */
    @Override
    public String getReason() {
        String resumeReason = game.optString("reason");
        return getTranslatedReason(resumeReason);
    }

    /**
     * Gets the date a game is scheduled to resume.
     *
     * @return DateTime representation of the date the game is scheduled to
     *         resume - {@code null} if no resume time is given.
     */
    public DateTime getResumeDate() {
        DateTime completeResumeDatetime = null;
        String resumeTimestampString = game.optString("resume_time_et");
        // Missing or empty gives null. A non-empty value that does not match the pattern throws.
        if (!TextUtils.isEmpty(resumeTimestampString)) {
            completeResumeDatetime = DateUtil.getEasternTimeDateFormat("yyyy-MM-dd'T'HH:mm:ss").
                parseDateTime(resumeTimestampString);
        }
        return completeResumeDatetime;
    }

    /**
     * Gets the games in the series (e.g. the length of the series).
     *
     * @return String number of games in the series
     */
    public String getSeriesGameCount() {
        return game.optString("ser_games");
    }

    /**
     * Gets the game number of a game played in a series.
     *
     * @return String game number of a game played in a series
     */
    public String getSeriesGameNumber() {
        return game.optString("ser_game_nbr");
    }

    /**
     * Gets the series home number of the game.
     *
     * @return String series home number
     */
    public String getSeriesHomeNumber() {
        return game.optString("ser_home_nbr");
    }

    /**
     * Gets the perfect game or no-hitter indicator, based on the type of game.
     *
     * @return String indicator for a perfect game or no-hitter and
     *         {@code null} for all other games
     */
    public String getSpecialGameIndicator() {
        // Perfect game is checked first, so a game flagged as both shows only the perfect-game
        // text.
        String type = null;
        if (isPerfectGame()) {
            type = overrideStrings.getString( R.string.gameday_perfect_game);
        } else if (isNoHitter()) {
            type = overrideStrings.getString( R.string.gameday_no_hitter);
        }
        return type;
    }

    @Override
    public String getTime() {
        return game.optString("game_time_et");
    }

    /**
     * Gets a string that tells whether we are currently in the top half of the
     * inning.
     */
    @Override
    public String getTopInningString() {
        return game.optString("top_inning_sw");
    }

    /**
     * Gets the TV or radio site/location on which the game is broadcasted.
     *
     * @return String of the TV or radio station
     */
    public String getTvBroadcastStation() {
        return game.optString("tv_station");
    }

    /**
     * Checks whether the game data contains a reason.
     *
     * @return whether the game data contains a reason
     */
    @Override
    public boolean hasReason() {
        // True whenever the key is present, even with an empty value.
        return game.has("reason");
    }

    /**
     * Determines whether the away team is the winner.
     *
     * @return boolean whether the away team is the winner
     */
    @Override
    public boolean isAwayWinner() {
        // Only after the game has ended, and only for an exact uppercase "W".
        if (gameEnd() && "W".equals(game.optString("away_result"))) {
            return true;
        }
        return false;
    }

    public boolean isBottomHalfOfInningNotGoingToBePlayed() {
        boolean result = false;
        // The catch turns parse failures in isHomeTeamAhead into false.
        try {

            // The inning must equal "9" exactly, so extra innings never match.
            if ("9".equals(getInningString()) && isInningMid()) {
                if (isHomeTeamAhead()) {
                    result = true;
                }
            }
        }
        catch (Exception e) {
            LogHelper.e("GameFlags", "trouble with mid, 9th inning check");
        }

        return result;
    }

    /**
     * Gets whether the home team is currently ahead, using the data in the
     * JSONObject representation of a game.
     *
     * @return boolean whether the home team is currently ahead
     */
    public boolean isHomeTeamAhead() {
        // Both run totals must be integers, or this throws NumberFormatException. A tie gives
        // false.
        int awayscore = Integer.parseInt(game.pathString("linescore.r.away"));
        int homescore = Integer.parseInt(game.pathString("linescore.r.home"));
        boolean result = false;
        if (homescore > awayscore) {
            result = true;
        }
        return result;
    }

    /**
     * Gets a boolean whether the home team is the winner.
     *
     * @return boolean whether the home team is the winner.
     */
    @Override
    public boolean isHomeWinner() {
        if (gameEnd() && "W".equals(game.optString("home_result"))) {
            return true;
        }
        return false;
    }

    /**
     * Gets a boolean whether the game will only be played if required and
     * has not yet started.
     *
     * @return boolean whether the game will only be played if required
     */
    public boolean isNecessary() {
        String ifNecessary = game.optString("if_necessary");
        // Case-insensitive "y", and it only counts before the game is in progress.
        boolean necessary = ifNecessary != null && ifNecessary.equalsIgnoreCase("y");
        if (necessary && beforeGameProgress()) {
            return true;
        }
        return false;
    }

    /**
     * Gets a boolean whether the game was a no-hitter.
     *
     * @return boolean whether the game was a no-hitter
     */
    public boolean isNoHitter() {
        // Defaults to "N", so a missing key gives false.
        return "Y".equalsIgnoreCase(game.optString(NO_HITTER_SW, "N"));
    }

    /**
     * Gets a boolean whether the game was a perfect game.
     *
     * @return boolean whether the game was a perfect game
     */
    public boolean isPerfectGame() {
        return "Y".equalsIgnoreCase(game.optString(PERFECT_GAME_SW, "N"));
    }

    @Override
    public boolean isTied() {
        // Missing scores both read as 0, so two missing scores count as tied.
        return game.optInt("away_score") == game.optInt("home_score");
    }

    @Override
    public boolean mayHaveMedia() {
        // This class never reports media.
        return false;
    }

}
