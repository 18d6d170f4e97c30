package com.brivovex.mobile.android.gameday.stats.model;

/**
 * An entry of one of the stats filter spinners.
 */
public abstract class StatsFilterItem {

    /**
     * @return the text the spinner shows for the entry
     */
    public abstract String getDisplayText();

    /**
     * @return what tells the entry apart from the other entries of its spinner
     */
    public abstract String getKey();

    /**
     * @return true if the other entry stands for the same choice
     */
    public boolean isSameAs(StatsFilterItem other) {
        // The class is compared too, so entries of different spinners whose keys happen to be
        // equal never count as the same. A null entry is never the same.
        return other != null && getClass() == other.getClass() && getKey().equals(other.getKey());
    }
}
