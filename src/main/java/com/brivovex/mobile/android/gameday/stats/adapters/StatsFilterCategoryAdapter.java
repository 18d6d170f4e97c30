package com.brivovex.mobile.android.gameday.stats.adapters;

import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemCategory;

/**
 * The stats categories of the leaders toolbar spinner.
 */
public class StatsFilterCategoryAdapter extends StatsFilterAdapter {

    /**
     * @return the position of the category with the key (case ignored) and position type; the first position
     * if the spinner does not hold it
     */
    public int getPosition(String categoryKey, StatsCategory.PositionType positionType) {
        for (int i = 0; i < getCount(); i++) {
            StatsFilterItem item = getItem(i);
            // Entries that are not categories are skipped.
            if (item instanceof StatsFilterItemCategory) {
                StatsCategory category = ((StatsFilterItemCategory) item).getCategory();
                // Both the key, with case ignored, and the position type have to match.
                if (category.getPositionType() == positionType && category.getKey().equalsIgnoreCase(categoryKey)) {
                    return i;
                }
            }
        }
        // This returns 0 rather than -1, unlike getPosition(StatsFilterItem), so the result can go
        // straight to a selection. It is still 0 for an empty list.
        return 0;
    }
}
