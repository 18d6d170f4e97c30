/*
 * Task that registers a completed purchase. It fulfils each identity in the activity's
 * identityCollection through IAPIdentityManager and aborts if none succeed. It then links the
 * authenticated identities, sets a primary and loads that primary's features. Finally it tells the
 * presenter to finish and reports success to the activity. An exception at any step is logged and
 * ends in the activity's processErrorLogin instead of the success call.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

/**
 * Runnable to process a purchase
 */
class PaywallActivityClosure2 implements Runnable {
    final PaywallActivity activity;

    PaywallActivityClosure2(final PaywallActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public void run() {
        // Counts identities whose fulfilment threw; it is compared with the collection size below
        // to detect that every one failed.
        int loginFail = 0;
        try {
            /*
            User can be logged in with several different identities.
            Below we try to fulfill every identity we know about and fail if none of them could be fulfilled,
            then link all authenticated identities and set the primary one, and load its features.
            Any failure is thrown back and the user is notified.
             */
            if (activity.identityCollection != null) {
                for (int i = 0; i < activity.identityCollection.size(); i++) {
                    Identity credential = activity.identityCollection.get(i);
                    // Each stored credential is exchanged for its in-app purchase identity before
                    // fulfilment. An exception here is not caught per identity, so it aborts the
                    // whole run.
                    Identity iapIdentity = IAPIdentityManager.getInstance().getInAppPurchaseIdentityFromService(credential.getCredentials());

                    try {
                        // A failure on one identity is counted and the loop moves on, so one bad
                        // credential does not block the others.
                        IAPIdentityManager.getInstance().fulfill(iapIdentity, null, DeviceHelper.getGeneratedDeviceId());
                        LogHelper.d(PaywallActivity.TAG, "IAPIdentity before feature call: " + iapIdentity.toJson());
                    } catch (Exception e) {
                        LogHelper.w(PaywallActivity.TAG, "Error trying to fullfill an identity. Continuing with others: " + e);
                            loginFail++;
                    }
                }
            }
            // Example: three identities with three failures gives equal counts and the run aborts;
            // three with two failures continues. An empty collection gives 0 == 0, so it also
            // aborts.
            if (loginFail == activity.identityCollection.size()) {
                Exception e = new Exception(activity.logBuilder.buildLogMessage("PaywallActivity.processPurchaseRunnable.fullfillment", "Could not fulfill any of the user's identities"));
                activity.logger.logException(e);
                throw e;
            }
            // Linking uses the identities the manager now reports as authenticated, not
            // identityCollection itself.
            List<Identity> uniqueIdentities = IAPIdentityManager.getInstance().getAuthenticatedIdentities();
            try {
                IAPIdentityManager.getInstance().linkIdentitiesAndSetPrimary(uniqueIdentities);
            } catch (ServiceException e) {
                String msg = activity.logBuilder.buildLogMessage("PaywallActivity.processPurchaseRunnable.linking", e.getMessage());
                activity.logger.logException(new Exception(msg));
                throw e;
            }

            // load the features for the primary identity
                try {
                    // Features are fetched for the primary chosen by the linking step, so this
                    // must stay after linkIdentitiesAndSetPrimary.
                    IAPIdentityManager.getInstance().getFeaturesForIdentity(IAPIdentityManager.getInstance().getPrimaryIdentity(), FeatureManager.getFeatureContextForFeatureService());
                } catch (Exception e) {
                    String msg = activity.logBuilder.buildLogMessage("PaywallActivity.processPurchaseRunnable.features", e.getMessage());
                    activity.logger.logException(new Exception(msg));
                    throw e;
                }

            // The presenter is told to finish only after fulfilment, linking and features have all
            // succeeded. A null presenter skips this step but success is still reported.
            if (activity.paywallPresenter != null) {
                activity.paywallPresenter.finishPurchase();
            }

            activity.processSuccessLogin();

        } catch (Exception e) {
            LogHelper.e(PaywallActivity.TAG, "error registering purchase with calvetra", e);

            String msg = activity.logBuilder.buildLogMessage("PaywallActivity.processPurchaseRunnable", e.getMessage());
            activity.logger.logException(new Exception(msg));
            activity.processErrorLogin();
        }
    }
}
