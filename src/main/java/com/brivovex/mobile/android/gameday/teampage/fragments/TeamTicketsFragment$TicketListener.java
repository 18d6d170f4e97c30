package com.brivovex.mobile.android.gameday.teampage.fragments;

import com.brivovex.mobile.android.gameday.teampage.models.TeamPageMashupTicketsData;

public interface TeamTicketsFragment$TicketListener {
        void onTicketClickListener(TeamPageMashupTicketsData clickedTicket);
    }
