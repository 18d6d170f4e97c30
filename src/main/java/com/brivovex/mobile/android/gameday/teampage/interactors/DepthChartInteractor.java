package com.brivovex.mobile.android.gameday.teampage.interactors;

import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenter;

import java.util.List;
import java.util.Map;

/**
 * This is what the depth chart screen uses: fetching the chart, and reading the group and player
 * of a row of its list.
 */
public interface DepthChartInteractor {

    /**
     * Stops a fetch in flight, so no presenter call follows it. Calling it with nothing in flight
     * does nothing.
     */
    void destroy();

    /**
     * Fetches the team's depth chart and hands the presenter its groups, its unavailable players and
     * the players with notes, or the error.
     */
    void fetchDepthChart(String teamId, DepthChartPresenter presenter);

    /**
     * @param row a row of the depth chart list: its group, with the player of the row (none for the group's
     *            own row)
     * @return the player of the row, null for a group's row
     */
    DepthChartModel getDepthChartModel(Map<DepthChartPosition, List<DepthChartModel>> row, int flatPosition);

    /**
     * @return the group of the row
     */
    DepthChartPosition getDepthChartPosition(Map<DepthChartPosition, List<DepthChartModel>> row, int flatPosition);
}
