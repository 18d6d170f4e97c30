/*
 * Handles the list-teams command by asking the head unit to offer the team choice set, answerable
 * by voice or touch. The request is added to the shared "teamsCommandGroup" group, which then
 * pushes its commands.
 */
package com.brivovex.mobile.android.gameday.sync;

import com.ford.syncV4.proxy.RPCRequestFactory;
import com.ford.syncV4.proxy.rpc.PerformInteraction;
import com.ford.syncV4.proxy.rpc.enums.InteractionMode;

/**
 * "List Teams": offers the teams to pick one whose game to hear.
 */
class TeamsCommandListener implements SyncCommandGrouper.CommandListener {

    private final FordSyncProxyListener proxyListener;

    TeamsCommandListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onCommand(Object key) {
        // The post-increment gives this request the current correlation id and moves the
        // listener's shared counter on.
        PerformInteraction interaction = RPCRequestFactory.buildPerformInteraction("Say a team name.", "Teams",
                Integer.valueOf(proxyListener.CHOICESET_TEAMS), Integer.valueOf(proxyListener.correlationID++));
        interaction.setInteractionMode(InteractionMode.BOTH);

        SyncCommandGrouper.SyncCommandGroup group = proxyListener.getGrouper().getGroup("teamsCommandGroup");
        group.addCommand(interaction);
        group.pushCommands();
    }
}
