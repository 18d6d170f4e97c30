package com.brivovex.mobile.android.gameday.teampage;

import android.content.Intent;
import android.view.View;

import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

class TeamHomeActivityClosure13 implements View.OnClickListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure13(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onClick(View v) {
    final String ticketsParams = teamHomeActivity.currentTeam._ticketsURLParam;
    final String ticketsURL = String.format(teamHomeActivity.overrideStrings.getString(2131231632), ticketsParams);

    Intent browserIntent = new Intent(teamHomeActivity, EmbeddedWebViewActivity.class);
    browserIntent.putExtra("actionBar_setAsUpEnabled", true);
    browserIntent.putExtra("actionBar_title", teamHomeActivity.getString(2131231598));
    browserIntent.putExtra("team", teamHomeActivity.currentTeam);
    browserIntent.putExtra("url", ticketsURL);

    AdobeTracker.getInstance().trackTickets(teamHomeActivity.currentTeam._teamCode, true, "");

    teamHomeActivity.startActivity(browserIntent);
  }
}
