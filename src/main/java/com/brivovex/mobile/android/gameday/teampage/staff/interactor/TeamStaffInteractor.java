package com.brivovex.mobile.android.gameday.teampage.staff.interactor;

import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;

import java.util.List;
import java.util.Map;

public interface TeamStaffInteractor {

    /**
     * Called on the main thread, once per fetch that is not cancelled: either the grouped staff or
     * the error.
     */
    interface OnTeamStaffListener {
        /**
         * @param teamStaffMap the members of the staff by group, in the order of the groups; empty if the team
         *                     has none listed
         */
        void onTeamStaffLoaded(Map<TeamStaffType, List<TeamStaff>> teamStaffMap);

        void onTeamStaffError(Throwable error);
    }

    /**
     * Fetches the team's staff and hands it, or the error, to the listener on the main thread.
     */
    void fetchTeamStaff(String teamId, OnTeamStaffListener listener);

    /**
     * Drops a fetch under way; its listener is not called.
     */
    void cancel();
}
