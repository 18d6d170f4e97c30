/*
 * Takes a playback request held in a TransitionData through the checks that must pass before video
 * starts. It then opens a direct player, a cast session or local playback and finishes. An
 * injected presenter makes the decisions and calls back into the view methods here, and it is
 * started again each time the location service binds after a resume. Screens such as blackout
 * check, paywall, broadcaster auth and the OS notice are started for result, and onActivityResult
 * records their outcome in flags that steer the next presenter pass. The TransitionData, both
 * error codes and the blackout flag are kept across recreation through the saved-state bundle.
 */
package com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.BroadcasterAuthActivity;
import com.brivovex.mobile.android.gameday.activities.MlbTvOsNotSupportedActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.activities.TvMediaActivity;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastData;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotEnabledException;
import com.brivovex.mobile.android.gameday.chromecast.exception.CastNotSupportedException;
import com.brivovex.mobile.android.gameday.dagger.components.mlbtv.DaggerMlbTvTransitionComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.mlbtv.MlbTvTransitionModule;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.PermissionRationaleFragment;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.transition.MlbTvTransitionPresenter;
import com.brivovex.mobile.android.gameday.mlbtv.utils.TransitionUtils;
import com.brivovex.mobile.android.gameday.mlbtv.views.transition.MlbTvTransitionView;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.DialogUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.Map;

import javax.inject.Inject;

/**
 * Handles the transition to playing video within the app.
 */
public class MlbTvTransitionActivity extends AppCompatActivity implements PermissionRationaleFragment.RationaleListener, AtBatLocationProvider, MlbTvTransitionView {

    //******************************************************************************************************
    // STATIC VARIABLES
    //******************************************************************************************************
    private static final String TAG = "MlbTvTransitionActivity";
    /**
     * Keys for the saved-state bundle. EXTRAS_TRANSITION_DATA is also the intent extra written by
     * newIntent, so initArgs reads either source the same way.
     */
    private static final String EXTRAS_TRANSITION_DATA = "extrasTransitionData";
    private static final String EXTRAS_BLACKOUT_CHECK_CLEARED = "extrasBlackoutCheckCleared";
    private static final String EXTRAS_BLACKOUT_ERROR_CODE = "extrasBlackoutErrorCode";
    private static final String EXTRAS_STATE_ERROR_CODE = "extrastateBlackoutCode";
    /**
     * Request codes that onActivityResult switches on to tell which launched screen has returned.
     */
    private static final int REQUEST_CODE_PAYWALL = 1;
    private static final int REQUEST_CODE_BLACKOUT_CHECK = 2;
    private static final int REQUEST_CODE_MLB_TV_DISCLAIMER = 3;
    private static final int REQUEST_CODE_OS_NOT_SUPPORTED = 4;
    private static final int REQUEST_CODE_BROADCAST_AUTH = 5;
    /**
     * Result extra key under which the blackout check returns the matchup text that is kept in
     * teamAtTeam.
     */
    public static final String INTENT_DATA_TEAM_AT_TEAM = "teamATteam";

    //******************************************************************************************************
    // INJECTED VARIABLES
    //******************************************************************************************************
    @Inject FeatureManager featureManager;
    @Inject PlaybackScenarioChooser playbackScenarioChooser;
    @Inject MLBCastHelper mlbCastHelper;
    @Inject MLBMetaDataPopulator mlbMetaDataPopulator;
    @Inject OverrideStrings overrideStrings;
    @Inject TeamHelper teamHelper;
    /**
     * Decides which view method runs next. It is started from the service connection and after a
     * features refresh, and it is cleaned up in onStop.
     */
    @Inject MlbTvTransitionPresenter transitionPresenter;

    //******************************************************************************************************
    // MEMBER VARIABLES
    //******************************************************************************************************
    TransitionData transitionData;
    /**
     * Non-null only from onPostResume until the next onPause. onPause unbinds it and nulls it, so
     * a second pause does not unbind again.
     */
    private ServiceConnection locationServiceConnection;
    /**
     * Outcome flags set by onActivityResult, and initialize resets them to false. Of these three,
     * only blackoutCheckCleared goes into saved state, so the other two start false again after
     * recreation.
     */
    private boolean broadcasterAuthCheckCleared;
    private boolean blackoutCheckCleared;
    private boolean disclaimerCleared;
    /**
     * Paywall reason passed to showPayWall. It starts as NO_ERROR and becomes NO_FEATURE when the
     * paywall returns 102 or when handleNoFeatures falls through to the blackout check.
     */
    private PaywallActivity.PaywallErrorCode errorCode;
    private TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutErrorCode;
    private String teamAtTeam;

    /**
     * Set when the bound service connects and cleared on disconnect. Because getLocationService
     * returns it, callers see null until binding completes.
     */
    AtBatLocationService atBatLocationService;

    //******************************************************************************************************
    // OVERRIDDEN METHODS
    //******************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initArgs so restored values overwrite its defaults. It also injects the
        // presenter before anything uses it.
        initialize();

        // Saved state is preferred over the launch intent, so values recorded before recreation
        // are not replaced by the original request.
        if( savedInstanceState != null ) {
            initArgs(savedInstanceState);
        } else if( getIntent().getExtras() != null ) {
            initArgs(getIntent().getExtras());
        }

        LogHelper.d(TAG, transitionData.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind made in onPostResume, so the service is bound only while the
        // activity is resumed.
        if( locationServiceConnection != null ) {
            unbindService(locationServiceConnection);
            locationServiceConnection = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // A new connection is made on every resume, so the presenter starts again after each
        // return from a launched screen. By then onActivityResult has already updated the flags it
        // depends on.
        locationServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to LocalBinder to reach the in-process service instance. The
                // presenter starts only after getLocationService can return it.
                atBatLocationService = (AtBatLocationService) ((LocalBinder) service).getService();
                transitionPresenter.start(transitionData);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                atBatLocationService = null;
            }
        };
        Intent bindIntent = new Intent(this, AtBatLocationService.class);
        bindService(bindIntent, locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           final int[] grantResults) {
        // Both grants are required, at the positions requestLocationPermissions asked for them. A
        // denied or short result, for example zero entries from an interrupted request, shows a
        // centered toast and finishes.
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            Toast t = Toast.makeText(this, overrideStrings.getString(R.string.location_permission_required_play_game), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            finish();
        } else {
            // Once permission is granted, the location service is also started explicitly,
            // alongside the binding made on resume.
            startService(new Intent(this, AtBatLocationService.class));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys onCreate already read from this bundle, so the fields end with the
        // same values.
        initArgs(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Writes the four values initArgs looks for. disclaimerCleared and
        // broadcasterAuthCheckCleared are not among them.
        state.putParcelable(EXTRAS_TRANSITION_DATA, transitionData);
        state.putSerializable(EXTRAS_BLACKOUT_ERROR_CODE, blackoutErrorCode);
        state.putSerializable(EXTRAS_STATE_ERROR_CODE, errorCode);
        state.putBoolean(EXTRAS_BLACKOUT_CHECK_CLEARED, blackoutCheckCleared);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode ) {
            case REQUEST_CODE_PAYWALL:
                // The paywall's result code is passed on to whoever started this activity,
                // whichever branch follows.
                setResult(resultCode);
                switch (resultCode) {
                    // Result 102 keeps this activity open with NO_FEATURE recorded for the next
                    // paywall call. Any other code finishes it.
                    case 102:
                        errorCode = PaywallActivity.PaywallErrorCode.NO_FEATURE;
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case REQUEST_CODE_OS_NOT_SUPPORTED:
                finish();
                break;
            case REQUEST_CODE_BLACKOUT_CHECK:
                // With result data, the blackout screen supplies both the error code and the
                // matchup text. Without data, the code becomes unable-to-determine and the matchup
                // is built from the selected game's away and home team names.
                if (data != null) {
                    blackoutErrorCode = (TransitionBlackoutCheckActivity.BlackoutErrorCode) data.getSerializableExtra("blackoutErrorCode");
                    teamAtTeam = data.getStringExtra(INTENT_DATA_TEAM_AT_TEAM);
                } else {
                    // No result data, so the blackout status is unknown
                    blackoutErrorCode = TransitionBlackoutCheckActivity.BlackoutErrorCode.CODE_UNABLE_TO_DETERMINE;
                    GameFlags gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);
                    teamAtTeam = TransitionBlackoutCheckActivity.getTeamAtTeamString(gameFlags.getAwayTeamName(), gameFlags.getHomeTeamName(), overrideStrings);
                }
                // Set in both branches, so the next handleNoFeatures opens the paywall instead of
                // starting the check again.
                blackoutCheckCleared = true;
                break;
            case REQUEST_CODE_MLB_TV_DISCLAIMER:
                // Set for any result, but only a cancel also finishes.
                disclaimerCleared = true;
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
            case REQUEST_CODE_BROADCAST_AUTH:
                // Result 0 finishes. Result 1 marks auth cleared, so proceed moves on to playback
                // on the next pass. Any other code changes nothing.
                switch(resultCode) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        broadcasterAuthCheckCleared = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is cleaned up on stop and started again through the service connection on
        // the next resume.
        transitionPresenter.onCleanUp();
    }

    //******************************************************************************************************
    // PUBLIC METHODS
    //******************************************************************************************************
    public static Intent newIntent(Context packageContext, TransitionData transitionData) {
        // The TransitionData goes in as a parcelable under the key that initArgs reads back.
        Intent intent = new Intent(packageContext, MlbTvTransitionActivity.class);
        intent.putExtra(EXTRAS_TRANSITION_DATA, transitionData);
        return intent;
    }


    //******************************************************************************************************
    // VIEW METHODS
    //******************************************************************************************************

    /**
     * Initialize Activity member variables.
     */
    private void initialize() {
        // Defaults before any restore: every check uncleared and no paywall error.
        disclaimerCleared = false;
        blackoutCheckCleared = false;
        broadcasterAuthCheckCleared = false;
        errorCode = PaywallActivity.PaywallErrorCode.NO_ERROR;
        setupAppComponent();
    }

    private void setupAppComponent() {
        // This activity is passed to the module for both arguments, and injection fills every
        // @Inject field, including the presenter.
        DaggerMlbTvTransitionComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .mlbTvTransitionModule(new MlbTvTransitionModule(this, this))
                .build()
                .inject(this);
    }

    private void initArgs(Bundle savedInstanceState) {
        if( savedInstanceState != null ) {
            // The TransitionData is read every time and becomes null when the key is absent. The
            // other three values are read only if present, so the defaults from initialize
            // otherwise stay.
            transitionData = (TransitionData)savedInstanceState.get(EXTRAS_TRANSITION_DATA);
            if( savedInstanceState.containsKey(EXTRAS_BLACKOUT_CHECK_CLEARED) ) {
                blackoutCheckCleared = savedInstanceState.getBoolean(EXTRAS_BLACKOUT_CHECK_CLEARED);
            }
            if( savedInstanceState.containsKey(EXTRAS_BLACKOUT_ERROR_CODE) ) {
                blackoutErrorCode = (TransitionBlackoutCheckActivity.BlackoutErrorCode)savedInstanceState.getSerializable(EXTRAS_BLACKOUT_ERROR_CODE);
            }
            if( savedInstanceState.containsKey(EXTRAS_STATE_ERROR_CODE) ) {
                errorCode = (PaywallActivity.PaywallErrorCode)savedInstanceState.getSerializable(EXTRAS_STATE_ERROR_CODE);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AtBatLocationService getLocationService() {
        // Null until the service connection fires, and null again after a disconnect.
        return atBatLocationService;
    }

    @Override
    public void proceed(TransitionData transitionData) {
        // Dismissed first so no spinner is left behind, whichever screen follows.
        dismissProgressDialog();
        // Live look-in requests skip broadcaster auth and go straight to the player. Other
        // requests show auth when the presenter requires it, until an auth result of 1 sets
        // broadcasterAuthCheckCleared.
        if( transitionData.isLiveLookinRequest() ) {
            showLiveLookinTv(transitionData.getSelectedLiveLookinFeed());
        } else if( transitionPresenter.requiresBroadcasterAuth(ExtrasHelper.getCachedBroadcastAuthConfig(this), transitionData) && !broadcasterAuthCheckCleared ) {
            showBroadcasterAuth();
        } else {
            showTvOrCast();
        }
    }

    @Override
    public void showBlackoutCheck() {
        // Its result comes back under REQUEST_CODE_BLACKOUT_CHECK, which stores the error code and
        // matchup and sets blackoutCheckCleared.
        Intent intent = TransitionBlackoutCheckActivity.createBlackoutIntent(this, transitionData);
        startActivityForResult(intent, REQUEST_CODE_BLACKOUT_CHECK);
    }

    @Override
    public void showBroadcasterAuth() {
        String broadcasterAuthFlag = transitionData.getBroadcasterAuthFlag();
        // The auth screen receives the selected feed's content id and calendar event id plus the
        // transition's broadcaster auth flag.
        Intent broadcastAuth = BroadcasterAuthActivity.getBroadcasterAuthIntent(this, transitionData.getSelectedFeed().getContentId(), transitionData.getSelectedFeed().getCalendarEventId(), broadcasterAuthFlag);
        broadcastAuth.putExtra("actionBar_setAsUpEnabled", true);
        broadcastAuth.putExtra("actionBar_suppressActionItems", true);
        startActivityForResult(broadcastAuth, REQUEST_CODE_BROADCAST_AUTH);
    }

    @Override
    public void showLiveLookinTv(LiveLookinFeed selectedFeed) {
        // The chooser picks one key from the feed's scenario map, and that key's value is the
        // scenario handed to the player. finish then removes this activity once the player is
        // started.
        Map<String, String> map = selectedFeed.getPlaybackScenerioMap();
        String playbackScenario = map.get(playbackScenarioChooser.getPlaybackScenarioForMLBTV(map.keySet(), false));
        startActivity(AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(getContext(), selectedFeed.getHeadline(), selectedFeed.getContentId(), playbackScenario));
        finish();
    }

    @Override
    public void showOsNotSupported() {
        Intent intent = MlbTvOsNotSupportedActivity.newIntent(this);
        // REORDER_TO_FRONT brings an existing instance forward instead of starting another.
        // Whatever it returns, onActivityResult finishes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_CODE_OS_NOT_SUPPORTED);
    }

    @Override
    public void showPayWall(PaywallActivity.PaywallErrorCode errorCode, String teamAtTeam, TransitionBlackoutCheckActivity.BlackoutErrorCode blackoutCheckError, boolean showNotification) {
        dismissProgressDialog();
        // Any result comes back under REQUEST_CODE_PAYWALL and is forwarded with setResult.
        startActivityForResult(PaywallActivity.newIntent(this, errorCode, teamAtTeam, blackoutCheckError, showNotification), REQUEST_CODE_PAYWALL);
    }

    @Override
    public void showPermissionRationale() {
        DialogUtil.showPermissionRationaleDialog(this, overrideStrings.getString(R.string.permission_needed_location_rationale), this);
    }

    @Override
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(this, overrideStrings);
    }

    @Override
    public void requestLocationPermissions() {
        // Ask for location permission
        String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
        // Coarse is requested first and fine second, and onRequestPermissionsResult checks
        // grantResults by those positions.
        ActivityCompat.requestPermissions(this, permissions, 10);
    }

    @Override
    public void handleFeaturesExpired() {
        // The spinner stays up while features are fetched again. handleFetchUserFeaturesDone
        // restarts the presenter, and proceed or showPayWall later dismisses the spinner.
        showProgressDialog();
        transitionPresenter.fetchUserFeatures();
    }

    @Override
    public void handleFetchUserFeaturesDone() {
        transitionPresenter.start(transitionData);
    }

    @Override
    public void handleNoFeatures() {
        // Trace for a regular game with no features: the first call records NO_FEATURE and opens
        // the blackout check. Its result sets blackoutCheckCleared, and the next pass reaches the
        // paywall with that code, the matchup and the blackout error. Live look-ins go to the
        // paywall at once, with no matchup or blackout data.
        if (transitionData.isLiveLookinRequest()) {
            showPayWall(errorCode, null, null, false);
        } else if(blackoutCheckCleared) {
            // Free, enhanced and multi-angle games open the paywall with NO_ERROR in place of the
            // recorded code, and with the last argument false.
            if( transitionData.isFreeGame() || transitionData.isEnhancedGame() || transitionData.isMultiAngleFeed() ) {
                // 1. no features and free game
                // 2. no features and enhanced game
                // 3. no features and multiangle game
                showPayWall(PaywallActivity.PaywallErrorCode.NO_ERROR, teamAtTeam, blackoutErrorCode, false);
            } else {
                // Both branches pass the recorded code, and only the last boolean differs: false
                // for a TV basic user, true otherwise.
                if( TransitionUtils.isTVBasicUser(featureManager) ) {
                    // no tv features, basic user
                    showPayWall(errorCode, teamAtTeam, blackoutErrorCode, false);
                } else {
                    // no tv features
                    showPayWall(errorCode, teamAtTeam, blackoutErrorCode, true);
                }
            }
        } else {
            // there are no features for this game but we haven't queried the blackout api yet, so go ahead and do that
            errorCode = PaywallActivity.PaywallErrorCode.NO_FEATURE;
            showBlackoutCheck();
        }
    }

    @Override
    public void showTvOrCast() {
        VideoCastManager videoCastManager = null;
        // Either cast exception leaves videoCastManager null, which falls through to local
        // playback.
        try {
            videoCastManager = GamedayApplication.getCastManager(this, mlbMetaDataPopulator);
        } catch (CastNotEnabledException e) {
            // play as regular media playback
        } catch (CastNotSupportedException e) {
            // play as regular media playback
        }

        if( videoCastManager != null && videoCastManager.isConnected() ) {

            // Archive feeds pass "0" to the cast data, and every other feed passes "-1".
            String rewind = "-1";
            if( transitionData.getSelectedFeed().isArchive() ) {
                rewind = "0";
            }

            MLBCastData castData = MLBCastData.getCastData(transitionData.getSelectedFeed(), rewind, featureManager, overrideStrings, teamHelper);
            // A cast launch failure is only logged, and the activity still finishes below, so
            // local playback does not start in that case.
            try {
                mlbCastHelper.proceedToCastIntent(this, castData);
            } catch (CastNotEnabledException e) {
                LogHelper.d(TAG, "Cast Not Enabled" + e.getMessage());
            } catch (CastNotSupportedException e) {
                LogHelper.d(TAG, "Cast Not Supported" + e.getMessage());
            }
        } else {
            startActivity(TvMediaActivity.createIntentToPlayVideo(getContext(), transitionData));
        }
        // Reached by both the cast branch and the local-playback branch, so this activity does not
        // stay under the player.
        finish();
    }

    @Override
    public void onAccept() {
        // Accepting the rationale leads to the system permission prompt, while onCancel finishes
        // instead.
        requestLocationPermissions();
    }

    @Override
    public void onCancel() {
        finish();
    }

    private void dismissProgressDialog() {
        // The tag must match the one the progress dialog is shown under. The instanceof check also
        // turns away a null lookup.
        Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment_FRAG_TAG");
        if( progressDialog != null && progressDialog instanceof DialogFragment ) {
            ((DialogFragment)progressDialog).dismiss();
        }
    }
}
