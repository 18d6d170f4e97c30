package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.notification.NotificationChannel;

class PushNotificationSettingsActivity$TeamAdapter$EventSwitch
{
  NotificationChannel channel;
  String icon;
  String id;
  String name;
  final PushNotificationSettingsActivity$TeamAdapter adapter;
  
  PushNotificationSettingsActivity$TeamAdapter$EventSwitch(PushNotificationSettingsActivity$TeamAdapter adapter)
  {
    this.adapter = adapter;
  }
}
