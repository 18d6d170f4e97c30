/*
 * Lists the teams that TeamsParser produces, with the first entry removed and the rest sorted by
 * FavoriteTeamComparator. The list is rebuilt whenever any default shared preference changes. Item
 * clicks go to a listener the host sets. Injection and the adapter are set in onActivityCreated,
 * after onCreateView has bound the ListView.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.TeamListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.models.TeamModel.FavoriteTeamComparator;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MlbTeamListFragment extends Fragment {

	private static final String TAG = MlbTeamListFragment.class.getSimpleName();
	private static final String INFO_UPDATING_LIST_WITH_NEW_FAVORITE_TEAM = "The favorite team preference has changed, updating list with new favorite team with ID %s.";	

	private OnItemClickListener listener;
	private ListView _list;
	@Inject
	TeamHelper teamHelper;
	
	/**
	 * Held in a field because SharedPreferences keeps registered listeners only weakly. It fires
	 * for every key in the default preferences, not just the favorite team, and rebuilds the whole
	 * list each time; it assumes the adapter is a TeamListAdapter.
	 */
	private OnSharedPreferenceChangeListener _favoriteTeamPreferenceListener = new OnSharedPreferenceChangeListener() {		
		@Override
		public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String favoriteTeamProperty) {
			((TeamListAdapter)_list.getAdapter()).setTeams(getTeamModels());
		}			
	};

	private List<TeamModel> getTeamModels() {
		TeamsParser teamsParser = new TeamsParser(getActivity(), teamHelper);
		List<TeamModel> teams = teamsParser.generateTeamModels();
		// Throws IndexOutOfBoundsException if the parser returns an empty list.
		teams.remove(0);

		// Sorts in place, putting teams in the comparator's order.
		Collections.sort(teams, new FavoriteTeamComparator());
		
		return teams;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before getTeamModels, which passes teamHelper to the parser and the adapter.
		DaggerInjector.getInstance().getComponent().inject(this);
		TeamListAdapter adapter = new TeamListAdapter(getTeamModels(), teamHelper);
		_list.setAdapter(adapter);

		// Paired with the unregister call in onDestroy.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(_favoriteTeamPreferenceListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_list_fragment, null);
		_list = (ListView) view.findViewById(R.id.lv_mlb_teams);

		_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // With no listener set, clicks are dropped.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(_favoriteTeamPreferenceListener);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
