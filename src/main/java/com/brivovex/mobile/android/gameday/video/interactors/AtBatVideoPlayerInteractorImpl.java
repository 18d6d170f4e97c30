/*
 * Fetches, off the calling thread, what a video player needs: the external IP, an MLBN media-flow
 * response, or an MLBTV user-verified playback response. Each request wraps blocking IContentApi
 * calls in an Observable that runs on the io scheduler and is observed on the injected scheduler.
 * The result goes to one of three Observer fields, which call the stored AtBatVideoPlayerListener.
 * MLBN and MLBTV requests share currentSubscription, so starting either cancels the other's
 * pending request; the IP lookup has its own subscription. onStop cancels both and drops the
 * listener.
 */
package com.brivovex.mobile.android.gameday.video.interactors;

import android.location.Address;
import android.text.TextUtils;
import android.util.Pair;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerListener;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.Set;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class AtBatVideoPlayerInteractorImpl implements AtBatVideoPlayerInteractor {
    private static final String TAG = AtBatVideoPlayerInteractorImpl.class.getSimpleName();
    /**
     * Passed to the content API's retrying playback lookup in the MLBTV flow.
     */
    private PlaybackScenarioChooser playbackScenarioChooser;
    private IContentApi contentApi;
    /**
     * Shared by the MLBN and MLBTV requests, so at most one of them can deliver a result at a
     * time.
     */
    private Subscription currentSubscription;
    private Subscription externalIpSubscription;
    /**
     * The scheduler the observers run on, and therefore the thread listener callbacks arrive on.
     */
    private Scheduler rxObservationScheduler;
    /**
     * The observers read this field when a result arrives, not when the request began. Every
     * in-flight request therefore reports to whichever listener was most recently passed to any of
     * the three request methods.
     */
    private AtBatVideoPlayerListener videoPlayerListener;

    public AtBatVideoPlayerInteractorImpl(final IContentApi contentApi, final Scheduler rxJavaAndroidScheduler,
            final PlaybackScenarioChooser playbackScenarioChooser) {
        rxObservationScheduler = rxJavaAndroidScheduler;
        this.contentApi = contentApi;
        this.playbackScenarioChooser = playbackScenarioChooser;
    }

    private Observable<String> createExternalIpObservable() {
        return Observable.create(new OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Runs on an io thread and blocks there. A null or empty string is reported as an
                // error rather than a value.
                final String invokedExternalIpString = contentApi.invokeExternalIp();

                if (!TextUtils.isEmpty(invokedExternalIpString)) {
                    subscriber.onNext(invokedExternalIpString);
                } else {
                    subscriber.onError(new Exception("Failed to invoke external ip"));
                }

                /*
                 * finish subscription
                 */
                subscriber.onCompleted();
            }
        });
    }

    private Observable<MLBNMFResponseData> createMLBNMediaObservable(final AtBatLocationProvider locationProvider) {
        return Observable.create(new OnSubscribe<MLBNMFResponseData>() {
            @Override
            public void call(final Subscriber<? super MLBNMFResponseData> subscriber) {
                // The services token is fetched first and handed to the media-flow call; a null
                // response becomes an error.
                final String mlbnServicesToken = contentApi.getMLBNServicesToken();
                final MLBNMFResponseData mlbnMFData = contentApi.handleMLBNLiveMediaFlows(locationProvider, mlbnServicesToken);

                if (mlbnMFData == null) {
                    subscriber.onError(new Exception("Null MFRD"));
                } else {
                    subscriber.onNext(mlbnMFData);
                }

                /*
                 * finish subscription
                 */
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Two blocking steps run in order: first the token, then the playback path with retry. Note
     * that the second call gets !stage, so stage=true requests the token with true and the path
     * with false. A null from either step emits onError and returns without onCompleted. On
     * success the response is emitted paired with the feed it was requested for.
     */
    private Observable<Pair<UserVerifiedMediaResponse, VideoFeed>> createMLBTvMediaObservable(final VideoFeed videoFeedToPlay,
            final Address address, final Set<String> playbackScenarios, final boolean stage) {
        return Observable.create(new OnSubscribe<Pair<UserVerifiedMediaResponse, VideoFeed>>() {
            @Override
            public void call(final Subscriber<? super Pair<UserVerifiedMediaResponse, VideoFeed>> subscriber) {
                final String token = contentApi.getUserVerifiedMediaToken(videoFeedToPlay.getGameOrMediaId(), videoFeedToPlay.isIn4X(),
                    stage, playbackScenarios, address, videoFeedToPlay.getMediaType());

                if (token == null) {
                    subscriber.onError(new Exception("did not get token: " + videoFeedToPlay));
                    return;
                }

                final UserVerifiedMediaResponse umr = contentApi.getUserVerifiedMediaPlaybackPathWithRetry(videoFeedToPlay, token,
                    !stage, address, playbackScenarioChooser);

                if (umr == null) {
                    subscriber.onError(new Exception("did not get playback url"));
                    return;
                }

                subscriber.onNext(Pair.create(umr, videoFeedToPlay));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void getExternalIp(final AtBatVideoPlayerListener atBatVideoPlayerListener) {
        videoPlayerListener = atBatVideoPlayerListener;

        // Cancelling the earlier lookup means only the newest request can reach
        // externalIpObserver.
        if (externalIpSubscription != null && !externalIpSubscription.isUnsubscribed()) {
            externalIpSubscription.unsubscribe();
            externalIpSubscription = null;
        }

        // subscribeOn(io) moves the blocking call off the caller's thread, and observeOn returns
        // results on rxObservationScheduler.
        externalIpSubscription =
                createExternalIpObservable().subscribeOn(Schedulers.io()).observeOn(rxObservationScheduler)
                        .subscribe(externalIpObserver);
    }

    @Override
    public void getMLBNPlaybackUrl(final AtBatVideoPlayerListener atBatVideoPlayerListener,
            final AtBatLocationProvider locationProvider) {
        videoPlayerListener = atBatVideoPlayerListener;

        // Cancels a pending MLBN or MLBTV request, since both use this subscription.
        if (currentSubscription != null && !currentSubscription.isUnsubscribed()) {
            currentSubscription.unsubscribe();
            currentSubscription = null;
        }

        currentSubscription =
                createMLBNMediaObservable(locationProvider).subscribeOn(Schedulers.io()).observeOn(rxObservationScheduler)
                        .subscribe(mlbnObserver);
    }

    @Override
    public void getMlbTvPlaybackUrl(final AtBatVideoPlayerListener atBatVideoPlayerListener, final VideoFeed videoFeedToPlay,
            final AtBatVideoPlayerModel atBatVideoPlayerModel, final boolean stage) {
        videoPlayerListener = atBatVideoPlayerListener;

        if (currentSubscription != null && !currentSubscription.isUnsubscribed()) {
            currentSubscription.unsubscribe();
            currentSubscription = null;
        }

        // The address comes from the model and the scenario set from the feed; stage goes straight
        // to the observable.
        currentSubscription =
                createMLBTvMediaObservable(videoFeedToPlay, atBatVideoPlayerModel.getAddress(),
                    videoFeedToPlay.getPlaybackScenerioSet(), stage).subscribeOn(Schedulers.io())
                        .observeOn(rxObservationScheduler).subscribe(mlbtvObserver);
    }

    @Override
    public void onStop() {
        // The subscription fields are not cleared here. A later request sees isUnsubscribed() as
        // true, skips the cancel step and simply replaces them.
        if (currentSubscription != null) {
            currentSubscription.unsubscribe();
        }

        if (externalIpSubscription != null) {
            externalIpSubscription.unsubscribe();
        }

        // After this, a result that was already queued on the observation scheduler would find no
        // listener.
        videoPlayerListener = null;
    }

    /**
     * Turns an MLBTV response into either success with the response and its feed, or a failure.
     */
    private Observer<Pair<UserVerifiedMediaResponse, VideoFeed>> mlbtvObserver = new Observer<Pair<UserVerifiedMediaResponse, VideoFeed>>() {
        @Override
        public void onCompleted() {
            LogHelper.v(TAG, "completed request");
        }

        @Override
        public void onError(final Throwable throwable) {
            LogHelper.v(TAG, "error requesting user verified url: " + throwable.getMessage());
            // All errors from the token or playback steps collapse into the generic
            // FAILURE_STATUS.
            videoPlayerListener.failure(AtBatVideoPlayerListener.FAILURE_STATUS);
        }

        @Override
        public void onNext(final Pair<UserVerifiedMediaResponse, VideoFeed> pair) {
            final UserVerifiedMediaResponse userVerifiedMediaResponse = pair.first;

            LogHelper.v(TAG, "onNext requesting user verified url, calling listener on success");

            // A playback URL identical to the GBLACKOUT or VBLACKOUT marker is reported as a
            // failure carrying the localized blackout message, instead of as a success.
            if (UserVerifiedMediaResponse.GBLACKOUT ==
                userVerifiedMediaResponse.getMediaPlaybackResponse().getPlaybackUrl()) {
                final String string = ContextProvider.getContext().getString(R.string.atBatVideoPlayerListenerBlackouted);
                videoPlayerListener.failure(string);
            } else if (UserVerifiedMediaResponse.VBLACKOUT ==
                userVerifiedMediaResponse.getMediaPlaybackResponse().getPlaybackUrl()) {
                final String string = ContextProvider.getContext().getString(R.string.atBatVideoPlayerListenerBlackouted);
                videoPlayerListener.failure(string);
            } else {
                videoPlayerListener.success(pair.first, pair.second);
            }
        }
    };

    /**
     * Forwards an MLBN media-flow response to the listener, or a generic failure.
     */
    private Observer<MLBNMFResponseData> mlbnObserver = new Observer<MLBNMFResponseData>() {
        @Override
        public void onCompleted() {
            LogHelper.v(TAG, "completed request");
        }

        @Override
        public void onError(final Throwable throwable) {
            LogHelper.v(TAG, "error requesting mlbn url: " + throwable.getMessage());
            videoPlayerListener.failure(AtBatVideoPlayerListener.FAILURE_STATUS);
        }

        @Override
        public void onNext(final MLBNMFResponseData mlbnMFResponseData) {
            LogHelper.v(TAG, "onNext requesting mlbn url, calling videoplayer listener on success");
            // The listener receives the response object unchanged; choosing its stream is left to
            // the listener.
            videoPlayerListener.success(mlbnMFResponseData);
        }
    };

    /**
     * Forwards the external IP lookup result through its own listener callbacks, separate from
     * playback success and failure.
     */
    private Observer<String> externalIpObserver = new Observer<String>() {
        @Override
        public void onCompleted() {
            LogHelper.v(TAG, "completed request");
        }

        @Override
        public void onError(final Throwable throwable) {
            LogHelper.v(TAG, "error requesting external ip: " + throwable.getMessage());
            // Uses EXTERNAL_IP_FAILURE_STATUS so the listener can tell an IP failure apart from a
            // playback failure.
            videoPlayerListener.externalIpFailure(AtBatVideoPlayerListener.EXTERNAL_IP_FAILURE_STATUS);
        }

        @Override
        public void onNext(final String externalIp) {
            LogHelper.v(TAG, "onNext requesting user verified url, calling listener on success");
            videoPlayerListener.successExternalIp(externalIp);
        }
    };

}
