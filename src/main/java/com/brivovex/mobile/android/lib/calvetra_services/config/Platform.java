/*
 * Lists the supported device platforms, each tied to a fixed name; toString returns that name and
 * parsePlatform maps it back, so the two round-trip.
 */
package com.brivovex.mobile.android.lib.calvetra_services.config;

public enum Platform {
	Phone("android-phone"), TabletSmall("android-tablet-small"), Tablet("android-tablet"), FireTV("ftv");
	
	private final String platformName;
	
	private Platform(String platformName) {
		this.platformName = platformName;
	}
	
	/**
	 * Matching is exact and case-sensitive; null or an unknown name, such as "Android-phone", ends
	 * in a RuntimeException.
	 */
	public static Platform parsePlatform(String platform) {
		for(Platform supportedPlatform : Platform.values()) {
			if(supportedPlatform.platformName.equals(platform)) {
				return supportedPlatform;
			}
		}
		
		throw new RuntimeException(platform + " is not a valid platform");
	}

    @Override
    public String toString() {
        return platformName;
    }
}
