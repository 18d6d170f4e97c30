/*
 * Holds one process-wide time zone, which stays null until setTimeZone is called.
 */
package com.brivovex.mobile.android.lib.calvetra_services.util;

import java.util.TimeZone;

public class TimeZoneHelper {
	private static TimeZone _timezone = null;

	public static TimeZone getTimeZone() {
		return _timezone;
	}

	public static void setTimeZone(TimeZone timezone) {
		_timezone = timezone;
	}

}
