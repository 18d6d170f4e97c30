/*
 * Acts on the transport commands spoken or picked on SYNC, which arrive as string keys, against
 * the feed currently selected on the proxy listener.
 */
package com.brivovex.mobile.android.gameday.sync;

/**
 * "Play", "Pause", "Next Feed" and "Previous Feed" for the feed selected.
 */
class PlayPauseCommandListener implements SyncCommandGrouper.CommandListener {

    private final FordSyncProxyListener proxyListener;

    PlayPauseCommandListener(FordSyncProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    @Override
    public void onCommand(Object key) {
        // Every command needs a selected feed; without one the driver is told how to pick a game
        // and nothing else happens.
        if (proxyListener.selectedSyncFeed == null) {
            proxyListener.speakMessage("Say list games or a team name first.");
            return;
        }

        // Keys are compared by calling equals on the literal, so a null or unknown key does
        // nothing.
        if ("play".equals(key)) {
            proxyListener.attemptAudio(proxyListener.selectedSyncFeed);
        } else if ("pause".equals(key)) {
            // Pause stops the audio service rather than pausing it, and the status still reads
            // "Paused" when no player exists.
            if (proxyListener.audioPlayer != null) {
                proxyListener.audioPlayer.stopAudio();
            }
            proxyListener.showAudioStatusMessage("Paused");
        } else if ("next".equals(key)) {
            proxyListener.playNextForCurrentGameDelay(true);
        } else if ("prev".equals(key)) {
            proxyListener.playPrevForCurrentGameDelay(true);
        }
    }
}
