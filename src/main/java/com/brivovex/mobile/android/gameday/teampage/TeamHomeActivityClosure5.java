package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffActivity;

class TeamHomeActivityClosure5 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure5(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
    teamHomeActivity.startActivity(TeamStaffActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam));
  }
}
