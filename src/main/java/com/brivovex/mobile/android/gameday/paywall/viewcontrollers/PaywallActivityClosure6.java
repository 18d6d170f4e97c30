/*
 * Click handler that retries purchase registration. It cancels the current attempt, shows loading
 * and resubmits processPurchaseRunnable to the shared scheduler.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

/**
 * Listener for Retry purchase
 */
class PaywallActivityClosure6 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure6(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onPurchasedFuture.cancel(true);
        activity.showLoading();
        // Storing the new future means a later retry cancels this attempt rather than the earlier
        // one.
        activity.onPurchasedFuture = ThreadHelper.getScheduler().submit(activity.processPurchaseRunnable);
    }
}
