/*
 * Shows a loading screen while a background task asks for MLB Network media, then hands the result
 * to the video player and closes. onCreate binds the location service, creates the token manager
 * and main-thread handler, and submits processMediaRequest to the shared scheduler. That task
 * builds the request from the auth token, runs MLBNMFFlow with a location fetcher given this
 * activity, and reports each flow stage as status text. On success the player is started and this
 * activity finished on the main thread; a CalvetraException is turned by processError into a
 * status message or a location settings dialog. The pending Future is cancelled on pause and
 * resubmitted on resume, and the service is unbound on destroy.
 */
package com.brivovex.mobile.android.gameday.mlbn;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFFlow;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNRequestData;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.AtBatLocationFetcher;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationNotReliableException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationPermissionDisabledException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationProviderDiasbledException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.MockLocationEnabledException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.concurrent.Future;

import javax.inject.Inject;

public class TransitionMLBNPlayerActivity extends AtBatDrawerActivity implements AtBatLocationProvider {

	/**
	 * Handle to the submitted media task; onPause and onDestroy cancel it, and onResume checks it
	 * to decide whether to run the task again.
	 */
	private Future mediaRequest;

    /**
     * Written only inside runnables posted by updateUIStatus, because status is reported from the
     * scheduler thread.
     */
    TextView statusTextView;

    @Inject OverrideStrings overrideStrings;
    /**
     * Created in onCreate; the task calls getAuthToken each time it runs, so a resubmitted task
     * asks for the token again.
     */
    MLBNTokenManager tokenManager;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there; background code
     * uses it for all UI work.
     */
    private Handler handler;
    /**
     * Set and cleared by the connection callbacks on the main thread and read through
     * getLocationService from other threads, hence volatile; it stays null until the asynchronous
     * bind completes.
     */
    private volatile AtBatLocationService atBatLocationService;

    private final ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            atBatLocationService = (AtBatLocationService) ((LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            atBatLocationService = null;
        }
    };

    /**
     * Runs on a scheduler thread and blocks in executeFlow until the flow ends, so it never
     * touches views directly; status goes through the handler and navigation through
     * runOnUiThread.
     */
    private Runnable processMediaRequest = new Runnable() {
        public void run() {
            final MLBNRequestData requestData = new MLBNRequestData();
            requestData.setAuthToken(tokenManager.getAuthToken());

            try {
                final MLBNMFFlow flow = new MLBNMFFlow(requestData, overrideStrings);
                // The fetcher is given this activity, which is the AtBatLocationProvider that
                // hands out the bound location service.
                flow.setLocationFetcher(new AtBatLocationFetcher(TransitionMLBNPlayerActivity.this));

                flow.setFlowUpdateListener(new MLBNMFFlow.FlowUpdateListener() {
                    @Override
                    public void enter(String s) {
                        // Stage names are matched case-insensitively; any other stage leaves the
                        // status text unchanged.
                        if ("FetchLocationOperation".equalsIgnoreCase(s)) {
                            updateUIStatus(overrideStrings.getString(R.string.checking_location));
                        } else if ("FetchMLBNMFOperation".equalsIgnoreCase(s)) {
                            updateUIStatus(overrideStrings.getString(R.string.fetching_mlb_network));
                        }
                    }
                });

                final MLBNMFResponseData responseData = flow.executeFlow();

                // Starting the player and finishing happen on the main thread; finishing removes
                // this loading screen so Back from the player does not return to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = AtBatVideoPlayerActivity.createIntentForMLBN(TransitionMLBNPlayerActivity.this, responseData);
                        startActivity(intent);
                        finish();
                    }
                });

            } catch (CalvetraException be) {
                // Only CalvetraException is caught here; the task then ends, leaving the chosen
                // status message or dialog as the final screen state.
                processError(be);
            }

        }
    };

    private void executeMediaFrameworkRequest() {
        // Each call submits a new task and replaces the stored Future, so only the latest
        // submission can be cancelled.
        mediaRequest = ThreadHelper.getScheduler().submit(processMediaRequest);
    }

	/**
	 * Continue dismisses the dialog, opens the system location settings and finishes this
	 * activity, so coming back from settings does not resume this screen; the caller must show the
	 * dialog on the main thread.
	 */
	final AlertDialog generateLocationSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(overrideStrings.getString(R.string.turn_on_location));
		builder.setMessage(overrideStrings.getString(R.string.location_settings_access_fail_message));

		builder.setPositiveButton(overrideStrings.getString(R.string.common_continue),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

						dialog.dismiss();
						final Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						finish();
					}
				});
		AlertDialog dialog = builder.create();


		return dialog;
	}

	/**
	 * Dispatches by exception type; a CalvetraException that is neither a LocationException nor a
	 * ServiceException changes nothing on screen.
	 */
	final void processError(final CalvetraException be) {
		if (be instanceof LocationException) {
			processLocationException((LocationException) be);
		} else if (be instanceof ServiceException) {
			processServiceException((ServiceException) be);
		}
	}

	/**
	 * Subclasses are tested in order, and any other LocationException falls back to the
	 * access-denied message.
	 */
	private void processLocationException(final LocationException exception) {
		if (exception instanceof MockLocationEnabledException) {
			updateUIStatus(overrideStrings.getString(R.string.mock_locations_detected));
		} else if (exception instanceof LocationPermissionDisabledException) {
			updateUIStatus(overrideStrings.getString(R.string.location_access_denied));
		} else if (exception instanceof LocationNotReliableException) {
			updateUIStatus(overrideStrings.getString(R.string.not_in_market));
		} else if (exception instanceof LocationProviderDiasbledException) {
			// Building and showing a dialog needs the main thread, while this runs on the
			// scheduler thread, so it is posted to the handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					generateLocationSettingsDialog().show();
				}
			});
			updateUIStatus(overrideStrings.getString(R.string.location_disabled));
		} else {
			updateUIStatus(overrideStrings.getString(R.string.location_access_denied));
		}

	}

	private void processServiceException(final ServiceException be) {
		updateUIStatus(overrideStrings.getString(R.string.not_available_message_mlbn));

	}

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }


	/**
	 * The bind and the task start together; since binding is asynchronous, the service may still
	 * be null when the flow first asks for it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hls_loading);
        statusTextView = (TextView) findViewById(R.id.text);
        statusTextView.setKeepScreenOn(true);

        tokenManager = new MLBNTokenManager();
        handler = new Handler();
        bindService(new Intent(this, AtBatLocationService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);

        executeMediaFrameworkRequest();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returns true without calling the superclass or adding items.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaRequest != null) {
            // cancel(true) interrupts the worker if it is running; the field is then cleared so
            // onResume has nothing to resubmit.
            mediaRequest.cancel(true);
		}
        mediaRequest = null;
        // Pairs with the bindService call in onCreate.
        unbindService(locationServiceConnection);
	}

    @Override
    public AtBatLocationService getLocationService() {
        return atBatLocationService;
    }

	@Override
	protected void onPause() {
        super.onPause();
        // Cancelling on pause stops a task that would otherwise launch the player while this
        // screen is hidden; onResume starts it again.
        if (mediaRequest != null) {
            mediaRequest.cancel(true);
        }
	}

	@Override
	protected void onResume() {
        super.onResume();
        // Resubmits only when a pause really cancelled the task: after onCreate the first resume
        // finds it not cancelled, and once it has finished cancel fails and isCancelled stays
        // false, so nothing runs twice.
        if (mediaRequest != null && mediaRequest.isCancelled()) {
            executeMediaFrameworkRequest();
        }
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Applied after super.onPostCreate so these settings come last: icon only, no title or
		// home/up button, and the drawer and its toggle disabled.
		super.onPostCreate(savedInstanceState);
		Drawable icon = getResources().getDrawable(R.drawable.at_bat_details_boxscore_button);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setIcon(icon);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setHomeButtonEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
		setActionBarToggleEnabled(false);
		disableDrawer();
	}


	/**
	 * Callable from any thread, since the text is set in a runnable posted to the main-thread
	 * handler; updates apply in posting order.
	 */
	public void updateUIStatus(final String status) {
		handler.post(new Runnable() {
            @Override
			public void run() {
                statusTextView.setText(status);
			}
		});
	}

}
