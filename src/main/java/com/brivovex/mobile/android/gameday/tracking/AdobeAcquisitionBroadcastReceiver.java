/*
 * Receives acquisition referrer broadcasts and hands the intent straight to Adobe Analytics, which
 * decodes and records the referral data.
 */
package com.brivovex.mobile.android.gameday.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Simple wrapper around Adobe's referrer processing. This is where the acquisition data is decoded.
 */
public class AdobeAcquisitionBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "AdobeAcquisitionBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent referralData) {
        // Any exception from the Adobe call is caught and logged, so a failed referrer parse
        // cannot escape onReceive.
        try {
            Analytics.processReferrer(context, referralData);
        } catch(Exception e) {
            LogHelper.e(TAG, "Error occurred during acquisition call");
        }
    }
}
