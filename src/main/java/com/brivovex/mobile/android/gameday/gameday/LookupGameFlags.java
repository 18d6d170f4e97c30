/*
 * Wraps one schedule entry held as a JSON object and answers the BaseGameFlags questions by
 * reading its fields on each call. The id, status, status indicator and game type are copied into
 * the inherited fields once, by the constructor. Times are parsed as Eastern time with a single
 * pattern. Values that fail to parse are logged and become null or zero instead of throwing.
 */
package com.brivovex.mobile.android.gameday.gameday;

import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.joda.time.DateTime;

/**
 * Class {@code LookupGameFlags} represents a game of a team's schedule, as the
 * schedule lookup service gives it.
 */
public class LookupGameFlags extends BaseGameFlags {

    private static final String TAG = "LookupGameFlags";

    /**
     * The pattern carries no zone; the zone comes from the Eastern-time formatter DateUtil builds
     * from it.
     */
    private static final String DATE_FORMAT_ET = "yyyy-MM-dd'T'HH:mm:ss";

    public LookupGameFlags(EZJSONObject game, OverrideStrings strings) {
        super(strings);
        this.game = game;
        final String id = this.game.optString("game_id");
        // Slashes and hyphens both become underscores, so "a/b-c" gives "a_b_c".
        gameId = id.replaceAll("[/-]", "_");
        // Every game from this source gets the same loc value.
        loc = "mlb";
        status = this.game.optString("game_status_text");
        statusIndicator = this.game.optString("game_status_ind");
        gameType = this.game.optString("game_type");
    }

    public String getAwayTeamAbbreviation() {
        return game.optString("away_team_abbrev");
    }

    public String getAwayTeamId() {
        return game.optString("away_team_id");
    }

    public String getAwayTeamRuns() {
        return game.optString("away_score");
    }

    public String getHomeTeamAbbreviation() {
        return game.optString("home_team_abbrev");
    }

    public String getHomeTeamId() {
        return game.optString("home_team_id");
    }

    public String getHomeTeamRuns() {
        return game.optString("home_score");
    }

    @Override
    protected String getDisplayStartTimeFormat() {
        // Display uses the same pattern that parsing uses for game_time_et.
        return DATE_FORMAT_ET;
    }

    /**
     * @return the scheduled start of the game in Eastern time, {@code null} if it can't be parsed
     */
    public DateTime getStartDate() {
        // Parses the same field getTime returns, so an empty or malformed time gives null.
        return parseEasternTime(getTime());
    }

    /**
     * @return when a suspended game resumes, {@code null} if no resume time is given
     */
    public DateTime optResumeDate() {
        return parseEasternTime(game.optString("resume_time_et"));
    }

    private DateTime parseEasternTime(String value) {
        // An empty or missing value gives null without a parse. A value that does not match the
        // pattern is logged and also gives null, so callers check for null either way.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return DateUtil.getEasternTimeDateFormat(DATE_FORMAT_ET).parseDateTime(value);
        } catch (IllegalArgumentException e) {
            LogHelper.w(TAG, "Failed to parse date " + value, e);
            return null;
        }
    }

    @Override
    public String getTime() {
        return game.optString("game_time_et");
    }

    @Override
    public int getOuts() {
        try {
            final String outs = game.optString("outs");
            // An empty outs field counts as zero outs; non-numeric text is logged and also counts
            // as zero.
            return TextUtils.isEmpty(outs) ? 0 : Integer.parseInt(outs);
        } catch (NumberFormatException e) {
            LogHelper.w(TAG, "Failed to get outs");
            return 0;
        }
    }

    @Override
    public String getTopInningString() {
        return game.optString("top_inning_sw");
    }

    @Override
    public String getInningString() {
        return game.optString("inning");
    }

    @Override
    public String getReason() {
        return getTranslatedReason(game.optString("reason"));
    }

    @Override
    public boolean hasReason() {
        // Checks the raw field, while getReason returns the translated text.
        return !TextUtils.isEmpty(game.optString("reason"));
    }

    @Override
    public boolean isHomeWinner() {
        // Only an ended game has a winner. Scores are compared as numbers, so 10 beats 9 even
        // though "10" sorts before "9" as text.
        return gameEnd() && game.optInt("home_score") > game.optInt("away_score");
    }

    @Override
    public boolean isAwayWinner() {
        return gameEnd() && game.optInt("away_score") > game.optInt("home_score");
    }

    @Override
    public boolean isTied() {
        // Compares the scores whatever the game's state: 3 to 3 in the middle of a game counts as
        // tied.
        return game.optInt("away_score") == game.optInt("home_score");
    }

    @Override
    public boolean mayHaveMedia() {
        // Games from this source always report no media.
        return false;
    }
}
