/*
 * Subtype of CastException that adds no state; its four constructors only forward the message and
 * cause to the base class.
 */
package com.brivovex.mobile.android.gameday.chromecast.exception;

public class CastNotSupportedException extends CastException {

    public CastNotSupportedException() {
    }

    public CastNotSupportedException(String msg) {
        super(msg);
    }

    public CastNotSupportedException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public CastNotSupportedException(Throwable throwable){
        super(throwable);
    }
}
