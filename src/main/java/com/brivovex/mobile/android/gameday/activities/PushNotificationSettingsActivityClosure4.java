package com.brivovex.mobile.android.gameday.activities;

class PushNotificationSettingsActivityClosure4
  implements Runnable
{
  final PushNotificationSettingsActivity activity;
  
  PushNotificationSettingsActivityClosure4(PushNotificationSettingsActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.progressBar.setVisibility(8);
    this.activity.reloadView.setVisibility(0);
    this.activity.errorContainer.setVisibility(0);
    this.activity.reloadView.setOnClickListener(new PushNotificationSettingsActivityClosure4x1(this));
  }
}
