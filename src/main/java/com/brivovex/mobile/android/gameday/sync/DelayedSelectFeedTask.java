package com.brivovex.mobile.android.gameday.sync;

/**
 * Selects a feed later, away from the thread that asked for it (a button press or a command).
 */
class DelayedSelectFeedTask implements Runnable {

    private final FordSyncProxyListener proxyListener;
    private final FordSyncFeed syncFeed;

    DelayedSelectFeedTask(FordSyncProxyListener proxyListener, FordSyncFeed syncFeed) {
        this.proxyListener = proxyListener;
        this.syncFeed = syncFeed;
    }

    @Override
    public void run() {
        // A null feed makes the task do nothing.
        if (syncFeed != null) {
            proxyListener.selectFeed(syncFeed);
        }
    }
}
