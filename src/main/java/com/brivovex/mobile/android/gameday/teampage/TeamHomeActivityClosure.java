package com.brivovex.mobile.android.gameday.teampage;

import android.content.SharedPreferences;

class TeamHomeActivityClosure implements SharedPreferences.OnSharedPreferenceChangeListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals("favoriteTeamPref")) {
      teamHomeActivity.configureActionBar(teamHomeActivity.getIntent());
    }
  }
}
