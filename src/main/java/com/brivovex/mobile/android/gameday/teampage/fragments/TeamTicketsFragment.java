/*
 * Fills the tickets section of a team page: the host pushes a list of ticket entries, and the
 * fragment rebuilds one row for each. Each row's button forwards its entry to the host activity,
 * which must implement TicketListener, because onAttach casts the activity to it. The adapter is
 * created in onActivityCreated, so setTicketsList only works after that and after onCreateView has
 * made the container the rows go into.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupTicketsData;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TeamTicketsFragment extends Fragment {
    private static final String TAG = TeamTicketsFragment.class.getSimpleName();

    LinearLayout ticketsContainer;
    TicketsAdapter ticketsAdapter;
    /**
     * The host activity, set in onAttach; rows check it for null before forwarding a click.
     */
    TicketListener ticketListener;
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
        ticketsAdapter = new TicketsAdapter(this, getActivity(), overrideStrings);
        currentTeam = (TeamModel)getArguments().getSerializable("team");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An activity that doesn't implement TicketListener makes this cast throw a
        // ClassCastException when the fragment is attached.
        ticketListener = (TicketListener) activity;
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
        // Each call replaces every row shown before, so the host passes the full list each time.
        ticketsAdapter.update(ticketsList);
    }

    public interface TicketListener {
        void onTicketClickListener(TeamPageMashupTicketsData clickedTicket);
    }

    /**
     * Fills the tickets section of the team page with a row for each upcoming home game: the opponent, the start in
     * the home team's time zone, and a button that opens the game's tickets.
     */
    static class TicketsAdapter {
        private static final String TAG = "TicketsAdapter";

        final TeamTicketsFragment fragment;
        private final LayoutInflater inflater;
        private final OverrideStrings overrideStrings;

        TicketsAdapter(TeamTicketsFragment fragment, Context context, OverrideStrings overrideStrings) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(context);
            this.overrideStrings = overrideStrings;
        }

        void update(List<TeamPageMashupTicketsData> ticketsList) {
            // Old rows are removed first, so calling update twice with the same list still gives
            // one row for each entry.
            fragment.ticketsContainer.removeAllViews();
            for (final TeamPageMashupTicketsData tickets : ticketsList) {
                View row = inflater.inflate(R.layout.team_tickets_item, fragment.ticketsContainer, false);
                ((TextView) row.findViewById(R.id.team_tickets_opponent)).setText(
                        overrideStrings.getStringWithFormat(R.string.team_tickets_opponent_format, tickets.getAwayTeamName()));
                ((TextView) row.findViewById(R.id.team_tickets_time)).setText(getGameTime(tickets));
                TextView button = (TextView) row.findViewById(R.id.team_tickets_button);
                button.setText(overrideStrings.getString(R.string.team_page_tickets_button_text));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment.ticketListener != null) {
                            // The final loop variable is captured, so each button forwards its own
                            // entry and not the last one in the list.
                            fragment.ticketListener.onTicketClickListener(tickets);
                        }
                    }
                });
                fragment.ticketsContainer.addView(row);
            }
        }

        /**
         * @return the start of the game in the home team's time zone, e.g. "Sat 4/9 7:05 PM"; as the feed gives it
         * when it can't be read
         */
        static String getGameTime(TeamPageMashupTicketsData tickets) {
            // A missing or empty game time gives an empty string, so the row shows no time.
            String gameTime = tickets.getGameTimeHome();
            if (TextUtils.isEmpty(gameTime)) {
                return "";
            }
            try {
                // An empty time zone means the device's default zone; a zone id that Joda doesn't
                // know throws IllegalArgumentException, which the catch below handles like a bad
                // time.
                DateTimeZone zone = TextUtils.isEmpty(tickets.getTimeZone())
                        ? DateTimeZone.getDefault() : DateTimeZone.forID(tickets.getTimeZone());
                // The string is read as an ISO date-time and shown in the chosen zone, so
                // "2016-04-09T23:05:00Z" with zone America/New_York becomes a Saturday 4/9 evening
                // time of 7:05 PM; day and AM/PM names follow the default locale.
                return new DateTime(gameTime, zone).toString("EEE M/d h:mm a");
            } catch (IllegalArgumentException e) {
                LogHelper.w(TAG, "Unable to read the game time " + gameTime);
                // Unreadable input is shown as it came, not dropped.
                return gameTime;
            }
        }
    }
}
