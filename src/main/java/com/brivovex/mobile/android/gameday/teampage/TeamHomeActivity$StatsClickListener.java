package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;

    class StatsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
          StatsByCategoryFilterModel filterModel = new StatsByCategoryFilterModel(currentTeam._league, mashupData.getStatsSeason(), StatsType.from("stats_batting_league"), mashupData.getStatsSeasonYear(), currentTeam._teamId);
          Intent intent = StatsByCategoryActivity.getStatsIntent(TeamHomeActivity.this, currentTeam, filterModel);
          intent.putExtra("actionBar_setAsUpEnabled", true);
          startActivity(intent);
        }
    }
