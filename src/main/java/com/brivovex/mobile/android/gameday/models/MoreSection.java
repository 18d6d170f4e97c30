package com.brivovex.mobile.android.gameday.models;

import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.MoreSectionHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled group of {@link MoreItem}s from the "more" section config. Only the items meant for this device and
 * user are kept.
 */
public class MoreSection {
    private static final String TAG = MoreSection.class.getSimpleName();

    /**
     * Filled once, in the constructor, in the order of the config.
     */
    private final List<MoreItem> items = new ArrayList<MoreItem>();

    public MoreSection(JSONObject json, FeatureManager featureManager, PlatformChecker platformChecker) {
        // A section without an items array is kept as an empty section rather than treated as an
        // error.
        JSONArray jsonItems = json.optJSONArray("items");
        if (jsonItems != null) {
            for (int i = 0; i < jsonItems.length(); i++) {
                JSONObject jsonItem = jsonItems.optJSONObject(i);
                // An entry that is not an object is logged and skipped, so one bad entry does not
                // lose the rest of the section.
                if (jsonItem == null) {
                    LogHelper.w(TAG, "Skipping a more section item that is not an object");
                    continue;
                }
                MoreItem item = new MoreItem(jsonItem);
                // Only items the helper accepts are kept. The rest are dropped here and cannot be
                // got back from the section.
                if (MoreSectionHelper.filter(item, featureManager, platformChecker)) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * @return the section's items; callers may remove the ones they do not show
     */
    public List<MoreItem> getItems() {
        return items;
    }
}
