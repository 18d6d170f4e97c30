/*
 * Walks the repeater object of a leaders answer, one entry per category result, and resolves each
 * sort_column to a StatsCategory through StatsCategoryParser. Each row of a result becomes a
 * StatsEntity. The stats type decides whether rows describe teams or players and whether they
 * count as batting or pitching, while TeamHelper supplies team names and codes. asList lets a
 * single object stand wherever a list is expected, so callers see one shape.
 */
package com.brivovex.mobile.android.gameday.parsers;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;
import com.brivovex.mobile.android.gameday.models.StatsEntity;
import com.brivovex.mobile.android.gameday.models.StatsEntity.StatsLeaderType;
import com.brivovex.mobile.android.gameday.models.StatsRequestResults;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a leaders answer of the stats service into one {@link StatsRequestResults} per category.
 * <p>
 * The answer holds, under the stats type's repeater and mux names, one result (or a list of them) per
 * category: {@code {"<repeater>": {"<mux>": [{"sort_column": "hr", "queryResults": {"row": [...]}}]}}}.
 * A single result or row may stand without its list.
 */
public class StatsRequestResultsParser {
    private static final String TAG = "StatsRequestResultsParser";

    private static final String KEY_SORT_COLUMN = "sort_column";
    private static final String KEY_QUERY_RESULTS = "queryResults";
    private static final String KEY_ROW = "row";
    private static final String KEY_RANK = "rank";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_PLAYER_NAME = "name_display_first_last";
    private static final String KEY_POSITION = "pos";
    private static final String KEY_TEAM_ID = "team_id";
    private static final String KEY_TEAM_ABBREV = "team_abbrev";
    private static final String KEY_TEAM_NAME = "team_full";
    private static final String POSITION_PITCHER = "P";

    /**
     * Asked once per category result; each of its lookups reads the categories resource again.
     */
    private final StatsCategoryParser categoryParser;

    public StatsRequestResultsParser() {
        this(new StatsCategoryParser());
    }

    public StatsRequestResultsParser(StatsCategoryParser categoryParser) {
        this.categoryParser = categoryParser;
    }

    /**
     * @return the results per category, in the order of the answer; empty if the answer holds none for the type
     */
    public List<StatsRequestResults> generateStatsRequestResults(JSONObject data, StatsType type, TeamHelper teamHelper) {
        List<StatsRequestResults> results = new ArrayList<StatsRequestResults>();
        // A null data, or a repeater that is missing or not an object, yields an empty list after
        // a warning.
        JSONObject repeater = data != null ? data.optJSONObject(type.getRepeater()) : null;
        if (repeater == null) {
            LogHelper.w(TAG, "No " + type.getRepeater() + " in the stats answer");
            return results;
        }

        // Every type that is not a batting type is handled as pitching, both for the category
        // lookup and for the leader type of each row.
        PositionType positionType = type.isBattingType() ? PositionType.BATTING : PositionType.PITCHING;
        for (JSONObject categoryResult : asList(repeater, type.getMux())) {
            // optString gives "" for a missing sort_column, so such results are logged and skipped
            // instead of being added under an empty category.
            String key = categoryResult.optString(KEY_SORT_COLUMN);
            if (TextUtils.isEmpty(key)) {
                LogHelper.w(TAG, "Skipping a result without its category");
                continue;
            }

            StatsCategory category = categoryParser.getStatsCategory(key, positionType);
            if (category == null) {
                // An unknown key still yields a result, with a category built from the key itself:
                // "xbh" gets name "xbh" and abbreviation "XBH".
                category = new StatsCategory(key, key, key.toUpperCase(), positionType);
            }

            List<StatsEntity> entities = new ArrayList<StatsEntity>();
            // A result without a queryResults object is still added, with no entities, so every
            // named category shows up in the output.
            JSONObject queryResults = categoryResult.optJSONObject(KEY_QUERY_RESULTS);
            if (queryResults != null) {
                List<JSONObject> rows = asList(queryResults, KEY_ROW);
                for (int i = 0; i < rows.size(); i++) {
                    // The position is the 1-based row order, used only when the row has no rank:
                    // the third row without one gets rank "3".
                    entities.add(createEntity(rows.get(i), i + 1, category, type, teamHelper));
                }
            }
            results.add(new StatsRequestResults(category, type, entities));
        }
        return results;
    }

    private StatsEntity createEntity(JSONObject row, int position, StatsCategory category, StatsType type, TeamHelper teamHelper) {
        String rank = row.optString(KEY_RANK, String.valueOf(position));
        // The stat value is read from the column named by the category key, so category "hr" reads
        // the row's "hr"; a missing column gives "".
        String value = row.optString(category.getKey());
        String teamId = row.optString(KEY_TEAM_ID);

        StatsEntity.Performer performer;
        StatsLeaderType leaderType;
        if (type.isTeamType()) {
            TeamModel team = teamHelper.getTeamModelByTeamId(teamId);
            // For team rows the team id is also the performer id; the short name from TeamHelper
            // is used when it is not empty, otherwise the row's team_full.
            String name = !TextUtils.isEmpty(team._teamShortname) ? team._teamShortname : row.optString(KEY_TEAM_NAME);
            performer = new StatsEntity.Performer(teamId, name, getTeamAbbreviation(row, team));
            leaderType = type.isBattingType() ? StatsLeaderType.HITTING_TEAM : StatsLeaderType.PITCHING_TEAM;
        } else {
            // Player rows look up a team only when team_id is present, so with no id the
            // abbreviation falls back to the row alone.
            TeamModel team = TextUtils.isEmpty(teamId) ? null : teamHelper.getTeamModelByTeamId(teamId);
            performer = new StatsEntity.Performer(row.optString(KEY_PLAYER_ID), row.optString(KEY_PLAYER_NAME),
                    getTeamAbbreviation(row, team));
            // a batting row names a pitcher by his position; a pitching row without one is a pitcher's
            String playerPosition = row.optString(KEY_POSITION);
            if (type.isBattingType()) {
                leaderType = POSITION_PITCHER.equalsIgnoreCase(playerPosition) ? StatsLeaderType.HITTING_PITCHER : StatsLeaderType.HITTING_BATTER;
            } else {
                // On pitching lists "P", "p" or an empty position gives PITCHING_PITCHER, while
                // any other position, such as "SS", gives PITCHING_BATTER.
                leaderType = TextUtils.isEmpty(playerPosition) || POSITION_PITCHER.equalsIgnoreCase(playerPosition)
                        ? StatsLeaderType.PITCHING_PITCHER : StatsLeaderType.PITCHING_BATTER;
            }
        }
        return new StatsEntity(leaderType, performer, rank, value);
    }

    private static String getTeamAbbreviation(JSONObject row, TeamModel team) {
        String abbreviation = row.optString(KEY_TEAM_ABBREV);
        // The row's team_abbrev wins, and only when it is empty does the TeamHelper team code fill
        // in, upper-cased: code "abc" gives "ABC". With neither, the result is "".
        if (TextUtils.isEmpty(abbreviation) && team != null && !TextUtils.isEmpty(team._teamCode)) {
            abbreviation = team._teamCode.toUpperCase();
        }
        return abbreviation;
    }

    /**
     * @return the objects under the key, whether it holds a list of them or a single one
     */
    private static List<JSONObject> asList(JSONObject parent, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // optJSONArray gives null when the value is an object or missing, so a lone object falls
        // to the branch below; array items that are not objects are dropped.
        JSONArray array = parent.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (parent.optJSONObject(key) != null) {
            // A key holding neither an array nor an object, such as a string, a number or nothing,
            // gives an empty list.
            list.add(parent.optJSONObject(key));
        }
        return list;
    }
}
