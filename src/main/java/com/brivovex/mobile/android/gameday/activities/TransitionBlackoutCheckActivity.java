package com.brivovex.mobile.android.gameday.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvTransitionActivity;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.media.exception.MediaBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNationalBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNonUSBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.flows.MFFlow;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;

import java.util.concurrent.Future;

/**
 * Asks the media framework, from where the user is, whether the chosen game is blacked out for them. Used for
 * users without MLB.TV, so the paywall can tell them about the blackout. The result carries the
 * {@link BlackoutErrorCode} (none when the game is not blacked out) and the game's "away @ home" name.
 */
public class TransitionBlackoutCheckActivity extends BaseDeviceActivity implements AtBatLocationProvider {

    private static final String TAG = TransitionBlackoutCheckActivity.class.getSimpleName();

    private static final String EXTRAS_TRANSITION_DATA = "extrasTransitionData";
    /**
     * The result's value is a BlackoutErrorCode, or null when the game is not blacked out.
     */
    static final String RESULT_BLACKOUT_ERROR_CODE = "blackoutErrorCode";
    private static final String MF_REQUEST_SUBJECT = "LIVE_EVENT_COVERAGE";

    /**
     * Why a game can't be watched where the user is.
     */
    public enum BlackoutErrorCode {
        /**
         * The game is blacked out in the user's local market
         */
        CODE_LOCAL_BLACKOUT,
        /**
         * The game is blacked out nationally
         */
        CODE_NATIONAL_BLACKOUT,
        /**
         * The game can't be watched outside the US
         */
        CODE_NON_US_BLACKOUT,
        /**
         * The blackout status could not be found out
         */
        CODE_UNABLE_TO_DETERMINE
    }

    private TransitionData transitionData;
    /**
     * Written on the main thread by the service connection and read on the scheduler thread
     * through getLocationService during the check, hence volatile.
     */
    private volatile AtBatLocationService atBatLocationService;
    private Future<?> blackoutCheck;

    private final ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binding is asynchronous: until this runs, getLocationService returns null, even
            // while the check is already underway.
            atBatLocationService = (AtBatLocationService) ((LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            atBatLocationService = null;
        }
    };

    /**
     * @return intent checking whether the game of the transition data is blacked out for the user
     */
    public static Intent createBlackoutIntent(Context context, TransitionData transitionData) {
        Intent intent = new Intent(context, TransitionBlackoutCheckActivity.class);
        intent.putExtra(EXTRAS_TRANSITION_DATA, transitionData);
        return intent;
    }

    /**
     * @return the game's name for messages, e.g. "Mets @ Cubs"
     */
    public static String getTeamAtTeamString(String awayTeamName, String homeTeamName, OverrideStrings overrideStrings) {
        // No separator is added here, so any spacing around the at sign must come from the at_team
        // string.
        return awayTeamName + overrideStrings.getString(R.string.at_team) + homeTeamName;
    }

    /**
     * @param exception how the media framework request failed, or null if it answered
     * @return the blackout the failure tells of; null if the game is not blacked out
     */
    static BlackoutErrorCode getBlackoutErrorCode(CalvetraException exception) {
        // Any blackout subtype that extends MediaBlackoutException must be tested before it;
        // otherwise it would be reported as a local blackout.
        if (exception == null || exception instanceof MediaUnauthorisedUserException) {
            // the framework answered (at most refusing the user): the game is not blacked out
            return null;
        } else if (exception instanceof MediaNationalBlackoutException) {
            return BlackoutErrorCode.CODE_NATIONAL_BLACKOUT;
        } else if (exception instanceof MediaNonUSBlackoutException) {
            return BlackoutErrorCode.CODE_NON_US_BLACKOUT;
        } else if (exception instanceof MediaBlackoutException) {
            return BlackoutErrorCode.CODE_LOCAL_BLACKOUT;
        }
        // Any other CalvetraException leaves the status unknown.
        return BlackoutErrorCode.CODE_UNABLE_TO_DETERMINE;
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hls_loading);
        ((TextView) findViewById(R.id.text)).setText(overrideStrings.getString(R.string.checking_location));

        // createRequestData dereferences this, so the intent must carry transition data, as built
        // by createBlackoutIntent.
        transitionData = getIntent().getParcelableExtra(EXTRAS_TRANSITION_DATA);
        bindService(new Intent(this, AtBatLocationService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);
        // executeFlow blocks, so the check runs on the scheduler. Its result comes back to the UI
        // thread through runOnUiThread.
        blackoutCheck = ThreadHelper.getScheduler().submit(new Runnable() {
            @Override
            public void run() {
                checkBlackout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (blackoutCheck != null) {
            blackoutCheck.cancel(true);
        }
        unbindService(locationServiceConnection);
    }

    @Override
    public AtBatLocationService getLocationService() {
        return atBatLocationService;
    }

    /**
     * With a chosen feed, its content id and event id are sent; without one, only the program
     * guide's calendar event id is sent.
     */
    private MFRequestData createRequestData() {
        MFRequestData requestData = new MFRequestData();
        VideoFeed feed = transitionData.getSelectedFeed();
        if (feed != null) {
            requestData.setContentId(feed.getContentId());
            requestData.setEventId(feed.getCalendarEventId());
        } else {
            requestData.setEventId(transitionData.getElectronicProgramGuide().getCalendarEventId());
        }
        requestData.setPlaybackScenario(GamedayApplication.getInstance().getMLBTVPlaybackScenario());
        requestData.setPlatform(getString(R.string.android_platform));
        requestData.setDeviceId(DeviceHelper.getAndroidDeviceId());
        requestData.setSubject(MF_REQUEST_SUBJECT);
        requestData.setRefreshIdentity(false);
        return requestData;
    }

    void checkBlackout() {
        // Stays null when the flow completes, which getBlackoutErrorCode maps to no blackout.
        CalvetraException failure = null;
        try {
            MFFlow flow = new MFFlow(createRequestData(), true, true, IAPIdentityManager.getInstance());
            flow.setLocationFetcher(new AtBatLocationFetcher(this));
            flow.executeFlow();
        } catch (CalvetraException e) {
            LogHelper.d(TAG, "blackout check: " + e.getMessage());
            failure = e;
        }

        final BlackoutErrorCode blackoutErrorCode = getBlackoutErrorCode(failure);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithResult(blackoutErrorCode);
            }
        });
    }

    private void finishWithResult(BlackoutErrorCode blackoutErrorCode) {
        // The names come from the application's selected game, not from transitionData, so the two
        // must refer to the same game.
        GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
        Intent data = new Intent();
        data.putExtra(RESULT_BLACKOUT_ERROR_CODE, blackoutErrorCode);
        data.putExtra(MlbTvTransitionActivity.INTENT_DATA_TEAM_AT_TEAM,
                getTeamAtTeamString(gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName(), overrideStrings));
        // RESULT_OK is set even for CODE_UNABLE_TO_DETERMINE; the caller has to read the code.
        setResult(RESULT_OK, data);
        finish();
    }
}
