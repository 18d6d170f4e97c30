package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;

class TeamHomeActivityClosure10 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure10(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = PushNotificationSettingsActivity.intent(teamHomeActivity, teamHomeActivity.currentTeam._teamId);
    teamHomeActivity.startActivity(intent);
  }
}
