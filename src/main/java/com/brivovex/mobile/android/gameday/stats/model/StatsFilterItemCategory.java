/*
 * Holds a stats category that is set after construction and turns it into a spinner label and a
 * key. The key joins the category's position type and key with a colon, so equal category keys
 * under different position types stay apart in isSameAs.
 */
package com.brivovex.mobile.android.gameday.stats.model;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsCategory;

/**
 * A stats category to rank leaders by.
 */
public class StatsFilterItemCategory extends StatsFilterItem {
    private final OverrideStrings overrideStrings;
    private StatsCategory category;

    public StatsFilterItemCategory(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    public StatsCategory getCategory() {
        return category;
    }

    public void setCategory(StatsCategory category) {
        this.category = category;
    }

    @Override
    public String getDisplayText() {
        // Both this and getKey read category with no null check, so setCategory must run before
        // the entry is shown or compared.
        return overrideStrings.getStringWithFormat(R.string.stats_category_item, category.getName(), category.getAbbreviation());
    }

    @Override
    public String getKey() {
        return category.getPositionType() + ":" + category.getKey();
    }
}
