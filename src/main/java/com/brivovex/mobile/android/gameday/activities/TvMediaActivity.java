/*
 * Turns the chosen feed into a playable stream, or shows why it cannot. onCreate either shows an
 * error handed in through getErrorIntent, or binds the location service and runs requestStream on
 * a background scheduler. requestStream fetches the address, picks a playback scenario, asks the
 * content API for the stream URL and builds the player intent. It then posts to the UI thread to
 * open the preroll screen with that intent, or to show the failure. The bound service is exposed
 * through getLocationService to the location fetcher. onDestroy cancels the request and unbinds.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.media.exception.MediaBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaInvalidUserCredentialsException;
import com.brivovex.mobile.android.lib.media.exception.MediaSingleSignonException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Gets the stream of the chosen MLB.TV feed: finds where the user is and asks the media framework for the feed's
 * URL, which it hands out only to users entitled to it and not blacked out. The stream is then played after the
 * preroll. When the request fails, the screen tells why.
 */
public class TvMediaActivity extends AdWrapperActivity implements AtBatLocationProvider {

    private static final String TAG = TvMediaActivity.class.getSimpleName();

    private static final String EXTRA_TRANSITION_DATA = "extrasTransitionData";
    private static final String EXTRA_ERROR = "extrasError";
    /**
     * Keys of the extras put on the preroll intent: the player intent to start afterwards and the
     * feed's content id.
     */
    static final String EXTRA_PROCEED_INTENT = "proceedIntent";
    static final String EXTRA_CONTENT_ID = "contentId";

    @Inject
    PlaybackScenarioChooser playbackScenarioChooser;
    @Inject
    IContentApi contentApi;

    private TextView statusTextView;
    /**
     * Null until the connection callback runs and again after a disconnect, so getLocationService
     * can return null.
     */
    private AtBatLocationService atBatLocationService;
    /**
     * Holds bindService's result so onDestroy unbinds only a connection that was actually bound;
     * unbinding one that never bound throws.
     */
    private boolean locationServiceBound;
    /**
     * Kept so onDestroy can cancel the background stream request.
     */
    private Future<?> mediaRequest;

    private final ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the location service hands back a LocalBinder from onBind.
            atBatLocationService = (AtBatLocationService) ((LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            atBatLocationService = null;
        }
    };

    /**
     * @return intent getting the stream of the feed chosen in the transition data and playing it
     */
    public static Intent createIntentToPlayVideo(Context context, TransitionData transitionData) {
        Intent intent = new Intent(context, TvMediaActivity.class);
        intent.putExtra(EXTRA_TRANSITION_DATA, transitionData);
        return intent;
    }

    /**
     * @param exception why an MLB.TV stream could not be had or played
     * @return intent telling the user about a blackout, or else showing why the stream failed
     */
    public static Intent getErrorIntent(Context context, CalvetraException exception) {
        if (exception instanceof MediaBlackoutException) {
            // A blackout opens its own screen, with a code taken from the exception, instead of
            // this one.
            return BlackoutActivity.newIntent(context, TransitionBlackoutCheckActivity.getBlackoutErrorCode(exception));
        }
        Intent intent = new Intent(context, TvMediaActivity.class);
        // The exception travels as a Serializable extra and is read back in onCreate, which then
        // only shows the message.
        intent.putExtra(EXTRA_ERROR, exception);
        return intent;
    }

    /**
     * @return resource id of the message telling why the stream failed
     */
    static int getErrorMessageId(Exception exception) {
        // The first matching type wins: for example a LocationException gives the location
        // message, and any type not listed gives the general try-again message.
        if (exception instanceof MediaBlackoutException) {
            return R.string.mlbtv_error_blacked_out;
        } else if (exception instanceof MediaUnauthorisedUserException
                || exception instanceof MediaInvalidUserCredentialsException) {
            return R.string.mlbtv_error_not_authorized;
        } else if (exception instanceof MediaSingleSignonException) {
            return R.string.mlbtv_error_single_sign_on;
        } else if (exception instanceof LocationException) {
            return R.string.mlbtv_error_location;
        }
        return R.string.general_error_please_try_again;
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hls_loading);
        statusTextView = (TextView) findViewById(R.id.text);

        Exception error = (Exception) getIntent().getSerializableExtra(EXTRA_ERROR);
        // An error intent skips binding and the stream request and just shows the message.
        if (error != null) {
            showError(error);
            return;
        }

        final TransitionData transitionData = getIntent().getParcelableExtra(EXTRA_TRANSITION_DATA);
        statusTextView.setText(overrideStrings.getString(R.string.checking_location));
        // BIND_AUTO_CREATE starts the location service if it is not running, so the fetcher can
        // use it through getLocationService.
        locationServiceBound = bindService(new Intent(this, AtBatLocationService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);
        // Fetching the location and the URL blocks, so it runs off the UI thread; results come
        // back through runOnUiThread.
        mediaRequest = ThreadHelper.getScheduler().submit(new Runnable() {
            @Override
            public void run() {
                requestStream(transitionData);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaRequest != null) {
            // cancel(true) interrupts the request if it is still running.
            mediaRequest.cancel(true);
        }
        if (locationServiceBound) {
            unbindService(locationServiceConnection);
        }
    }

    @Override
    public AtBatLocationService getLocationService() {
        return atBatLocationService;
    }

    void requestStream(TransitionData transitionData) {
        final VideoFeed feed = transitionData.getSelectedFeed();
        try {
            // The address comes first because it is passed with the URL request and stored on the
            // player model.
            Address address = new AtBatLocationFetcher(this).fetchLocation(new LocationOperationData(false));
            String playbackScenario = playbackScenarioChooser.getPlaybackScenarioForMLBTV(feed.getPlaybackScenerioSet(), false);
            UserVerifiedMediaResponse response = contentApi.getMediaPlaybackUrl(feed, address, playbackScenario);
            // The URL is read from the verified response; the response itself also goes to the
            // player intent.
            String url = response.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getUrl();

            AtBatVideoPlayerModel videoPlayerModel = new AtBatVideoPlayerModel(feed, getTitle(feed), url);
            videoPlayerModel.setArchive(feed.isArchive());
            videoPlayerModel.setAddress(address);
            videoPlayerModel.setElectronicProgramGuide(transitionData.getElectronicProgramGuide());
            // The player intent is built here but started by the preroll screen, which gets it in
            // EXTRA_PROCEED_INTENT.
            final Intent playIntent = AtBatVideoPlayerActivity.createIntentForTV(this, videoPlayerModel, response);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent prerollIntent = new Intent(TvMediaActivity.this, MlbTvPrerollActivity.class);
                    prerollIntent.putExtra(EXTRA_PROCEED_INTENT, playIntent);
                    prerollIntent.putExtra(EXTRA_CONTENT_ID, feed.getContentId());
                    startActivity(prerollIntent);
                    // Finishing means going back from the preroll does not return to this loading
                    // screen.
                    finish();
                }
            });
        } catch (final Exception e) {
            LogHelper.e(TAG, "unable to get the MLB.TV stream", e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a blackout leaves this screen; any other failure stays here with the
                    // message from getErrorMessageId.
                    if (e instanceof MediaBlackoutException) {
                        startActivity(getErrorIntent(TvMediaActivity.this, (MediaBlackoutException) e));
                        finish();
                    } else {
                        showError(e);
                    }
                }
            });
        }
    }

    private String getTitle(VideoFeed feed) {
        // Team names come from the application's selected game, not from the feed.
        GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        // The title is the away and home teams joined by getTeamAtTeamString, then " - " and the
        // feed's station.
        return TransitionBlackoutCheckActivity.getTeamAtTeamString(gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName(), overrideStrings)
                + " - " + feed.getStation();
    }

    private void showError(Exception exception) {
        // The spinner is hidden so only the message remains.
        findViewById(R.id.progress).setVisibility(View.GONE);
        statusTextView.setText(overrideStrings.getString(getErrorMessageId(exception)));
    }
}
