/*
 * Sets up the purchase flow for one activity-scoped component: a PurchaseManager tied to the main
 * UI handler, a Market obtained from MarketProvider with that manager, and an interactor and
 * presenter that share the market type read from resources. Construction order matters: the
 * constructor primes MarketProvider with no manager, and the real Market is only requested once
 * Dagger has built the PurchaseManager. Log messages for the flow go through a
 * PaywallLogMessageBuilder carrying the device id.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.paywall;

import android.app.Activity;
import android.os.Handler;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.log.messages.LogMessageBuilder;
import com.brivovex.mobile.android.gameday.log.messages.PaywallLogMessageBuilder;
import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractor;
import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractorImpl;
import com.brivovex.mobile.android.gameday.paywall.models.PurchaseManager;
import com.brivovex.mobile.android.gameday.paywall.presenters.PaywallPresenter;
import com.brivovex.mobile.android.gameday.paywall.presenters.PaywallPresenterImpl;
import com.brivovex.mobile.android.gameday.paywall.presenters.PaywallView;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market.MarketType;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.inapp.MarketProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class PaywallModule {

    private final PaywallView paywallView;
    private final Handler mainUiHandler;
    private Activity activity;
    /**
     * Resolved once in the constructor and reused by every provider below.
     */
    private MarketType marketType;

    /**
     * MarketType.valueOf needs the purchase_flow_type string to equal an enum constant name
     * exactly; otherwise it throws IllegalArgumentException and the module cannot be created.
     */
    public PaywallModule(Activity activity, final Handler mainUiHandler, PaywallView paywallView) {
        this.activity = activity;
        this.mainUiHandler = mainUiHandler;
        this.paywallView = paywallView;

        // Initialize MarketType from our properties
        this.marketType = MarketType.valueOf(this.activity.getString(R.string.purchase_flow_type));
        // Initialize our market before any purchase manager is available
        MarketProvider.provideMarket(null, null);
    }

    @Provides @ActivityScope
    public MarketType providesMarketType(final PurchaseManager purchaseManager) {
        return marketType;
    }

    @Provides @ActivityScope
    public Market providesMarket(final PurchaseManager purchaseManager) {
        // Dagger must build the PurchaseManager before this runs, so the market receives it;
        // ActivityScope keeps the result for the component's lifetime.
        return MarketProvider.provideMarket(purchaseManager, null);
    }

    @Provides @ActivityScope
    public PurchaseManager providesPurchaseManager(OverrideStrings overrideStrings) {
        return new PurchaseManager(mainUiHandler, overrideStrings);
    }

    @Provides @ActivityScope
    public PaywallPresenter providesPaywallPresenter(PaywallInteractor interactor) {
        return new PaywallPresenterImpl(marketType, paywallView, interactor);
    }

    @Provides @ActivityScope
    public PaywallInteractor providesPaywallInteractor(Market market, PurchaseManager purchaseManager, OverrideStrings overrideStrings, RemoteLogger remoteLogger, LogMessageBuilder logMessageBuilder) {
        return new PaywallInteractorImpl(activity, market, marketType, purchaseManager, overrideStrings, remoteLogger, logMessageBuilder);
    }

    @Provides @ActivityScope
    public PaywallView providesPaywallView() {
        return paywallView;
    }

    @Provides @ActivityScope
    public LogMessageBuilder provideLogMessageBuilder(OverrideStrings overrideStrings){
        // The device id is read once when this builder is created and stays fixed for the
        // component.
        return new PaywallLogMessageBuilder(overrideStrings, DeviceHelper.getAndroidDeviceId());
    }

}
