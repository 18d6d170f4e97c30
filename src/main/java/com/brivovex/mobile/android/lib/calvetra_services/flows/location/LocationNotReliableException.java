/*
 * A LocationException subtype that callers can catch apart from other location failures; its
 * constructors forward messages unchanged to the parent.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

public class LocationNotReliableException extends LocationException {
    private static final long serialVersionUID = 1L;
    
    public LocationNotReliableException () {
        super ();
    }

    public LocationNotReliableException (String errorMsg) {
        super (errorMsg);
    }

    public LocationNotReliableException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }
}
