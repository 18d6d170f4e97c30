package com.brivovex.mobile.android.gameday.scoreboard;

import org.joda.time.LocalDate;

public interface ScoreboardListFragment$ScoreboardFragmentListener {
    public abstract void shouldLockDrawer(boolean b);

    public abstract void onScoreboardDateChanged(LocalDate date);
}
