package com.brivovex.mobile.android.gameday.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's depth chart, as the depth chart feed ("depthchart") gives it: the players in the order they are
 * listed, each with the group it is listed in.
 */
public class DepthChartResponse {

    @SerializedName("depth_chart")
    private List<DepthChartModel> depthChart;

    /**
     * @return the players, empty if the feed had none
     */
    public List<DepthChartModel> getDepthChart() {
        // When the feed had no list, each call returns a new empty list, so adding to it changes
        // nothing here. Otherwise the stored list itself is returned.
        return depthChart != null ? depthChart : new ArrayList<DepthChartModel>();
    }
}
