package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;

class TeamHomeActivityClosure12 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure12(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View v) {
    final Intent intent = VideosActivity.newIntentFromTeamPage(teamHomeActivity, teamHomeActivity.currentTeam);
    teamHomeActivity.startActivity(intent);
  }
}
