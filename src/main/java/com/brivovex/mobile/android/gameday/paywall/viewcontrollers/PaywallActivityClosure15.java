/*
 * Click handler that sends a tap on the back button through the activity's onBackPressed, so it
 * behaves like the system back key.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

/**
 * Listener for Back Button
 */
class PaywallActivityClosure15 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure15(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
