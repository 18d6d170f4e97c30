package com.brivovex.mobile.android.gameday.parsers;

import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the game count feed, the number of games of each day of a span:
 * {"dates": [{"date": "yyyy-MM-dd", "totalGames": n}, ...]}.
 */
public class GameCountParser {

    private static final String TAG = GameCountParser.class.getSimpleName();
    private static final String WARNING_SKIPPED_DAY = "Skipping game count day at %d: %s";

    /**
     * @return the days of the feed in its order; days without a valid date are left out
     */
    public List<GameCountDay> parse(JSONObject json) {
        final List<GameCountDay> days = new ArrayList<>();
        // A null json, or one without a "dates" array, gives an empty list, never null.
        final JSONArray dates = json == null ? null : json.optJSONArray("dates");
        if (dates == null) {
            return days;
        }
        for (int i = 0; i < dates.length(); i++) {
            final JSONObject day = dates.optJSONObject(i);
            // Entries that are not objects are skipped without a warning.
            if (day == null) {
                continue;
            }
            try {
                days.add(new GameCountDay(day));
            } catch (IllegalArgumentException e) {
                // A day whose constructor throws is logged with its index in the feed and left
                // out; the days after it still parse.
                LogHelper.w(TAG, String.format(WARNING_SKIPPED_DAY, i, e.getMessage()));
            }
        }
        return days;
    }
}
