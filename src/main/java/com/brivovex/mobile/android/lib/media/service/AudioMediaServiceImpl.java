/*
 * Runs a foreground audio streaming service around one static MediaPlayer, with subclasses
 * supplying the notification intents and the stored audio state. Each start command cancels the
 * pending task and submits the play runnable to a single-thread executor. playAudio copies the
 * intended state into fields, then createMediaPlayerAndPlayAudio configures the player, sets its
 * data source (with a Cookie header on API 16 and up), takes wake and wifi locks and calls
 * prepareAsync. Progress is kept as a MediaState and broadcast as a status code through
 * notifyChange, which can also refresh the ongoing notification. After a network loss the service
 * polls connectivity, refetches the media URL for a bounded number of retries and replays, while
 * failures end in stopPlayerAndCleanup and an alert notification.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataFetcherX;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.R;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.data.StatusBean;
import com.brivovex.mobile.android.lib.media.exception.MediaInvalidUserCredentialsException;
import com.brivovex.mobile.android.lib.media.exception.MediaSingleSignonException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.request.CalvetraMediaFrameworkUtil;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Subclasses decide where notifications lead and how audio state is stored; this class reads the
 * intended state and writes back a copy when a fresh play begins.
 */
public abstract class AudioMediaServiceImpl extends AudioMediaService {

	public abstract Intent getAudioNotificationIntent(); 
	public abstract Intent getAudioAlertNotificationIntent();	
	/**
	 * Read at the start of a non-retry playAudio; if it returns null, that call only clears the
	 * alert and resets retryCount, and no player is started.
	 */
	public abstract AudioState getIntendedAudioState();
	public abstract void setAudioState(AudioState audioState);	
	/**
	 * Called last by stopPlayerAndCleanup, after the player is released and the executor is shut
	 * down.
	 */
	public abstract void resetAudioState();
	
	private static final Float ANDROID_SDK_VERSION = Float.parseFloat(android.os.Build.VERSION.SDK);
	
	static final String TAG = "AudioMediaServiceImpl";
	/**
	 * Static, so all instances in the process share one player; null means no player exists, and
	 * stopPlayer sets it back to null.
	 */
	static MediaPlayer _player = null;
	private NotificationManager mNM = null;

	/** Which text to display in the notification */
	private String _audioText = null;
	private String _audioStationText = null;
	/**
	 * Set from the intended state on a fresh play; the URL and authCookie are replaced again by
	 * each retry fetch.
	 */
	private String _audioPath = null;	
	private String _latestEventInfoText = null;
	private String authCookie;	

	/** Number of retries made for the current audio */
	int retryCount  = 0;
	
	/** Maximum number of retries */
	private final int RETRY_MAX_COUNT = 2;
	
	/** Gives us access to connectivity data (wifi state, etc) */
	private ConnectivityManager _connectivity = null;
    
	/**
	 * Written only through setMediaState in this class and read by the is-queries and
	 * getMediaState; null until the first transition.
	 */
	MediaState _mediaState;

	/** Request used to fetch the media URL again on retry. */
	private MFRequestData _mediaUrlRequest = null;
    
	/** An Executor to process the incoming messages. */
	ExecutorService _playerExecutor = null;

	/** Context used to set the player's data source */
	Context _context = null;

	/** Set while the player is preparing; playAudio waits for it to clear */
	boolean dontkill = false;

	/** Keep the device awake */
	private PowerManager.WakeLock _wakeLock = null;

	/** Allows us to keep the wifi connection alive */
	private WifiManager.WifiLock _wifiLock = null;

	/** The future for the executor */
	Future<?> _future = null;

	/** Handler for running tasks on the UI thread */
	final Handler _handler = new Handler();
	
	/** The current status code, used to create the notification */
	private int _statusCode;

    /**
     * Focus is requested just before prepareAsync and abandoned only when a playing player is
     * stopped in stopPlayer.
     */
    AudioManager _audioManager;
    AudioManager.OnAudioFocusChangeListener _audioFocusListener;

	/*
	 * PLAY AUDIO RUNNABLE
	 */
	Runnable _playAudioRunnable = new AudioMediaServiceImplPlayAudioRunnable(this);
	
	/*
	 * AUDIO MESSAGE RUNNABLE
	 */
	String _toastText;
	/**
	 * Posted to _handler after _toastText is written, so the text must be set before each post.
	 */
	private Runnable _makeToastRunnable = new AudioMediaServiceImplMakeToastRunnable(this);
	
	/*
	 * AUDIO PLAYER ERROR LISTENER
	 */
	MediaPlayer.OnErrorListener _audioErrorListener = new AudioMediaServiceImplAudioErrorListener(this);

	/*
	 * AUDIO COMPLETED LISTENER
	 */
	MediaPlayer.OnCompletionListener _audioCompletedListener = new AudioMediaServiceImplAudioCompletedListener(this);
	
	/**
	 * Returns the stored preference as a string, "1" when unset; onLowMemory parses it and stops
	 * the service only for 0.
	 */
	public String getAudioLowMemorySetting(){
		Context context = ContextProvider.getContext();
		Resources mResources = context.getResources();
		SharedPreferences mPref = null;		
		mPref = PreferenceManager
					.getDefaultSharedPreferences(context);
		
		return mPref.getString(mResources.getString(R.string.audioLowMemSelectedPref), "1");
	}
	
	/*
	 * AUDIO BUFFERING LISTENER
	 */
	MediaPlayer.OnBufferingUpdateListener _audioBufferingListener = new AudioMediaServiceImplAudioBufferingListener(this);
	
	/*
	 * Interface definition for a callback to be invoked to communicate some
	 * info and warning about the media or its playback while it is playing.
	 */
	MediaPlayer.OnInfoListener _onInfoListener = new AudioMediaServiceImplInfoListener(this);	

	/*
	 * AUDIO PREPARED LISTENER
	 */
	MediaPlayer.OnPreparedListener _audioPreparedListener = new AudioMediaServiceImplAudioPreparedListener(this);
	
	/*
	 * RETRY PLAY AUDIO RUNNABLE
	 */
	Runnable _checkNetworkStatusAndplayRetryAudioRunnable = new AudioMediaServiceImplRetryAudioRunnable(this);
	
    /**
     * Holds the monitor for the whole wait, so playAudio on another thread cannot start meanwhile.
     */
    final void checkNetworkStatusAndplayRetryAudio(){
		synchronized(this){
			// Wait for the network to come back
			notifyChange(10, true);
			// With 15000 ms and 500 ms steps the loop runs at most 30 times, giving up to 31
			// connectivity checks counting the first.
			long timeout = 15000;
			
			boolean isNetworkAvailable = isNetworkConnected();
			
			while (timeout > 0 && !isNetworkAvailable) {
				try {
	    			LogHelper.d(TAG,"inside checkNetworkStatusAndplayRetryAudio with timeout "+timeout);

	    			timeout -= 500;
	    			isNetworkAvailable = isNetworkConnected();
	    			if (!isNetworkAvailable) {
	    				// wait releases the monitor while pausing, so a notify on this object
	    				// could end a pause early; the loop simply checks again.
	    				this.wait(500);
	    			}
				} catch (InterruptedException e1) {
					// Interrupted; keep checking until the timeout runs out
				}
	        }
			
    		// A restored network leads to a fresh URL fetch rather than reusing the old source.
    		if (isNetworkAvailable) {
				playRetryAudio1();
    		} else{
    			//audio cut out completely failed. No Network.
    			stopPlayerAndCleanup();
    			notifyAlertChange(9);
    		}
		}
    }

	/**
	 * Tears down in order: stop only a playing player, release and null the static player, drop
	 * foreground status, free both locks, cancel the pending task, then clear dontkill so a
	 * waiting playAudio can proceed.
	 */
	private void stopPlayer() {
		
		LogHelper.d(TAG,"inside stopPlayer Going to stop player");
		
		// Only a playing player gives up audio focus and is stopped; a prepared or paused one goes
		// straight to release.
		if(_player != null && isPlaying()){
			try {
				/** Stop the player if it is playing */
				_audioManager.abandonAudioFocus(_audioFocusListener);				
				setMediaState(MediaState.STATE_STOPPED);
				_player.stop();
			} catch (Exception e) {
				LogHelper.e(TAG, "Error while stopping player:", e);
			}
		}		
		
		if(_player != null){
			try {
				setMediaState(MediaState.STATE_UNINITIALISED);
				_player.release();
			} catch (Exception e) {
				LogHelper.e(TAG, "Error while releasing player:", e);
			}
		}
		// Cleared even when release threw, so the next createMediaPlayerAndPlayAudio builds a new
		// player.
		_player = null;
		
		removeNotification();

		if(_wakeLock.isHeld()) {
			LogHelper.d(TAG,"Releasing the wake lock");
			_wakeLock.release();
		}
		
		if(_wifiLock.isHeld()) {
			LogHelper.d(TAG,"Releasing the wifi lock");
			_wifiLock.release();
		}
		
		// Cancel the the future if it is available
		if(_future != null){
			// cancel(true) interrupts the task's thread if it is still running; a finished future
			// ignores it.
			_future.cancel(true);
		}
		
		// Allow to kill since the player is released
		dontkill = false;
	}
	
	/**
	 * Stops the audio player, shutdown the executor and reset the audio
	 * state.
	 */
	final void stopPlayerAndCleanup() {
		// Stop the audio player.
		stopPlayer();

		// Shutdown the executor.
		if(_playerExecutor != null && !_playerExecutor.isShutdown()) {
			// Once shut down, stopAndReleasePlayer posts nothing, and handleCommand builds a new
			// executor on the next start command.
			_playerExecutor.shutdownNow();
		}

		// Reset the audio state.
		resetAudioState();
	}
	
	/**
	 * Shows the text as a toast on the handler's thread and as a notification whose id differs
	 * from the foreground one, so removeNotification does not clear it.
	 */
	protected void showAlertNotification(String text) {
		// Example: audio text "Game", station "(Radio)" and text "Lost" give "Game (Radio) :
		// Lost"; the parentheses come from playAudio.
		text = _audioText +" "+ _audioStationText + " : " + text;
		_toastText = text;
        _handler.post(_makeToastRunnable);;
		
		LogHelper.d(TAG, "Inside showAlertNotification() with text:" + text);
		CharSequence title = getText(R.string.audio_service_label);
		 
        PendingIntent contentIntent = PendingIntent.getActivity(
        		this, 0, getAudioAlertNotificationIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        
		Notification notification = new NotificationCompat.Builder(this)
		.setSmallIcon(getNotificationIconResourceId())
		.setContentText(text)
		 .setContentTitle(title)
		 .setContentIntent(contentIntent).build();
		
		// Auto-cancel removes it when tapped, and the ongoing flag keeps it from being swiped
		// away.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// The string id serves as a unique notification id; clearAlertNotification cancels by it.
		mNM.notify(R.string.audio_service_alert, notification);
	}

	/**
	 * Called at the start of each non-retry play so an old alert does not outlive a new stream.
	 */
	final void clearAlertNotification() {
		mNM.cancel(R.string.audio_service_alert);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
	}

	/**
	 * Submit the player runnable to start in a new thread.
	 * 
	 * @param intent
	 */
	private void handleCommand(Intent intent) {
		// A null intent starts nothing, which covers a sticky restart.
		if(intent == null) return;
		LogHelper.d(TAG,"Inside onStart() of the service ~~intent:"+intent);
		// Rebuilt here because stopPlayerAndCleanup and onDestroy shut the executor down.
		if(_playerExecutor == null || _playerExecutor.isShutdown()) {
			_playerExecutor = Executors.newSingleThreadExecutor();
		}

		// Cancelling first lets a newer start command supersede an older play task that has not
		// finished.
		if(_future != null){
			_future.cancel(true);
		}
		_future = _playerExecutor.submit(_playAudioRunnable);

	}

	@Override
	public void onCreate() {
		LogHelper.d(TAG, "******Inside onCreate()");
		
        _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        _audioFocusListener = new AudioMediaServiceImplAudioFocusListener(this);
		// Setup the notification manager.
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Reset the dontkill flag
		dontkill = false;

		// Setup the connectivity manager.
		_connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// Set the context
		_context = this;

		// Keeps the device awake.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU on with the screen off; the player is also given its
		// own wake mode when created.
		_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brivovex.mobile.android.gameday.service.AudioMediaServiceImpl");

		// Keep the wifi connection alive.
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		_wifiLock = wifiManager.createWifiLock("com.brivovex.mobile.android.gameday.service.AudioMediaServiceImpl");

		_playerExecutor = Executors.newSingleThreadExecutor();

		// Remove any foreground status/notification.
		removeNotification();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.d(TAG, "Inside onDestroy() of Audio SERVICE");
		
		stopPlayerAndCleanup();
		
		_connectivity = null;
		dontkill = false;

		if(_wakeLock != null && _wakeLock.isHeld()) {
			_wakeLock.release();
		}
		if(_wifiLock != null && _wifiLock.isHeld()) {
			_wifiLock.release();
		}

		if(_future != null){
			_future.cancel(true);
		}

		if(_playerExecutor != null && !_playerExecutor.isShutdown()) {
			LogHelper.d(TAG, "Inside onDestroy() Shutting down the executor");
			_playerExecutor.shutdownNow();
		}
		_context = null;
	}
	
	
	@Override
    public void onLowMemory() {
        super.onLowMemory();
		LogHelper.d(TAG, "Inside on Low Memory");
		
		String lowMemAudioPref = getAudioLowMemorySetting();
		
		LogHelper.d(TAG, "the preference value is "+lowMemAudioPref);
		
		if(lowMemAudioPref!= null && Integer.parseInt(lowMemAudioPref)==0){
			_toastText = "Low memory. Stopping the Acme Audio service.";
	        _handler.post(_makeToastRunnable);
			LogHelper.d(TAG, "Inside on Low Memory..Stopping the service");
			showAlertNotification(
					getStatusTextByCode(12));
			// stopSelf asks the system to stop the service; the teardown itself happens in
			// onDestroy.
			stopSelf();
		}else{
			LogHelper.d(TAG, "Inside on Low Memory..Do nothing");
		}
    }

	@Override
	public boolean isPlaying() {
		try {
			if (_player == null) {
				return false;
			}

			return _player.isPlaying();
		} catch (Exception e) {
			LogHelper.e(TAG, "Error while checking playing state:", e);
		}

		return false;
	}
	
	/**
	 * Playing audio for a game.
	 * 
	 * @throws Exception
	 */
    final void playAudio(boolean isretry) throws Exception {

    	synchronized(this){
	    	//If somebody else is playing, wait for 10sec for the flag dontkill to be set to false. 
	    	AudioState intendedAudioState = getIntendedAudioState();
	    	
	    	long waited = 0;
			// Waits in 500 ms steps while dontkill is set; waited runs 0, 500, up to 10000, so at
			// most 21 waits, about 10.5 s.
			while (dontkill && waited <= 10000) {
				try {
					LogHelper.d(TAG,"inside wait...");
					this.wait(500);
				} catch (Exception e) {
					LogHelper.e(TAG,"interupt error ",e);
				}
				waited += 500;
	        }
			
			// If still set, this call only broadcasts 14, which notifyChange does not store as the
			// current status, and plays nothing.
			if (dontkill) {
				// Tell UI to cancel waiting dialog
    			LogHelper.d(TAG, "Dont kill audio!!!!");
    			notifyChange(14, false);
    			return;
			} else {
		    	LogHelper.d(TAG,"inside playAudio play audio for the url "+_audioPath);
		    	
		    	// Cancel the last alert if shown
		    	if (!isretry){
		    		clearAlertNotification();
		    		retryCount = 0;
		    		if (intendedAudioState != null) {
		    			// The copy built from the intended state is what setAudioState stores, and
		    			// the fields below are read from that copy.
		    			AudioState newAudioState = new AudioState(intendedAudioState.getCurrentGame(), 
		    					intendedAudioState.getCurrentAudio(), intendedAudioState.getMediaResponse(), 
		    						intendedAudioState.getMediaUrlRequest());
		    			setAudioState(newAudioState);
						_audioPath = newAudioState.getAudioUrl();
						authCookie = getAuthCookie();
						_audioText = newAudioState.getAudioFeedText();
						_audioStationText = "("+newAudioState.getAudioStationText()+")";
						_mediaUrlRequest = newAudioState.getMediaUrlRequest();
						LogHelper.d(TAG, "_audioStationText:"+_audioStationText);
						LogHelper.d(TAG, "_audioPath:"+_audioPath);
						LogHelper.d(TAG, "_audioText:"+_audioText);
			    		notifyChange(6, true);
			    		createMediaPlayerAndPlayAudio();
		    		}
		    	}else{// if retry
		    		createMediaPlayerAndPlayAudio();
		    	}
			}
    	}
	}
	
    @SuppressLint("NewApi")
	private MediaPlayer createMediaPlayerAndPlayAudio(){
    	
    	LogHelper.d(TAG, "Going to create media player");	    	
    	// Only create the player if it isn't already existing.
    	if(_player == null){
    		/** Create and configure a new player */
    		MediaPlayer newPlayer = new MediaPlayer();
    		newPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
    		newPlayer.setOnErrorListener(_audioErrorListener);
    		newPlayer.setOnCompletionListener(_audioCompletedListener);
    		newPlayer.setOnBufferingUpdateListener(_audioBufferingListener);
    		newPlayer.setOnPreparedListener(_audioPreparedListener);
    		newPlayer.setOnInfoListener(_onInfoListener);
    		newPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		newPlayer.setLooping(false);

    		// Save the new player and get it ready.
    		_player = newPlayer;
    	} else if ( _player != null && isPlaying()) {
			try {
				setMediaState(MediaState.STATE_STOPPED);
				_player.stop();
			} catch (Exception e) {
				LogHelper.e(TAG, "Error while stopping player:", e);
			}
    	}
    	
    	// reset returns the player to idle so a new data source can be set, for both new and
    	// reused players.
    	if ( _player != null){
			try {
				setMediaState(MediaState.STATE_UNINITIALISED);
				_player.reset();
			} catch (Exception e) {
				LogHelper.e(TAG, "Error while resetting player:", e);
			}
    	}
    	
    	try {
    		setMediaState(MediaState.STATE_INITIALISED);
			// Headers need API 16; on older devices or without a cookie the plain URI is used, so
			// no Cookie header is sent.
			if (authCookie != null && android.os.Build.VERSION.SDK_INT >= 16){
				LogHelper.d(TAG, "audioconfig setting cookie");
				LogHelper.d(TAG, "audioconfig settig URL:"+_audioPath);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", authCookie);
				_player.setDataSource(_context, Uri.parse(_audioPath), headers);
			}else{
				LogHelper.d(TAG, "audioconfig NOT setting cookie");
				_player.setDataSource(_context, Uri.parse(_audioPath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayerAndCleanup();
			notifyAlertChange(1);
			return null;
		}

    	LogHelper.d(TAG, "Setting the ON_INITIALIZE_COMPLETE");
    	notifyChange(13, false);
		// Acquire some locks.
		if (_wakeLock != null && !_wakeLock.isHeld()) {
			_wakeLock.acquire();
		}
		if (_wifiLock != null && !_wifiLock.isHeld()) {
			_wifiLock.acquire();
		}

		// Prepare the audio for playback.
		setMediaState(MediaState.STATE_PREPARING);
 	    LogHelper.d(TAG, "prepareAsync ..........");
		// Set before prepareAsync so a concurrent playAudio waits; in this class stopPlayer,
		// onCreate and onDestroy clear it.
		dontkill = true;
	    _audioManager.requestAudioFocus(_audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// Returns at once; completion and failure arrive through the prepared and error listeners
		// registered on the player.
		_player.prepareAsync();
		
		return _player;
    }
    
    /**
     * Moves the state to playing only when resuming from a pause; start is called either way and
     * any exception goes to the caller.
     */
    final void restartAudio() throws Exception {
    	try{
			if (_player != null && !isPlaying() && _mediaState == MediaState.STATE_PAUSED) {
				setMediaState(MediaState.STATE_PLAYING);
			}
			
			_player.start();
		}catch(Exception e){
			throw e;
		}
    }
    
	/**
	 * Does nothing unless playing; errors are logged and rethrown to the caller.
	 */
	public void pauseAudio() throws Exception{
		try{
			if (isPlaying()) {
				setMediaState(MediaState.STATE_PAUSED);
				_player.pause();
			}
		}catch(Exception e){
			LogHelper.e(TAG, "Error while pause audio :", e);
			throw e;
		}
	}
	
    /*
     *   Overridden methods. 
     */
	
	@Override
	public String getLatestEventInfoText() {
		return _latestEventInfoText;
	}

	// Set the status code being used to create the notification
	final void notifyChange(int statusCode, boolean updateEvent) {
		// Code 14 is broadcast but not stored, so getStatusCode and later notifications keep the
		// previous code.
		if (statusCode != 14) {
			_statusCode = statusCode;
		}
		
		LogHelper.d(TAG, "The status Code is::" + _statusCode);
		
		Intent i = new Intent("com.brivovex.mobile.android.gameday.audio.audioservicestatus");
		// Null or empty text leaves _latestEventInfoText unchanged; otherwise it becomes e.g.
		// "Game : Buffering".
		String text = getStatusTextByCode(statusCode);
		if(text != null && !(text.equals(""))){
			_latestEventInfoText =_audioText+" : "+text;
		}
		// updateEvent also rebuilds the foreground notification through showNotification.
		if(updateEvent){
			updateEventInfo(text);
		}

		// Receivers read the raw code from the "status" extra of this action.
		i.putExtra("status", statusCode);
		LogHelper.d(TAG, "going to send broadcast with status:"+statusCode);
		sendBroadcast(i);
	}
	
	/*
	 * STOP AND RELEASE PLAYER RUNNABLE	 
	 */
	private Runnable _stopAndReleasePlayerRunnable = new AudioMediaServiceImplStopRunnable(this);
	
	/*
	 * STOP AND RELEASE PLAYER RUNNABLE
	 */
	private Runnable _stopAndReleasePlayerNotifyRunnable = new AudioMediaServiceImplStopAndNotifyRunnable(this);

	/**
	 * Any failure yields null, which makes createMediaPlayerAndPlayAudio load the URL without a
	 * Cookie header.
	 */
	private String getAuthCookie(){
		String retval = null;
		try{
			retval = DataFetcherX.getCookie("mediaAuth");
		}catch(Exception e){
			LogHelper.d(TAG,"Error occured trying to get cookie");
		}
		return retval;
	}

	
	private String getStatusTextByCode(int code){
		return  StatusBean.getStatusTextByCode(code); 
	}

	final void setMediaState(MediaState mediaState){
		this._mediaState = mediaState;
	}

	/**
	 * Protected so a subclass can supply its own icon for both notification kinds.
	 */
	protected int getNotificationIconResourceId() {
		return R.drawable.icon;
	}
	
	/**
	 * Adds the "audio" extra to the subclass's intent and uses the label string id as the
	 * foreground notification id, separate from the alert id.
	 */
	protected void showNotification(String text) {
		LogHelper.d(TAG, "Inside showNotification() with text:" + text);
		CharSequence title = getText(R.string.audio_service_label);
		
		Intent notificationIntent = getAudioNotificationIntent();
		notificationIntent.putExtra("audio", "yes");
		
        PendingIntent contentIntent = PendingIntent.getActivity(
        		this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
		Notification notification = new NotificationCompat.Builder(this)
		.setSmallIcon(getNotificationIconResourceId())
		.setContentText(text)
		 .setContentTitle(title)
		 .setContentIntent(contentIntent).build();
		 
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		/** Make the audio player a foreground service */
		try{
			// Failure to enter the foreground is only logged; playback goes on regardless.
			startForeground(R.string.audio_service_label, notification);
		}catch (Exception e){
			LogHelper.e(TAG, "trouble starting service", e);
		}
	}
	
	
	@Override
	public void removeNotification() {
		try {
			stopForeground(true);
		} catch (Exception e) {
			LogHelper.e(TAG, "trouble stopping service", e);
		}
	}

	private void updateEventInfo(String text) {
		LogHelper.d(TAG, "Going to update notification with the text" +
				" _audioText:" + _audioText +
				" and status:" + text);
		
		showNotification(_audioText +" "+_audioStationText+ " : " + text);
	}

	/**
	 * Broadcasts without touching the ongoing notification, then shows the code's text as toast
	 * and alert.
	 */
	private void notifyAlertChange(int statusCode) {
		notifyChange(statusCode, false);	
		showAlertNotification(getStatusTextByCode(statusCode));
	}
	
	/**
	 * Each call spends one unit of the retry budget before fetching, so every recursion below is
	 * bounded; once retryCount passes 2 the service stops with alert 1.
	 */
	private void playRetryAudio1(){
		LogHelper.e(TAG, "~~~~~~~~~~~~~" + "retrying to connect...retryCount:"+retryCount);
		retryCount += 1;
		
		if (retryCount <= RETRY_MAX_COUNT){
			notifyChange(11, true);
			
			try{
				//fetch media url
		    	CalvetraMediaFrameworkUtil calvetraMediaFrameworkUtil = new CalvetraMediaFrameworkUtil();
		    	
		    	UserVerifiedMediaResponse userVerifiedMediaResponse =  calvetraMediaFrameworkUtil.fetchMediaUrl(_mediaUrlRequest);
		    	
				// The fresh URL and cookie replace the old ones before playAudio(true), which uses
				// them as they stand.
				_audioPath = userVerifiedMediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getUrl();
				authCookie = getAuthCookie();
				
				// Only a media item in the "MEDIA_ON" state is replayed; any other state ends with
				// alert 2.
				if("MEDIA_ON".equals(userVerifiedMediaResponse.getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().
						getMediaItem().
						getState())){
					try {
						playAudio(true);
					      
					} catch (Exception e) {
						LogHelper.e(TAG, "exception while retry..trying again ", e);
						// A failed replay counts as another attempt.
						playRetryAudio1();
					}
					
				}else{
					notifyAlertChange(2);
					stopPlayerAndCleanup();
				}
			}catch (CalvetraException e){
				processException(e);	
			}
		}else{
			// Retry limit reached.
			stopPlayerAndCleanup();
			notifyAlertChange(1);			
		}
	}
	
	/**
	 * Service errors and both identity errors retry, the identity ones after refreshing the
	 * request's identity; a sign-on restriction stops with alert 15, and anything else stops with
	 * alert 1.
	 */
	private void processException(CalvetraException exception){
		LogHelper.d(TAG,"inside processException with exception:"+exception.getMessage());
		if (exception instanceof ServiceException ){
			playRetryAudio1();
			
		}else if (exception instanceof MediaSingleSignonException){
			
			LogHelper.d(TAG,"MEDIA_FRAMEWORK_SIGN_ON_RESTRICTION");
			stopPlayerAndCleanup();
			notifyAlertChange(15);
			
		}else if (exception instanceof MediaInvalidUserCredentialsException){
			
			LogHelper.d(TAG,"MEDIA_FRAMEWORK_INVALID_USER_CREDENTIALS");
			//update identity object
			
			Identity updatedIdentity = IdentityManager.getInstance().refreshIdentity(_mediaUrlRequest.getIdentity());
			// Stored on the shared request so the next fetchMediaUrl sends the refreshed identity.
			_mediaUrlRequest.setIdentity(updatedIdentity);
			playRetryAudio1();
			
		}else if (exception instanceof MediaUnauthorisedUserException){
			
			LogHelper.d(TAG,"MEDIA_FRAMEWORK_NOT_AUTHORIZED_ERROR");
			//update identity object
			
			Identity updatedIdentity = IdentityManager.getInstance().refreshIdentity(_mediaUrlRequest.getIdentity());
			_mediaUrlRequest.setIdentity(updatedIdentity);
			playRetryAudio1();
			
		}else{
			stopPlayerAndCleanup();
			notifyAlertChange(1);
		}
	}

	/**
	 * True when any network reported by the manager is connected, whatever its type; a null
	 * manager, as after onDestroy, reads as no network.
	 */
	private boolean isNetworkConnected() {
		LogHelper.d(TAG, "checking for network connectivity");
		boolean networkAvailable = false;
		if (_connectivity != null) {
			NetworkInfo[] infos = _connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) { 
						LogHelper.d(TAG,"got network connectivity");
						networkAvailable = true;
						break;
					}
				}
			}
		}
		return networkAvailable;
	}

	/**
	 * Direct method to tell the player to stop.
	 */
	@Override
	public void stopAndReleasePlayer() {
		stopAndReleasePlayer(false);
	}
		
	/**
	 * Direct method to tell the player to stop.
	 */
	public void stopAndReleasePlayer(boolean maintainAlertNotification) {
		
		// Both paths only enqueue a runnable, so on the single-thread executor the stop runs after
		// tasks already queued, and nothing happens once it is shut down.
		if (maintainAlertNotification) {
			// Stop the audio player.
			if (_playerExecutor != null && !_playerExecutor.isShutdown()) {
				_playerExecutor.execute(_stopAndReleasePlayerNotifyRunnable);
			}
		} else {
			// Stop the audio player.
			if (_playerExecutor != null && !_playerExecutor.isShutdown()) {
				_playerExecutor.execute(_stopAndReleasePlayerRunnable);
			}
		}

	}

	@Override
	public int getStatusCode() {
		return _statusCode;
	}

	@Override
	public boolean isRetrying() {
		if(_mediaState == MediaState.STATE_RETRYING){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isBuffering() {
		if(_mediaState == MediaState.STATE_BUFFERING){
			return true;
		}
		return false;
	}
	
	/**
	 * True from just before the data source is set until the prepare step begins, when
	 * createMediaPlayerAndPlayAudio switches to STATE_PREPARING.
	 */
	public boolean isInitializing(){
		if(_mediaState == MediaState.STATE_INITIALISED){
			return true;
		}
		return false;
	}
	
	public String getMediaState() {
		// "EMPTY" stands for a state never set.
		if(_mediaState == null){
			return "EMPTY";
		}
		return _mediaState.name();
	}

	public boolean isPreparing() {
		if(_mediaState == MediaState.STATE_PREPARING){
			return true;
		}
		return false;
	}
}
