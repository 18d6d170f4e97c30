package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.notification.NotificationChannel;
import com.brivovex.mobile.android.gameday.notification.NotificationEvent;

/**
 * What the switch of a team's alert stands for: the team, its channel, the event and the channel's language
 * extension.
 */
class PushNotificationSettingsActivity$TeamAdapter$ChannelHolder
{
  NotificationChannel channel;
  NotificationEvent event;
  String extension;
  TeamModel model;
  final PushNotificationSettingsActivity$TeamAdapter adapter;

  PushNotificationSettingsActivity$TeamAdapter$ChannelHolder(PushNotificationSettingsActivity$TeamAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * @return the name of the team's channel, as the alerts are stored under it
   */
  String getChannelName()
  {
    return this.channel.getId() + this.model._teamId + this.extension;
  }
}
