/*
 * Loads the scoreboard for a date on a background task and turns its games into the list of video
 * entries the listener shows. onFetchVideoListData stores the listener, date and selected game id,
 * cancels any earlier task and starts a DownloadScoreboardTask. On success, handleFetchedData
 * reads the stored date and game id. The listener then gets either the built list and selected
 * game, or an error string resource. onCancelFetchVideoListData cancels the task and drops the
 * listener.
 */
package com.brivovex.mobile.android.gameday.mlbtv.interactors.videolist;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist.MlbTvVideoListDataLoadedListener;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.ExceptionWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.ResponseWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Implementation of the interactor layer
 */
public class MlbTvVideoListInteractorImpl implements MlbTvVideoListInteractor
{
	private static final String TAG = MlbTvVideoListInteractorImpl.class.getSimpleName();
	private final FeatureManager featureManager;
	private final OverrideStrings overrideStrings;
	private final TeamHelper teamHelper;
	/**
	 * Kept from the latest fetch request and read later, when the scoreboard response arrives in
	 * handleFetchedData.
	 */
	private String selectedGameId;
	private LocalDate gameDate;
	/**
	 * Only the most recent download is held, because each new fetch cancels the previous one
	 * before replacing it.
	 */
	private AsyncTask<LocalDate, Void, JSONObject> fetchDataAsyncTask;
	private MlbTvVideoListDataLoadedListener listener;

	public MlbTvVideoListInteractorImpl(Context context, FeatureManager featureManager, OverrideStrings overrideStrings,
										TeamHelper teamHelper	)
	{
		this.featureManager = featureManager;
		this.overrideStrings = overrideStrings;
		this.teamHelper = teamHelper;
	}

	@Override
	public void onFetchVideoListData(final MlbTvVideoListDataLoadedListener listener,
			final LocalDate gameDate, final String selectedGameId)
	{
		this.listener = listener;
		this.gameDate = gameDate;
		this.selectedGameId = selectedGameId;
		if (fetchDataAsyncTask != null)
		{
			// Cancel the earlier download so this interactor has only one scoreboard request
			// pending at a time.
			fetchDataAsyncTask.cancel(true);
		}

		fetchDataAsyncTask = new DownloadScoreboardTask(onfetchDataResponse).execute(gameDate);
	}

	@Override
	public void onCancelFetchVideoListData()
	{
		if ( fetchDataAsyncTask != null )
		{
			fetchDataAsyncTask.cancel(true);
		}
		if ( this.listener != null )
		{
			this.listener = null;
		}
	}

	/**
	 * Callback for the fetched scoreboard data
	 */
	private OnResponse onfetchDataResponse = new OnResponse()
	{
		@Override
		public void success(Object o, Map<?, ?> params)
		{
			// The cast assumes the task delivers a JSONObject; any other type throws
			// ClassCastException here.
			JSONObject scoreboard = (JSONObject) o;
			handleFetchedData(scoreboard);
		}

		@Override
		public void failure(Exception e, Map<?, ?> params)
		{
			// Any failure maps to a generic retry message resource, not the exception detail.
			listener.onVideoListDataLoadedException(R.string.general_error_please_try_again);
		}
	};

	/**
	 * Processes the data fetched from the scoreboard and formats it for our views
	 *
	 * @param scoreboard
	 *            The fetched scoreboard data
	 */
	private void handleFetchedData(final JSONObject scoreboard)
	{
		List<?> games;
		Set<String> favoriteTeamIdSet = teamHelper.getFavoriteTeamIdSet();
		// Copy the favorite team ids into an array sized to the set, which is the form sortData
		// takes.
		String[] favoriteTeamIds = new String[favoriteTeamIdSet.size()];
		favoriteTeamIdSet.toArray(favoriteTeamIds);
		// A null result skips the loop, so the listener still gets an empty list and a null
		// selected game.
		games = GamedayUtility.sortData(scoreboard, favoriteTeamIds, gameDate, featureManager, overrideStrings, teamHelper);
		List<MlbTvVideo> regularList = new ArrayList<MlbTvVideo>();
		List<MlbTvVideo> liveLookinList = new ArrayList<MlbTvVideo>();
		List<MlbTvVideo> archiveList = new ArrayList<MlbTvVideo>();
		List<MlbTvVideo> aggregateList = new ArrayList<MlbTvVideo>();
		GameFlags selectedGame = null;

		String lookinPlaybackScenario = GamedayApplication.getInstance().getLookinPlaybackScenario();

		if (games != null)
		{
			for (Object game : games)
			{
				GameFlags gameFlags = new GameFlags((EZJSONObject) game, featureManager, overrideStrings, teamHelper);
				ElectronicProgramGuide epg = gameFlags.getElectronicProgramGuide();

				MlbTvVideo video = new MlbTvVideo();
				video.setGame(gameFlags);
				video.setGameId(gameFlags.getGameId());
				boolean isArchiveGame = epg.isArchiveGame();
				List<VideoFeed> allPlayableFeeds = epg.getAllPlayableFeeds();

				video.setVideoFeedList(allPlayableFeeds);

				// A game is dropped unless it is archived or has at least one playable feed; a
				// non-archive game with zero feeds gets no entry at all, not even a look-in entry.
				if (isArchiveGame || allPlayableFeeds.size() > 0)
				{
					if (isArchiveGame)
					{
						archiveList.add(video);
					}
					else
					{
						regularList.add(video);
					}

					// The first kept game whose id matches selectedGameId, ignoring case, becomes
					// the selection; an empty id selects nothing, and a dropped game is never
					// selected.
					if (selectedGame == null && !TextUtils.isEmpty(selectedGameId) && selectedGameId.equalsIgnoreCase(gameFlags.getGameId()))
					{
						selectedGame = gameFlags;
					}

					// A game with a look-in feed appears twice: once in its regular or archive
					// list, and once as a separate entry flagged as a look-in, with no feed list
					// set.
					if ( gameFlags.hasLiveLookinFeed(lookinPlaybackScenario) )
					{
						MlbTvVideo liveLookin = new MlbTvVideo();
						liveLookin.setGame(gameFlags);
						liveLookin.setGameId(gameFlags.getGameId());
						liveLookin.setIsLiveLookinGame(true);
						liveLookinList.add(liveLookin);
					}
				}
			}
			// Live look-in games first, then regular games, then archived games
			regularList.addAll(archiveList);
			// Example: games R1, A1 and R2, with a look-in on R2, give the final order [look-in
			// R2, R1, R2, A1].
			if (liveLookinList.size() > 0)
			{
				aggregateList.addAll(liveLookinList);
			}
			aggregateList.addAll(regularList);
		}
		listener.onVideoListDataLoaded(aggregateList, selectedGame);
	}

	public MlbTvVideoListDataLoadedListener getListener()
	{
		return listener;
	}
}
