/*
 * Runnable wrapper around the activity's showLoadingFragment, so showing the loading fragment can
 * be handed to any code that takes a Runnable.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

/**
 * Runnable to show Loading
 */
class PaywallActivityClosure3 implements Runnable {
    final PaywallActivity activity;

    PaywallActivityClosure3(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void run() {
        activity.showLoadingFragment();
    }
}
