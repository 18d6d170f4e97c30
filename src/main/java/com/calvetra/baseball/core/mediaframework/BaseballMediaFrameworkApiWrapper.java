/*
 * Adapts the MediaFrameworkApiWrapper contract to BaseballMediaFrameworkApi, so code that uses the
 * contract depends only on the interface while this class owns the endpoint call.
 */
package com.calvetra.baseball.core.mediaframework;

import com.calvetra.mediaframework.MediaFrameworkApiWrapper;
import com.calvetra.mediaframework.models.MediaRequest;
import com.calvetra.mediaframework.models.MediaResponse;

import rx.Observable;

/**
 * Passes library media requests to the Retrofit API, turning the request into a query map.
 */
public class BaseballMediaFrameworkApiWrapper implements MediaFrameworkApiWrapper {

    /**
     * Receives every call; the wrapper adds nothing beyond converting the request argument.
     */
    private BaseballMediaFrameworkApi baseballMediaFrameworkApi;

    public BaseballMediaFrameworkApiWrapper(BaseballMediaFrameworkApi baseballMediaFrameworkApi) {
        this.baseballMediaFrameworkApi = baseballMediaFrameworkApi;
    }

    public Observable<MediaResponse> request(String userAgent,
                                             String sessionKey,
                                             String platform,
                                             String deviceId,
                                             MediaRequest requestArgs) {
        // The first four arguments pass through unchanged. Only requestArgs is reduced to its
        // queryMap(), so requestArgs must not be null, and the map's keys become query parameter
        // names.
        return baseballMediaFrameworkApi.request(userAgent, sessionKey, platform, deviceId, requestArgs.queryMap());
    }
}
