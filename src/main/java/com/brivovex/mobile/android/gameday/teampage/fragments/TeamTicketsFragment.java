package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupTicketsData;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.List;

import javax.inject.Inject;

public class TeamTicketsFragment extends Fragment {
    private static final String TAG = TeamTicketsFragment.class.getSimpleName();

    LinearLayout ticketsContainer;
    TeamTicketsFragment$TicketsAdapter ticketsAdapter;
    TeamTicketsFragment$TicketListener ticketListener;
    TeamModel currentTeam;

    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;

    public TeamTicketsFragment() {}

    public static TeamTicketsFragment newInstance(TeamModel team) {
        TeamTicketsFragment f = new TeamTicketsFragment();
        Bundle data = new Bundle();
        data.putSerializable("team", team);
        f.setArguments(data);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ticketsAdapter = new TeamTicketsFragment$TicketsAdapter(this, getActivity(), overrideStrings);
        currentTeam = (TeamModel)getArguments().getSerializable("team");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ticketListener = (TeamTicketsFragment$TicketListener) activity;
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ticketsContainer = (LinearLayout) inflater.inflate(R.layout.listitem_team_tickets, null);

        return ticketsContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setTicketsList(List<TeamPageMashupTicketsData> ticketsList) {
        ticketsAdapter.update(ticketsList);
    }
}
