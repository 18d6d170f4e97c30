package com.brivovex.mobile.android.gameday.postseason.views;

/**
 * A series' detail, shown again when the postseason data changes.
 */
public interface PostseasonDetailView {
    /**
     * Called on each postseason data change and must redraw from the current data.
     */
    void updatePostseasonDetailView();
}
