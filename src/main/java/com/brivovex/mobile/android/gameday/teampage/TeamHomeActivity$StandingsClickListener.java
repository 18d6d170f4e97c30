package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity.StandingsWebViewIntentBuilder;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

    class StandingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
          StandingsWebViewIntentBuilder intentBuilder = new StandingsWebViewIntentBuilder(overrideStrings, featureManager);
          intentBuilder.setSelectedTeam(currentTeam._teamCode);
          intentBuilder.setTeamId(currentTeam._teamId);
          Intent i = intentBuilder.build(TeamHomeActivity.this);
          AdobeTracker.getInstance().trackStandings(currentTeam._teamCode);
          startActivity(i);
      }
    }
