package com.brivovex.mobile.android.gameday.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;

/**
 * The setting that restores the user's purchases from the store: it opens the paywall, which restores them and
 * registers them with the identity service.
 */
public class RestorePurchasePreference extends Preference {

    public RestorePurchasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // Unlike the other entries, super.onClick is not called. This only opens the paywall in
        // restore mode, and the paywall does the restoring.
        getContext().startActivity(PaywallActivity.newRestoreIntent(getContext()));
    }
}
