package com.brivovex.mobile.android.gameday.stats.coordinators;

import com.brivovex.mobile.android.gameday.models.StatsFilterModel;

public interface StatsFilterCoordinator$StatsFilterChangeListener {
    public void onStatsFilterChange(StatsFilterModel filterModel);
}
