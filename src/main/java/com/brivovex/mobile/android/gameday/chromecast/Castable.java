package com.brivovex.mobile.android.gameday.chromecast;

/**
 * Marker interface with no methods; implementing it only tags a type.
 */
public interface Castable {
    //No Methods.
}
