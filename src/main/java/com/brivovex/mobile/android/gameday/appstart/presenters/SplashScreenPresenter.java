/*
 * Declares the calls that start and stop the splash launch flow, which the splash activity makes
 * on resume and pause.
 */
package com.brivovex.mobile.android.gameday.appstart.presenters;

public interface SplashScreenPresenter {

    void startLaunchFlow();

    void stopLaunchFlow();
}
