package com.brivovex.mobile.android.gameday.advertising.views;

/**
 * Listener for banner ad request results and banner visibility changes.
 */
public interface BannerViewListener {
    /**
     * Called when ad request is successful.
     */
    void adRequestSuccess();

    /**
     * Called when ad request fails.
     */
    void adRequestFailed();

    /**
     * Set visibility of admarvel banners.
     */
    void toggleAdMarvelBanner(boolean bannerVisibility);

    /**
     * Set visibility of double-click banners.
     */
    void toggleDFPAdBanner(boolean bannerVisibility);

    /**
     * Set visibility of the whole view and the shared ad container, hiding the image banner when
     * shown.
     */
    void toggleAdContainerVisibility(boolean bannerVisibility);
}
