/*
 * Runnable that moves the features loading dialog to its completed state and marks the activity's
 * purchases as validated.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import com.brivovex.mobile.android.gameday.fragments.PaywallFeaturesLoadingDialogFragment;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Runnable to show paywall features success
 */
class PaywallActivityClosure5 implements Runnable {
    final PaywallActivity activity;

    PaywallActivityClosure5(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void run() {
        final PaywallFeaturesLoadingDialogFragment fragment = (PaywallFeaturesLoadingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("featuresLoadingFragment");
        if (fragment != null) {
            // purchasesValidated is set only when the dialog is found; without the dialog the flag
            // keeps its previous value.
            activity.purchasesValidated = true;
            // The choice rests on how many identities the manager holds: two or more call
            // showCompleteWithIAP, while one or none call showComplete.
            if (IAPIdentityManager.getInstance().getIdentities().size() > 1) {
                fragment.showCompleteWithIAP();
            } else {
                fragment.showComplete();
            }
        }
        LogHelper.d(PaywallActivity.TAG, "success!!");
    }
}
