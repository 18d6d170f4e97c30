/*
 * Passes the splash screen's start and stop on to the launch-flow interactor and turns the
 * interactor's callbacks into view and activity actions. Starting registers this presenter as the
 * flow's listener. A sponsor image goes straight to the view. The screens to launch are opened
 * together, and then the splash activity closes.
 */
package com.brivovex.mobile.android.gameday.appstart.presenters;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowInteractor;
import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowListener;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenView;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;

public class SplashScreenPresenterImpl implements SplashScreenPresenter, LaunchFlowListener {

    private final Activity activity;
    private final LaunchFlowInteractor launchFlowInteractor;
    private final SplashScreenView splashScreenView;

    public SplashScreenPresenterImpl(Activity activity, LaunchFlowInteractor launchFlowInteractor,
                                     SplashScreenView splashScreenView) {
        this.activity = activity;
        this.launchFlowInteractor = launchFlowInteractor;
        this.splashScreenView = splashScreenView;
    }

    @Override
    public void startLaunchFlow() {
        launchFlowInteractor.startLaunchFlow(this);
    }

    @Override
    public void stopLaunchFlow() {
        launchFlowInteractor.stopLaunchFlow();
    }

    @Override
    public void onSponsorImage(SplashScreenSponsorModel sponsor) {
        splashScreenView.showSponsorImage(sponsor);
    }

    @Override
    public void onLaunchScreens(Intent[] intents) {
        // startActivities opens the intents as one back stack with the last one on top. Finishing
        // afterwards takes the splash screen out of that stack, so Back never returns to it.
        activity.startActivities(intents);
        activity.finish();
    }
}
