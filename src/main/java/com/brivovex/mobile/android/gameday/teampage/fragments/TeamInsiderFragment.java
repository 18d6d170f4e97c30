/*
 * Shows insider items in a horizontal RecyclerView and acts as its adapter's listener, passing a
 * tapped item on to the host's TeamExtrasListener. The adapter is built in onCreate, so updateData
 * works once the fragment is created, even before its view exists. When the view is made, it
 * attaches that same adapter and shows whatever the adapter already holds.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.adapters.TeamExtrasListener;
import com.brivovex.mobile.android.gameday.teampage.adapters.TeamPageInsiderAdapter;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupExtraData;

import java.util.List;

/**
 * The insider section of the team page: the team's insider pieces in a row. The activity opens a piece as it
 * opens the team's extras.
 */
public class TeamInsiderFragment extends Fragment implements TeamPageInsiderAdapter.TeamInsiderListener {
    private static final String ARG_TEAM = "team";

    private TeamModel team;
    private TeamPageInsiderAdapter adapter;
    private TeamExtrasListener extrasListener;

    public static TeamInsiderFragment newInstance(TeamModel team) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);
        TeamInsiderFragment fragment = new TeamInsiderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host doesn't implement TeamExtrasListener, taps on insider items are dropped.
        if (context instanceof TeamExtrasListener) {
            extrasListener = (TeamExtrasListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        team = (TeamModel) getArguments().getSerializable(ARG_TEAM);
        // The fragment itself is the adapter's listener, which gives the adapter the non-null
        // listener it needs. The real target is checked in onInsiderClick.
        adapter = new TeamPageInsiderAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_team_insider, container, false);
        // Horizontal and not reversed, so items run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the departed activity is kept. onInsiderClick checks for null
        // because of this.
        extrasListener = null;
    }

    @Override
    public void onInsiderClick(TeamPageMashupExtraData extras) {
        if (extrasListener != null) {
            extrasListener.onTeamExtrasClick(extras);
        }
    }

    /**
     * Needs onCreate to have run, since the adapter is made there. A null list empties the row.
     */
    public void updateData(List<TeamPageMashupExtraData> insiderList) {
        adapter.update(insiderList);
    }
}
