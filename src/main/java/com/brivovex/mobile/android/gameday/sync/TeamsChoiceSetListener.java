package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.gameday.models.TeamModel;

/**
 * A team picked from the teams: plays the audio of that team's game.
 */
class TeamsChoiceSetListener implements SyncCommandGrouper.ChoiceSetListener {

    private final FordSyncProxyListener proxyListener;

    TeamsChoiceSetListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onChoice(SyncChoiceDataModel choice) {
        // Choices of this set must carry a TeamModel as data; anything else fails the cast.
        proxyListener.playFeedForTeam((TeamModel) choice.getData());
    }
}
