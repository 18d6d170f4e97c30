package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

/**
 * The batter at the plate in a game under way, with his hits and at bats in the game and his season average.
 */
public class BatterModel {
    /**
     * Every field is final, so a batter is read once from its JSON and never changes.
     */
    private final String firstName;
    private final String lastName;
    private final String nameDisplayRoster;
    private final int hits;
    private final int atBats;
    private final String battingAverage;

    /**
     * A missing key gives an empty name or a zero count. The average stays the feed's string, e.g.
     * ".275", with its leading point kept.
     */
    public BatterModel(JSONObject batter) {
        firstName = batter.optString("first");
        lastName = batter.optString("last");
        nameDisplayRoster = batter.optString("name_display_roster");
        hits = batter.optInt("h");
        atBats = batter.optInt("ab");
        battingAverage = batter.optString("avg");
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * @return the name as the roster shows it (last name, with an initial where two players share it)
     */
    public String getNameDisplayRoster() {
        return nameDisplayRoster;
    }

    public int getHits() {
        return hits;
    }

    public int getAtBats() {
        return atBats;
    }

    public String getBattingAverage() {
        return battingAverage;
    }
}
