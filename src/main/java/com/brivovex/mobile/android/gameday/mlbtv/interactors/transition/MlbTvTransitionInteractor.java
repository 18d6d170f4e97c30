/*
 * Contract for choosing a video feed for a selected game and for fetching user features, with
 * results reported through MlbTvTransitionListener.
 */
package com.brivovex.mobile.android.gameday.mlbtv.interactors.transition;

import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.transition.MlbTvTransitionListener;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;

public interface MlbTvTransitionInteractor
{
	void selectedFeed(@NonNull AtBatLocationFetcher locationFetcher, @NonNull MlbTvTransitionListener listener, @NonNull TransitionData data);

	/**
	 * Cancels pending work started by the other two methods.
	 */
	void stop();

	void onFetchUserFeatures( MlbTvTransitionListener listener );
}
