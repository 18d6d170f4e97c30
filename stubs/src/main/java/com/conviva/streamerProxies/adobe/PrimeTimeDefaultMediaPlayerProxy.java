// Stand-in for Conviva's com.conviva.streamerProxies.adobe.PrimeTimeDefaultMediaPlayerProxy (not served):
// binds a Primetime player to a LivePass session. It holds the player until Cleanup.
package com.conviva.streamerProxies.adobe;

import com.adobe.mediacore.MediaPlayer;

public class PrimeTimeDefaultMediaPlayerProxy {

    private MediaPlayer mediaPlayer;

    public PrimeTimeDefaultMediaPlayerProxy(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            throw new IllegalArgumentException("A media player is required.");
        }
        this.mediaPlayer = mediaPlayer;
    }

    public void Cleanup() {
        mediaPlayer = null;
    }
}
