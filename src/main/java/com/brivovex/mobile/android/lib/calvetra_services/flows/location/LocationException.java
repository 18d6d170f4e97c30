/*
 * Groups location failures under one CalvetraException subtype, whose constructors pass an
 * optional error message and separate log message straight to the parent.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

public class LocationException extends CalvetraException {
    private static final long serialVersionUID = 1L;
    
    public LocationException () {
        super ();
    }

    public LocationException (String errorMsg) {
        super (errorMsg);
    }

    public LocationException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }

}
