/*
 * Declares a presenter for a DepthChartView: init with a view and team id, pause, resume, destroy
 * and refresh, and setters that take the grouped positions, notes, unavailable list or an error.
 */
package com.brivovex.mobile.android.gameday.teampage.presenters;

import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.mvpviews.DepthChartView;

import java.util.List;

public interface DepthChartPresenter {

    void destroy();

    /**
     * Shows the depth chart of the team in the view.
     */
    void init(DepthChartView view, String teamId);

    void pause();

    void refresh();

    void resume();

    void setError(Throwable throwable);

    void setGrouped(List<DepthChartPosition> grouped);

    void setNotes(List<DepthChartModel> notes);

    void setUnavailable(List<DepthChartModel> unavailable);
}
