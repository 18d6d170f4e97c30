/*
 * Click handler whose only action is the activity's showErrorWithStore, so any button it is
 * attached to reacts with the same store error.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

/**
 * Listener to show the store error
 */
class PaywallActivityClosure12 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure12(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.showErrorWithStore();
    }
}
