// Stand-in for the Cast Companion Library's VideoCastConsumer (not served): what VideoCastManager tells
// the consumers added to it.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

public interface VideoCastConsumer {
    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);

    void onDisconnected();

    void onConnectionSuspended(int cause);

    void onConnectivityRecovered();

    void onFailed(int resourceId, int statusCode);

    void onCastAvailabilityChanged(boolean castPresent);

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onRouteRemoved(MediaRouter.RouteInfo info);

    void onUiVisibilityChanged(boolean visible);

    void onRemoteMediaPlayerStatusUpdated();
}
