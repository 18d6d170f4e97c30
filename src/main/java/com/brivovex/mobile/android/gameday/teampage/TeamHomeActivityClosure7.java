package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

class TeamHomeActivityClosure7 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure7(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
    teamHomeActivity.launchBallparkApplicationView();
  }
}
