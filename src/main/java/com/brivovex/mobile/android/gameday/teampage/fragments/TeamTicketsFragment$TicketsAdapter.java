package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupTicketsData;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Fills the tickets section of the team page with a row for each upcoming home game: the opponent, the start in
 * the home team's time zone, and a button that opens the game's tickets.
 */
class TeamTicketsFragment$TicketsAdapter {
    private static final String TAG = "TicketsAdapter";

    final TeamTicketsFragment fragment;
    private final LayoutInflater inflater;
    private final OverrideStrings overrideStrings;

    TeamTicketsFragment$TicketsAdapter(TeamTicketsFragment fragment, Context context, OverrideStrings overrideStrings) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.overrideStrings = overrideStrings;
    }

    void update(List<TeamPageMashupTicketsData> ticketsList) {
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
        String gameTime = tickets.getGameTimeHome();
        if (TextUtils.isEmpty(gameTime)) {
            return "";
        }
        try {
            DateTimeZone zone = TextUtils.isEmpty(tickets.getTimeZone())
                    ? DateTimeZone.getDefault() : DateTimeZone.forID(tickets.getTimeZone());
            return new DateTime(gameTime, zone).toString("EEE M/d h:mm a");
        } catch (IllegalArgumentException e) {
            LogHelper.w(TAG, "Unable to read the game time " + gameTime);
            return gameTime;
        }
    }
}
