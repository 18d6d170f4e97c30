package com.calvetra.mediaframework;

/**
 * A media framework response whose status is not a success.
 */
public class MediaFrameworkException extends Exception {
    /**
     * The framework's own status code, kept so callers can tell failures apart beyond the message.
     */
    private final int statusCode;

    public MediaFrameworkException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
