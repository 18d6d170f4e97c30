/*
 * Callback for a chosen news filter, receiving that filter's team model.
 */
package com.brivovex.mobile.android.gameday.news.adapters;

import com.brivovex.mobile.android.gameday.models.TeamModel;

public interface OnNewsFilterClickListener {
    void onNewsFilterClicked(TeamModel teamModel);
}
