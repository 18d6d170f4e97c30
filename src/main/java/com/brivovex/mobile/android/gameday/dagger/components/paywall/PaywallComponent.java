/*
 * Activity-scoped Dagger component that builds on the ApplicationComponent's bindings plus
 * PaywallModule's; calling inject fills the injected members of a PaywallActivity from both.
 */
package com.brivovex.mobile.android.gameday.dagger.components.paywall;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.paywall.PaywallModule;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = PaywallModule.class)
public interface PaywallComponent {
    void inject(PaywallActivity paywallActivity);
}
