package com.brivovex.mobile.android.gameday.teampage.adapters;

import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupExtraData;

public interface TeamPageInsiderAdapter$TeamInsiderListener {
    void onInsiderClick(TeamPageMashupExtraData extras);
}
