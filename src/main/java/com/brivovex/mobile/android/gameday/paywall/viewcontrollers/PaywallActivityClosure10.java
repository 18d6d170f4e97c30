/*
 * Click handler for the monthly purchase button. When the activity's atBatSub product is loaded,
 * it records the click and asks the presenter to buy that product. If products failed to load, it
 * asks the activity to report billing status instead. Otherwise the tap only logs.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.view.View;

import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Listener for monthly purchase
 */
class PaywallActivityClosure10 implements View.OnClickListener {
    final PaywallActivity activity;

    PaywallActivityClosure10(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void onClick(View view) {
        LogHelper.i(PaywallActivity.TAG, "Inside Purchase Listener");
        // atBatSub stays null until products arrive, so an early tap falls through to the
        // productsFailed check.
        if (activity.atBatSub != null) {
            try {
                AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Paywall : Purchase Monthly Click");
                AdobeTracker.getInstance().trackEventForTarget("test_paywall_primaryButton2_android");

                LogHelper.i(PaywallActivity.TAG, "Inside Purchase Listener");
                activity.paywallPresenter.purchaseSubscription(activity.atBatSub);
            } catch (Exception e) {
                String msg = activity.logBuilder.buildLogMessage("MonthlyPurchase.purchaseSubscription", e.getMessage());
                activity.logger.logException(new Exception(msg));
                activity.showErrorWithStore();
            }
        } else if (activity.productsFailed) {
            activity.dispatchInAppBillingStatus();
        }
        LogHelper.i(PaywallActivity.TAG, "Outside Purchase Listener");
    }
}
