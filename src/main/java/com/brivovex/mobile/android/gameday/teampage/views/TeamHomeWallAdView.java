/*
 * Shows a team-page wall ad. It is a banner view, hidden at first, plus a default interstitial
 * image read from a cache keyed by the ad name. The constructor injects dependencies, inflates the
 * layout, finds both child views and runs initDefaultInterstitial. That first run only caches the
 * click URL, because the image is set only once the view is attached, and onAttachedToWindow runs
 * it again to load the image. Subclasses override getAdName and getSectionName to use their own
 * cache entry and ad section, and updateBanner stamps that section on the banner model before
 * handing it to the banner view.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.bumptech.glide.request.RequestListener;

import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

public class TeamHomeWallAdView extends FrameLayout {

    /**
     * Filled once in the constructor from getAdName(), so a subclass override of getAdName decides
     * which cached interstitial URL and image this view reads.
     */
    protected String adName;

    @Inject
    protected OverrideStrings overrideStrings;

    Context context;

    ImageView defaultView;

    BannerView bannerView;

    protected TeamModel team;

    private boolean isAttached;

    private Handler handler;

    String interstitialUrl;

    Bitmap interstitialBitmap;

    Future loadInterstitialFuture;

    /**
     * Built during field initialisation, before the constructor body runs, and passed to the
     * banner view on every updateBanner call.
     */
    private BannerView.CustomAdListener adListener = new TeamHomeWallAdListener(this);

    public TeamHomeWallAdView(Context context) {
        this(context, null);
    }

    public TeamHomeWallAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamHomeWallAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection must come first, because initDefaultInterstitial and getSectionName depend on
        // injected state through the calls below.
        DaggerInjector.getInstance().getComponent().inject(this);

        this.context = context;

        handler = new Handler();

        adName = getAdName();

        LayoutInflater.from(context).inflate(2130903430, this);

        // View references must exist before initDefaultInterstitial, which writes to defaultView.
        initViewReferences();
        initDefaultInterstitial();
    }

    private void enableInterstialClickeListener() {
        // With no cached interstitial URL, no click listener is installed here.
        if (interstitialUrl != null) {
            defaultView.setOnClickListener(new TeamHomeWallClickListener(this));
        }
    }

    private void initDefaultInterstitial() {

        // Uses the smaller screen side as the width, so the image keeps the same size in portrait
        // and landscape.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        int xRatio = getResources().getInteger(2131623953);
        int yRatio = getResources().getInteger(2131623954);

        // limit the sides of the image by the smallest screen size dimension.
        width = (width < height)?width:height;

        // Width times xRatio, divided by yRatio, rounded down. For example, a 1080 px side with
        // ratios 1 and 2 gives floor(1080 / 2) = 540.
        int adHeight = (int) Math.floor((float)(width * xRatio) / yRatio);

        interstitialUrl = ExtrasHelper.getCachedInterstitialUrl(context, adName);
        String imagePath = ExtrasHelper.getCachedInterstitialImage(context, adName);

        // False during construction, so the image is loaded only on the call from
        // onAttachedToWindow, at the measured size.
        if(isAttached) {
            ImageHelper.setImage(defaultView, imagePath, (RequestListener) new TeamHomeWallImageListener(this), width, adHeight);
        }

        enableInterstialClickeListener();
    }

    private void initViewReferences() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
        defaultView = (ImageView) findViewById(R.id.defaultImage);

        bannerView.setVisibility(GONE);
    }

    public String getAdName() {
        return "TeamHomeWallFragment";
    }

    protected String getSectionName() {
        // Gives the team code, a slash and a section string, such as "abc/" followed by that
        // string. It is an empty string until setTeam has been called.
        return (team != null)?(String.format("%s/%s", team._teamCode, overrideStrings.getString(2131231827))):"";
    }

    public boolean hasConfig(){
        // Reads the key through getAdName(), so each subclass checks its own cached entry.
        if(TextUtils.isEmpty(ExtrasHelper.getCachedInterstitialKey(context,getAdName()))){
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        isAttached = true;
        // Runs the setup again now that isAttached is true, which loads the cached image into
        // defaultView.
        initDefaultInterstitial();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the flag means a later initDefaultInterstitial refreshes the URL and listener
        // but does not load the image.
        isAttached = false;
    }

    public void pauseBanner() {
        if(bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    public void setTeam(TeamModel teamModel) {
        team = teamModel;
    }

    public void unpauseBanner() {
        if(bannerView != null) {
            bannerView.unpauseBanner();
        }
    }

    public void updateBanner(BannerModel bannerModel, Map<String, String> defaultParams, Activity activity) {

        // The section name is set only on a non-null model, but the banner view receives the model
        // even when it is null.
        if (bannerModel != null) {
            bannerModel.setSectionName(getSectionName());
        }

        bannerView.updateBanner(bannerModel, defaultParams, adListener);

    }
}
