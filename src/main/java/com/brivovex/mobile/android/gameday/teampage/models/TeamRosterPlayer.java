package com.brivovex.mobile.android.gameday.teampage.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A player of a team's roster, as the roster feed ("playerlookup") lists it:
 * {"roster_40": {"queryResults": {"row": [{"player_id", "name_display_first_last", "jersey_number",
 * "position_txt", "bats", "throws", "status_code"}, ...]}}}.
 */
public class TeamRosterPlayer {
    // the order the roster lists positions in when sorted by position
    private static final String[] POSITION_ORDER = {"P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "OF", "DH"};

    private final String playerId;
    private final String name;
    private final String jerseyNumber;
    private final String position;
    private final String bats;
    private final String throwsHand;

    /**
     * optString returns "" for a missing key, so no field is ever null. sort() depends on that for
     * name.
     */
    public TeamRosterPlayer(JSONObject row) {
        playerId = row.optString("player_id");
        name = row.optString("name_display_first_last");
        jerseyNumber = row.optString("jersey_number");
        position = row.optString("position_txt");
        bats = row.optString("bats");
        throwsHand = row.optString("throws");
    }

    /**
     * @return the players of the feed that belong to the roster, in the feed's order
     */
    public static List<TeamRosterPlayer> parse(JSONObject json, TeamRosterType type) {
        List<TeamRosterPlayer> players = new ArrayList<>();
        // Each level is optional. A missing or non-object level leaves rows null, and the result
        // is then an empty list rather than an exception.
        JSONObject roster = json == null ? null : json.optJSONObject("roster_40");
        JSONObject results = roster == null ? null : roster.optJSONObject("queryResults");
        JSONArray rows = results == null ? null : results.optJSONArray("row");
        if (rows == null && results != null && results.optJSONObject("row") != null) {
            // a roster of one player comes as an object
            rows = new JSONArray().put(results.optJSONObject("row"));
        }
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Entries that are not objects are skipped. A missing status_code reads as "", which
            // only FORTY_MAN accepts.
            if (row != null && type.includes(row.optString("status_code"))) {
                players.add(new TeamRosterPlayer(row));
            }
        }
        return players;
    }

    /**
     * Sorts the players by position (pitchers first, then catchers, infielders and outfielders), then by
     * name; or by name alone.
     */
    public static void sort(List<TeamRosterPlayer> players, final boolean byPosition) {
        Collections.sort(players, new Comparator<TeamRosterPlayer>() {
            @Override
            public int compare(TeamRosterPlayer left, TeamRosterPlayer right) {
                if (byPosition) {
                    // Indexes run from 0 to POSITION_ORDER.length, so the subtraction cannot
                    // overflow. For example, "SS" (5) against "LF" (6) gives -1, so the shortstop
                    // comes first.
                    int order = positionIndex(left.position) - positionIndex(right.position);
                    if (order != 0) {
                        return order;
                    }
                }
                // Names are compared ignoring case. Collections.sort is stable, so equal names
                // keep the order the list had before sorting.
                return left.name.compareToIgnoreCase(right.name);
            }
        });
    }

    private static int positionIndex(String position) {
        for (int i = 0; i < POSITION_ORDER.length; i++) {
            if (POSITION_ORDER[i].equalsIgnoreCase(position)) {
                return i;
            }
        }
        // An unknown or empty position gets the index after "DH", so it sorts after every listed
        // position.
        return POSITION_ORDER.length;
    }

    public String getBats() {
        return bats;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPosition() {
        return position;
    }

    public String getThrows() {
        return throwsHand;
    }
}
