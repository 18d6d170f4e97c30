// Stand-in for Google Cast's ApplicationMetadata (play-services-cast is not served at 8.4.0): what a cast
// session tells about the receiver application it runs.
package com.google.android.gms.cast;

public final class ApplicationMetadata {
    private final String applicationId;

    public ApplicationMetadata(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
