package com.brivovex.mobile.android.gameday.gameday;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvetra.baseball.core.calendar.DateRange;
import com.calvetra.baseball.core.calendar.DateRangeList;
import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.baseball.core.calendar.ScoreboardCalendarConfig;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A convenience class to help build a ScoreboardCalendar for a cleaner API.
 *
 * By default, ScoreboardCalendarFactory will go through a few fallbacks
 * to generate a ScoreboardCalendar.
 *
 * First, it will check if start of day and DateRangeList are set.
 * If not it will use the DateRangeJson and auto generate and set
 * DateRangeList. If no DateRangeJson is set, it will use the local DateRangeJson.
 *
 * It will also check if a ScoreboardCalendarConfig is set, if not,
 * it will use the cached ScoreboardCalendarConfig.
 */
public class ScoreboardCalendarFactory {
    private static final String TAG = ScoreboardCalendarFactory.class.getSimpleName();
    private static final String WARNING_FAILED_TO_CREATE_DATE_RANGE = "Failed to create date range, skipping element at %d.";
    private ScoreboardCalendarConfig config;
    private DateRangeList dateRanges;
    private JSONObject jsonDateRanges;
    private boolean shouldUseScoreboardCalendarConfig = true;
    private String startOfDay;

    /**
     * Each check fills in only a value that is still missing and stores it on the factory, so a
     * second create() reuses what the first one loaded.
     */
    public ScoreboardCalendar create() {
        checkStartOfDay();
        checkDateRangeList();
        checkScoreboardCalendarConfig();
        return new ScoreboardCalendar(dateRanges, startOfDay, config);
    }

    public ScoreboardCalendarFactory setDateRanges(DateRangeList dateRanges) {
        this.dateRanges = dateRanges;
        return this;
    }

    public ScoreboardCalendarFactory setJsonDateRanges(JSONObject jsonDateRanges) {
        this.jsonDateRanges = jsonDateRanges;
        return this;
    }

    public ScoreboardCalendarFactory setScoreboardCalendarConfig(ScoreboardCalendarConfig config) {
        this.config = config;
        return this;
    }

    public ScoreboardCalendarFactory setShouldUseScoreboardCalendarConfig(boolean shouldUseScoreboardCalendarConfig) {
        this.shouldUseScoreboardCalendarConfig = shouldUseScoreboardCalendarConfig;
        return this;
    }

    public ScoreboardCalendarFactory setStartOfDay(String startOfDay) {
        this.startOfDay = startOfDay;
        return this;
    }

    /**
     * Internal checks to ensure we have all required fields.
     */
    private void checkDateRangeList() {
        // A null or empty list both fall back to the JSON ranges. If loading or parsing throws,
        // the stack trace is printed and the calendar is built with whatever dateRanges holds at
        // that point.
        if (dateRanges == null || dateRanges.isEmpty()) {
            try {
                // The fetched JSON is kept in the field, so it is only fetched while no JSON has
                // been set.
                if (jsonDateRanges == null) {
                    // Attempt to use local version instead of uncached fetch
                    jsonDateRanges = (JSONObject) DataRequestBuilder.request("ranges")
                            .withUrlParam("version", GamedayApplication.getInstance().getVersionName())
                            .fetchLocal(ContextProvider.getContext(), true);
                }

                dateRanges = generateDateRanges(jsonDateRanges);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkScoreboardCalendarConfig() {
        // Turning this off clears the config even when one was set explicitly, so the calendar
        // gets a null config.
        if (shouldUseScoreboardCalendarConfig) {
            if (config == null) {
                config = createDefaultConfig();
            }
        } else {
            config = null;
        }
    }

    private void checkStartOfDay() {
        // Null and "" are both treated as unset.
        if (TextUtils.isEmpty(startOfDay)) {
            startOfDay = GamedayApplication.getInstance().getStartOfDay();
        }
    }

    private ScoreboardCalendarConfig createDefaultConfig() {
        return ExtrasHelper.getCachedScoreboardCalendarconfig(GamedayApplication.getInstance());
    }

    /**
     * Generates a DateRangeList object from a json object.
     *
     * @param json: JSONObject to load ranges from.
     * @return Populated DateRangeList.
     */
    private DateRangeList generateDateRanges(@NonNull JSONObject json) {
        // This assigns the field directly, as well as returning the list.
        dateRanges = new DateRangeList();

        // A missing or non-array "ranges" key yields an empty list rather than an error.
        JSONArray rawRanges = json.optJSONArray("ranges");
        if (rawRanges != null) {
            for (int i = 0; i < rawRanges.length(); i++) {
                JSONObject rangeSource = rawRanges.optJSONObject(i);
                // optString gives "" for a missing key, so DateRange decides whether such an entry
                // is usable.
                String start = rangeSource.optString("start");
                String end = rangeSource.optString("end");

                try {
                    DateRange range = new DateRange(start, end);
                    dateRanges.add(range);
                } catch (Exception e) {
                    // A bad entry is logged with its index and skipped, and the remaining entries
                    // are still added.
                    LogHelper.w(TAG, String.format(WARNING_FAILED_TO_CREATE_DATE_RANGE, i), e);
                }
            }
        }
        // Sorted by DateRange's natural order, so the JSON order does not matter.
        Collections.sort(dateRanges);
        return dateRanges;
    }
}
