/*
 * Declares what a depth chart screen can be told to show: grouped positions, notes and the
 * unavailable list, plus loading, content and error states.
 */
package com.brivovex.mobile.android.gameday.teampage.mvpviews;

import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;

import java.util.List;

public interface DepthChartView {

    void setGrouped(List<DepthChartPosition> grouped);

    void setNotes(List<DepthChartModel> notes);

    void setUnavailable(List<DepthChartModel> unavailable);

    void showContent();

    void showError(String message);

    void showLoading();
}
