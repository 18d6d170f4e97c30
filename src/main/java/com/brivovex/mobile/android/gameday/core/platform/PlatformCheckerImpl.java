/*
 * Maps the configured Platform onto tablet checks: TabletSmall counts as seven-inch, Tablet as
 * ten-inch, and either counts as a tablet, while any other value answers false to all three.
 */
package com.brivovex.mobile.android.gameday.core.platform;

import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;

public class PlatformCheckerImpl implements PlatformChecker {
    private final Platform platform;

    public PlatformCheckerImpl(Platform platform) {
        this.platform = platform;
    }

    @Override
    public boolean isSevenInchTablet() {
        return platform == Platform.TabletSmall;
    }

    @Override
    public boolean isTablet() {
        return isSevenInchTablet() || isTenInchTablet();
    }

    @Override
    public boolean isTenInchTablet() {
        return platform == Platform.Tablet;
    }
}
