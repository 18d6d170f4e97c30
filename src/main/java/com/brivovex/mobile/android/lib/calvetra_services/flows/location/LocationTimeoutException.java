/*
 * A LocationException subtype that adds no state or behaviour; each constructor hands its
 * arguments unchanged to the matching parent constructor.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

public class LocationTimeoutException extends LocationException {
    private static final long serialVersionUID = 1L;
    
    public LocationTimeoutException () {
        super ();
    }

    public LocationTimeoutException (String errorMsg) {
        super (errorMsg);
    }

    public LocationTimeoutException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }

}
