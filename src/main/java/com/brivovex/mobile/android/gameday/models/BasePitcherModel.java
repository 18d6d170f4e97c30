package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

/**
 * A pitcher named in a game of the scoreboard feed, with his season record: wins, losses, ERA and saves.
 */
public abstract class BasePitcherModel {
    /**
     * Every field is final, so a pitcher is read once from its JSON and never changes afterwards.
     */
    private final String firstName;
    private final String lastName;
    private final String nameDisplayRoster;
    private final int wins;
    private final int losses;
    private final String era;
    private final int saves;

    /**
     * A missing key gives an empty string or a zero count, never an exception. A pitcher with no
     * record therefore reads as 0-0 with 0 saves. ERA stays the feed's string, e.g. "3.45".
     */
    protected BasePitcherModel(JSONObject pitcher) {
        firstName = pitcher.optString("first");
        lastName = pitcher.optString("last");
        nameDisplayRoster = pitcher.optString("name_display_roster");
        wins = pitcher.optInt("wins");
        losses = pitcher.optInt("losses");
        era = pitcher.optString("era");
        saves = pitcher.optInt("saves");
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

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public String getEra() {
        return era;
    }

    public int getSaves() {
        return saves;
    }
}
