package com.brivovex.mobile.android.gameday.teampage;

import android.support.v4.app.FragmentManager;

import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;

class TeamHomeActivityClosure15 implements TeamSpinner.SpinnerDropdownListener {
  final TeamHomeActivity teamHomeActivity;

  TeamHomeActivityClosure15(TeamHomeActivity activity) {
    this.teamHomeActivity = activity;
  }

  @Override
  public void onDropDownClicked(boolean arrowState) {
    FragmentManager manager = teamHomeActivity.getSupportFragmentManager();
    if (arrowState) {
      manager.beginTransaction()
          .setCustomAnimations(2130968603, 2130968607)
          .show(teamHomeActivity.teamListFragment).commit();
    } else {
      manager.beginTransaction()
          .setCustomAnimations(2130968603, 2130968607)
          .hide(teamHomeActivity.teamListFragment).commit();
    }
  }
}
