/*
 * A LocationException subtype that callers can catch on its own; each constructor hands the error
 * message and optional log message to the parent.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

public class LocationPermissionDisabledException extends LocationException {
    private static final long serialVersionUID = 1L;
    
    public LocationPermissionDisabledException () {
        super ();
    }

    public LocationPermissionDisabledException (String errorMsg) {
        super (errorMsg);
    }

    public LocationPermissionDisabledException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }

}
