package com.brivovex.mobile.android.gameday.activities;

import android.view.View;

class PushNotificationSettingsActivityClosure4x1
  implements View.OnClickListener
{
  final PushNotificationSettingsActivityClosure4 closure;

  PushNotificationSettingsActivityClosure4x1(PushNotificationSettingsActivityClosure4 closure)
  {
    this.closure = closure;
  }

  // Reload: hides the reload view and asks the push service again.
  public void onClick(View view)
  {
    this.closure.activity.reloadView.setVisibility(View.GONE);
    PushNotificationSettingsActivity.access$200(this.closure.activity);
  }
}
