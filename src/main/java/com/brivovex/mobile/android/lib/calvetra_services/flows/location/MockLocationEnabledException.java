/*
 * A LocationException subtype that callers can catch on its own; its constructors forward messages
 * unchanged to the parent.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

public class MockLocationEnabledException extends LocationException {
    private static final long serialVersionUID = 1L;
    
    public MockLocationEnabledException () {
        super ();
    }

    public MockLocationEnabledException (String errorMsg) {
        super (errorMsg);
    }

    public MockLocationEnabledException (String errorMsg, String logMsg) {
        super (errorMsg, logMsg);
    }

}
