package com.brivovex.mobile.android.gameday.mlbtv.presenters.transition;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.utils.TransitionUtils;
import com.brivovex.mobile.android.gameday.mlbtv.views.transition.MlbTvTransitionView;
import com.brivovex.mobile.android.gameday.models.BroadcastAuthConfigModel;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Takes a chosen game (and maybe feed) to playback: checks the OS, the location permission the blackout check
 * needs and the user's MLB.TV features, then lets the view go on to the player, the paywall or the blackout check.
 * When the user did not choose the feed (or came from an action menu), the best feed they may watch is picked.
 */
public class MlbTvTransitionPresenterImpl implements MlbTvTransitionPresenter, MlbTvTransitionListener {

    private static final String TAG = MlbTvTransitionPresenterImpl.class.getSimpleName();

    private final MlbTvTransitionView view;
    private final MlbTvTransitionInteractor interactor;
    private final FeatureManager featureManager;
    private final AtBatLocationProvider atBatLocationProvider;

    private TransitionData transitionData;
    private boolean featuresRefreshed;

    public MlbTvTransitionPresenterImpl(MlbTvTransitionView view, MlbTvTransitionInteractor interactor,
                                        FeatureManager featureManager, AtBatLocationProvider atBatLocationProvider) {
        this.view = view;
        this.interactor = interactor;
        this.featureManager = featureManager;
        this.atBatLocationProvider = atBatLocationProvider;
    }

    @Override
    public void start(TransitionData transitionData) {
        // Kept for the callbacks, which finish the flow with this same data.
        this.transitionData = transitionData;

        // Checked in order: OS, then location permission, then features. Each failing step stops
        // the flow.
        if (!TransitionUtils.isOSSupported()) {
            view.showOsNotSupported();
            return;
        }

        // view.getContext() must be an Activity or this cast throws; the permission checks need
        // one.
        Activity activity = (Activity) view.getContext();
        if (!TransitionUtils.isLocationPermissionGranted(activity)) {
            if (TransitionUtils.shouldShowPermissionRationale(activity)) {
                view.showPermissionRationale();
            } else {
                view.requestLocationPermissions();
            }
            return;
        }

        int features = TransitionUtils.getFeaturesValue(transitionData, featureManager);
        // Once features were refreshed, an expired answer counts as no features, so it is not
        // handled as expired a second time.
        if (features == FeatureManager.FEATURECHECK_FEATUREEXPIRED && featuresRefreshed) {
            // the features were fetched again and are still expired
            features = FeatureManager.FEATURECHECK_NOFEATURE;
        }

        switch (features) {
            case FeatureManager.FEATURECHECK_HASFEATURE:
                if (transitionData.isLiveLookinRequest()
                        || (transitionData.getSelectedFeed() != null && !transitionData.isFlowFromActionMenu())) {
                    // the user chose the feed
                    view.proceed(transitionData);
                } else {
                    // pick the best feed the user may watch
                    view.showProgressDialog();
                    // The progress dialog is shown first; the interactor answers through
                    // onComplete or catalogCallException.
                    interactor.selectedFeed(new AtBatLocationFetcher(atBatLocationProvider), this, transitionData);
                }
                break;
            case FeatureManager.FEATURECHECK_FEATUREEXPIRED:
                view.handleFeaturesExpired();
                break;
            default:
                view.handleNoFeatures();
                break;
        }
    }

    @Override
    public void onCleanUp() {
        interactor.stop();
    }

    @Override
    public void fetchUserFeatures() {
        interactor.onFetchUserFeatures(this);
    }

    @Override
    public boolean requiresBroadcasterAuth(@NonNull final BroadcastAuthConfigModel cachedBroadcastAuthConfig,
                                           @NonNull final TransitionData transitionData) {
        // No broadcaster auth without a chosen feed, since the check depends on that feed's
        // feature context.
        if (!transitionData.isBroadcasterAuthRequired() || transitionData.getSelectedFeed() == null) {
            return false;
        }
        // the extras may hold no broadcaster configuration at all
        return cachedBroadcastAuthConfig != null && cachedBroadcastAuthConfig.isEnabled()
                && cachedBroadcastAuthConfig.isAuthRequiredForFeed(transitionData.getBroadcasterAuthFlag(),
                        transitionData.getSelectedFeed().getFeatureContext());
    }

    @Override
    public void onComplete(TransitionData mediaMetaData, String playbackScenario, int gameType) {
        LogHelper.d(TAG, "feed chosen with playback scenario " + playbackScenario + " for game type " + gameType);
        // A null answer keeps whatever feed the data already had, and that feed alone decides
        // between playback and no features.
        if (mediaMetaData != null) {
            transitionData.setSelectedFeed(mediaMetaData.getSelectedFeed())
                    .setMultiAngleFeed(mediaMetaData.isMultiAngleFeed());
        }

        if (transitionData.getSelectedFeed() != null) {
            view.proceed(transitionData);
        } else {
            view.handleNoFeatures();
        }
    }

    @Override
    public void catalogCallException() {
        // without the catalog no best feed can be picked: go on with the feed asked for (the media framework checks
        // the user's entitlement to it again), if there is one
        if (transitionData.getSelectedFeed() != null) {
            view.proceed(transitionData);
        } else {
            view.handleNoFeatures();
        }
    }

    @Override
    public void onFetchUserFeaturesDone() {
        // Remembered for the rest of this presenter's life, so any later expired answer in start
        // counts as no features.
        featuresRefreshed = true;
        view.handleFetchUserFeaturesDone();
    }

    @Override
    public void onFetchUserFeaturesFailed() {
        // A failed refresh is treated the same as having no features.
        view.handleNoFeatures();
    }
}
