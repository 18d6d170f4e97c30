package com.brivovex.mobile.android.gameday.appstart.interactors;

import android.content.Intent;

import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;

/**
 * What the launch flow asks of the splash screen. Called on the main thread.
 */
public interface LaunchFlowListener {

    /**
     * A sponsor image is to be shown while the splash screen stays up.
     */
    void onSponsorImage(SplashScreenSponsorModel sponsor);

    /**
     * The flow is done: the splash screen opens these screens, the last one on top, and goes away.
     */
    void onLaunchScreens(Intent[] intents);
}
