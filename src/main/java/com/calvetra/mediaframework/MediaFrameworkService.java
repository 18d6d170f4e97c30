package com.calvetra.mediaframework;

import android.text.TextUtils;

import com.calvetra.mediaframework.models.MediaRequest;
import com.calvetra.mediaframework.models.MediaResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Client of the media framework: sends media requests with the device's details and the current
 * session key, keeps the session key the framework hands back, and delivers error statuses as errors.
 */
public class MediaFrameworkService {
    private final MediaFrameworkApiWrapper apiWrapper;
    private final OnSessionKeyChangedListener sessionKeyListener;
    private final MediaExceptionHandler exceptionHandler;
    private final String deviceId;
    private final String platform;
    private final String userAgent;

    /**
     * volatile, because a response may update the key on another thread than the one building the
     * next request, which must see the latest key.
     */
    private volatile String sessionKey;

    public MediaFrameworkService(MediaFrameworkApiWrapper apiWrapper,
                                 String sessionKey,
                                 OnSessionKeyChangedListener sessionKeyListener,
                                 MediaExceptionHandler exceptionHandler,
                                 String deviceId,
                                 String platform,
                                 String userAgent) {
        this.apiWrapper = apiWrapper;
        this.sessionKey = sessionKey;
        this.sessionKeyListener = sessionKeyListener;
        this.exceptionHandler = exceptionHandler;
        this.deviceId = deviceId;
        this.platform = platform;
        this.userAgent = userAgent;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Requests media. A response carrying a new session key updates the key (and tells the listener)
     * whether or not its status is a success; a response the exception handler takes for an error
     * is delivered as its exception.
     */
    public Observable<MediaResponse> request(MediaRequest request) {
        // The session key is read when request() is called, not at subscription, so an Observable
        // built before a key change still sends the older key.
        return apiWrapper.request(userAgent, sessionKey, platform, deviceId, request)
                .flatMap(new Func1<MediaResponse, Observable<MediaResponse>>() {
                    @Override
                    public Observable<MediaResponse> call(MediaResponse response) {
                        // Updated before the error check, so a new key that arrives with a failure
                        // status is still kept.
                        updateSessionKey(response.getSessionKey());
                        if (exceptionHandler.isError(response)) {
                            return Observable.error(exceptionHandler.getException(response));
                        }
                        return Observable.just(response);
                    }
                });
    }

    private void updateSessionKey(String key) {
        // Empty or unchanged keys are ignored, so the listener hears only of real changes.
        if (TextUtils.isEmpty(key) || key.equals(sessionKey)) {
            return;
        }
        sessionKey = key;
        sessionKeyListener.onKeyChanged(key);
    }
}
