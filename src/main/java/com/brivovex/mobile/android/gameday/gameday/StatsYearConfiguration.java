package com.brivovex.mobile.android.gameday.gameday;

import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The seasons stats are offered for, from the extras' statsYearConfiguration
 * (startYear, currentYear); without it, the season of the current year alone.
 */
public class StatsYearConfiguration {

    private final int currentYear;
    private final int startYear;

    public StatsYearConfiguration() {
        this(ExtrasHelper.getCachedStatsYearConfiguration(ContextProvider.getContext()));
    }

    /**
     * Package-private, taking the configuration directly; null means none, and only this year is
     * offered.
     */
    StatsYearConfiguration(JSONObject configuration) {
        // The year is taken in Eastern time.
        final int thisYear = DateUtil.getEasternTimeCalendar().getYear();
        if (configuration == null) {
            currentYear = thisYear;
            startYear = thisYear;
        } else {
            currentYear = parseYear(configuration.optString("currentYear"), thisYear);
            // The start year defaults to the current year and is capped at it, so the list always
            // holds at least one year. A start year after the current one gives the current year
            // alone.
            startYear = Math.min(parseYear(configuration.optString("startYear"), currentYear), currentYear);
        }
    }

    private static int parseYear(String value, int fallback) {
        try {
            // org.json's optString gives "" for a missing key, which fails to parse and takes the
            // fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * @return the season stats open on
     */
    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * @return the seasons stats are offered for, oldest first
     */
    public List<Integer> getYearList() {
        final List<Integer> years = new ArrayList<>();
        for (int year = startYear; year <= currentYear; year++) {
            years.add(year);
        }
        return years;
    }
}
