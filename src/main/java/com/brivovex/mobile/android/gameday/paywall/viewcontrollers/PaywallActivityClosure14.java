/*
 * Click handler for the restore link on the TV paywall. It refuses when in-app purchase is
 * unavailable. Otherwise it records the click, requests the TV paywall configuration and asks the
 * presenter to restore purchases.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

/**
 * Listener for TV restore
 */
class PaywallActivityClosure14 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure14(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(final View view) {
        // Checked first, so nothing is tracked or requested when the store cannot serve a restore;
        // the user sees the store-unavailable error instead.
        if (!activity.inAppPurchaseAvailable) {
            String msg = activity.logBuilder.buildLogMessage("PaywallTVFragment.setRestoreClickListener", "Store not available");
            activity.logger.logException(new Exception(msg));
            activity.showErrorStoreNotAvailable();
            return;
        }
        AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Paywall : Restore Purchase Click");
        AdobeTracker.getInstance().trackEventForTarget("test_paywall_restoreLink_android");

        activity.getTvPaywallConfiguration();
        try {
            activity.paywallPresenter.restorePurchases();
        } catch (Exception e) {
            String msg = activity.logBuilder.buildLogMessage("PaywallTVFragment.setRestoreClickListener", e.getMessage());
            activity.logger.logException(new Exception(msg));
            activity.showToastMessage(activity.overrideStrings.getString(2131231222));
        }
    }
}
