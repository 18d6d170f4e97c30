/*
 * Click handler for the annual purchase button. When the activity's atBat product is loaded, it
 * tracks the click and starts the purchase through the presenter. If products failed to load, it
 * dispatches the billing status instead. Otherwise the tap does nothing.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

/**
 * Listener for Annual Purchase
 */
class PaywallActivityClosure9 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure9(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.atBat != null) {
            try {
                AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Paywall : Purchase Seasonal Click");
                AdobeTracker.getInstance().trackEventForTarget("test_paywall_primaryButton1_android");

                activity.paywallPresenter.purchaseSubscription(activity.atBat);
            } catch (Exception e) {
                String msg = activity.logBuilder.buildLogMessage("AnnualPurchase.purchaseSubscription", e.getMessage());
                activity.logger.logException(new Exception(msg));
                activity.showErrorWithStore();
            }
        } else if (activity.productsFailed) {
            activity.dispatchInAppBillingStatus();
        }
    }
}
