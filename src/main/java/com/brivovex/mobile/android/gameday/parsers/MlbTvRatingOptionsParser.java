package com.brivovex.mobile.android.gameday.parsers;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.models.MlbTvRatingOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the MLB.TV playback rating options of the extras ("mlbTvFeedbackRatingOptions.option"): each option has
 * its text as the element text and the page the rating goes to as its "url".
 */
public class MlbTvRatingOptionsParser {

    private static final String KEY_TEXT = "__text__";
    private static final String KEY_URL = "url";

    /**
     * @param options the options of the extras
     * @return the options with a text, in their order
     */
    public List<MlbTvRatingOption> generateRatingOptionsModels(JSONArray options) {
        // options must not be null. An empty array gives an empty list.
        List<MlbTvRatingOption> ratingOptions = new ArrayList<MlbTvRatingOption>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            // optString returns empty when "__text__" is missing, so such an option is dropped.
            String text = option.optString(KEY_TEXT);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // A missing url becomes empty, not null, and the option is still kept.
            ratingOptions.add(new MlbTvRatingOption(text, option.optString(KEY_URL)));
        }
        return ratingOptions;
    }
}
