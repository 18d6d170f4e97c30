package com.brivovex.mobile.android.gameday.activities;

import android.view.View;

import com.brivovex.mobile.android.pushservice.v2.Info;

class PushNotificationSettingsActivityClosure5x1
  implements Runnable
{
  final PushNotificationSettingsActivityClosure5 closure;
  final Info info;

  PushNotificationSettingsActivityClosure5x1(PushNotificationSettingsActivityClosure5 closure, Info info)
  {
    this.closure = closure;
    this.info = info;
  }

  // The subscribed events are stored: the switches show them once the progress is gone, and the global switch,
  // held until the push service has answered, can be used.
  public void run()
  {
    PushNotificationSettingsActivity activity = this.closure.activity;
    activity.progressBar.setVisibility(View.GONE);
    activity.reloadView.setVisibility(View.GONE);
    activity.errorContainer.setVisibility(View.GONE);
    activity.globalSwitch.enable();
    activity.adapter.notifyDataSetChanged();
  }
}
