package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

class TeamHomeActivityClosure6 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure6(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
      final String url = String.format(teamHomeActivity.overrideStrings.getString(2131231601), teamHomeActivity.currentTeam._ticketsURLParam);
      final String title = teamHomeActivity.getResources().getString(2131231600);
      teamHomeActivity.processWebView(title, url, teamHomeActivity.currentTeam);
  }
}
