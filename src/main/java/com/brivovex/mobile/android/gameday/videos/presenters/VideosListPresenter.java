/*
 * Contract for the presenter behind the video list: init takes a required view and interactor, an
 * optional starting team and a mode flag. VideosActivity saves getCurrentTeam into instance state
 * and forwards team picks from the filter list to onTeamChosen.
 */
package com.brivovex.mobile.android.gameday.videos.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.core.presenters.BasePresenter;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.interactors.VideosInteractor;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.views.VideosListView;

import java.util.List;

public interface VideosListPresenter extends BasePresenter {

    void init(@NonNull VideosListView view,
              @NonNull VideosInteractor videosInteractor,
              @Nullable TeamModel currentTeam,
              boolean isTugRealModeEnabled);

    VideosListView getView();

    void useCachedDataIfAvailable();

    void onTeamChosen(TeamModel team);

    void refreshVideos();

    void search(String query);

    void setList(@NonNull List<HighlightModel> highlightModelList, boolean nativeVodEnabled);

    List<HighlightModel> getList();

    TeamModel getCurrentTeam();

    void playVideo(HighlightModel highlightModel);

    void playVideoImmediately(String videoId);

    void onError(@NonNull Throwable t);
}
