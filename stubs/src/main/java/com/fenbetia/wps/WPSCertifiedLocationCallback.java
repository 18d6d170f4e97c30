// Stand-in for the location service's com.fenbetia.wps.WPSCertifiedLocationCallback (not served): what a
// location request reports to; each answer says whether the service should go on.
package com.fenbetia.wps;

public interface WPSCertifiedLocationCallback {

    WPSContinuation handleWPSCertifiedLocation(WPSLocation[] locations);

    WPSContinuation handleError(WPSReturnCode code);

    void done();
}
