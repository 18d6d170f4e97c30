package com.brivovex.mobile.android.gameday.teampage.adapters;

import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupVideo;

public interface TeamPageVideoAdapter$TeamPageVideoListener {
    void onVideoClick(TeamPageMashupVideo video);
}
