package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.identity.BasicIdentityType;

/**
 * The user has logged out: the user's identity, and the primary identity it gave its features to, are cleared, so
 * no check passes on the user's account any more; then the widgets redraw (see
 * {@link FeatureUpdateMessageProcessor}).
 */
public class UserLogoutMessageProcessor extends FeatureUpdateMessageProcessor {

    @Override
    public void processMessage(Context context, Intent intent) {
        IAPIdentityManager identityManager = IAPIdentityManager.getInstance();
        // Both identities are cleared before the widgets redraw, so they draw as logged out.
        identityManager.clearIdentity(BasicIdentityType.USER);
        identityManager.clearIdentity(BasicIdentityType.PRIMARY);

        super.processMessage(context, intent);
    }
}
