package com.brivovex.mobile.android.gameday.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.util.BannerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A drawer screen with a banner ad below its content. The banner is picked from the banner config for the
 * screen (its class name) and the screen's targeting parameters, and is refreshed when new banners arrive.
 */
public abstract class AdWrapperActivity extends AtBatDrawerActivity {

    private ViewGroup adContentFrame;
    private BannerView bannerView;

    private final BroadcastReceiver bannersLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBanner();
        }
    };

    /**
     * Every setContentView variant goes through wrapContent, so the screen's own layout lands in
     * the wrapper's content frame next to the banner. Each call inflates a new wrapper and
     * replaces earlier content.
     */
    @Override
    public void setContentView(int layoutResID) {
        wrapContent();
        getLayoutInflater().inflate(layoutResID, adContentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        wrapContent();
        adContentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapContent();
        adContentFrame.addView(view, params);
    }

    private void wrapContent() {
        // Inflated without a parent because super.setContentView attaches it.
        View wrapper = getLayoutInflater().inflate(R.layout.ad_wrapper, null);
        adContentFrame = (ViewGroup) wrapper.findViewById(R.id.ad_wrapper_content);
        bannerView = (BannerView) wrapper.findViewById(R.id.ad_wrapper_banner);
        super.setContentView(wrapper);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed. The updateBanner call after it picks up banners that
        // arrived while the screen was paused.
        registerReceiver(bannersLoadedReceiver, new IntentFilter(BannerUtil.BROADCAST_HOMEBASE_BANNERLOAD));
        updateBanner();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume: unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(bannersLoadedReceiver);
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
        super.onPause();
    }

    /**
     * @return the ad unit section of this screen's banners, or null when the banner config names it
     */
    protected String getAdSectionName() {
        return null;
    }

    /**
     * @return the targeting values sent with this screen's banner requests; screens add their own
     */
    protected Map<String, String> getAdTargetingParameters() {
        return new HashMap<String, String>();
    }

    /**
     * Shows the banner the config has for this screen now, or hides the banner when there is none.
     */
    public void updateBanner() {
        // Null until setContentView has run.
        if (bannerView == null) {
            return;
        }
        Map<String, String> targetingParameters = getAdTargetingParameters();
        // The config is looked up by the screen's simple class name, e.g. "AudioActivity".
        BannerModel banner = new BannerUtil(this, getClass().getSimpleName(), targetingParameters,
                featureManager, platformChecker).getBanner();
        // A section name from the config wins; the screen's own only fills an empty one.
        if (banner != null && TextUtils.isEmpty(banner.getSectionName())) {
            banner.setSectionName(getAdSectionName());
        }
        bannerView.updateBanner(banner, targetingParameters);
    }
}
