/*
 * Builds the subscription paywall screen and fills it from its host activity, which must be a
 * PaywallActivity. onCreateView inflates the layout and wraps it in a PaywallLayout.
 * onActivityCreated then wires the close button and shows the messages, the restore link and the
 * configuration, all through that layout. The product and availability hooks inherited from
 * BasePaywallFragment write into the same layout and do nothing while it is still null. A
 * configuration handed to showConfiguration is rendered with false as the layout's third argument.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.BasePaywallFragment;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.inapp.Constants;

import javax.inject.Inject;

/**
 * The MLB.TV paywall, shown when a video needs a subscription the user lacks: MLB.TV's subscription and the
 * login of subscribers.
 */
public class PaywallTvFragment extends BasePaywallFragment {

    /**
     * Filled by the injector in onAttach, so it is null before attach and set before any view or
     * text work below uses it.
     */
    @Inject
    OverrideStrings overrideStrings;

    private PaywallLayout layout;

    /**
     * Unchecked cast: a host that is not a PaywallActivity throws ClassCastException here, and a
     * detached fragment gets null.
     */
    private PaywallActivity getPaywallActivity() {
        return (PaywallActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach and before onCreateView, so overrideStrings is ready when
        // handleIntent and configureRestoreNowLink read it.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_paywall, container, false);
        // The only place layout is set; any hook that runs before this sees null and returns
        // early.
        layout = new PaywallLayout(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The close button reuses the activity's back listener.
        layout.close.setOnClickListener(getPaywallActivity().backListener);
        // All three steps read layout, so they must stay after onCreateView.
        handleIntent(getActivity().getIntent());
        configureRestoreNowLink();
        handleConfiguration();
    }

    void showConfiguration(PaywallConfiguration configuration) {
        layout.show(configuration, getPaywallActivity(), false);
    }

    @Override
    protected void onAtBat(CalvetraIAPProduct atBatProduct) {
        // Product details can arrive before the view exists; they are dropped, not queued.
        if (layout == null) {
            return;
        }
        layout.setProduct(Constants.IN_APP_PURCHASE_ATBAT, atBatProduct, getPaywallActivity());
    }

    @Override
    protected void onMonthlyAtBat(CalvetraIAPProduct iapProduct) {
        if (layout == null) {
            return;
        }
        layout.setProduct(Constants.IN_APP_PURCHASE_MONTHLY, iapProduct, getPaywallActivity());
    }

    @Override
    protected void onMonthlyMlbTv(CalvetraIAPProduct iapProduct) {
        if (layout == null) {
            return;
        }
        layout.setProduct(Constants.IN_APP_PURCHASE_MONTHLY_MULTI, iapProduct, getPaywallActivity());
    }

    @Override
    protected void onInAppStatus(boolean showAtBat, boolean showMonthlyAtBat, boolean showMonthlyMlbTv, boolean showRestoreNowOption) {
        if (layout == null) {
            return;
        }
        PaywallActivity activity = getPaywallActivity();
        // Each purchase constant is paired with its own flag, so each product's availability is
        // set on its own.
        layout.setAvailable(Constants.IN_APP_PURCHASE_ATBAT, showAtBat, activity);
        layout.setAvailable(Constants.IN_APP_PURCHASE_MONTHLY, showMonthlyAtBat, activity);
        layout.setAvailable(Constants.IN_APP_PURCHASE_MONTHLY_MULTI, showMonthlyMlbTv, activity);
    }

    @Override
    protected void handleIntent(Intent paywallIntent) {
        PaywallActivity activity = getPaywallActivity();
        String message = activity.getErrorMessage();
        // A shown notification wins: its text replaces the activity's error message even when one
        // exists.
        if (activity.isNotificationShown()) {
            message = overrideStrings.getString(R.string.paywall_tv_basic_notification);
        }
        PaywallLayout.showText(layout.message, message);
        PaywallLayout.showText(layout.blackoutMessage, activity.getBlackoutMessage());
    }

    @Override
    protected void configureRestoreNowLink() {
        // Both the label and the click action of the restore link come from here, the action from
        // the activity's listener.
        layout.restore.setText(overrideStrings.getString(R.string.paywall_restore));
        layout.restore.setOnClickListener(getPaywallActivity().tvRestoreListener);
    }

    @Override
    protected void handleConfiguration() {
        // The call's result is not kept.
        getPaywallActivity().getTvPaywallConfiguration();
    }
}
