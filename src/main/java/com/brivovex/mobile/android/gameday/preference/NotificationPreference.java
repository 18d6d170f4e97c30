/*
 * Settings row that runs the base click handling and then opens the push notification settings
 * screen, passing false to that screen's intent factory.
 */
package com.brivovex.mobile.android.gameday.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;

/**
 * The settings entry of the push notifications: it opens the notification settings.
 */
public class NotificationPreference extends Preference {


    public NotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        getContext().startActivity(PushNotificationSettingsActivity.intent(getContext(), false));
    }
}
