/*
 * Lets the presenter hand a sponsor model to the splash screen for display.
 */
package com.brivovex.mobile.android.gameday.appstart.viewcontrollers;

import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;

public interface SplashScreenView {

    void showSponsorImage(SplashScreenSponsorModel splashScreenSponsorModel);
}
