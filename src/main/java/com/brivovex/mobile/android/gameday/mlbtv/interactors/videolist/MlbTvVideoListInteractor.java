/*
 * Contract for loading the game video list for a date and selected game id, with a way to cancel
 * that load.
 */
package com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist;

import com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist.MlbTvVideoListDataLoadedListener;

import org.joda.time.LocalDate;

public interface MlbTvVideoListInteractor
{
	void onFetchVideoListData( MlbTvVideoListDataLoadedListener listener, final LocalDate gameDate, final String selectedGameId );

	void onCancelFetchVideoListData();
}
