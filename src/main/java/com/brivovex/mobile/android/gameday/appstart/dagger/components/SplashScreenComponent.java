/*
 * Activity-scoped Dagger component that injects a SplashScreenActivity. It takes app-wide bindings
 * from ApplicationComponent and splash-specific bindings from SplashScreenModule.
 */
package com.brivovex.mobile.android.gameday.appstart.dagger.components;

import com.brivovex.mobile.android.gameday.appstart.dagger.modules.SplashScreenModule;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = ApplicationComponent.class,
        modules = SplashScreenModule.class
)
public interface SplashScreenComponent {

    void inject(SplashScreenActivity splashScreenActivity);
}
