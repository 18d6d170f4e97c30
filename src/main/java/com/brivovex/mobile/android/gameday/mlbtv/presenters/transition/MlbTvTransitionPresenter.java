/*
 * Contract for the presenter that drives the transition into playback: it is started with a
 * TransitionData and decides, from a cached broadcast auth config and that data, whether
 * broadcaster auth is needed.
 */
package com.brivovex.mobile.android.gameday.mlbtv.presenters.transition;

import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;

public interface MlbTvTransitionPresenter {

    void start(TransitionData transitionData);

    void onCleanUp();

    void fetchUserFeatures();

    boolean requiresBroadcasterAuth(@NonNull final BroadcastAuthConfigModel cachedBroadcastAuthConfig, @NonNull final TransitionData transitionData);

}
