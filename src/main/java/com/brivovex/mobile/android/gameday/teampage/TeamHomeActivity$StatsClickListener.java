package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;

    class TeamHomeActivity$StatsClickListener implements View.OnClickListener {
        final TeamHomeActivity teamHomeActivity;

        TeamHomeActivity$StatsClickListener(TeamHomeActivity activity) {
          this.teamHomeActivity = activity;
        }

        @Override
        public void onClick(View v) {
          StatsByCategoryFilterModel filterModel = new StatsByCategoryFilterModel(teamHomeActivity.currentTeam._league, teamHomeActivity.mashupData.getStatsSeason(), StatsType.from("stats_batting_league"), teamHomeActivity.mashupData.getStatsSeasonYear(), teamHomeActivity.currentTeam._teamId);
          Intent intent = StatsByCategoryActivity.getStatsIntent(teamHomeActivity, teamHomeActivity.currentTeam, filterModel);
          intent.putExtra("actionBar_setAsUpEnabled", true);
          teamHomeActivity.startActivity(intent);
        }
    }
