/*
 * A LocationException subtype that callers can catch on its own; each constructor hands the error
 * message and optional log message to the parent.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

public class LocationProviderDiasbledException extends LocationException {
    private static final long serialVersionUID = 1L;
    
    public LocationProviderDiasbledException () {
        super ();
    }

    public LocationProviderDiasbledException (String errorMsg) {
        super (errorMsg);
    }

    public LocationProviderDiasbledException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }

}
