/*
 * Declares what a video-list screen offers to the code that loads its data: loading, content,
 * error and no-data states, the game date, the video list with game flags, reactions to a chosen
 * video or live look-in, and starting or stopping auto-refresh.
 */
package com.brivovex.mobile.android.gameday.mlbtv.views.videolist;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;

import java.util.List;

import org.joda.time.LocalDate;

public interface MlbTvVideoListView
{
    public void updateGameDate(LocalDate gameDate);

    public void showContentView();

    public void showErrorView();

    public void showMessage(String message);

    public void showNoDataView();

    public void handleLiveLookin(MlbTvVideo mlbTvVideo, LiveLookinFeed liveLookinFeed);

    public void handleVideoClick(MlbTvVideo mlbTvVideo, VideoFeed videoFeed);

    public void showLoadingView();

    public void hideLoadingView();

    public void updateUIData(List<MlbTvVideo> videoContent, GameFlags gameFlags);

    /**
     * Declared without public, but interface members are implicitly public, so these two match the
     * others.
     */
    void scheduleAutoRefresh();

    void stopAutoRefresh();
}
