package com.brivovex.mobile.android.gameday.scoreboard;

/**
 * Statuses of a game that is over, as the scoreboard shows them.
 */
public final class SchedulerConstants {

    /**
     * The game is over and its result official.
     */
    public static final String FINAL_COMPLETED = "Final";

    /**
     * The game is over; its result is not official yet.
     */
    public static final String FINAL_PENDING = "Game Over";

    /**
     * Holds only constants, so it is not instantiable.
     */
    private SchedulerConstants() {
    }
}
