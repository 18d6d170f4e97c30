// Stand-in for Adobe Primetime's com.adobe.mediacore.ABRControlParameters (not served): the bit rate
// bounds that adaptive playback is held to.
package com.adobe.mediacore;

public final class ABRControlParameters {

    private final int initialBitRate;
    private final int minBitRate;
    private final int maxBitRate;

    public ABRControlParameters(int initialBitRate, int minBitRate, int maxBitRate) {
        this.initialBitRate = initialBitRate;
        this.minBitRate = minBitRate;
        this.maxBitRate = maxBitRate;
    }

    public int getInitialBitRate() {
        return initialBitRate;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }
}
