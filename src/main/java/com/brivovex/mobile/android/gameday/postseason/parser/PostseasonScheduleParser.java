/*
 * Turns a schedule lookup JSON response into game flag objects by walking schedule_series, then
 * queryResults, then the row array, and wrapping each row in an EZJSONObject together with the
 * supplied override strings. JSON errors are logged rather than thrown: an unreadable array gives
 * an empty list, and an unreadable row is logged and skipped.
 */
package com.brivovex.mobile.android.gameday.postseason.parser;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.gameday.PostseasonLookupGameFlags;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostseasonScheduleParser {
    private static final String TAG = "PostSeasonScheduleJsonParser";
    private static final String WARNING_FAILED_TO_GET_GAME_FROM_ARRAY
            = "Failed to get game JSON element at position %d, skipping this element.";
    private static final String ERROR_FAILED_TO_GET_GAMES_ARRAY
            = "Failed to extract games JSON array from lookup JSON.";

    public List<PostseasonLookupGameFlags> generateGameFlags(JSONObject js, OverrideStrings o) {
        List<PostseasonLookupGameFlags> games = new ArrayList();
        try {
            JSONArray gamesArray = js.getJSONObject("schedule_series")
                    .getJSONObject("queryResults")
                    .getJSONArray("row");
            for(int i = 0; i < gamesArray.length(); i++) {
                try {
                    // A row that getJSONObject cannot read as an object is logged and dropped
                    // here, and the rows after it still parse.
                    PostseasonLookupGameFlags lookupGame = new PostseasonLookupGameFlags(
                            new EZJSONObject(gamesArray.getJSONObject(i)), o);
                    games.add(lookupGame);
                } catch (JSONException e) {
                    LogHelper.w(TAG, String.format(Locale.US, WARNING_FAILED_TO_GET_GAME_FROM_ARRAY, i), e);
                }
            }
        } catch (JSONException e) {
            // Only the path lookup can land here, because per-row failures are caught inside the
            // loop, so the returned list is empty.
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_GAMES_ARRAY, e);
        }

        return games;
    }

}
