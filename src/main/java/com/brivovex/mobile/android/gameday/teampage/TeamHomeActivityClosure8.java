package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

class TeamHomeActivityClosure8 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure8(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
    teamHomeActivity.launchTeamResultsView();
  }
}
