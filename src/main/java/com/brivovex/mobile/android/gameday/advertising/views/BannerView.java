/*
 * Hosts one banner that is either an ad served through BannerPresenterImpl (an AdMarvel view or a
 * PublisherAdView) or a plain image loaded through ImageHelper. Construction inflates the layout,
 * finds the child views, makes sure a PublisherAdView sits in the ad container and leaves
 * everything hidden. updateBanner stores the model and params and picks a path by type. The
 * presenter then calls back through the BannerViewListener methods, which switch visibility and
 * pass results on to the CustomAdListener. unpauseBanner replays the stored model, and detaching
 * from the window stops the presenter's requests.
 */
package com.brivovex.mobile.android.gameday.advertising.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.admarvel.android.ads.AdMarvelView;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.advertising.presenters.BannerPresenter;
import com.brivovex.mobile.android.gameday.advertising.presenters.BannerPresenterImpl;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.util.DeviceMetricHelper;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Map;

import javax.inject.Inject;

public class BannerView extends FrameLayout implements BannerViewListener {

    private static final String TAG = BannerView.class.getSimpleName();
    /**
     * Passed as the size arguments to ImageHelper.setImageWithOverride for every image banner.
     */
    private static final int HEIGHT = 100;
    private static final int WIDTH = 100;

    @Inject
    FeatureManager featureManager;
    @Inject
    TeamHelper teamHelper;
    @Inject
    OverrideStrings overrideStrings;
    @Inject
    PlatformChecker platformChecker;

    private BannerPresenter bannerPresenter;
    private BannerModel banner;
    private Map<String, String> bannerParams;

    private PublisherAdView doubleClickAdView;
    private ViewGroup imageBannerViewContainer;
    private ImageView imageBannerView;
    private AdMarvelView adMarvelView;
    private FrameLayout adContainer;
    private ImageButton closeButton;
    private Animation animOut;

    private CustomAdListener adListener;

    /**
     * Banner types are matched against BannerModel.getType() with equalsIgnoreCase, so "AdMarvel"
     * and "admarvel" pick the same path.
     */
    public static final String BANNER_DFP_MLB = "mlb";
    public static final String BANNER_TYPE_IMAGE = "image";
    public static final String BANNER_TYPE_IMAGE_EXTERNAL = "image_external";
    public static final String BANNER_TYPE_TV_TRIAL = "image_tvtrial";
    public static final String BANNER_TYPE_APP_TRIAL = "image_apptrial";
    public static final String BANNER_TYPE_VIDEO = "video";
    public static final String BANNER_TYPE_AD_MARVEL = "admarvel";

    public static final String KEY_TEAM = "CLUB_ID";

    private Handler handler;

    /**
     * Receives this view when the presenter reports an ad result through adRequestSuccess or
     * adRequestFailed.
     */
    public interface CustomAdListener {
        void onReceiveAd(View banner);
        void onFailedToReceiveAd(View banner);
    }

    public BannerView(Context context) {
        this(context, null);
        injectDaggerMembers();
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        injectDaggerMembers();
    }

    public BannerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection must finish before the presenter is built below, because the presenter
        // constructor takes the injected managers and helpers.
        injectDaggerMembers();

        handler = new Handler();

        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        // closeButton and animOut stay null until this runs, so it has to come before the listener
        // wiring on the next lines.
        initializeViewReferences();

        closeButton.setOnClickListener(closeButtonClickListener);
        animOut.setAnimationListener(animListener);

        doubleClickAdView = (PublisherAdView)findViewById(R.id.doubleclick_ad_view);

        // if the ad view is not found by id, run-time code adds it with the ID.
        if (doubleClickAdView == null) {
            doubleClickAdView = new PublisherAdView(getContext());
            // Giving the new view this id lets later findViewById lookups for doubleclick_ad_view
            // resolve to it.
            doubleClickAdView.setId(R.id.doubleclick_ad_view);
            adContainer.addView(doubleClickAdView);
        }

        // The ad view and the whole banner start GONE. Only the toggle methods, or a finished
        // image load, make them visible.
        doubleClickAdView.setVisibility(GONE);
        bannerPresenter = new BannerPresenterImpl(this, doubleClickAdView, adMarvelView, featureManager, overrideStrings, teamHelper);
        setVisibility(GONE);
    }

    private void initializeViewReferences() {
        closeButton = (ImageButton)findViewById(R.id.close_btn);
        imageBannerViewContainer = (ViewGroup)findViewById(R.id.img_banner_content_container);
        imageBannerView = (ImageView)findViewById(R.id.img_banner);
        // This one Animation instance is shared by the image and the close button, and its
        // listener hides the image when it ends.
        animOut = AnimationUtils.loadAnimation(imageBannerView.getContext(), R.anim.fade_out_pushdown);
        adContainer = (FrameLayout)findViewById(R.id.adContainer);
        adMarvelView = (AdMarvelView)findViewById(R.id.admarvelView);
    }

    /**
     * When the fade-out ends, the image is set to GONE and the close button's animation reference
     * is cleared.
     */
    private AnimationListener animListener = new AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            endAnim();
            closeButton.setAnimation(null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    private void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Keeps the listener for later ad callbacks. The two-argument overload leaves any earlier
     * listener in place.
     */
    public void updateBanner(BannerModel banner, Map<String, String> bannerParams, CustomAdListener adListener) {
        this.adListener = adListener;
        this.updateBanner(banner, bannerParams);
    }

    public void updateBanner(BannerModel banner, Map<String, String> bannerParams) {
        this.banner = banner;
        this.bannerParams = bannerParams;
        // A null banner takes the hide path at the bottom. A null type fails every
        // equalsIgnoreCase check and goes down the image path.
        if (banner != null) {
            if (BANNER_TYPE_AD_MARVEL.equalsIgnoreCase(banner.getType())) {
                imageBannerView.setVisibility(GONE);
                // For AdMarvel, visibility is left to the presenter's later toggle callbacks, not
                // set here.
                bannerPresenter.requestAd(getContext(), banner, bannerParams);
            } else {
                // With an empty or null href, the image keeps whatever click listener it had
                // before. For an unknown type, getBannerClickListener returns null, and that null
                // is set as the listener.
                if (!TextUtils.isEmpty(banner.getHref())) {
                    // the view is clickable if there is an href value in the response
                    OnClickListener bannerClickListener = getBannerClickListener(banner);
                    imageBannerView.setOnClickListener(bannerClickListener);
                }

                String bannerUrl = banner.getImageUrl();

                // The image path hides the ad container and paints both the image and its
                // container with the model's background color. The outer view keeps its current
                // visibility until the image has loaded.
                adContainer.setVisibility(GONE);
                imageBannerView.setVisibility(VISIBLE);
                imageBannerView.setBackgroundColor(banner.getBackgroundColor());
                imageBannerViewContainer.setBackgroundColor(banner.getBackgroundColor());
                ImageHelper.setImageWithOverride(imageBannerView, bannerUrl, (RequestListener) new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual, and nothing here
                        // changes visibility.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The banner becomes visible only once the image is ready. Returning false
                        // lets Glide still place the drawable on the target.
                        showImageBanner();
                        return false;
                    }
                }, WIDTH, HEIGHT);
            }
        } else {
            // Hides the outer view and the ad container, then plays the fade-out on the image. Its
            // end callback sets the image to GONE.
            setVisibility(GONE);
            adContainer.setVisibility(GONE);
            imageBannerView.startAnimation(animOut);
            closeButton.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending presenter requests are stopped whenever the view leaves the window.
        bannerPresenter.stopRequests();
    }

    public void pauseBanner() {
        // Clears only callbacks queued on this view's handler and does not stop presenter
        // requests.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void unpauseBanner() {
        // Replays the last stored banner and params. If no banner was ever set, this takes the
        // hide path.
        updateBanner(banner, bannerParams);
    }

    @Override
    public void adRequestSuccess() {
        // Without a CustomAdListener, ad results are dropped.
        if (adListener != null) {
            adListener.onReceiveAd(this);
        }
    }

    @Override
    public void adRequestFailed() {
        if (adListener != null) {
            adListener.onFailedToReceiveAd(this);
        }
    }

    @Override
    public void toggleAdMarvelBanner(boolean bannerVisibility) {
        // The DFP view is hidden first so that only one ad view shows. The container and the
        // AdMarvel view then follow the flag.
        toggleDFPAdBanner(false);
        toggleAdContainerVisibility(bannerVisibility);
        if (bannerVisibility) {
            adMarvelView.setVisibility(VISIBLE);
        } else {
            adMarvelView.setVisibility(GONE);
        }
    }

    @Override
    public void toggleDFPAdBanner(boolean bannerVisibility) {
        // Passing true also shows the container and hides the image. Passing false hides only the
        // DFP view and leaves the container alone, which toggleAdMarvelBanner relies on.
        if (bannerVisibility) {
            toggleAdContainerVisibility(true);
            doubleClickAdView.setVisibility(VISIBLE);
        } else {
            doubleClickAdView.setVisibility(GONE);
        }
    }

    @Override
    public void toggleAdContainerVisibility(boolean bannerVisibility) {
        // Showing the container always hides the image banner, so an ad and an image are never
        // visible together. Hiding leaves the image view's own visibility untouched.
        if (bannerVisibility) {
            setVisibility(VISIBLE);
            imageBannerView.setVisibility(GONE);
            adContainer.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            adContainer.setVisibility(GONE);
        }
    }

    /**
     * Runs from the image load callback and mirrors toggleAdContainerVisibility(true) with the
     * roles swapped.
     */
    private void showImageBanner() {
        setVisibility(VISIBLE);
        adContainer.setVisibility(GONE);
        imageBannerView.setVisibility(VISIBLE);
    }

    private void endAnim() {
        imageBannerView.setVisibility(GONE);
    }

    /**
     * Both trial types share one listener, and any other type yields null.
     */
    private OnClickListener getBannerClickListener(BannerModel banner) {
        String bannerType = banner.getType();
        if (BANNER_TYPE_IMAGE.equalsIgnoreCase(bannerType)) {
            return imageBannerClickListener;
        } else if (BANNER_TYPE_IMAGE_EXTERNAL.equalsIgnoreCase(bannerType)) {
            return imageExternalBannerClickListener;
        } else if (BANNER_TYPE_VIDEO.equalsIgnoreCase(bannerType)) {
            return videoBannerClickListener;
        } else if (BANNER_TYPE_APP_TRIAL.equalsIgnoreCase(bannerType) || BANNER_TYPE_TV_TRIAL.equalsIgnoreCase(bannerType)) {
            return trialBannerClickListener;
        }

        return null;
    }

    public void setImageBannerHeight(int imageBannerHeight) {
        ViewGroup.LayoutParams layoutParams = imageBannerView.getLayoutParams();
        // Converts the height from dp to pixels and changes the existing layout params in place,
        // so the image must already have layout params from inflation.
        layoutParams.height = DeviceMetricHelper.dpToPx(imageBannerHeight);
        imageBannerView.invalidate();
    }

    private OnClickListener imageBannerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String href = banner.getHref();
        }
    };

    private OnClickListener imageExternalBannerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener videoBannerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener trialBannerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener closeButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Fades out the image and the close button together with the shared animation, and its
            // end callback then hides the image.
            imageBannerView.startAnimation(animOut);
            closeButton.startAnimation(animOut);
        }
    };
}
