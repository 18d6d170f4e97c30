package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.pushservice.model.Channel;
import com.brivovex.mobile.android.pushservice.v2.Info;

import java.util.Iterator;

class PushNotificationSettingsActivityClosure5
  implements Runnable
{
  final PushNotificationSettingsActivity activity;
  
  PushNotificationSettingsActivityClosure5(PushNotificationSettingsActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    try
    {
      Info info = new Info(this.activity.pushFlow.getInfo());
      LogHelper.d(PushNotificationSettingsActivity.TAG, "Has Subscribed?" + info.isSuccessful());
      LogHelper.d(PushNotificationSettingsActivity.TAG, "Has Cancelled?" + info.isCanceled());
      Channel channel;
      if (info.getChannels() != null)
      {
        Iterator channelIterator = info.getChannels().iterator();
        while (channelIterator.hasNext())
        {
          channel = (Channel)channelIterator.next();
          Iterator eventIterator = channel.getEvents().iterator();
          while (eventIterator.hasNext())
          {
            String eventId = (String)eventIterator.next();
            PushNotificationSettingsActivity.addEvent(channel.getName(), eventId);
          }
        }
      }
      this.activity.notificationPreferences.edit().putBoolean("needsSubscribe", !info.isSuccessful()).commit();
      this.activity.notificationPreferences.edit().putLong("loaded", System.currentTimeMillis()).commit();
      if (info.isCanceled() != null) {
        this.activity.notificationPreferences.edit().putBoolean("cancelled", info.isCanceled()).commit();
      }
      this.activity.loadedInfo = true;
      this.activity.runOnUiThread(new PushNotificationSettingsActivityClosure5x1(this, info));
    }
    catch (Exception e)
    {
      this.activity.showRetry();
    }
  }
}
