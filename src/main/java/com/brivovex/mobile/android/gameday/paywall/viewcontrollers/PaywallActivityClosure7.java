/*
 * Click handler for the close button that finishes the activity directly, without setting a result
 * or tracking the tap.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

/**
 * Listener for Close Button
 */
class PaywallActivityClosure7 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure7(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
