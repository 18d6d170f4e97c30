// Stand-in for the location service's com.fenbetia.wps.WPSContinuation (not served): a callback's answer
// whether the service should go on looking for a location.
package com.fenbetia.wps;

public enum WPSContinuation {
    WPS_CONTINUE,
    WPS_STOP
}
