/*
 * Reads the bundled raw JSON of stats categories and turns its "batting" or "pitching" array into
 * StatsCategory objects tagged with the matching PositionType, in array order. Each public lookup
 * reads and parses the resource again; no list is kept between calls, and getStatsCategory builds
 * the whole group list and then scans it. A read or parse failure is logged, and the result holds
 * whatever categories were built before it, possibly none.
 */
package com.brivovex.mobile.android.gameday.parsers;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stats categories leaders can be ranked by, batting and pitching, from the app's raw
 * stats_categories.json, in the order they are offered.
 */
public class StatsCategoryParser {
    private static final String TAG = "StatsCategoryParser";
    private static final String KEY_BATTING = "batting";
    private static final String KEY_PITCHING = "pitching";

    private final Context context;

    public StatsCategoryParser() {
        // The context is taken from ContextProvider once, when the parser is built, and used for
        // every later read.
        this(ContextProvider.getContext());
    }

    public StatsCategoryParser(Context context) {
        this.context = context;
    }

    public List<StatsCategory> getBattingStatsCategories() {
        return parseCategories(KEY_BATTING, PositionType.BATTING);
    }

    public List<StatsCategory> getPitchingStatsCategories() {
        return parseCategories(KEY_PITCHING, PositionType.PITCHING);
    }

    /**
     * @return the category with the key (case ignored) among the batting or pitching categories, or null
     */
    public StatsCategory getStatsCategory(String key, PositionType positionType) {
        // Any positionType other than BATTING, null included, selects the pitching categories.
        List<StatsCategory> categories = positionType == PositionType.BATTING
                ? getBattingStatsCategories() : getPitchingStatsCategories();
        for (StatsCategory category : categories) {
            // The comparison ignores case, so "HR" finds a category keyed "hr"; a null key matches
            // nothing, and if two categories share a key the first in file order wins.
            if (category.getKey().equalsIgnoreCase(key)) {
                return category;
            }
        }
        return null;
    }

    private List<StatsCategory> parseCategories(String group, PositionType positionType) {
        List<StatsCategory> categories = new ArrayList<StatsCategory>();
        try {
            // getJSONArray throws when the group is missing or not an array, and the catch below
            // then returns an empty list.
            JSONArray items = readCategories().getJSONArray(group);
            for (int i = 0; i < items.length(); i++) {
                // A "key" is required through getString: an item without one throws and ends the
                // loop, keeping the items before it and dropping those after. Name and
                // abbreviation default to "" through optString.
                JSONObject item = items.getJSONObject(i);
                categories.add(new StatsCategory(item.getString("key"), item.optString("name"),
                        item.optString("abbreviation"), positionType));
            }
        } catch (JSONException e) {
            LogHelper.e(TAG, "Error parsing the " + group + " stats categories", e);
        } catch (IOException e) {
            LogHelper.e(TAG, "Error reading the stats categories", e);
        }
        return categories;
    }

    private JSONObject readCategories() throws IOException, JSONException {
        InputStream in = context.getResources().openRawResource(R.raw.stats_categories);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8 only once the whole resource is buffered, so a
            // multibyte character split across two 4096-byte reads still decodes whole.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Closing in finally releases the resource stream even when reading or JSON parsing
            // throws.
            in.close();
        }
    }
}
