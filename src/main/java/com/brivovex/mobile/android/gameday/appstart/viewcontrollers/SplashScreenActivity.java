/*
 * Shows the splash screen. Dagger injects the analytics manager and the presenter, the layout is
 * inflated, and the presenter's launch flow runs between onResume and onPause. The presenter
 * reports back through showSponsorImage, which picks a sponsor image URL for the screen density
 * and loads it, or hides the image view when there is no URL.
 */
package com.brivovex.mobile.android.gameday.appstart.viewcontrollers;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.appstart.dagger.components.DaggerSplashScreenComponent;
import com.brivovex.mobile.android.gameday.appstart.dagger.modules.SplashScreenModule;
import com.brivovex.mobile.android.gameday.appstart.presenters.SplashScreenPresenter;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

public class SplashScreenActivity extends Activity implements SplashScreenView {
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    SplashScreenPresenter splashScreenPresenter;

    private ImageView sponsorImageView;

    /**
     * Starts from the regular URL. High density switches to the 2X URL, and TV, xhigh and denser
     * buckets (including 400 and 560) switch to the 3X URL; any other density, such as medium,
     * keeps the regular one. The view is shown first and hidden again only when the chosen URL is
     * null or empty.
     */
    private void showSponsorSplashImage(@NonNull SplashScreenSponsorModel sponsor) {
        sponsorImageView.setVisibility(View.VISIBLE);
        String imageUrlToUse = sponsor.getImageUrlRegular();
        switch ( UIUtil.getScreenDensityDPI() ) {
            case DisplayMetrics.DENSITY_HIGH:
                imageUrlToUse = sponsor.getImageUrl2X();
                break;

            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_XXXHIGH:
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_400:
                imageUrlToUse = sponsor.getImageUrl3X();
                break;

        }

        if ( !TextUtils.isEmpty(imageUrlToUse) ) {
            ImageHelper.setImage(sponsorImageView, imageUrlToUse);

        } else {
            LogHelper.d(TAG, "No Sponsor Image available");
            sponsorImageView.setVisibility(View.GONE);

        }
    }

    public void injectDaggerMembers() {
        DaggerSplashScreenComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .splashScreenModule(new SplashScreenModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before analyticsManager is used below, because the injected fields
        // stay null until it runs.
        injectDaggerMembers();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        analyticsManager.onActivityCreate();

        // sponsorImageView is assigned only here, so showSponsorImage must not run before onCreate
        // has finished.
        sponsorImageView = (ImageView) findViewById(R.id.splash_screen_sponsor_image);
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashScreenPresenter.stopLaunchFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the flow that onPause stopped, so returning to this screen begins
        // the launch flow again.
        splashScreenPresenter.startLaunchFlow();
    }

    @Override
    public void showSponsorImage(SplashScreenSponsorModel model) {
        showSponsorSplashImage(model);
    }
}
