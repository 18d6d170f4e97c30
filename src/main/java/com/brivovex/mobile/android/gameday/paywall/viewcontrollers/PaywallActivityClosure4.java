/*
 * Runnable that finds the dialog fragment tagged featuresLoadingFragment and switches it to its
 * error state.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment;

/**
 * Runnable to show features error
 */
class PaywallActivityClosure4 implements Runnable {
    final PaywallActivity activity;

    PaywallActivityClosure4(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void run() {
        final PaywallFeaturesLoadingDialogFragment fragment = (PaywallFeaturesLoadingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("featuresLoadingFragment");
        // The lookup yields null when that dialog is not currently added, and then nothing is
        // shown.
        if (fragment != null) {
            fragment.showError();
        }
    }
}
