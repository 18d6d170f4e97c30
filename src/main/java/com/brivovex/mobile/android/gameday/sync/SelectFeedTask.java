package com.brivovex.mobile.android.gameday.sync;

/**
 * Plays the audio of the feed selected, away from the thread that selected it.
 */
class SelectFeedTask implements Runnable {

    private final FordSyncProxyListener proxyListener;

    SelectFeedTask(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void run() {
        // The feed is read when the task runs, not when it is made, so the latest selection plays.
        // No selection plays nothing.
        if (proxyListener.selectedSyncFeed != null) {
            proxyListener.attemptAudio(proxyListener.selectedSyncFeed);
        }
    }
}
