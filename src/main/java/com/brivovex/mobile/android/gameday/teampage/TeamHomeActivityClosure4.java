package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

class TeamHomeActivityClosure4 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure4(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
    teamHomeActivity.startActivity(TeamRosterActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam));
  }
}
