/*
 * Holds one answer of the stats service for a filter: the category ranked, the stats type asked
 * for and the ranked entities in the order they were given.
 */
package com.brivovex.mobile.android.gameday.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The leaders of one stats category, as the stats service answered for a filter.
 */
public class StatsRequestResults implements Serializable {
    private static final long serialVersionUID = -1815380922764718302L;

    private final StatsCategory _category;
    private final StatsType _type;
    private final ArrayList<StatsEntity> _entities;

    public StatsRequestResults(StatsCategory category, StatsType type, List<StatsEntity> entities) {
        _category = category;
        _type = type;
        // Copies the list, so later changes to the caller's list do not reach these results; a
        // null list throws NullPointerException here.
        _entities = new ArrayList<StatsEntity>(entities);
    }

    public StatsCategory getCategory() {
        return _category;
    }

    public StatsType getType() {
        return _type;
    }

    public List<StatsEntity> getEntities() {
        return _entities;
    }
}
