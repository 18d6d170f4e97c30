/*
 * Loads the roster for one team and roster type and keeps the parsed players in a list that the
 * inner adapter reads directly. That list is sorted in place by position or by name. onCreateView
 * wires the views and starts a fetch each time the view is made. The callback parses the response,
 * then posts to the main looper. There, if the fragment is still added, it fills the list, swaps
 * the progress bar for the list and reapplies the current sort. A failed fetch shows a reload view
 * whose tap fetches again, and each new request cancels the one before it.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;
import com.brivovex.mobile.android.gameday.teampage.models.TeamRosterPlayer;
import com.brivovex.mobile.android.gameday.teampage.models.TeamRosterType;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * One roster of a team (active or 40-man), sorted by name or by position; a player opens the player's card.
 */
public class TeamRosterFragment extends Fragment {
    private static final String TAG = TeamRosterFragment.class.getSimpleName();
    private static final String ARG_TEAM = "team";
    private static final String ARG_ROSTER_TYPE = "roster_type";

    @Inject
    OverrideStrings overrideStrings;

    private TeamModel team;
    private TeamRosterType rosterType;
    private final List<TeamRosterPlayer> players = new ArrayList<>();
    /**
     * The current order, true for by position. It carries over to a new fetch because success
     * re-sorts with it.
     */
    private boolean sortedByPosition;
    /**
     * Bound to the main looper, so response handling that touches views runs on the main thread
     * whatever thread the callback arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recent request. It is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private Future<?> lastRequest;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private DarkReloadView reloadView;
    private TextView sortButton;
    private RosterAdapter adapter;

    public static TeamRosterFragment newInstance(TeamModel team, TeamRosterType rosterType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);
        args.putSerializable(ARG_ROSTER_TYPE, rosterType);
        TeamRosterFragment fragment = new TeamRosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injected here so overrideStrings is set before onCreateView calls updateSortButton.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        team = (TeamModel) getArguments().getSerializable(ARG_TEAM);
        rosterType = (TeamRosterType) getArguments().getSerializable(ARG_ROSTER_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_roster, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.team_roster_list);
        progressBar = (ProgressBar) view.findViewById(R.id.team_roster_progress);
        reloadView = (DarkReloadView) view.findViewById(R.id.team_roster_reload);
        sortButton = (TextView) view.findViewById(R.id.team_roster_sort_button);

        adapter = new RosterAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchRoster();
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips the current order. The new value is handed to the host when the
                // host is a TeamRosterActivity, then applied here.
                boolean byPosition = !sortedByPosition;
                if (getActivity() instanceof TeamRosterActivity) {
                    ((TeamRosterActivity) getActivity()).setSortedByPosition(byPosition);
                }
                sortDataByPosition(byPosition);
            }
        });
        // Sets the first label from the flag, which is false unless sortDataByPosition ran before
        // the view was made.
        updateSortButton();
        // A fetch starts each time the view is created, so a fragment whose view is rebuilt loads
        // its roster again.
        fetchRoster();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a request still running for views that no longer exist.
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
    }

    /**
     * Sorts the roster by position, or by name.
     */
    public void sortDataByPosition(boolean byPosition) {
        // The flag and the list order are updated even with no view yet, so an order chosen early
        // still applies once data and views exist.
        sortedByPosition = byPosition;
        TeamRosterPlayer.sort(players, byPosition);
        // adapter is set only in onCreateView, and updateSortButton needs sortButton from there
        // too. Before the view exists, only the data is sorted.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateSortButton();
        }
    }

    /**
     * The label names the other order: when sorted by position it offers sorting by name, and the
     * other way round.
     */
    private void updateSortButton() {
        sortButton.setText(overrideStrings.getString(sortedByPosition
                ? R.string.team_roster_sort_by_name : R.string.team_roster_sort_by_position));
    }

    private void fetchRoster() {
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
        // Only the progress bar shows during a fetch. The list and the reload view stay hidden
        // until the response decides which to show.
        progressBar.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // The roster type is not part of the request; it is applied when parse reads the response.
        // extrafields is sent with an empty value.
        lastRequest = DataRequestBuilder.request("playerlookup", GamedayApplication.getLanguageCode())
                .withUrlParam("teamid", team._teamId)
                .withUrlParam("extrafields", "")
                .setCallback(rosterResponse)
                .fetchAsync();
    }

    /**
     * Kept in a field so every fetch uses the same callback. Its work on views is posted to
     * handler.
     */
    private final OnResponse rosterResponse = new OnResponse() {
        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "Failed to get the roster of " + team._teamId, e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached while the request ran, in which case the
                    // posted work does nothing.
                    if (isAdded()) {
                        progressBar.setVisibility(View.GONE);
                        reloadView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void success(Object response, Map<?, ?> params) {
            // Parsing happens on the callback's thread, before posting, so the main thread
            // receives a ready list.
            final List<TeamRosterPlayer> roster = TeamRosterPlayer.parse((JSONObject) response, rosterType);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // The list is replaced, not appended to, so after a reload it holds only
                        // the new roster.
                        players.clear();
                        players.addAll(roster);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Re-sorts the fresh players in the current order and notifies the
                        // adapter, which also refreshes the button label.
                        sortDataByPosition(sortedByPosition);
                    }
                }
            });
        }
    };

    private Intent playerCardIntent(TeamRosterPlayer player) {
        Intent intent = new Intent(getActivity(), EmbeddedWebViewActivity.class);
        intent.putExtra("team", team);
        intent.putExtra("teamtitle", player.getName());
        // The player card address is the override string with the player's id formatted into it.
        intent.putExtra("url", String.format(overrideStrings.getString(R.string.depth_chart_player_card_url), player.getPlayerId()));
        intent.putExtra("exitOnBack", true);
        intent.putExtra("actionBar_setAsUpEnabled", true);
        // The player's name serves as both the title extra and the action bar title.
        intent.putExtra("actionBar_title", player.getName());
        return intent;
    }

    /**
     * Non-static, so it reads the fragment's players list and can start activities. It keeps no
     * copy of that list, so a change to players needs a notify before it shows.
     */
    private class RosterAdapter extends RecyclerView.Adapter<RosterViewHolder> {

        @Override
        public int getItemCount() {
            return players.size();
        }

        @Override
        public RosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_roster_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RosterViewHolder holder, int position) {
            final TeamRosterPlayer player = players.get(position);
            holder.number.setText(player.getJerseyNumber());
            holder.name.setText(player.getName());
            holder.position.setText(player.getPosition());
            // Bats and throws are joined with a slash, so R and L give R/L.
            holder.batsThrows.setText(String.format("%s/%s", player.getBats(), player.getThrows()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(playerCardIntent(player));
                }
            });
        }
    }

    private static class RosterViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView position;
        final TextView batsThrows;

        RosterViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.team_roster_item_number);
            name = (TextView) itemView.findViewById(R.id.team_roster_item_name);
            position = (TextView) itemView.findViewById(R.id.team_roster_item_position);
            batsThrows = (TextView) itemView.findViewById(R.id.team_roster_item_bats_throws);
        }
    }
}
