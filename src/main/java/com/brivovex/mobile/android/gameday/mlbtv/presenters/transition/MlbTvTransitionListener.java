package com.brivovex.mobile.android.gameday.mlbtv.presenters.transition;

import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;

/**
 * Told by the transition interactor how choosing a feed and refreshing the user's features went.
 */
public interface MlbTvTransitionListener {

    /**
     * The best feed the user may watch was chosen.
     *
     * @param mediaMetaData    the chosen feed with its media data, or null if the game has no feed
     * @param playbackScenario the playback scenario of the chosen feed, or null
     * @param gameType         archive, live look-in or regular game
     */
    void onComplete(TransitionData mediaMetaData, String playbackScenario, int gameType);

    /**
     * The media framework's catalog could not be had or refused the user.
     */
    void catalogCallException();

    /**
     * The user's features were fetched again.
     */
    void onFetchUserFeaturesDone();

    /**
     * The user's features could not be fetched.
     */
    void onFetchUserFeaturesFailed();
}
