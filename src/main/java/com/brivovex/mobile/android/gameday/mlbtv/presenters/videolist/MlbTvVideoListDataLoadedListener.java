package com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;

import java.util.List;

/**
 * Told by the video list interactor when the day's games are loaded.
 */
public interface MlbTvVideoListDataLoadedListener {

    /**
     * @param videoList    live look-ins first, then regular games, then archived games
     * @param selectedGame the game asked for by id, or null
     */
    void onVideoListDataLoaded(List<MlbTvVideo> videoList, GameFlags selectedGame);

    /**
     * @param errorMessageId string resource of the message for the failure
     */
    void onVideoListDataLoadedException(int errorMessageId);
}
