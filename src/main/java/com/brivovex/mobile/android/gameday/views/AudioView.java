/*
 * Lists the games on the scoreboard date that have playable audio and drives audio playback
 * through a bound media service. start() creates a single-thread executor, schedules a scoreboard
 * refresh every 60 seconds and a volume call every second, registers the status receiver and binds
 * the service; cleanup() undoes these and should follow each start(). Binding leads to
 * processRequest, which plays or shows the app's pending game and then fetches the scoreboard,
 * whose callback fills the adapter. playAudio records the chosen game and feed in fields shared
 * with the background prepare runnable, and that runnable hands the verified result to the
 * service. Status broadcasts from the service then drive UI text, retries and stops, and all view
 * changes are posted through the handler.
 */
package com.brivovex.mobile.android.gameday.views;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.AudioGamesAdapter;
import com.brivovex.mobile.android.gameday.dagger.components.audio.DaggerAudioComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.audio.AudioModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.data.StatusBean;
import com.brivovex.mobile.android.lib.media.exception.MediaInvalidUserCredentialsException;
import com.brivovex.mobile.android.lib.media.exception.MediaSingleSignonException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.flows.MFFlow;
import com.brivovex.mobile.android.lib.media.helpers.AudioFeed;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.MediaFrameworkRequestDataBundle;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioView extends FrameLayout {

	/**
	 * Upper SDK bound used when the override JSON has no "OSmax", so that case passes every SDK
	 * level below 100000.
	 */
	public static final int OS_MAX_FALLBACK = 100000;
	
	/**
	 * playRetryAudio allows one retry: the second failure in a row makes retryCount 2, which
	 * exceeds 1 and stops audio.
	 */
	private static final int MAX_RETRY_COUNT = 1;
	/**
	 * Used both as the first delay and as the fixed delay between scoreboard refreshes in start().
	 */
	private static final int REFRESH_TIME_IN_SECONDS = 60;
	private static final String WARNING_FAILED_TO_UNREGISTER_RECEIVER = "Failed to unregister receiver, this receiver may not have been registered or was already unregistered.";
	private static final String TAG = "AudioView";
	/**
	 * Game id asked for at launch; playAudioGameFromIntent sets it to null on its first match so
	 * later refreshes don't restart playback.
	 */
	private String selectedGameId;
	/**
	 * Counts failed plays in a row; it goes back to 0 when playback starts or when the retry limit
	 * is hit.
	 */
	private int retryCount = 0;
	/**
	 * Once true, prepareAudioMediaRunnable no longer posts the stream-retrieval status text before
	 * verifying.
	 */
	private boolean isRetryFlow = false;

	private ListView audioGamesList;
	private ViewGroup titleContainer;
	private ViewGroup reloadContainer;
	private TextView statusTextView;
	private ProgressBar progressBar;
	private SharedPreferences audioMediaAuthSettings;

	private AudioGamesAdapter adapter;

	private Handler handler;
	private ScoreboardCalendar sbCalendar;
	private AudioPlayerView audioPlayerView;

	/**
	 * Pending scoreboard fetch; cleanup sets it to null, and dataOnResponse drops any response
	 * that arrives while it is null.
	 */
	private Future<?> lastRequest;
	private Future<?> scoreboardRefreshFuture;
	private ScheduledFuture<?> volumeFuture;
	private ExecutorService mediaExecutor;

	/**
	 * Set when the service connects and cleared in cleanup; while it is null,
	 * isAudioAlreadyPlaying returns false.
	 */
	private AtBatAudioMediaService boundService;

	/**
	 * Game and feed in use, written by playAudio and loadAudioDetailsFromService and read on the
	 * executor thread by prepareAudioMediaRunnable and startServiceToPlayAudio.
	 */
	private GameFlags gamesFlagsForGameToPlay;
	private AudioFeed feedToPlay;
	private IntentFilter intentFilter;
	private long audioStartTime;
	/**
	 * Rebuilt on each prepare run; applyAudioPlaybackOverride changes it in place, so it must
	 * exist before the override runs.
	 */
	private MFRequestData requestData;
	
	@Inject OverrideStrings overrideStrings;
	@Inject FeatureManager featureManager;
	@Inject AppIndexDispatcherGeneric appIndexDispatcher;
	@Inject ActionProvider actionProvider;
	@Inject TeamHelper teamHelper;

	/**
	 * Registered in start() for the service status action; it maps each status code to a UI
	 * change, a retry or a stop.
	 */
	private BroadcastReceiver statusListener = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final int statusCode = intent.getIntExtra("status", StatusBean.UNKNOWN);
			final String errorText = intent.getStringExtra("errortext");
			if (statusCode == StatusBean.STREAM_INTERRUPTING_DEVICE_CALL) {
				// A device call only flips the view to stopped and clears the notification; it
				// doesn't call stopAudio.
				handler.post(updateViewForStopRunnable);
				clearAlertNotification();
			} else if (statusCode == StatusBean.USER_MEDIA_ENTITLEMENT_FAILED) {
				LogHelper.d(TAG, "playing the retry audio from ff:" + statusCode);
				handler.post(new Runnable() {
					public void run() {
						playRetryAudio(errorText);
					}
				});
			} else if (statusCode == StatusBean.MEDIA_PLAYBACK_STARTED) {
				// reset the retry count as all was successful
				retryCount = 0;
				handler.post(new Runnable() {
					public void run() {
						if (!AudioPlayerHelper.isAudioFeedValid(feedToPlay)) {
							LogHelper.d(TAG, "The media play state is reported to be on but we have an invalid audio feed. Take corrective measures");
							stopAudio();
						} else {
							loadAudioDetailsFromService();
						}
					}
				});
			} else if (statusCode == StatusBean.KILL_PLAY_SERVICE_EXCEPTION) {
				// When the service reports a kill exception, stopAudio tears playback down at once
				// instead of just updating the view.
				stopAudio();
			} else if (statusCode == StatusBean.MEDIA_PLAYBACK_IS_BUFFERING) {
				// Cancels a stop-view update posted earlier, for example by a call interruption,
				// so the view doesn't switch to stopped while the stream is buffering.
				handler.removeCallbacks(updateViewForStopRunnable);
				updateAudioStatusText(StatusBean.getStatusTextByCode(StatusBean.MEDIA_PLAYBACK_IS_BUFFERING));
			} else {
				LogHelper.d(TAG, "status received:" + statusCode);
				String statusText = StatusBean.getStatusTextByCode(statusCode);
				// A non-empty error text from the broadcast wins over the generic text for the
				// code.
				updateAudioStatusText((!TextUtils.isEmpty(errorText)) ? errorText : statusText);
			}
		}
	};

	/**
	 * Both callbacks feed onResponse: success passes status 200 and no exception, and failure
	 * passes 0 and the wrapped exception.
	 */
	private OnResponse dataOnResponse = new OnResponse() {
		@Override
		public void success(Object o, Map<?, ?> params) {
			onResponse(o, null, 200, this, null, null);
		}

		@Override
		public void failure(Exception e, Map<?, ?> params) {
			onResponse(null, null, 0, this, null, new CalvetraException(e.getMessage(), e));
		}

		public void onResponse(Object data, String url, int statusCode, OnResponse callback, DataRequestBuilder request, CalvetraException exception) {
			if (lastRequest == null) {
				return;
			}

			// The progress bar is hidden before the error check, so it goes away on both success
			// and failure.
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
				}
			});

			final Runnable showError = new Runnable() {
				public void run() {
					statusTextView.setText(overrideStrings.getString(R.string.common_scoreboard_error_message));
					reloadContainer.setVisibility(View.VISIBLE);
				}
			};

			if (exception != null) {
				handler.post(showError);
				return;
			}

			final List<GameFlags> gamesWithAudio;
			try {
				// The payload may arrive already parsed or as a raw string; a parse failure shows
				// the reload prompt instead of the list.
				gamesWithAudio = getGamesWithAudio(data instanceof EZJSONObject ? (EZJSONObject) data : new EZJSONObject((String) data));
			} catch (JSONException e) {
				handler.post(showError);
				return;
			}

			LogHelper.d(TAG, "list size is "+gamesWithAudio.size());

			handler.post(new Runnable() {
				public void run() {
					adapter.replaceData(gamesWithAudio);
					adapter.notifyDataSetChanged();
					audioGamesList.setVisibility(View.VISIBLE);
				}
			});

			// a game may have been requested from the launch intent
			if (!TextUtils.isEmpty(selectedGameId)) {
				playAudioGameFromIntent(gamesWithAudio);
			}
		}
	};

	public AudioView(Context context) {
		this(context, null);
	}

	public AudioView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Injection has to run first, because the adapter and listeners below use the injected
		// fields.
		DaggerAudioComponent.builder()
					.applicationComponent(DaggerInjector.getInstance().getComponent())
					.audioModule(new AudioModule())
					.build().inject(this);

		// The layout must be inflated before initializeViewReferences, because findViewById only
		// finds inflated children.
		LayoutInflater.from(context).inflate(R.layout.audio_view, this);
		initializeViewReferences();

		handler = new Handler();
		sbCalendar = new ScoreboardCalendarFactory().create();
		// A reload tap waits 100 ms and then fetches again; this fetch is not stored in
		// lastRequest.
		reloadContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
						getFutureForScoreBoard();
					}
				}, 100);

			}
		});

		// set up adapter
		adapter = new AudioGamesAdapter(overrideStrings);
		audioGamesList.setAdapter(adapter);
		// Routes the player controls back to this view's play, stop, switch-feed and
		// alternate-feed methods.
		audioPlayerView.setActionInterface(new AudioPlayerView.ActionInterface() {

			public void playCurrentAudio() {
				playCurrentAudioFeed();
			}

			public void stopCurrentAudio() {
				stopAudio();
			}

			public void switchAudioFeedSelected() {
				playAudioBySwitchFeed();
			}

			public void altFeedSelected(GameFlags flags, AudioFeed feed) {
				playAudio(new AudioPlayerHelper(flags), feed);
			}
		});

		// Only this action is received; the filter is registered with statusListener in start().
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.brivovex.mobile.android.gameday.audio.audioservicestatus");
		audioMediaAuthSettings = getContext().getSharedPreferences("audiomediaauthsettings", Context.MODE_PRIVATE);
		audioGamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				// The default feed is picked from the favourite-team map and the app's playback
				// scenario, and playback is posted to the handler.
				final GameFlags gamesFlags = (GameFlags) parent.getItemAtPosition(position);
				appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction(gamesFlags));

				final AudioPlayerHelper audioPlayerHelper = new AudioPlayerHelper(gamesFlags);
				final AudioFeed audioFeed = audioPlayerHelper.getDefaultAudioNode(teamHelper.getFavoriteTeamIdMap(), GamedayApplication.getInstance().getAudioPlaybackScenario());
				handler.post(new Runnable() {
					public void run() {
						playAudio(audioPlayerHelper, audioFeed);
					}
				});
			}
		});

		// Clears any leftover alert notification as soon as the view is built.
		clearAlertNotification();
	}

	/**
	 * Changes requestData from a cached override only when every condition holds: SDK within
	 * [OSmin, OSmax], Build.MODEL in the optional comma list, and originalScenario, if given,
	 * equal to the current scenario. For example, OSmin 21 with no OSmax returns early on SDK 19.
	 * With device "A,B" and model "B", each non-null field is applied.
	 */
	private void applyAudioPlaybackOverride() {
		EZJSONObject json = ExtrasHelper.getCachedAudioPlaybackOverride(getContext());
		if (json != null) {
			// A default of -1 means a missing OSmin passes any SDK level.
			int OSmin = json.optInt("OSmin", -1);
			int OSmax = json.optInt("OSmax", OS_MAX_FALLBACK);
			String platform = json.optString("platform", null);
			String auth = json.optString("auth", null);
			String scenario = json.optString("scenario", null);
			String originalScenario = json.optString("originalScenario", null);
			String device = json.optString("device", null);
			
			if (Build.VERSION.SDK_INT < OSmin || Build.VERSION.SDK_INT > OSmax) {
				return;
			}

			// Starts true, so an empty device list matches every model.
			boolean deviceFound = true;
			if (!TextUtils.isEmpty(device)) {
				deviceFound = false;
				String[] devices = device.split(",");
				for (int i = 0; i < devices.length; i++) {
					String dev = devices[i];
					if (Build.MODEL.equals(dev)) {
						deviceFound = true;
						break;
					}
				}
			}
			// Checked before any setter runs, so a scenario mismatch leaves requestData unchanged.
			if (originalScenario != null && !originalScenario.equals(requestData.getPlaybackScenario())) {
				return;
			}
			if (TextUtils.isEmpty(device) || deviceFound) {
				if (platform != null) {
					requestData.setPlatform(platform);
				}
				if (auth != null) {
					requestData.setAuthMethod(auth);
				}
				if (scenario != null) {
					requestData.setPlaybackScenario(scenario);
				}
			}
		}
	}

	private void clearAlertNotification() {
		NotificationManager notifManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under this fixed id.
		notifManager.cancel(2131230882);
	}

	private void initializeViewReferences() {
		audioGamesList = (ListView) findViewById(R.id.audio_games);
		titleContainer = (ViewGroup) findViewById(R.id.audio_title_container);
		reloadContainer = (ViewGroup) findViewById(R.id.audio_reload);
		statusTextView = (TextView) findViewById(R.id.audio_status);
		progressBar = (ProgressBar) findViewById(R.id.audio_progress);
		audioPlayerView = (AudioPlayerView) findViewById(R.id.audio_controls);
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed, and connection then runs processRequest; a
	 * failed bind is only logged.
	 */
	public void bindPlayerService() {
		Intent intent = new Intent(getContext(), AtBatAudioMediaService.class);
		boolean returnValue = getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!returnValue) {
			LogHelper.e(TAG, "Binding to service failed " + connection);
		} else {
			LogHelper.d(TAG, "Binding successful");
		}
	}

	/**
	 * Case-insensitive linear search for selectedGameId. If nothing matches, the id stays set, so
	 * each refresh searches again and shows the no-feed view again.
	 */
	private void playAudioGameFromIntent(final List<GameFlags> data) {
		// handle if a game has already been selected
		GameFlags gameToPlay = null;
		for (int i = 0; i < data.size(); i++) {
			GameFlags game = data.get(i);
			// Note selectedGameId will be null on consecutive calls because it is cleared out in the if block.
			if (!TextUtils.isEmpty(selectedGameId) && selectedGameId.equalsIgnoreCase(game.getGameId())) {
				selectedGameId = null;
				gameToPlay = game;
				break;
			}
		}

		// Start Audio Playback from the Launch Intent.
		if (gameToPlay != null) {
			final AudioPlayerHelper audioPlayerHelper = new AudioPlayerHelper(gameToPlay);

			final AudioFeed audioFeed = audioPlayerHelper.getDefaultAudioNode(teamHelper.getFavoriteTeamIdMap(), GamedayApplication.getInstance().getAudioPlaybackScenario());
			GameFlags gameFlags = gameToPlay;
			appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction(gameFlags));

			handler.post(new Runnable() {
				public void run() {
					playAudio(audioPlayerHelper, audioFeed);
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					audioPlayerView.updateViewForNoFeed();
				}
			});
		}
	}

	public void onPause() {
		appIndexDispatcher.stopAppIndexDispatch();
	}

	/**
	 * Passes gamesFlagsForGameToPlay, which is still null until something has been played or
	 * loaded.
	 */
	public void onResume() {
		appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction(gamesFlagsForGameToPlay));
	}
	
	/**
	 * Orders the scoreboard with GamedayUtility.sortData using the favourite team ids as an array,
	 * then keeps each game whose flags report playable audio for the app scenario. A game that
	 * throws, including a failed cast, is logged and skipped; a null sort result gives an empty
	 * list.
	 */
	private List<GameFlags> getGamesWithAudio(EZJSONObject games) {
		Set<String> favoriteTeamIdSet = teamHelper.getFavoriteTeamIdSet();
		String[] favoriteTeamIds = new String[favoriteTeamIdSet.size()];
		favoriteTeamIdSet.toArray(favoriteTeamIds);
		List<JSONObject> games_game = GamedayUtility.sortData(games, favoriteTeamIds, sbCalendar.getCalendar(), featureManager, overrideStrings, teamHelper);
		
		ArrayList<GameFlags> list = new ArrayList<GameFlags>();
		if (games_game == null) {
			return list;
		}
		for (JSONObject game : games_game) {
			try {
				EZJSONObject temp = (EZJSONObject)game ;
				GameFlags flags = new GameFlags(temp, featureManager, overrideStrings, teamHelper);

				if (flags.hasPlayableAudio(GamedayApplication.getInstance().getAudioPlaybackScenario())) {
					list.add(flags);
				}
			} catch (Exception e) {
				LogHelper.e(TAG, "Error while parsing scoreboard response..Logging and proceeding", e);
			}
		}
		return list;
	}

	public void setSelectedGameId(String selectedGameId) {
		this.selectedGameId = selectedGameId;
	}

	public void setShowHeader(boolean shouldShowHeader) {
		if (shouldShowHeader) {
			titleContainer.setVisibility(View.VISIBLE);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the status text, shows progress, then fetches the scoreboard asynchronously for the
	 * calendar date split into yyyy/mm/dd. The response goes to dataOnResponse.
	 */
	private Future<?> getFutureForScoreBoard() {
		// show progress and hide status text.....
		handler.post(new Runnable() {
			public void run() {
				statusTextView.setText("");
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		Map<String, String> mapFromDate = DateUtil.getDateMapFromDate(sbCalendar.getCalendar());
		return
			DataRequestBuilder.request("scoreboard", GamedayApplication.getLanguageCode())
					.withUrlParam("yyyy", mapFromDate.get("yyyy"))
					.withUrlParam("mm", mapFromDate.get("mm"))
					.withUrlParam("dd", mapFromDate.get("dd"))
					.setCallback(dataOnResponse).fetchAsync();
	}

	/**
	 * The executor is created before binding, because the service connection can reach playAudio,
	 * which only queues work on a live executor.
	 */
	public void start() {
		mediaExecutor = Executors.newSingleThreadExecutor();
		scoreboardRefreshFuture = ThreadHelper.getScheduler().scheduleWithFixedDelay(refreshData, REFRESH_TIME_IN_SECONDS, REFRESH_TIME_IN_SECONDS, TimeUnit.SECONDS);
		volumeFuture = ThreadHelper.getScheduler().scheduleWithFixedDelay(correctVolumeRunnable, 1, 1, TimeUnit.SECONDS);
		getContext().registerReceiver(statusListener, intentFilter);
		// Binding comes last so the status receiver is already registered when playback may start.
		bindPlayerService();
	}

	/**
	 * Undoes start(): it cancels the fetch and the scheduled tasks, shuts the executor,
	 * unregisters the receiver and unbinds. Setting lastRequest to null makes late scoreboard
	 * responses be ignored.
	 */
	public void cleanup() {
		LogHelper.d(TAG, "+++ inside hide()");
		clearAlertNotification();

		if (lastRequest != null) {
			lastRequest.cancel(true); // cancel the last http request
		}

		if (scoreboardRefreshFuture != null) {
			scoreboardRefreshFuture.cancel(true); // cancel the last scoreboard pooling task
		}
		if (volumeFuture != null) {
			volumeFuture.cancel(true); // cancel the volume correction task
		}

		try {
			if (mediaExecutor != null) {
				// shutdown lets an already queued prepare task finish, while playAudio's
				// isShutdown check stops new ones from being queued.
				mediaExecutor.shutdown();
			}
		} catch (Exception e) {
		}

		try {
			getContext().unregisterReceiver(statusListener);
		} catch (IllegalArgumentException e) {
			LogHelper.w(TAG, WARNING_FAILED_TO_UNREGISTER_RECEIVER, e);
		}

		scoreboardRefreshFuture = null;
		volumeFuture = null;
		lastRequest = null;
		mediaExecutor = null;

		getContext().unbindService(connection);
		boundService = null;
	}
	
	/**
	 * The LocalBinder cast means the service runs in this process; processRequest runs as soon as
	 * the connection is made.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			LogHelper.d(TAG, "Inside onServiceDisconnected");
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogHelper.d(TAG, "inside private ServiceConnection() : Connection to service established");
			boundService = ((AtBatAudioMediaService.LocalBinder) service).getService();
			processRequest();
		}
	};

	/**
	 * Takes the app-level pending game and clears it at once, so a later bind doesn't replay it.
	 * If that game is already playing, the view is reloaded from the service; a different game, or
	 * nothing playing, plays its default feed. With no pending game, any current playback is
	 * shown. Every path ends with a scoreboard fetch.
	 */
	private void processRequest() {
		// reset the view
		audioPlayerView.initialize();

		// figure out if we want to show live game or not
		final GameFlags gameToPlay = GamedayApplication.getInstance().getGameToPlayAudio();
		GamedayApplication.getInstance().clearGameToPlayAudio();
		getMediaState("processRequest1");
		boolean isSameGameAlreadyPlaying = isAudioAlreadyPlaying();
		boolean shouldPlay = false;

		// a game was selected; load audio or update the UI for what's playing right now
		if (gameToPlay != null && isSameGameAlreadyPlaying) {
			// Flags are built from the service's current game so they can be compared with the
			// pending one.
			GameFlags gameFlagsFromService = new GameFlags(GamedayApplication.getInstance().getAudioState().getCurrentGame(), featureManager, overrideStrings, teamHelper);
			if (AudioPlayerHelper.isSameGame(gameToPlay, gameFlagsFromService)) {
				// the user selected the game that is already playing audio
				LogHelper.d(TAG, "User selected the game that is already playing..Load view from service");
				loadAudioDetailsFromService();
			} else {
				// the user wants to play a different game. Proceed as is
				shouldPlay = true;
			}
		} else if (gameToPlay != null) {
			shouldPlay = true;
		}

		// the user wants to play a new game
		if (shouldPlay) {
			LogHelper.d(TAG, "This is a new feed..go ahead and play");
			final AudioPlayerHelper audioPlayerHelper = new AudioPlayerHelper(gameToPlay);
			final AudioFeed audioFeed = audioPlayerHelper.getDefaultAudioNode(teamHelper.getFavoriteTeamIdMap(), GamedayApplication.getInstance().getAudioPlaybackScenario());
			getMediaState("processRequest2");
			playAudio(audioPlayerHelper, audioFeed);
		} else {
			// user opened the audio tab and a game may already be playing
			getMediaState("processRequest3");
			if (isAudioAlreadyPlaying()) {
				LogHelper.d(TAG, "audio already playing..Load details from service");
				loadAudioDetailsFromService();
			}
		}
		
		lastRequest = getFutureForScoreBoard();
	}

	/**
	 * Only logs the service media state with the caller tag; it changes nothing.
	 */
	private void getMediaState(String call) {
		if (boundService != null) {
			LogHelper.d(TAG, "getMediaState():" + boundService.getMediaState()+ "::"+ call);
		} else {
			LogHelper.d(TAG, "getMediaState(): STILL NOT BOUND::"+ call);
		}
	}

	/**
	 * True in any of five active states (playing, retrying, buffering, initializing, preparing);
	 * false when not bound.
	 */
	private boolean isAudioAlreadyPlaying() {
		if (boundService != null) {
			getMediaState("inside isAudioAlreadyPlaying()");
			if (boundService.isPlaying() || boundService.isRetrying() || boundService.isBuffering() || boundService.isInitializing() || boundService.isPreparing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the player UI from the app-wide AudioState and returns quietly if the state, game
	 * or audio is null. It stops audio when the feed is not on; otherwise status text comes from
	 * the service code, or "Playing" when unbound. Both branches store the feed and game for later
	 * replay.
	 */
	private void loadAudioDetailsFromService() {
		LogHelper.d(TAG, "Inside loadAudioDetailsFromService()");
		AudioState audioState = GamedayApplication.getInstance().getAudioState();
		if (audioState != null) {
			EZJSONObject currentGame = audioState.getCurrentGame();
			if (currentGame != null) {
				LogHelper.d(TAG, "currentGame:" + currentGame);
				EZJSONObject currentAudio = audioState.getCurrentAudio();
				if (currentAudio != null) {
					LogHelper.d(TAG, "currentAudio:" + currentAudio);
					final GameFlags gameFlags = new GameFlags(currentGame, featureManager, overrideStrings, teamHelper);
					final AudioPlayerHelper helper = new AudioPlayerHelper(gameFlags);
					final AudioFeed currentFeed = new AudioFeed(currentAudio);
					audioPlayerView.updateAudioButtons(gameFlags, helper.getValidfeeds());

					if (!helper.isMediaOn(currentFeed)) {
						// if media is off at this stage, clear everything
						stopAudio();
					} else {
						audioPlayerView.updateViewForPlay(gameFlags, currentFeed);

						String status ="Playing";
						if (boundService != null) {
							status = StatusBean.getStatusTextByCode(boundService.getStatusCode());
						} else {
							LogHelper.d(TAG, "boundService is null:"+status);
						}
						LogHelper.d(TAG, "the text is :"+status);
						audioPlayerView.updatePlayStatus(status, currentFeed);
					}
					feedToPlay = currentFeed;
					gamesFlagsForGameToPlay = gameFlags;
				}
			}
		}
	}
	
	/**
	 * With no valid feeds it stops, shows code 2's text and clears feedToPlay. Otherwise it
	 * updates the view, records the game and feed, and queues verification on the executor. Before
	 * start() or after cleanup nothing is queued, although the view already shows play.
	 */
	public void playAudio(final AudioPlayerHelper audioHelper, final AudioFeed audioFeed) {
		final GameFlags gameFlags = audioHelper.getGameFlags();

		// update UI and make request to service
		if (audioFeed != null && gameFlags != null) {
			LogHelper.d(TAG, "going to play feed with content id" + audioFeed.getContentId());
			audioPlayerView.updateAudioButtons(gameFlags, audioHelper.getValidfeeds());
			if (audioHelper.getValidfeeds() == null || audioHelper.getValidfeeds().size() == 0) {
				stopAudio();
				updateAudioStatusText(StatusBean.getStatusTextByCode(2));
				feedToPlay = null; //so that the audio won't be played again
				return;
			}
			audioPlayerView.updateViewForPlay(gameFlags, audioFeed);
			feedToPlay = audioFeed;
			LogHelper.d(TAG, "~~~~~~~~~~~~~~~~~~feedcode is :" + audioFeed.getUniqueString());
			GamedayApplication.getInstance().setAudioFeedId(audioFeed.getUniqueString());
			gamesFlagsForGameToPlay = gameFlags;
			if (mediaExecutor != null && !mediaExecutor.isShutdown()) {
				mediaExecutor.execute(prepareAudioMediaRunnable);
			}
		} else {
			LogHelper.d(TAG, "The feed/game is null");
			audioPlayerView.updateViewForNoFeed();
		}
	}

	/**
	 * Replays the last recorded game and feed; does nothing if either is null.
	 */
	public void playCurrentAudioFeed() {
		if (feedToPlay != null && gamesFlagsForGameToPlay != null) {
			playAudio(new AudioPlayerHelper(gamesFlagsForGameToPlay), feedToPlay);
		}
	}

	/**
	 * Saves the first preference value that differs from the current one, then replays the current
	 * feed. commit() writes synchronously, so the value is stored before the replay.
	 */
	public void playAudioBySwitchFeed() {
		LogHelper.d(TAG, "User clicked on the switch alt feed button");
		String altFeed = getAudioPrefAlt(false);
		SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		preferences.putString(getContext().getString(R.string.audio_feed_selection_preference_key), altFeed);
		preferences.commit();
		playCurrentAudioFeed();//play the current audio feed
	}
	
	/**
	 * First failure: retryCount 1, so it shows the retrying text and replays. Second failure: 2 >
	 * 1, so it shows errorText (or the generic message), resets to 0 and stops.
	 */
	public void playRetryAudio(String errorText) {
		LogHelper.d(TAG, "inside playRetryAudio()");
		retryCount++;
		isRetryFlow = true;
		LogHelper.d(TAG, "retry count:" + retryCount);
		if (retryCount > MAX_RETRY_COUNT) {
			LogHelper.e(TAG, "MAX RETRY REACHED...STOPPING AUDIO FLOW");
			String statusText = errorText;
			if (TextUtils.isEmpty(statusText)) {
				statusText = overrideStrings.getString(R.string.av_generic_error_message);
			}
			updateAudioStatusText(statusText);
			
			// make this count 0 again.
			retryCount = 0;
			
			// stop playback entirely
			stopAudio();
		} else { 
			LogHelper.d(TAG, "INSIDE RETRY .... going to retry ");
			updateAudioStatusText(StatusBean.getStatusTextByCode(11));
			playCurrentAudioFeed();
		}
	}

	public boolean isAudioMediaEntitled() {
		// False when the "authenticated" flag has never been written.
		return audioMediaAuthSettings.getBoolean("authenticated", false);
	}

	/**
	 * Current value defaults to "0". Returns the first value, or its matching display string, that
	 * differs from the current value, and null when none differs. The two arrays are read by the
	 * same index.
	 */
	public String getAudioPrefAlt(boolean returnString) {

		String selectedPreference = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getString(getContext().getString(R.string.audio_feed_selection_preference_key), "0");

		String[] audioPreferenceStrings = getContext().getResources().getStringArray(R.array.audio_feed_selection_preference_strings);
		String[] audioPreferenceValues = getContext().getResources().getStringArray(R.array.audio_feed_selection_preference_values);

		for (int i = 0; i < audioPreferenceValues.length; i++) {
			if (!audioPreferenceValues[i].equals(selectedPreference)) {
				if (returnString) {
					return audioPreferenceStrings[i];
				} else {
					return audioPreferenceValues[i];
				}
			}
		}
		return null;
	}

	/**
	 * Posted through the handler so the executor thread and the receiver can both call it.
	 */
	public void updateAudioStatusText(final String status) {
		handler.post(new Runnable() {
			public void run() {
				LogHelper.d(TAG, "status text is:" + status);
				audioPlayerView.updatePlayStatus(status, feedToPlay); // feedToPlay may be null, e.g. when entitlement fails
			}
		});
	}

	private Runnable refreshData = new Runnable() {
		public void run() {
			// Each tick replaces lastRequest with the new fetch, so cleanup cancels only the
			// latest one.
			lastRequest = getFutureForScoreBoard();
		}
	};

	private Runnable correctVolumeRunnable = new Runnable() {
		public void run() {
			AudioManager audioManager = (AudioManager) AudioView.this.getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustVolume(AudioManager.ADJUST_SAME, 0);
		}
	};

	// verifies the user for the selected feed and hands the result to the service
	private Runnable prepareAudioMediaRunnable = new Runnable() {
		// Runs on the executor thread, so the blocking verification in executeFlow stays off the
		// handler's thread; the result or exception is posted back.
		public void run() {
			if (!isRetryFlow) {
				updateAudioStatusText(StatusBean.getStatusTextByCode(StatusBean.STREAM_RETRIEVAL));
			}
			try {
				appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction(gamesFlagsForGameToPlay));
				// Built fresh from the raw config each run, so overrides from an earlier play
				// don't pile up.
				requestData = new MediaFrameworkRequestDataBundle(R.raw.mfconfig).getRequestData();
				if (requestData != null) {
					applyAudioPlaybackOverride();
				}
				// Start time is taken before verification, so it includes the time the flow takes.
				audioStartTime = System.currentTimeMillis();
				requestData.setContentId(feedToPlay.getContentId());
				requestData.setEventId(feedToPlay.getCalendarEventId());
				requestData.setDeviceId(DeviceHelper.getAndroidDeviceId());
				final UserVerifiedMediaResponse userVerifiedMediaResponse = new MFFlow(requestData, true, false, IAPIdentityManager.getInstance()).executeFlow();
				handler.post(new Runnable() {
					public void run() {
						startServiceToPlayAudio(userVerifiedMediaResponse,requestData);	
					}
				});
			} catch (final CalvetraException e) {
				handler.post(new Runnable() {
					public void run() {
						processException(e);
					}
				});
			}
		}
	};

	/**
	 * Stores a new AudioState from the game, feed node, verification response and request data as
	 * the app's intended state, resetting the old one first, then starts the service.
	 */
	private void startServiceToPlayAudio(UserVerifiedMediaResponse userVerifiedMediaResponse,MFRequestData requestData) {
		Intent i = new Intent(getContext(), AtBatAudioMediaService.class);
		AudioState audioState = new AudioState(gamesFlagsForGameToPlay.getGame(), feedToPlay.getAudioNode(), userVerifiedMediaResponse, requestData);
		
		GamedayApplication.getInstance().getIntendedAudioState().reset();
		GamedayApplication.getInstance().setIntendedAudioState(audioState);

		getContext().startService(i);
		if(feedToPlay!=null && gamesFlagsForGameToPlay!=null) {
			AdobeTracker.getInstance().trackAudioAction("MLB At Bat : Android : GDA EPG : Play", gamesFlagsForGameToPlay, feedToPlay);
		}
	}

	/**
	 * Returns without acting when feedToPlay is no longer a valid feed. Service and sign-on
	 * errors, and unknown errors, stop with their status text. Credential and authorisation errors
	 * go through playRetryAudio, so they count toward the retry limit.
	 */
	private void processException(final CalvetraException exception) {
		LogHelper.d(TAG, "inside processException with exception:" + exception.getMessage());
		if (!AudioPlayerHelper.isAudioFeedValid(feedToPlay)) {
			return;
		}

		if (exception instanceof ServiceException) {
			stopAudio();
			updateAudioStatusText(StatusBean.getStatusTextByCode(9));
		} else  if (exception instanceof MediaSingleSignonException) {
			LogHelper.d(TAG, "MEDIA_FRAMEWORK_SIGN_ON_RESTRICTION");
			updateAudioStatusText(StatusBean.getStatusTextByCode(15));
			stopAudio();
		} else if (exception instanceof MediaInvalidUserCredentialsException) {
			// the prepare audio call failed because of an invalid user
			LogHelper.d(TAG, "MEDIA_FRAMEWORK_INVALID_USER_CREDENTIALS");
			handler.post(new Runnable() {
				public void run() {
					playRetryAudio(null);
				}
			});
		} else if (exception instanceof MediaUnauthorisedUserException) {
			LogHelper.d(TAG, "MEDIA_FRAMEWORK_NOT_AUTHORIZED_ERROR");
			handler.post(new Runnable() {
				public void run() {
					playRetryAudio(overrideStrings.getString(R.string.nav_drawer_entertainment));
				}
			});
		} else  {
			updateAudioStatusText(StatusBean.getStatusTextByCode(1));
			stopAudio();
		}
	}

	/**
	 * A single shared instance, so the buffering branch can cancel it with removeCallbacks.
	 */
	private Runnable updateViewForStopRunnable = new Runnable() {
		public void run() {
			audioPlayerView.updateViewForStop(gamesFlagsForGameToPlay, feedToPlay);
		}
	};
	
	public void stopAudio() {
		stopAudio(false);
	}

	/**
	 * Uses a throwaway connection to reach the service, stop and release the player, reset the app
	 * audio state and unbind itself. Because of BIND_AUTO_CREATE this works even when connection
	 * is unbound, and may create the service.
	 */
	public void stopAudio(final boolean retainState) {
		LogHelper.d(TAG, "Inside stopAudio()");
		GamedayApplication.getInstance().setAudioFeedId("-999");
		handler.post(updateViewForStopRunnable);
		Intent intent = new Intent(getContext(), AtBatAudioMediaService.class);
		// bind again just to reach the service and stop it
		getContext().bindService(intent, new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				LogHelper.d(TAG, "Inside stop audio -> onServiceDisconnected");
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				LogHelper.d(TAG, "Inside stop audio -> onServiceConnected");
				AtBatAudioMediaService stoppingService = ((AtBatAudioMediaService.LocalBinder) service).getService();
				if (stoppingService != null) {
					LogHelper.d(TAG, "Inside stop audio -> stopping here");
					// A failure here is logged, and the audio state is still reset afterwards.
					try {
						stoppingService.stopAndReleasePlayer(retainState);
					} catch (Exception e) {
						LogHelper.e(TAG, e.getMessage());
					}
					GamedayApplication.getInstance().getAudioState().reset();
				}
				// after doing this, go ahead and call unbind service here
				getContext().unbindService(this);
			}
		}, Context.BIND_AUTO_CREATE);
		clearAlertNotification();
	}
}
