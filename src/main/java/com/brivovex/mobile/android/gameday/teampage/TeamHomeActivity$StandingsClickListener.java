package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity.StandingsWebViewIntentBuilder;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

    class TeamHomeActivity$StandingsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        TeamHomeActivity$StandingsClickListener(TeamHomeActivity activity) {
          this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
          StandingsWebViewIntentBuilder intentBuilder = new StandingsWebViewIntentBuilder(teamHomeActivity.overrideStrings, teamHomeActivity.featureManager);
          intentBuilder.setSelectedTeam(teamHomeActivity.currentTeam._teamCode);
          intentBuilder.setTeamId(teamHomeActivity.currentTeam._teamId);
          Intent i = intentBuilder.build(teamHomeActivity);
          AdobeTracker.getInstance().trackStandings(teamHomeActivity.currentTeam._teamCode);
          teamHomeActivity.startActivity(i);
      }
    }
