/*
 * Callbacks for a tapped team home wall item and for a reload request.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.view.View;

public interface OnTeamHomeWallClickListener {
    void onTeamHomeWallItemClick(View view);

    void onTeamHomeWallReloadClick();
}
