/*
 * Broadcast receiver that answers two request actions for its PaywallActivity. An at-bat request
 * is answered with a new broadcast carrying whichever of the activity's three products are loaded.
 * A status request is passed on to the activity's dispatchInAppBillingStatus.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for At Bat Requests
 */
class PaywallActivityClosure extends BroadcastReceiver {
    /**
     * Owning activity. Its product fields are read at receive time, so each reply reflects what is
     * loaded at that moment.
     */
    final PaywallActivity activity;

    PaywallActivityClosure(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.brivovex.mobile.android.gameday.data.paywall.ATBAT_REQUEST".equals(intent.getAction())) {
            Intent atBatIntent = new Intent();
            atBatIntent.setAction("com.brivovex.mobile.android.gameday.data.paywall.ATBAT");
            // Each extra is added only when its product is non-null, so a listener must treat a
            // missing key as a product not yet loaded.
            if (activity.atBat != null) {
                atBatIntent.putExtra("atbat", activity.atBat);
            }
            if (activity.atBatSub != null) {
                atBatIntent.putExtra("atbatsub", activity.atBatSub);
            }
            if (activity.mlbtvSub != null) {
                atBatIntent.putExtra("mlbtvsub", activity.mlbtvSub);
            }
            activity.sendBroadcast(atBatIntent);
        } else if ("com.brivovex.mobile.android.gameday.data.paywall.IN_APP_PURCHASE_STATUS_REQUEST".equals(intent.getAction())) {
            activity.dispatchInAppBillingStatus();
        }

    }
}
