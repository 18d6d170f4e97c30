package com.brivovex.mobile.android.gameday.news.presenters;

import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;

import java.util.List;

/**
 * Told the news filters once they are loaded.
 */
public interface NewsFilterDataLoadedListener {

    /**
     * @param teamModels        the filters in the order shown
     * @param postseasonFilters the postseason series among them, null if there are none
     */
    void onNewsFilterDataLoaded(List<TeamModel> teamModels, @Nullable List<SeriesModel> postseasonFilters);
}
