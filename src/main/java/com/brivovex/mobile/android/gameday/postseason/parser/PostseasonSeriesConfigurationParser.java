/*
 * Reads the postSeasonScheduleConfig object of a postseason configuration JSON in three
 * independent ways: the seriesConfig array as a list of series configuration models, and the text
 * of the defaultGameId and defaultSeriesId nodes. Each method takes the same root object and needs
 * no prior call. JSON errors go to the log instead of being thrown, and the method returns an
 * empty list or null.
 */
package com.brivovex.mobile.android.gameday.postseason.parser;

import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostseasonSeriesConfigurationParser {
    private static final String TAG = PostseasonSeriesConfigurationParser.class.getSimpleName();

    private static final String KEY_SERIES_CONFIG = "seriesConfig";
    private static final String KEY_POSTSEASON_SCHEDULE_CONFG = "postSeasonScheduleConfig";
    private static final String KEY_DEFAULT_GAME_ID = "defaultGameId";
    private static final String KEY_DEFAULT_SERIES_ID = "defaultSeriesId";

    private static final String WARNING_FAILED_TO_GET_SERIES_CONFIG
            = "Failed to extract series configuration at position %d, skipping this element.";
    private static final String WARNING_FAILED_TO_GET_DEFAULT_GAME_ID
            = "Failed to extract default game ID JSON node, using null as default game ID.";
    private static final String WARNING_FAILED_TO_GET_DEFAULT_SERIES_ID
            = "Failed to extract default series ID JSON node, using null as default series ID.";

    private static final String ERROR_FAILED_TO_GET_SERIES_CONFIG_ARRAY
            = "Failed to extract series config array from postseason config.";

    /**
     * A series entry that fails to parse is skipped with a warning, so the list can be shorter
     * than the array; a missing config object or array gives an empty list.
     */
    public List<PostseasonSeriesConfiguration> generateSeriesConfigs(JSONObject js) {
        List<PostseasonSeriesConfiguration> seriesConfigs = new ArrayList();
        try {
            JSONArray seriesConfigsArray = js.getJSONObject(KEY_POSTSEASON_SCHEDULE_CONFG)
                    .getJSONArray(KEY_SERIES_CONFIG);
            for(int i = 0; i < seriesConfigsArray.length(); i++) {
                try {
                    PostseasonSeriesConfiguration seriesConfig
                            = new PostseasonSeriesConfiguration(seriesConfigsArray.getJSONObject(i));
                    seriesConfigs.add(seriesConfig);
                } catch (JSONException e) {
                    // Formatted with the device's default locale, unlike the schedule parser,
                    // which passes Locale.US.
                    LogHelper.w(TAG, String.format(WARNING_FAILED_TO_GET_SERIES_CONFIG, i), e);
                }
            }
        } catch (JSONException e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_GET_SERIES_CONFIG_ARRAY, e);
        }

        return seriesConfigs;
    }

    /**
     * The value is the "__text__" member of the defaultGameId object. optString yields an empty
     * string when that member is absent, so null comes back only when the postSeasonScheduleConfig
     * or defaultGameId object cannot be read.
     */
    public String getDefaultGameId(JSONObject js) {
        String defaultGameId = null;
        try {
            defaultGameId = js.getJSONObject(KEY_POSTSEASON_SCHEDULE_CONFG)
                    .getJSONObject(KEY_DEFAULT_GAME_ID)
                    .optString("__text__");
        } catch (JSONException e) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_DEFAULT_GAME_ID);
        }

        return defaultGameId;
    }

    /**
     * Same lookup as getDefaultGameId, but on the defaultSeriesId node, with the same rules for
     * null versus an empty string.
     */
    public String getDefaultSeriesFamily(JSONObject js) {
        String defaultSeriesFamily = null;
        try {
            defaultSeriesFamily = js.getJSONObject(KEY_POSTSEASON_SCHEDULE_CONFG)
                    .getJSONObject(KEY_DEFAULT_SERIES_ID)
                    .optString("__text__");
        } catch (JSONException e) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_DEFAULT_SERIES_ID);
        }

        return defaultSeriesFamily;
    }
}
