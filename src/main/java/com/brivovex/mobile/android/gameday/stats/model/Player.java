package com.brivovex.mobile.android.gameday.stats.model;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A player found by a player search: who he is, his position and his (last) team.
 */
public class Player implements Serializable {
    /**
     * Changing this breaks reading Player objects serialized under the present value.
     */
    private static final long serialVersionUID = 7215408916378411370L;

    private static final String KEY_SEARCH = "search_player_all";
    private static final String KEY_QUERY_RESULTS = "queryResults";
    private static final String KEY_ROW = "row";

    private final String id;
    private final String name;
    private final String position;
    private final String teamId;
    private final String teamAbbreviation;

    /**
     * optString gives an empty string for a missing key, so no field is ever null.
     */
    public Player(JSONObject player) {
        id = player.optString("player_id");
        name = player.optString("name_display_first_last");
        position = player.optString("position");
        teamId = player.optString("team_id");
        teamAbbreviation = player.optString("team_abbrev");
    }

    /**
     * @param searchResults the answer of the player search, {"search_player_all": {"queryResults": {"row": [...]}}};
     *                      a single row may stand without its list
     * @return the players found, in the answer's order; empty if there are none
     */
    public static List<Player> fromSearchResults(JSONObject searchResults) {
        List<Player> players = new ArrayList<Player>();
        // A null answer, or any missing level, yields an empty list.
        JSONObject search = searchResults != null ? searchResults.optJSONObject(KEY_SEARCH) : null;
        JSONObject queryResults = search != null ? search.optJSONObject(KEY_QUERY_RESULTS) : null;
        JSONArray rows = queryResults != null ? new EZJSONObject(queryResults).optJSONArray(KEY_ROW) : null;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Rows that are not JSON objects are skipped.
            if (row != null) {
                players.add(new Player(row));
            }
        }
        return players;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamAbbreviation() {
        return teamAbbreviation;
    }
}
