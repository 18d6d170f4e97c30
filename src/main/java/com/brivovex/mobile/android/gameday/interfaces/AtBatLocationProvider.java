/*
 * Supplies an AtBatLocationService to any caller through a single accessor method.
 */
package com.brivovex.mobile.android.gameday.interfaces;

import com.brivovex.mobile.android.gameday.service.AtBatLocationService;

public interface AtBatLocationProvider {

    /**
     * Returns instance of AtBatLocationService
     */
    AtBatLocationService getLocationService();
}
