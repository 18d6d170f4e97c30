package com.brivovex.mobile.android.gameday.activities;

import android.widget.CompoundButton;

/**
 * Turns a team's alert on or off as its switch is flipped, and records the change so it can be sent, or undone.
 */
class PushNotificationSettingsActivityTeamAdapterClosure
  implements CompoundButton.OnCheckedChangeListener
{
  final PushNotificationSettingsActivity$TeamAdapter adapter;

  PushNotificationSettingsActivityTeamAdapterClosure(PushNotificationSettingsActivity$TeamAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    PushNotificationSettingsActivity$TeamAdapter.ChannelHolder holder = (PushNotificationSettingsActivity$TeamAdapter.ChannelHolder)buttonView.getTag();
    if ((holder == null) || (holder.channel == null) || (holder.event == null)) {
      return;
    }
    String channelName = holder.getChannelName();
    String eventId = holder.event.getId();
    // a switch shown again in a reused row is set to what is stored: nothing changed
    if (isChecked == PushNotificationSettingsActivity.isChecked(channelName, eventId)) {
      return;
    }
    if (isChecked) {
      PushNotificationSettingsActivity.addEvent(channelName, eventId);
    } else {
      PushNotificationSettingsActivity.removeEvent(channelName, eventId);
    }
    this.adapter.activity.storeChange(channelName, eventId);
    this.adapter.notifyDataSetChanged();
  }
}
