/*
 * Maps status text to enum values for authorization and blackout checks. Each constant carries its
 * own text, and each from method scans values() for a case-insensitive match, falling back to an
 * unknown constant.
 */
package com.brivovex.mobile.android.lib.media.data;

public class MediaFrameworkStatus
{
	public enum AuthStatus
	{
		AUTHORIZED_STATUS("successStatus"), NOT_AUTHORIZED_STATUS("notAuthorizedStatus"), UNKNOWN_STATUS("unknown");

		String name;

		AuthStatus(String name)
		{
			this.name = name;
		}

		public static AuthStatus from(String statusText)
		{
			for (AuthStatus status : values())
			{
				if (status.name.equalsIgnoreCase(statusText))
				{
					return status;
				}
			}

			// Null or unmatched text lands here, because equalsIgnoreCase returns false for null.
			// For example, "SUCCESSSTATUS" gives AUTHORIZED_STATUS, but "ok" gives UNKNOWN_STATUS.
			return UNKNOWN_STATUS;
		}
	}

	public enum BlackoutStatus
	{
		NOT_BLACKED_OUT("successStatus"),

		WWE_NON_US_BLACKOUT("WWE_NON_US_BLACKOUT"), UNKNOWN("unknown"), MLB_NATIONAL_BLACKOUT("MLB_NATIONAL_BLACKOUT"), MLB_HOME_TEAM_BLACKOUT("MLB_HOME_TEAM_BLACKOUT"), MLB_AWAY_TEAM_BLACKOUT("MLB_AWAY_TEAM_BLACKOUT"), MLB_REGIONAL_BLACKOUT_1("MLB_REGIONAL_BLACKOUT_1"), MLB_REGIONAL_BLACKOUT_2("MLB_REGIONAL_BLACKOUT_2"), MLB_REGIONAL_BLACKOUT_3("MLB_REGIONAL_BLACKOUT_3");

		String name;

		BlackoutStatus(String name)
		{
			this.name = name;
		}

		public static BlackoutStatus from(String statusText)
		{
			for (BlackoutStatus status : values())
			{
				if (status.name.equalsIgnoreCase(statusText))
				{
					return status;
				}
			}

			return UNKNOWN;
		}
	}
}
