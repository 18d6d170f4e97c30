/*
 * Declares the calls a transition screen offers to the code that drives it. They cover progress
 * and location-permission prompts, the outcome of a user-feature fetch, routing to a paywall,
 * broadcaster auth, blackout check, live look-in, an unsupported-OS notice or TV/cast, and
 * proceeding with transition data. It keeps no state and fixes no call order.
 */
package com.brivovex.mobile.android.gameday.mlbtv.views.transition;

import android.content.Context;

import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;

public interface MlbTvTransitionView
{

    public Context getContext();

    public void showProgressDialog();

    public void handleNoFeatures();

    public void requestLocationPermissions();

    public void showPermissionRationale();

    public void handleFetchUserFeaturesDone();

    /**
     * Carries both a paywall error code and a blackout error code, plus the game key and the
     * free-zone location result, so one call passes every input the paywall case receives.
     */
    public void showPayWall(PaywallActivity.PaywallErrorCode paywallErrorCode, String gamepk,
                            TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutErrorCode, boolean isUserLocationWithinFreeZone);

    public void showBroadcasterAuth();

    public void showBlackoutCheck();

    public void proceed(TransitionData transitionData);

    public void showOsNotSupported();

    public void showLiveLookinTv(LiveLookinFeed liveLookinFeed);

    public void handleFeaturesExpired();

    public void showTvOrCast();
}
