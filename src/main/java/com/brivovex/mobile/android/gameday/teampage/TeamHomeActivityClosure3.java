package com.brivovex.mobile.android.gameday.teampage;

import android.view.View;

class TeamHomeActivityClosure3 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure3(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View view) {
    teamHomeActivity.processDataRequest();
  }
}
