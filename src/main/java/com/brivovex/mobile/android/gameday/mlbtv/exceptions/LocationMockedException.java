/*
 * A LocationException subtype that adds no behavior of its own. Each constructor passes its
 * arguments straight to the matching LocationException constructor, so callers can catch this case
 * separately from other location errors.
 */
package com.brivovex.mobile.android.gameday.mlbtv.exceptions;

import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;

public class LocationMockedException extends LocationException {

	private static final long serialVersionUID = 1L;
	
    public LocationMockedException() {
        super();
    }

    public LocationMockedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * This constructor also carries an API error type string through to the parent.
     */
    public LocationMockedException(String detailMessage, String calvetraApiErrorType) {
        super(detailMessage, calvetraApiErrorType);
    }
	
}
