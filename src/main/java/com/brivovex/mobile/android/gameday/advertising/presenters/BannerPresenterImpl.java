/*
 * Sends one banner ad request through the publisher ad view on each requestAd call and passes the
 * outcome to the BannerViewListener. The ad unit comes from getAdUnitId and the size from
 * getAdSize. The targeting starts from the caller's params, then adds the banner's own target, the
 * favorite team codes and a paid flag. requestsStopped is shared by requestAd, stopRequests and
 * the ad callbacks: once stopped, callbacks are dropped until the next requestAd clears the flag.
 */
package com.brivovex.mobile.android.gameday.advertising.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.admarvel.android.ads.AdMarvelView;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.advertising.views.BannerViewListener;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Map;

/**
 * Requests banner ads from DoubleClick for Publishers: the ad unit is the app's unit and the banner's section
 * (or the section when it is a full unit id), the size is the banner's, and the targeting values are the
 * screen's, the banner's MLB target, the user's favorite teams and whether the user has paid. The AdMarvel view
 * stays hidden while DFP serves the banner.
 */
public class BannerPresenterImpl implements BannerPresenter {
    private static final String TAG = BannerPresenterImpl.class.getSimpleName();

    static final String TARGETING_FAVORITE_TEAMS = "favTeams";
    static final String TARGETING_PAID = "paid";
    private static final String FEATURE_ATBAT_PURCHASED = "mobile.atBatPurchased";

    private final BannerViewListener bannerViewListener;
    private final PublisherAdView doubleClickAdView;
    private final AdMarvelView adMarvelView;
    private final FeatureManager featureManager;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    private boolean requestsStopped;

    public BannerPresenterImpl(BannerViewListener bannerViewListener, PublisherAdView doubleClickAdView, AdMarvelView adMarvelView,
                               FeatureManager featureManager, OverrideStrings overrideStrings, TeamHelper teamHelper) {
        this.bannerViewListener = bannerViewListener;
        this.doubleClickAdView = doubleClickAdView;
        this.adMarvelView = adMarvelView;
        this.featureManager = featureManager;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
    }

    @Override
    public void requestAd(Context context, BannerModel banner, Map<String, String> bannerParams) {
        // The flag is cleared so callbacks of this request reach the view again, even after an
        // earlier stopRequests.
        requestsStopped = false;
        // The AdMarvel banner is hidden only when that view exists.
        if (adMarvelView != null) {
            bannerViewListener.toggleAdMarvelBanner(false);
        }

        String adUnitId = getAdUnitId(banner);
        // The ad unit is set on the first request only. A different id on a later request is
        // logged and ignored, so the view keeps its first unit.
        if (doubleClickAdView.getAdUnitId() == null) {
            doubleClickAdView.setAdUnitId(adUnitId);
        } else if (!doubleClickAdView.getAdUnitId().equals(adUnitId)) {
            // DFP lets a view have one ad unit only
            LogHelper.w(TAG, "Keeping ad unit " + doubleClickAdView.getAdUnitId() + " instead of " + adUnitId);
        }
        doubleClickAdView.setAdSizes(getAdSize(banner));
        // Each request replaces the view's listener. requestsStopped is read when a callback
        // fires, not when the request was made.
        doubleClickAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!requestsStopped) {
                    bannerViewListener.toggleDFPAdBanner(true);
                    bannerViewListener.adRequestSuccess();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogHelper.d(TAG, "DFP request failed with code " + errorCode);
                if (!requestsStopped) {
                    // On failure the whole ad container is hidden, not just the banner.
                    bannerViewListener.toggleAdContainerVisibility(false);
                    bannerViewListener.adRequestFailed();
                }
            }
        });

        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        if (bannerParams != null) {
            for (Map.Entry<String, String> param : bannerParams.entrySet()) {
                // Entries with a null value are left out of the request.
                if (param.getValue() != null) {
                    request.addCustomTargeting(param.getKey(), param.getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(banner.getMlbTarget())) {
            request.addCustomTargeting(BannerView.BANNER_DFP_MLB, banner.getMlbTarget());
        }
        // When the helper returns empty, no favorite teams key is sent.
        String favoriteTeams = teamHelper.appendFavoriteTeamsCodes();
        if (!TextUtils.isEmpty(favoriteTeams)) {
            request.addCustomTargeting(TARGETING_FAVORITE_TEAMS, favoriteTeams);
        }
        // The paid key is sent on every request, as "true" or "false".
        request.addCustomTargeting(TARGETING_PAID, String.valueOf(featureManager.isFeatureAvailable(FEATURE_ATBAT_PURCHASED)));
        doubleClickAdView.loadAd(request.build());
    }

    @Override
    public void stopRequests() {
        requestsStopped = true;
    }

    /**
     * A section that starts with "/" is taken as a whole unit id: "/x/home" is returned as it is.
     * Otherwise, with a configured unit U, section "scores" gives "U/scores" and an empty section
     * gives U.
     */
    String getAdUnitId(BannerModel banner) {
        String section = banner.getSectionName();
        if (!TextUtils.isEmpty(section) && section.startsWith("/")) {
            return section;
        }
        String adUnitId = overrideStrings.getString(R.string.dfp_ad_unit_id);
        return TextUtils.isEmpty(section) ? adUnitId : adUnitId + "/" + section;
    }

    /**
     * Width "320" and height "50" give a 320x50 size. A null or non-numeric value makes parseInt
     * throw NumberFormatException, which falls back to AdSize.BANNER.
     */
    static AdSize getAdSize(BannerModel banner) {
        try {
            return new AdSize(Integer.parseInt(banner.getSizeWidth()), Integer.parseInt(banner.getSizeHeight()));
        } catch (NumberFormatException e) {
            return AdSize.BANNER;
        }
    }
}
