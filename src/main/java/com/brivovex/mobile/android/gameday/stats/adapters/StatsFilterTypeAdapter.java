package com.brivovex.mobile.android.gameday.stats.adapters;

import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItemType;

/**
 * The player and team entries of the stats toolbar spinner.
 */
public class StatsFilterTypeAdapter extends StatsFilterAdapter {

    /**
     * @return the position of the player entry for a player stats type, of the team entry otherwise; the first
     * position if the spinner does not hold it
     */
    public int getPosition(StatsType statsType) {
        for (int i = 0; i < getCount(); i++) {
            StatsFilterItem item = getItem(i);
            // The first entry whose player flag equals the type's wins, so any non-player type
            // matches the team entry.
            if (item instanceof StatsFilterItemType && ((StatsFilterItemType) item).isPlayerStats() == statsType.isPlayerType()) {
                return i;
            }
        }
        // This returns 0 when nothing matches, even for an empty list.
        return 0;
    }
}
