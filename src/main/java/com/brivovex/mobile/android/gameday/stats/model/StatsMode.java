/*
 * Season phases, each tied to a fixed integer code, with a lookup from code back to constant.
 */
package com.brivovex.mobile.android.gameday.stats.model;

public enum StatsMode {
    SPRING_TRAINING(0),
    REGULAR_SEASON(1),
    POSTSEASON(2),
    WILD_CARD(3),
    DIVISION_SERIES(4),
    LEAGUE_CHAMPIONSHIP_SERIES(5),
    WORLD_SERIES(6);

    int value;

    StatsMode(int value) {
        this.value = value;
    }

    /**
     * Scans every constant in order; an unknown code such as 7 returns null.
     */
    public static StatsMode getStatsMode(int value) {
        for (StatsMode smEnum : StatsMode.values()) {
            if (value == smEnum.getValue()) {
                return smEnum;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
