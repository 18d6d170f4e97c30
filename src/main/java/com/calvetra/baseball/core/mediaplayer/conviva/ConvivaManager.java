/*
 * Defines the lifecycle for a Conviva analytics manager over any player type T: init with a
 * Context, then createSession for each stream and closeSession to end it.
 */
package com.calvetra.baseball.core.mediaplayer.conviva;

import android.content.Context;

import java.util.Map;

public interface ConvivaManager<T> {

    void init(Context context);
    void createSession(T player,
                       String assetName,
                       Map<String, String> metadata,
                       String streamUrl,
                       boolean isLive,
                       String deviceId,
                       String viewerId);

    void closeSession();
}
