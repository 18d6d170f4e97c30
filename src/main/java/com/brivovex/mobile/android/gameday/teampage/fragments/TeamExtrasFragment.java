/*
 * Shows a team's extra items in a vertical list that its host fills. newInstance stores the team
 * as an argument, and onActivityCreated builds the adapter with the host activity as click
 * listener, so the host must implement TeamExtrasListener. Data arrives only through
 * setExtrasData, which must come after onActivityCreated because the adapter is made there.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.adapters.ExtrasAdapter;
import com.brivovex.mobile.android.gameday.teampage.adapters.TeamExtrasListener;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupExtraData;

import java.util.List;

public class TeamExtrasFragment extends Fragment {

    private static final String ARG_TEAM_KEY = "team";

    TeamModel currentTeam;

    RecyclerView extrasRecyclerView;
    ExtrasAdapter extrasAdapter;

    public TeamExtrasFragment() {
        // Required empty public constructor
    }

    public static TeamExtrasFragment newInstance(TeamModel team) {
        TeamExtrasFragment fragment = new TeamExtrasFragment();
        Bundle args = new Bundle();

        args.putSerializable(ARG_TEAM_KEY, team);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so extrasRecyclerView already exists here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        extrasAdapter = new ExtrasAdapter(
                getActivity(),
                (TeamExtrasListener)getActivity()
        );

        currentTeam = (TeamModel) getArguments().getSerializable(ARG_TEAM_KEY);

        extrasRecyclerView.setAdapter(extrasAdapter);
        extrasRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the RecyclerView.
        extrasRecyclerView = (RecyclerView)inflater.inflate(R.layout.recyclerview_team_extras, container, false);

        return extrasRecyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setExtrasData(final List<TeamPageMashupExtraData> newList) {
        // The adapter is null until onActivityCreated has run, so a call before then throws a
        // NullPointerException.
        extrasAdapter.update(newList);

    }

}
