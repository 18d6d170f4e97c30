package com.brivovex.mobile.android.gameday.teampage.models;

/**
 * The rosters of a team: the active roster (the players of the 40-man roster whose status is active) and the
 * whole 40-man roster.
 */
public enum TeamRosterType {
    ACTIVE,
    FORTY_MAN;

    private static final String STATUS_ACTIVE = "A";

    /**
     * @param statusCode the roster status of a player of the 40-man roster
     * @return whether the player belongs to this roster
     */
    public boolean includes(String statusCode) {
        // FORTY_MAN accepts every status. ACTIVE accepts only "A" in either case, and a null
        // status is never active.
        return this == FORTY_MAN || STATUS_ACTIVE.equalsIgnoreCase(statusCode);
    }
}
