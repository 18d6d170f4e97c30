package com.brivovex.mobile.android.gameday.scoreboard;

public interface ScoreboardListFragment$ScoreboardFragmentListener {
    public abstract void shouldLockDrawer(boolean b);
}
