package com.brivovex.mobile.android.gameday.core.platform;

/**
 * Implementations should report isTablet as true whenever either size check is true, as
 * PlatformCheckerImpl does.
 */
public interface PlatformChecker {
    /**
     * Check the platform for general tablet
     *
     * @return A Boolean to determine if this platform is a tablet
     */
    public boolean isTablet();

    /**
     * Check the platform for Slate-ish size (7 inch diagonal)
     *
     * @return A Boolean to determine if this is a Slate-ish sized tablet
     */
    public boolean isSevenInchTablet();

    /**
     * Check the platform for Slab-ish size (10 inch diagonal)
     *
     * @return A Boolean to determine if this is a Slab-ish sized tablet
     */
    public boolean isTenInchTablet();

}
