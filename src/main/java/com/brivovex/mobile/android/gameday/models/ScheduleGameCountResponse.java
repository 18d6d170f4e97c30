package com.brivovex.mobile.android.gameday.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * The number of games of each day of a span, as the game count feed ("schedule_gamecount_by_date") gives it:
 * {"dates": [{"date": "yyyy-MM-dd", "totalGames": n}, ...]}.
 */
public class ScheduleGameCountResponse {

    @SerializedName("dates")
    private List<Day> dates;

    /**
     * @return the days of the feed in its order; days without a valid date are left out
     */
    public List<GameCountDay> getDays() {
        List<GameCountDay> days = new ArrayList<>();
        // With no dates array the result is an empty list, never null.
        if (dates == null) {
            return days;
        }
        for (Day day : dates) {
            // Null entries and days without a date are skipped rather than failing the whole list.
            if (day == null || day.date == null) {
                continue;
            }
            // A date that does not parse, e.g. "2016-13-01", drops only that day. A day missing
            // totalGames counts 0 games.
            try {
                days.add(new GameCountDay(LocalDate.parse(day.date), day.totalGames));
            } catch (IllegalArgumentException e) {
                // not a date: the day is left out
            }
        }
        return days;
    }

    static class Day {
        @SerializedName("date")
        String date;

        @SerializedName("totalGames")
        int totalGames;
    }
}
