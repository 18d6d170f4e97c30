package com.brivovex.mobile.android.gameday.chromecast.exception;

/**
 * Throw when Cast has not been enabled for this user
 */
public class CastNotEnabledException extends CastException {

    /**
     * Leaves the message null; a catch of CastException also receives this exception.
     */
    public CastNotEnabledException() {
    }

    public CastNotEnabledException(String msg) {
        super(msg);
    }

    public CastNotEnabledException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public CastNotEnabledException(Throwable throwable){
        super(throwable);
    }
}
