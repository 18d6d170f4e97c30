/*
 * Reads one postseason series entry from a JSONObject into plain fields, derives its series id
 * enum from the game type and home number, and orders series by bracket position. Top-level
 * strings are read with optString, so a missing key gives a non-null string. The nested position
 * and header override objects are read only when present; otherwise their fields keep the defaults
 * 0, false and null. After construction, only the away team id, home team id and game id can be
 * changed.
 */
package com.brivovex.mobile.android.gameday.postseason.models;

import java.io.Serializable;

import org.json.JSONObject;

public class PostseasonSeriesConfiguration implements Serializable, Comparable<PostseasonSeriesConfiguration> {
    /**
     * Exception messages
     */
    private static final String EXCEPTION_INVALID_JSON_CONSTRUCTOR_PARAM = "The given JSONObject argument cannot be null!";
    /**
     * Game type codes; PostseasonSeriesNumId joins these with a series number, as in "D" and "1"
     * giving D_1.
     */
    public static final String GAME_TYPE_DIVISION_SERIES = "D";
    public static final String GAME_TYPE_LEAGUE_CHAMPIONSHIP_SERIES = "L";
    public static final String GAME_TYPE_WILD_CARD = "F";
    public static final String GAME_TYPE_WORLD_SERIES = "W";
    /**
     * JSON fields
     */
    private static final String JSON_KEY_AWAYTEAM_ID = "awayTeamId";
    private static final String JSON_KEY_GAME_ID = "game_id";
    private static final String JSON_KEY_GAME_TYPE = "gameType";
    private static final String JSON_KEY_HEADER_OVERRIDE_LINE_1 = "headerOverrideLine1";
    private static final String JSON_KEY_HEADER_OVERRIDE_LINE_2 = "headerOverrideLine2";
    private static final String JSON_KEY_HOMETEAM_ID = "homeTeamId";
    private static final String JSON_KEY_POSITION = "position";
    private static final String JSON_KEY_SERIES_HOME_NUMBER = "ser_home_nbr";
    private static final String JSON_KEY_SERIES_ID = "seriesId";
    /**
     * Series numbers
     */
    public static final String SERIES_NUMBER_ALCS = "1";
    /**
     * The numbers repeat across rounds, for example ALCS, ALDS_A and ALWC are all "1", so a number
     * only names a series together with its game type.
     */
    public static final String SERIES_NUMBER_ALDS_A = "1";
    public static final String SERIES_NUMBER_ALDS_B = "2";
    public static final String SERIES_NUMBER_ALWC = "1";
    public static final String SERIES_NUMBER_NLCS = "2";
    public static final String SERIES_NUMBER_NLDS_A = "3";
    public static final String SERIES_NUMBER_NLDS_B = "4";
    public static final String SERIES_NUMBER_NLWC = "2";
    private static final long serialVersionUID = -1543589432956546144L;
    private String _awayTeamId;
    private String _gameId;
    private String _gameType;
    private String _homeTeamId;
    private boolean _isHeaderOverrideLine1Enabled;
    private boolean _isHeaderOverrideLine2Enabled;
    private int _position;
    private String _seriesBlurbOverrideText;
    private String _seriesCode;
    private String _seriesHomeNumber;
    /**
     * Fixed at construction from _gameType and _seriesHomeNumber; neither field has a setter, so
     * it stays in step with them.
     */
    private PostseasonSeriesNumId _seriesId;
    private String _teamMatchupOverrideText;

    public PostseasonSeriesConfiguration(JSONObject jsonSeries) {
        if (jsonSeries == null) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_JSON_CONSTRUCTOR_PARAM);
        } else {
            _seriesCode = jsonSeries.optString(JSON_KEY_SERIES_ID);
            _seriesHomeNumber = jsonSeries.optString(JSON_KEY_SERIES_HOME_NUMBER);
            _gameType = jsonSeries.optString(JSON_KEY_GAME_TYPE);
            // The game type is upper-cased and joined with an underscore, so "d" with "2" gives
            // D_2; any pairing without an explicit constant becomes TIEBREAKER if it contains
            // "R_", and INVALID otherwise.
            _seriesId = PostseasonSeriesNumId.from(_gameType, _seriesHomeNumber);
            _awayTeamId = jsonSeries.optString(JSON_KEY_AWAYTEAM_ID);
            _homeTeamId = jsonSeries.optString(JSON_KEY_HOMETEAM_ID);

            JSONObject positionJSONObject = jsonSeries.optJSONObject(JSON_KEY_POSITION);

            if (positionJSONObject != null) {
                // optInt gives 0 when "__text__" is missing or not numeric, so such a series sorts
                // like one at position 0.
                _position = positionJSONObject.optInt("__text__");
            }

            JSONObject headerOverrideLine1 = jsonSeries.optJSONObject(JSON_KEY_HEADER_OVERRIDE_LINE_1);

            if (headerOverrideLine1 != null) {
                _isHeaderOverrideLine1Enabled = headerOverrideLine1.optBoolean("enabled", false);
                _teamMatchupOverrideText = headerOverrideLine1.optString("__text__");
            }

            JSONObject headerOverrideLine2 = jsonSeries.optJSONObject(JSON_KEY_HEADER_OVERRIDE_LINE_2);

            if (headerOverrideLine2 != null) {
                _isHeaderOverrideLine2Enabled = headerOverrideLine2.optBoolean("enabled", false);
                _seriesBlurbOverrideText = headerOverrideLine2.optString("__text__");
            }

            _gameId = jsonSeries.optString(JSON_KEY_GAME_ID);
        }
    }

    /**
     * Keeps at most the first four characters of the series code; for example "ABCDEF" becomes
     * "ABCD". A shorter code or a null code is returned unchanged.
     */
    public static String getDisplayCode(PostseasonSeriesConfiguration series) {
        String displayCode = series.getSeriesCode();

        if (displayCode != null && displayCode.length() > 4) {
            displayCode = displayCode.substring(0, 4);
        }
        return displayCode;
    }

    @Override
    public int compareTo(PostseasonSeriesConfiguration another) {
        if (another == null) {
            return 1;
        }
        int lhsPosition = getPosition();
        int rhsPosition = another.getPosition();

        if (lhsPosition == rhsPosition) {
            return 0;
        } else if (lhsPosition <= rhsPosition) {
            return -1;
        } else {
            return 1;
        }
    }

    public String getAwayTeamId() {
        return _awayTeamId;
    }

    public String getGameId() {
        return _gameId;
    }

    public String getGameType() {
        return _gameType;
    }

    public String getHomeTeamId() {
        return _homeTeamId;
    }

    /**
     * The position of this game in the bracket relative to the other games. Used for sorting.
     *
     * @return position of this game in the bracket.
     */
    public int getPosition() {
        return _position;
    }

    public String getSeriesBlurbOverrideText() {
        return _seriesBlurbOverrideText;
    }

    public String getSeriesCode() {
        return _seriesCode;
    }

    public String getSeriesHomeNumber() {
        return _seriesHomeNumber;
    }

    public PostseasonSeriesNumId getSeriesId() {
        return _seriesId;
    }

    /**
     * Builds the id again from the current fields through the one-argument lookup, without the
     * exception handling of the two-argument form that produced getSeriesId.
     */
    public PostseasonSeriesNumId getSeriesNumId() {
        return PostseasonSeriesNumId.from(_gameType.toUpperCase() + "_" + _seriesHomeNumber);
    }

    public String getTeamMatchupOverrideText() {
        return _teamMatchupOverrideText;
    }

    /**
     * Whether this series is located in the AL part of the bracket.
     *
     * @return true if the series is in the AL part of the bracket
     */
    public boolean isAmericanLeague() {
        // This is a plain substring test, so the code may contain "AL" anywhere, and a code can
        // match both leagues or neither.
        return getSeriesCode().contains("AL");
    }

    /**
     * Whether this series is located in the NL part of the bracket.
     *
     * @return true if the series is in the NL part of the bracket
     */
    public boolean isNationalLeague() {
        return getSeriesCode().contains("NL");
    }

    public boolean isSeriesBlurbOverridenEnabled() {
        return _isHeaderOverrideLine2Enabled;
    }

    public boolean isTeamMatchupOverrideEnabled() {
        return _isHeaderOverrideLine1Enabled;
    }

    public void setAwayTeamId(String _awayTeamId) {
        this._awayTeamId = _awayTeamId;
    }

    /**
     * Changing these does not affect the series id, the position or the override fields parsed in
     * the constructor.
     */
    public void setGameId(String _gameId) {
        this._gameId = _gameId;
    }

    public void setHomeTeamId(String _homeTeamId) {
        this._homeTeamId = _homeTeamId;
    }
}
