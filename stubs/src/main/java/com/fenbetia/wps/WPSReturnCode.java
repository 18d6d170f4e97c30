// Stand-in for the location service's com.fenbetia.wps.WPSReturnCode (not served): why a location
// request failed.
package com.fenbetia.wps;

public enum WPSReturnCode {
    WPS_ERROR_UNAUTHORIZED,
    WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED
}
