package com.brivovex.mobile.android.gameday.sync;

import com.ford.syncV4.proxy.rpc.PerformInteraction;

import java.util.ArrayList;

/**
 * "List Games": speaks the current page of the day's games and offers them to pick.
 */
class GamesCommandListener implements SyncCommandGrouper.CommandListener {

    private final FordSyncProxyListener proxyListener;

    GamesCommandListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onCommand(Object key) {
        // Repeats the page last spoken rather than starting over from the first.
        performGameInteraction(proxyListener, proxyListener.currentGameInteraction);
    }

    /**
     * Speaks the page of games at the index (the first page past the last) and offers the games to pick.
     */
    static void performGameInteraction(FordSyncProxyListener proxyListener, int index) {
        ArrayList<PerformInteraction> interactions = proxyListener.gameInteractions;
        if (interactions == null || interactions.isEmpty()) {
            proxyListener.speakMessage("No games for today.");
            return;
        }
        // An index out of range, such as one past the last page from "More Games", wraps to the
        // first page.
        if (index < 0 || index >= interactions.size()) {
            index = 0;
        }
        // Stored so that "More Games" and a repeated "List Games" know which page is current.
        proxyListener.currentGameInteraction = index;

        SyncCommandGrouper.SyncCommandGroup group = proxyListener.getGrouper().getGroup("rotatingGames");
        group.addCommand(interactions.get(index));
        group.pushCommands();
    }
}
