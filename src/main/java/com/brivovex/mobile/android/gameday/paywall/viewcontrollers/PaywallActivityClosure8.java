/*
 * Click handler that leaves the paywall with result code 100 and records the tap with the tracker.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

class PaywallActivityClosure8 implements View.OnClickListener{
    final PaywallActivity activity;

    PaywallActivityClosure8(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override public void onClick(final View view) {
        // result code telling the caller to go to the lite experience
        activity.setResult(100);
        // The result is set before finish so the caller receives it. The tracking calls still run
        // afterwards, because finish does not end this method.
        activity.finish();

        AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Paywall : Go To Lite Click");
        AdobeTracker.getInstance().trackEventForTarget("test_paywall_secondaryButton2_android");
    }
}
