/*
 * Places an advertising banner as a custom view in an activity's action bar, but only on large
 * tablets. configure asks BannerUtil for a banner tagged for the action bar and passes the built
 * BannerView to setBanner, which sizes it and turns on custom-view display. Each public entry
 * point checks supportsBanners first.
 */
package com.brivovex.mobile.android.gameday.util;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;

import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BannerModel;

import java.util.HashMap;

public class ActionBarBannerHelper {

    private final FeatureManager featureManager;
    private final PlatformChecker platformChecker;

    public ActionBarBannerHelper(FeatureManager manager, PlatformChecker checker) {
        this.featureManager = manager;
        this.platformChecker = checker;
    }
    /**
     * The "ActionBar" viewId is both sent in the request parameters and checked on the returned
     * banner, so a banner meant for another slot is never attached here.
     */
    public void configure(Activity activity) {
        if (supportsBanners(activity)) {
            HashMap<String, String> dfpParams = new HashMap<String, String>();
            // add viewId to specify the banner's viewId.
            dfpParams.put("viewId", "ActionBar");

            // The activity's simple class name identifies the screen the banner is requested for.
            final BannerUtil bannerUtil = new BannerUtil(activity, activity.getClass().getSimpleName(), dfpParams, featureManager, platformChecker);

            BannerModel banner = bannerUtil.getBanner();
            if(banner != null && "ActionBar".equals(banner.getViewId())) {
                final BannerView bView = new BannerView(activity);
                bView.updateBanner(banner, dfpParams);
                setBanner(activity, bView);
            }
        }
    }
    public void setBanner(Activity activity, final View bannerView) {

        if (supportsBanners(activity)) {

            // Fixed pixel widths are used: 500 in landscape, narrowed to 400 in portrait, with
            // full action-bar height and centred.
            int width = 500;
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = 400;
            }

            // Setup layout parameters for gravity center
            LayoutParams layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            bannerView.setLayoutParams(layoutParams);

            // The custom view alone is not displayed until DISPLAY_SHOW_CUSTOM is set; the mask
            // argument changes only that flag and leaves other display options alone.
            activity.getActionBar().setCustomView(bannerView);
            // enable the custom view display option so the banner shows up.
            activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }
    /**
     * True for a ten-inch tablet in any orientation, or for a seven-inch tablet only while in
     * landscape; phones always get false.
     */
    public boolean supportsBanners(Activity activity) {
        final boolean isSevenInch = platformChecker.isSevenInchTablet() && UIUtil.isLandscape(activity);

        return isSevenInch || platformChecker.isTenInchTablet();
    }
}
