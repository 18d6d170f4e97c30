package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.activities.GeneralInterstitialActivity;

import java.io.Serializable;

/**
 * The user has logged in: the login brought the user's features (see {@link FeatureUpdateMessageProcessor}), and if
 * it redeemed a sponsored trial, the trial confirmation is shown.
 */
public class UserLoginMessageProcessor extends FeatureUpdateMessageProcessor {
    public static final String EXTRA_SPONSORSHIP = "intentSponsorship";

    @Override
    public void processMessage(Context context, Intent intent) {
        // The widgets are redrawn before the confirmation opens.
        super.processMessage(context, intent);

        Serializable sponsorship = intent.getSerializableExtra(EXTRA_SPONSORSHIP);
        if (sponsorship != null) {
            Intent confirmation = new Intent(context, GeneralInterstitialActivity.class);
            confirmation.putExtra(EXTRA_SPONSORSHIP, sponsorship);
            // The context need not be an Activity, and starting an activity from any other context
            // needs a new task.
            confirmation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(confirmation);
        }
    }
}
