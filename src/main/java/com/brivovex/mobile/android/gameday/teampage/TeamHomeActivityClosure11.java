package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;

class TeamHomeActivityClosure11 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure11(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View v) {
    final Intent intent = NewsActivity.newIntent(teamHomeActivity, teamHomeActivity.currentTeam);
    intent.setAction(Intent.ACTION_SEARCH);
    teamHomeActivity.startActivity(intent);
  }
}
