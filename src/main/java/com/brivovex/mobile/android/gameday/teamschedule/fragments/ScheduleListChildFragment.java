/*
 * Shows one month of a team's schedule as a list and fetches that month's games asynchronously.
 * onAttach takes the host as TeamScheduleListener and injects dependencies, onCreateView finds the
 * views and restores the scroll flag, and onActivityCreated builds the list adapter, starts the
 * fetch for the "currentDate" argument and wires retry and row taps. The network callback posts to
 * a Handler; on success the adapter takes the data, the list scrolls once to the adapter's chosen
 * row, and an empty result shows the no-games view. Tapping a game row opens the game picker
 * dialog, whose choices go to the listener.
 */
package com.brivovex.mobile.android.gameday.teamschedule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleGamePickerAdapter;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleListAdapter;
import com.brivovex.mobile.android.gameday.teamschedule.utils.TeamScheduleUtils;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.ReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class ScheduleListChildFragment extends Fragment {
	private static final String TAG = ScheduleListChildFragment.class.getSimpleName();
	/**
	 * Limits the automatic scroll to the first successful load; onSaveInstanceState stores true,
	 * so a recreated fragment skips it.
	 */
	boolean alreadyScrolled = false;

	@Inject OverrideStrings overrideStrings;
	@Inject TeamHelper teamHelper;
	@Inject PreferencesWrapper preferencesWrapper;

	ListView scheduleListView;
	ProgressBar progressBar;
	View noGamesFoundTextView;
	ReloadView reloadView;
	TeamModel selectedTeam;
	LocalDate currentMonth;
	EZJSONObject scheduleData;
	TeamScheduleListAdapter scheduleListAdapter;
	ScheduleFragment.TeamScheduleListener listener;
	Handler handler;
	Future lastRequest;

	/**
	 * Stores the response and posts to handler, so views change on the thread that created it in
	 * onActivityCreated; a response that is not an EZJSONObject is treated as a failure.
	 */
	private OnResponse dataOnResponse = new OnResponse() {
		@Override
		public void success(Object response, Map<?, ?> params) {
			if(response instanceof EZJSONObject) {
				scheduleData = (EZJSONObject) response;
				handler.post(successRunnable);
			} else {
				handler.post(failureRunnable);
			}
		}

		@Override
		public void failure(Exception e, Map<?, ?> params) {
			handler.post(failureRunnable);
		}
	};

	private Runnable successRunnable = new Runnable() {
		@Override
		public void run() {

			// Skips UI work once the fragment is detached and shows the reload view when no data
			// was stored.
			if(isAdded() && (scheduleData != null)) {
				showContent();
				scheduleListAdapter.replaceData(scheduleData);

				// The first successful load scrolls to the index the adapter reports, and -1
				// leaves the list at the top. Later reloads do not scroll again.
				if (!alreadyScrolled) {
					alreadyScrolled = true;
					int indexToScroll = scheduleListAdapter.getIndexToScroll();
					LogHelper.e(TAG, "indexToScroll is :" + indexToScroll);
					if (indexToScroll != -1) {
						scheduleListView.setSelection(indexToScroll);
					}
				}

				// An empty list after loading shows the no-games view.
				if(scheduleListView.getCount() <= 0) {
					noGamesFoundTextView.setVisibility(View.VISIBLE);
				}
			} else {
				showReload();
			}
		}
	};

	private Runnable failureRunnable = new Runnable() {
		@Override
		public void run() {

			if(isAdded()) {
				showReload();
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created on the main thread, so the posted runnables run there.
		handler = new Handler();
		// Month from the argument set by ScheduleListFragment.getScheduleFragment.
		currentMonth = (LocalDate) getArguments().getSerializable("currentDate");
		scheduleListAdapter = new TeamScheduleListAdapter(handler, overrideStrings, teamHelper, preferencesWrapper);
		scheduleListAdapter.setListener(listener);
		scheduleListView.setAdapter(scheduleListAdapter);
		// Requires a host that implements TeamScheduleListener; a null listener makes this call
		// throw.
		selectedTeam = listener.getCurrentTeam();

		// Passing the month's own values only moves currentMonth to day 1 before fetching.
		loadSearchResults(selectedTeam._teamId, Integer.toString(currentMonth.getMonthOfYear()), Integer.toString(currentMonth.getYear()));

		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSearchResults(selectedTeam._teamId, Integer.toString(currentMonth.getMonthOfYear()), Integer.toString(currentMonth.getYear()));
			}
		});

        // Rows for dates without a game are ignored. Other rows open the picker with a listener
        // that forwards to the host when one is attached; the cast expects every adapter item to
        // be a TeamScheduleModel.
        scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TeamScheduleListAdapter.TeamScheduleModel game = (TeamScheduleListAdapter.TeamScheduleModel) scheduleListAdapter.getItem(position);
                if(!game.isNoGame()) {
                    TeamScheduleGamePickerAdapter.getScheduleListAdapter(view.getContext(), game, new TeamScheduleGamePickerAdapter.ScheduleChooserClickListener() {
                        @Override
                        public void goToGameday(LookupGameFlags gameFlags, String gameDate) {
                            if (listener != null) {
                                listener.onGameCellClicked(gameFlags, gameDate);
                            }
                        }

                        @Override
                        public void goToTickets(TeamModel team, TeamScheduleListAdapter.TeamScheduleModel model) {
                            if (listener != null) {
                                listener.onTicketsLinkClicked(team, model);
                            }
                        }
                    }, 1).show();
                }
            }
        });
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a host implementing TeamScheduleListener becomes the listener; injection runs
		// either way, before onActivityCreated reads the injected fields.
		if (context instanceof ScheduleFragment.TeamScheduleListener) {
			listener = (ScheduleFragment.TeamScheduleListener) context;
		}
		injectDaggerMembers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout_ attributes are not applied.
		View rootView = inflater.inflate(R.layout.schedule_list_view, null, false);

		scheduleListView = (ListView) rootView.findViewById(R.id.fragment_schedule_list);
		progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_schedule_progress);
		reloadView = (ReloadView) rootView.findViewById(R.id.fragment_schedule_reload);
		noGamesFoundTextView = rootView.findViewById(R.id.fragment_schedule_no_games_found);

		// Restore the scroll flag so a recreated view does not jump to the upcoming game again.
		if(savedInstanceState != null) {
			alreadyScrolled = savedInstanceState.getBoolean("SCROLL");
		}
		return rootView;
	}

	/**
	 * Sets currentMonth to day 1 of the given month and year and requests that month's games; the
	 * response arrives through dataOnResponse. Non-numeric strings make Integer.parseInt throw,
	 * and a null month or year keeps currentMonth as it is.
	 */
	private void loadSearchResults(String teamId, String month, String year) {
		showLoading();

		if((month != null) && (year != null)) {
			currentMonth = currentMonth.withYear(Integer.parseInt(year)).withMonthOfYear(Integer.parseInt(month)).withDayOfMonth(1);
		}

		String startDate = TeamScheduleUtils.getFirstDateOfMonth(currentMonth);
		String endDate = TeamScheduleUtils.getLastDateOfMonth(currentMonth);

		LogHelper.d(TAG, "startDate is :" + startDate);
		LogHelper.d(TAG, "endDate is :" + endDate);

		// Asks any earlier fetch's Future to cancel before a new one replaces it.
		if (lastRequest != null) {
			lastRequest.cancel(true);
		}
		// season is the month's year; startdate and enddate limit the request to this month.
		lastRequest = DataRequestBuilder.request("teamschedulelookup", GamedayApplication.getLanguageCode())
				.withUrlParam("season", currentMonth.getYear() + "")
				.withUrlParam("teamid1", teamId)
				.withUrlParam("nlteamid", "160")
				.withUrlParam("startdate", startDate)
				.withUrlParam("enddate", endDate)
				.setCallback(dataOnResponse)
				.fetchAsync();
	}

	/**
	 * Leaves noGamesFoundTextView alone; successRunnable decides on it separately.
	 */
	private void showContent() {
		reloadView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		scheduleListView.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		reloadView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		scheduleListView.setVisibility(View.GONE);
	}

	private void showReload() {
		reloadView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		scheduleListView.setVisibility(View.GONE);
	}

	public void injectDaggerMembers() {
		DaggerInjector
				.getInstance()
				.getComponent()
				.inject(this);
	}

	 /**
	  * Stores true whatever alreadyScrolled holds, so any recreated instance skips the first-load
	  * scroll.
	  */
	 @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		 outState.putBoolean("SCROLL", true);
	}


}
