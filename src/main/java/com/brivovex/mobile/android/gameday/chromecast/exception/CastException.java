package com.brivovex.mobile.android.gameday.chromecast.exception;

/**
 * Base class for all exceptions having to do with Google Cast
 */
public class CastException extends Exception {

    public CastException() {
    }

    public CastException(String msg) {
        super(msg);
    }

    public CastException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public CastException(Throwable throwable){
        super(throwable);
    }
}
