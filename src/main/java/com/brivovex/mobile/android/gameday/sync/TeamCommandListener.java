package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.gameday.models.TeamModel;

/**
 * A team's name spoken: plays the audio of that team's game.
 */
class TeamCommandListener implements SyncCommandGrouper.CommandListener {

    private final FordSyncProxyListener proxyListener;

    TeamCommandListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onCommand(Object key) {
        // The key is the TeamModel the team's command was added with. A key of any other type
        // fails the cast.
        proxyListener.playFeedForTeam((TeamModel) key);
    }
}
