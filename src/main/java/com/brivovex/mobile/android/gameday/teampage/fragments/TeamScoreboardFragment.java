/*
 * Shows a team page scoreboard as a row of up to four nearby games above a swipeable pager with
 * one details page per game, kept in step with each other in both directions. Each onResume
 * cancels any pending request and downloads the team schedule for a window of days around today.
 * The response callback parses the games, picks the upcoming one, cuts out the window around it
 * and hands the same list to the selector and the pager adapter. The team model comes from the
 * arguments in onActivityCreated, and onResume runs after it, so the reload button and each fetch
 * always have a team id. The progress bar, reload view and game container are switched so that
 * loading, failure and results each show their own view.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.TeamHomeGameDataFragment;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.tasks.DownloadTeamScheduleTask;
import com.brivovex.mobile.android.gameday.teampage.views.TeamScoreboardGameSelector;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleIntentBuilder;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeamScoreboardFragment extends Fragment implements TeamScoreboardGameSelector.GameSelectorClickListener {
	private static final String TAG = TeamScoreboardFragment.class.getSimpleName();
	/**
	 * Size of the window cut from the schedule; with 4 the upcoming game has one game before it
	 * and two after it, unless it sits near either end.
	 */
	private static final int MAX_GAMES_TO_DISPLAY = 4;
	private static final String BUNDLE_KEY_TEAM_MODEL = "teamModel";
	private static final int SCHEDULE_HISTORY_DEPTH_IN_DAYS = 7;
	private static final int POST_SEASON_SCHEDULE_HISTORY_DEPTH_IN_DAYS = 40;

	public static TeamScoreboardFragment newInstance(TeamModel teamModel) {
		TeamScoreboardFragment teamScoreboardFragment = new TeamScoreboardFragment();
		Bundle args = new Bundle();
		args.putSerializable(BUNDLE_KEY_TEAM_MODEL, teamModel);
		teamScoreboardFragment.setArguments(args);
		return teamScoreboardFragment;
	}

	@Inject
	PreferencesWrapper preferencesWrapper;

	@Inject
	OverrideStrings overrideStrings;

	TeamScoreboardGameSelector gameSelectorView;
	DarkReloadView reloadView;
	ViewPager viewPager;
	ProgressBar progressBar;
	View gameContainerView;
	TextView hideScoresTextView;
	TeamScoreboardPagerAdapter pagerAdapter;
	TeamModel currentTeamModel;
	/**
	 * The schedule request still in flight, if any; it is cancelled before a new fetch starts and
	 * when the fragment is destroyed, so only the latest request drives the views.
	 */
	AsyncTask<String, Void, JSONObject> lastTeamScheduleRequest;

	public TeamScoreboardFragment() {
	}

	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Bundle arguments = getArguments();
		// The team must have been set through newInstance, because the reload button, onResume and
		// onScheduleClicked all read its id or the model itself.
		this.currentTeamModel = (TeamModel) arguments.getSerializable(BUNDLE_KEY_TEAM_MODEL);
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fetchTeamSchedule(currentTeamModel._teamId);
			}
		});
		gameSelectorView.setGameSelectorClickListener(this);

		// Setup the view pager
		pagerAdapter = new TeamScoreboardPagerAdapter(this, getChildFragmentManager(), currentTeamModel);
		int numPages = 2;
		// Keeps pages up to two positions away from the current one alive, so with at most four
		// games only the page farthest from the current one can be destroyed.
		viewPager.setOffscreenPageLimit(numPages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selector is given a one-based position, so swiping to the first page sends
				// 1.
				++position;
				LogHelper.d(TAG, "setContentScrolledListener: " + position);
				gameSelectorView.setTabFromSwipe(position);
			}
		});

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		injectDaggerMembers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_team_scoreboard, null);

		gameSelectorView = (TeamScoreboardGameSelector) layout.findViewById(R.id.fragment_teampage_scoreboard_game_selector);
		gameContainerView = layout.findViewById(R.id.fragment_teampage_scoreboard_content);
		reloadView = (DarkReloadView) layout.findViewById(R.id.fragment_teampage_scoreboard_reload);
		progressBar = (ProgressBar) layout.findViewById(R.id.fragment_teampage_scoreboard_progress_bar);
		viewPager = (ViewPager) layout.findViewById(R.id.fragment_teampage_scoreboard_view_pager);
		hideScoresTextView = (TextView) layout.findViewById(R.id.fragment_teampage_scoreboard_hide_scores);

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (lastTeamScheduleRequest != null) {
			lastTeamScheduleRequest.cancel(true);
		}
	}

	@Override
	public void onGameSelected(LookupGameFlags game, int index) {
		LogHelper.d(TAG, "Game Selected " + game.getGameId());
		viewPager.setCurrentItem(index, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The schedule is downloaded again on every resume, so returning to the page refreshes the
		// scores.
		fetchTeamSchedule(currentTeamModel._teamId);
		// The hide-scores notice follows the preference each time the page resumes, so a change
		// made on another screen shows on return.
		if (preferencesWrapper.isHideScoreEnabled()) {
			hideScoresTextView.setVisibility(View.VISIBLE);
		} else {
			hideScoresTextView.setVisibility(View.GONE);
		}
	}

	// TeamScoreboardGameSelector listener which is triggered when schedule is clicked. Will
	// open TeamScheduleActivity, at the cached off-season date if there is one.
	@Override
	public void onScheduleClicked() {
		TeamScheduleIntentBuilder builder = new TeamScheduleIntentBuilder(currentTeamModel);
		// With no cached off-season date the schedule opens without a calendar date set on the
		// builder.
		LocalDate cachedDate = ExtrasHelper.getCachedTeamOffSeasonSuggestedDate(getActivity(), currentTeamModel._teamId);
		Intent launchIntent = cachedDate != null ? builder.setCalendar(cachedDate).build(getActivity())
												 : builder.build(getActivity());
		startActivity(launchIntent);
	}

	private void fetchTeamSchedule(String teamId) {
		if (lastTeamScheduleRequest != null) {
			lastTeamScheduleRequest.cancel(true);
		}
		// The window reaches the same number of days back and forward, so it covers 15 days
		// normally and 81 days when the extended query applies.
		int historyDepth = SCHEDULE_HISTORY_DEPTH_IN_DAYS;
		if (ExtrasHelper.shouldUseTeamHomeExtendedScheduleQuery(getActivity())) {
			historyDepth = POST_SEASON_SCHEDULE_HISTORY_DEPTH_IN_DAYS;
		}
		LocalDate today = new ScoreboardCalendarFactory().create().getCalendar();
		LocalDate startDate = today.minusDays(historyDepth);
		LocalDate endDate = today.plusDays(historyDepth);

		// The response callback touches views owned by this fragment, which is why success and
		// failure check isAdded before using them.
		DownloadTeamScheduleTask task = new DownloadTeamScheduleTask(_teamScheduleOnResponse);
		lastTeamScheduleRequest = task.execute(new String[] {teamId, task.getDateParam(startDate),
				task.getDateParam(endDate)});
	}

	/**
	 * Calculates the range of games to display given the current gameId, a centered list items and
	 * the total number of items to return.
	 */
	private List<LookupGameFlags> getGamesToDisplay(List<LookupGameFlags> allGames, int currentGamePosition, int maxGames) {
		// Callers must pass a non-empty list; success returns early on an empty schedule, so this
		// holds for the call it makes.
		Assert.assertTrue(allGames != null && !allGames.isEmpty());

		if (allGames.size() <= maxGames) {
			// display all games if the max is larger than or equal to the list size
			return allGames;
		}

		// For 4 games the offset is 1 and maxRemainingGames is 2, so the window holds one game
		// before the current one, the current game and two after it.
		final int offset = ((maxGames / 2) - 1);
		final int maxRemainingGames = maxGames - 1 - offset;

		// Example with 10 games: current 0 gives 0 - 1 < 0, so games 0 to 3 are returned.
		if (currentGamePosition - offset < 0) {
			// Current gameId is near the beginning, display from the beginning and continue
			// for the max
			return allGames.subList(0, maxGames);
		}

		// Example with 10 games: current 7 gives 7 + 2 >= 10, so games 6 to 9 are returned, and
		// current 8 or 9 gives the same window.
		if (currentGamePosition + maxRemainingGames >= allGames.size()) {
			// Current gameId is near the end, display backwards from the end and continue
			// for the max
			return
					allGames.subList(
					allGames.size() - maxGames,
					allGames.size());
		}

		// if we are here, the list begins offset items before the selected item and continues
		// maxRemainingGames past it
		return allGames.subList(currentGamePosition - offset, currentGamePosition + maxRemainingGames + 1);
	}

	/**
	 * Returns the index of the first game starting no earlier than midnight today, moved one game
	 * forward in the cases below, or the last index if every game started before today.
	 */
	private int getUpcomingGamePosition(final List<LookupGameFlags> allGames) {
		LookupGameFlags selectedGame;
		LookupGameFlags nextGame;
		LocalDate now = new ScoreboardCalendarFactory().create().getCalendar();
		final DateTime todayDateTime = now.toDateTimeAtStartOfDay();

		for (int index = 0; index < allGames.size(); index++) {
			selectedGame = allGames.get(index);
			final DateTime selectedGameDateTime = selectedGame.getStartDate();

			// A game later today also counts, because the comparison is with the start of today
			// and not with the current time.
			if (!todayDateTime.isAfter(selectedGameDateTime)) {
				// today does not occur after the current gameId's dateTime, so display the gameId
				if (allGames.size() > index + 1) {
					nextGame = allGames.get(index + 1);
				} else {
					nextGame = null;
				}

				final DateTime nextGameDateTime = (nextGame != null) ? nextGame.getStartDate() : null;
				if (nextGame != null && nextGameDateTime != null) {
					// A suspended game with a resume date gives way to the next game in the list,
					// whatever that game's date.
					if (selectedGame.isGameSuspended() && selectedGame.optResumeDate() != null) {
						// If the selected gameId is suspended and has a resume date, display the next gameId.
						return index + 1;
					} else if (DateUtil.areSameDayOfMonth(selectedGameDateTime.toLocalDate(), nextGameDateTime.toLocalDate()) &&
							!selectedGame.isGamePlayActive()) {
						// With two games on the same day, and the first not being played now, the
						// second is chosen when they share a start time and the second is being
						// played, or when their start times differ and the first is over or the
						// second is being played.
						if (selectedGameDateTime.equals(nextGameDateTime)) {
							// back to back games, split
							if (nextGame.isGamePlayActive()) {
								return index + 1;
							}
						} else if (selectedGame.isGamePlayOver() || nextGame.isGamePlayActive()) {
							// the current game is over or the next game is in progress
							return index + 1;
						}
					}

				}
				return index;
			}
		}

		// if we make it here, return the last game.
		return allGames.size() - 1;
	}

	/**
	 * The on response for the team schedule request.
	 */
	private OnResponse _teamScheduleOnResponse = new OnResponse() {
		@Override
		public void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			reloadView.setVisibility(View.GONE);
		}

		@Override
		public void failure(Exception e, Map<?, ?> params) {
			LogHelper.e(TAG, "Failed to get the team schedule", e);
			if (isAdded()) {
				progressBar.setVisibility(View.GONE);
				gameContainerView.setVisibility(View.GONE);
				reloadView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void success(Object response, Map<?, ?> params) {
			if (!isAdded()) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			// parseGames returns an empty list for a null response, so that case hides the
			// container like an empty schedule.
			final List<LookupGameFlags> allGames = parseGames((JSONObject) response);
			if (allGames.isEmpty()) {
				gameContainerView.setVisibility(View.GONE);
				return;
			}
			final LookupGameFlags upcomingGame = allGames.get(getUpcomingGamePosition(allGames));
			// The upcoming game always falls inside the window cut here, so selected is a valid
			// index into games.
			final List<LookupGameFlags> games = getGamesToDisplay(allGames, allGames.indexOf(upcomingGame), MAX_GAMES_TO_DISPLAY);
			final int selected = games.indexOf(upcomingGame);

			gameSelectorView.updateScheduleData(games, currentTeamModel);
			// The selector and the adapter get the same list, so selector indexes and pager
			// positions match for onGameSelected.
			pagerAdapter.setGames(games);
			gameContainerView.setVisibility(View.VISIBLE);
			// Jumps without animation, so no swipe animation plays when the data is first shown.
			viewPager.setCurrentItem(selected, false);
			gameSelectorView.setSelectedGame(selected);
		}
	};

	/**
	 * @return the games of the lookup's answer, in its order; days without a game are left out
	 */
	private List<LookupGameFlags> parseGames(JSONObject response) {
		final List<LookupGameFlags> games = new ArrayList<>();
		if (response == null) {
			return games;
		}
		final JSONArray days = new EZJSONObject(response).pathArray("schedule.games");
		for (int i = 0; i < days.length(); i++) {
			final JSONObject day = days.optJSONObject(i);
			// Only entries with a non-empty game_pk become games; missing or non-object entries
			// are skipped.
			if (day != null && !TextUtils.isEmpty(day.optString("game_pk"))) {
				games.add(new LookupGameFlags(new EZJSONObject(day), overrideStrings));
			}
		}
		return games;
	}

	/**
	 * The pages of the team page's scoreboard: one for each game of the game selector, showing the game's details.
	 */
	static class TeamScoreboardPagerAdapter extends FragmentStatePagerAdapter {
		final TeamScoreboardFragment fragment;
		private final TeamModel team;
		private final List<LookupGameFlags> games = new ArrayList<>();

		TeamScoreboardPagerAdapter(TeamScoreboardFragment fragment, FragmentManager fragmentManager, TeamModel team) {
			super(fragmentManager);
			this.fragment = fragment;
			this.team = team;
		}

		void setGames(List<LookupGameFlags> games) {
			// The list is copied into this adapter's own list, so later changes to the caller's
			// list don't change the pages.
			this.games.clear();
			this.games.addAll(games);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Fragment getItem(int position) {
			LookupGameFlags game = games.get(position);
			// A suspended game with a resume date opens its page with the resume flag set,
			// matching the selection rule in getUpcomingGamePosition.
			boolean isResumeFromSet = game.isGameSuspended() && game.optResumeDate() != null;
			return TeamHomeGameDataFragment.newInstance(game.getGameId(), game.getStartDate(), team, isResumeFromSet);
		}

		@Override
		public int getItemPosition(Object object) {
			// the games change as a whole: the pages are made again
			return PagerAdapter.POSITION_NONE;
		}
	}
}
