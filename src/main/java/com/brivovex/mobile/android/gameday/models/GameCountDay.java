package com.brivovex.mobile.android.gameday.models;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * The number of games scheduled on one day.
 */
public class GameCountDay {

    private final LocalDate date;
    private final int gameCount;

    public GameCountDay(LocalDate date, int gameCount) {
        this.date = date;
        this.gameCount = gameCount;
    }

    /**
     * @param data a day of the game count feed: {"date": "yyyy-MM-dd", "totalGames": n}
     * @throws IllegalArgumentException if the day has no valid date
     */
    public GameCountDay(JSONObject data) {
        // A missing count gives 0 games. The date must parse as an ISO date, or this constructor
        // throws.
        this(LocalDate.parse(data.optString("date", "")), data.optInt("totalGames", 0));
    }

    public LocalDate getDate() {
        return date;
    }

    public int getGameCount() {
        return gameCount;
    }

    @Override
    public String toString() {
        // Reads e.g. "2016-04-03: 15".
        return date + ": " + gameCount;
    }
}
