package com.calvetra.mediaframework;

import com.calvetra.mediaframework.models.MediaRequest;
import com.calvetra.mediaframework.models.MediaResponse;

import rx.Observable;

/**
 * Sends a media request to the media framework over the app's own API.
 */
public interface MediaFrameworkApiWrapper {
    /**
     * The session key may be null on the first request; the service passes whichever key it holds
     * when the request is built.
     */
    Observable<MediaResponse> request(String userAgent,
                                      String sessionKey,
                                      String platform,
                                      String deviceId,
                                      MediaRequest requestArgs);
}
