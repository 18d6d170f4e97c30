/*
 * Declares the calls a video list screen makes on its presenter: loading one day's list, lifecycle
 * hooks, refreshing and auto refresh, picking another date, and starting a video.
 */
package com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;

import org.joda.time.LocalDate;

public interface MlbTvVideoListPresenter {

    void fetchAndDisplayVideoListData(LocalDate localDate, String eptId);

    void onCleanUp();

    void onResume();

    void onPause();

    void onScheduleAutoRefresh();

    void onRefreshList();

    void onUpdateGameDate(int dayOfMonth, int month, int year);

    void onVideoStarting(GameFlags gameFlags);
}
