package com.brivovex.mobile.android.gameday.activities;

import android.view.View;

class PushNotificationSettingsActivityClosure6
  implements View.OnClickListener
{
  final PushNotificationSettingsActivity activity;
  
  PushNotificationSettingsActivityClosure6(PushNotificationSettingsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.loadedInfo = true;
    this.activity.setOnBoardingFlow(true);
    this.activity.goToNextScreen();
  }
}
