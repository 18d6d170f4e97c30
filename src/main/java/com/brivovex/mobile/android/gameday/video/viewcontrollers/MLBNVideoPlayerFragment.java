package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.mediacore.metadata.TimedMetadata;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.videos.DaggerAtBatVideoPlayerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.AtBatVideoPlayerModule;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.util.VideoHelper;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;
import com.brivovex.mobile.android.uicomponents.controller.BaseVideoFeed;
import com.brivovex.mobile.android.uicomponents.controller.VideoControllerView;
import com.brivovex.mobile.android.uicomponents.controller.VideoFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Video Player fragment that plays MLBN streams in fullscreen <BR>
 * Reports to the parent Activity, e.g. onVideoStopped().
 * <P>
 * Extends {@link AtBatVideoPlayerFragment} and implements
 * {@link AtBatLocationProvider}
 */
public class MLBNVideoPlayerFragment extends AtBatVideoPlayerFragment implements AtBatLocationProvider {
    private static final String TAG = MLBNVideoPlayerFragment.class.getSimpleName();

    /**
     * String used to look for tags in metdata/cue events
     */
    private static final String BLACKOUT_CHECK_FLAG = "blackout_check";

    /**
     * Key for the mlbnResponseData from bundles
     */
    private static final String BUNDLE_KEY_MLBNDATA_MODEL = "mlbnResponseData";
    /**
     * ResponseData from MLBN request. Feed the video player
     */
    private MLBNMFResponseData mlbnResponseData = null;
    /**
     * AtBat location service used to GPS data
     */
    private AtBatLocationService locationService;
    /**
     * Feeds shown by the video controller
     */
    private List<VideoFeed> feeds;

    /**
     * Construts a new instance of this fragment after pushing the given MLBN
     * media responsedata into bundle
     */
    public static MLBNVideoPlayerFragment newInstance(MLBNMFResponseData mlbnMFResponseData) {
        MLBNVideoPlayerFragment mlbnVideoPlayerFragment = new MLBNVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_MLBNDATA_MODEL, mlbnMFResponseData);
        mlbnVideoPlayerFragment.setArguments(bundle);
        return mlbnVideoPlayerFragment;
    }

    /**
     * Fetches location service reference and attaches it*
     */
    private ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AtBatLocationService.AtBatLocationBinder binder = (AtBatLocationService.AtBatLocationBinder) service;
            locationService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Falls back to the host activity's location service. The host must implement
            // AtBatLocationProvider, or this cast throws. After detach getActivity() is null and
            // the old reference is kept.
            AtBatLocationProvider activity = (AtBatLocationProvider) getActivity();
            if (activity != null) {
                locationService = activity.getLocationService();
            }
        }
    };

    /**
     * Switches to the given stream if its media url differs from the current one
     * @param newStream new stream to be switched to
     */
    private void switchStreams(MLBNMFResponseData newStream) {
        // A null response leaves the current stream playing. A response with the same media url is
        // ignored, so repeated blackout checks that return the same stream never restart playback.
        // The current data must already have been read from the arguments.
        if (newStream == null || mlbnResponseData.getMediaUrl().equals(newStream.getMediaUrl())) {
            return;
        }
        // The field is replaced before streaming starts, so the next comparison and the conviva
        // binding use the new stream.
        mlbnResponseData = newStream;
        LogHelper.d(TAG, "Going to switch streams " +
                newStream.getMediaUrl());
        startStreaming(mlbnResponseData.getMediaUrl());
    }

    /**
     * Intiates streaming of MLBN videos
     */
    @Override
    protected void beginPlayback() {
        startStreaming(mlbnResponseData.getMediaUrl());
    }

    /**
     * Binds the session info to the conviva instance for MLBN
     */
    @Override
    protected void bindConvivaSession() {
        convivaManager.bindMlbnPlayer(mediaPlayer, mlbnResponseData, mlbnResponseData.getMediaUrl());
    }

    /**
     * returns {@link AtBatLocationService} reference handed to this fragment
     * from activity via {@link AtBatLocationProvider}
     */
    @Override
    public AtBatLocationService getLocationService() {
        return locationService;
    }

    /**
     * initializes the controls in fullscreen and attached to video
     */
    @Override
    protected void initializeVideoControls() {

        // MLBN has a single placeholder feed with the default icon and no station name.
        feeds = new ArrayList<>();
        BaseVideoFeed feed = new BaseVideoFeed();
        feed.setResourceId(R.drawable.ic_mlb_fav_default);
        feed.setStation("");
        feeds.add(feed);
        videoControllerView = new VideoControllerView(getContext());
        // Casting is hidden because showVideoInCast does nothing for MLBN.
        videoControllerView.getChromecastButton().setVisibility(View.GONE);
        videoControllerView.setController(new AtBatVideoController(this) {
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sized to the full display in pixels, so the controls cover the whole screen.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

        videoControllerView.onPlay();
        videoControllerView.setVisibility(View.INVISIBLE);
        videoControllerView.requestFocus();
        videoControllerView.onCC(VideoHelper.getCaptionSettingValue());
        videoControllerView.setVideoType(VideoControllerView.VideoType.LIVE);
        videoFrameLayout.addView(videoControllerView, params);
    }

    @Override
    public void injectDaggerMembers() {
        DaggerAtBatVideoPlayerComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .atBatVideoPlayerModule(new AtBatVideoPlayerModule(this))
                .build().inject(this);
    }

    /**
     * Reads the MLBN response data from the arguments, sets up the controls
     * and binds the location service
     * */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are set only by newInstance. A fragment built any other way has no bundle
        // here.
        mlbnResponseData = bundle.getParcelable(BUNDLE_KEY_MLBNDATA_MODEL);
        initializeVideoControls();
        Intent locationIntent = new Intent(getContext(), AtBatLocationService.class);
        // BIND_AUTO_CREATE starts the service if it isn't running. The matching unbind is in
        // onStop.
        getContext().bindService(locationIntent, locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Handles error on MLBN requests by stopping playback
     * */
    @Override
    public void onMLBNRequestError(@NonNull Throwable error) {
        stopPlayback();
        // The listener is told only after playback is stopped.
        fragmentListener.onVideoStopped();

    }

    /**
     * Switches to the returned stream if its media url changed
     * */
    @Override
    public void onMLBNRequestSuccess(@NonNull MLBNMFResponseData mlbnmfResponseData) {
        switchStreams(mlbnmfResponseData);
    }

    /**
     * NOT USED FOR MLBN
     * */
    @Override
    public void onMLBTvRequestSuccess(@NonNull UserVerifiedMediaResponse userVerifiedMediaResponse,
            com.brivovex.mobile.android.gameday.gameday.VideoFeed selectedFeed) {

    }

    /**
     * NOT USED FOR MLBN
     * */
    @Override
    public void onMLBTvRequestFailed(CalvetraException exception) {

    }

    /**
     * Unbinds the location service
     *
     * */
    @Override
    public void onStop() {
        super.onStop();
        getContext().unbindService(locationServiceConnection);
    }

    /**
     * Requests the MLBN stream again when the metadata carries the blackout check tag
     * */
    @Override
    public void onTimedMetadata(TimedMetadata eventData) {

        super.onTimedMetadata(eventData);

        // Every metadata value is checked. Several matching keys in one event each request the
        // stream again. The url check in switchStreams stops identical responses from restarting
        // playback.
        for (String key : eventData.getMetadata().keySet()) {
            byte[] data = eventData.getMetadata().getByteArray(key);

            // Decoded with the platform default charset. A match anywhere in the text counts, not
            // only an exact tag.
            String tag = new String(data);
            if (!TextUtils.isEmpty(tag) && tag.contains(BLACKOUT_CHECK_FLAG)) {
                LogHelper.d(TAG, "Got blackout tag." + tag );
                atBatVideoPlayerPresenter.requestMlbnStream(this);

            }
        }
    }

    /**
     * NOT USED FOR MLBN
     */
    @Override
    protected void showVideoInCast() {

    }

}
