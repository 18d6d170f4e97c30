package com.calvetra.mediaframework;

import com.calvetra.mediaframework.models.MediaResponse;

/**
 * Decides which media framework responses are errors, and the error each one is delivered as.
 * Apps may extend it to deliver their own exceptions.
 */
public class MediaExceptionHandler {
    public static final int STATUS_SUCCESS = 1;

    /**
     * Any status code other than 1 counts as an error, including 0 when the response carries no
     * status.
     */
    public boolean isError(MediaResponse response) {
        return response.getStatusCode() != STATUS_SUCCESS;
    }

    public Throwable getException(MediaResponse response) {
        return new MediaFrameworkException(response.getStatusCode(), response.getStatusMessage());
    }
}
