package com.brivovex.mobile.android.gameday.sync;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;

import java.util.List;

/**
 * A choice of the games: a game plays its audio, "List Games" speaks the games again from the first page, "More Games"
 * speaks the next page (after the last, the first again).
 */
class RotatingGamesChoiceSetListener implements SyncCommandGrouper.ChoiceSetListener {

    private final FordSyncProxyListener proxyListener;

    RotatingGamesChoiceSetListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onChoice(SyncChoiceDataModel choice) {
        Object data = choice.getData();
        if (data instanceof GameFlags) {
            // Matched by id rather than by identity, so a game object from an older list still
            // finds its entry. A game no longer listed does nothing.
            String gameId = ((GameFlags) data).getGameId();
            List<GameFlags> games = proxyListener.games;
            for (int i = 0; i < games.size(); i++) {
                if (games.get(i).getGameId().equals(gameId)) {
                    proxyListener.playFavoriteFeedOrFirstForGameAtIndex(i, true);
                    return;
                }
            }
        } else if ("list".equals(data)) {
            GamesCommandListener.performGameInteraction(proxyListener, 0);
        } else if ("more".equals(data)) {
            // One past the last page is wrapped to the first by performGameInteraction.
            GamesCommandListener.performGameInteraction(proxyListener, proxyListener.currentGameInteraction + 1);
        }
    }
}
