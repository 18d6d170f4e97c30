package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovex.mobile.android.gameday.models.TeamModel;

class TeamHomeActivityClosure2 implements AdapterView.OnItemClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure2(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    final TeamModel selectedTeam = (TeamModel) parent.getItemAtPosition(position);
    if (teamHomeActivity.currentTeam._teamId.equals(selectedTeam._teamId)) {
      return;
    }
    final Intent teamIntent = TeamHomeActivity.getTeamHomeIntent(teamHomeActivity, selectedTeam, true);
    teamIntent.putExtra("activityID", selectedTeam._teamId);
    teamIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    teamHomeActivity.startActivity(teamIntent);
  }
}
