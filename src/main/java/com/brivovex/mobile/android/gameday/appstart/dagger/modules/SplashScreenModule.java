/*
 * Provides the splash screen presenter and launch-flow interactor, each scoped to one activity
 * instance. The activity and view given to the constructor are captured and handed to everything
 * built here, so each activity needs its own module. Dagger builds the interactor first, because
 * the presenter provider takes it as an argument.
 */
package com.brivovex.mobile.android.gameday.appstart.dagger.modules;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowInteractor;
import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowInteractorImpl;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.presenters.SplashScreenPresenter;
import com.brivovex.mobile.android.gameday.appstart.presenters.SplashScreenPresenterImpl;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenView;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

import dagger.Module;
import dagger.Provides;

@Module
public class SplashScreenModule {

    /**
     * Held for the module's lifetime and passed to both the presenter and the interactor.
     */
    private SplashScreenActivity splashScreenActivity;
    private SplashScreenView splashScreenView;

    public SplashScreenModule(final SplashScreenActivity splashScreenActivity, final SplashScreenView splashScreenView) {
        this.splashScreenActivity = splashScreenActivity;
        this.splashScreenView = splashScreenView;
    }

    @ActivityScope
    @Provides
    public SplashScreenPresenter providesSplashScreenPresenter(final LaunchFlowInteractor launchFlowInteractor) {
        // With @ActivityScope, one component instance returns the same presenter on every request,
        // built around the scoped interactor.
        return new SplashScreenPresenterImpl(splashScreenActivity, launchFlowInteractor, splashScreenView);
    }

    @ActivityScope
    @Provides
    public LaunchFlowInteractor providesLaunchFlowInteractor(final OverrideStrings overrideStrings,
                                                             final FeatureManager featureManager,
                                                             final PreferencesWrapper preferencesWrapper,
                                                             final AppStartStateContext statesContext,
                                                             final ConfigManager configManager) {
        // The arguments other than the activity are not provided by this module, so the component
        // has to obtain them from its ApplicationComponent dependency.
        return new LaunchFlowInteractorImpl(splashScreenActivity, overrideStrings, featureManager, preferencesWrapper,
                statesContext, configManager);
    }
}
