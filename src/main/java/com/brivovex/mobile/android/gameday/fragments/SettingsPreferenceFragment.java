/*
 * Builds and drives a settings screen. On creation it loads a preference hierarchy and injects its
 * collaborators. Once the activity exists, it resolves preference keys from string resources,
 * caches typed references to each preference, and removes entries that do not apply to the build
 * mode, store market or feature flags. While resumed it refreshes top-level summaries, rebuilds
 * the home screen choices and dispatches shared-preference changes by key, updating summaries,
 * sending tracking events or triggering side effects. A credentials change starts a login on a
 * background scheduler, and results return through a UI-thread Handler that posts success or
 * failure runnables to the host activity, which must implement SettingsListener.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.SettingsActivity;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.preference.FavoriteTeamPreference;
import com.brivovex.mobile.android.gameday.preference.NotificationPreference;
import com.brivovex.mobile.android.gameday.preference.OverloadUrlPreference;
import com.brivovex.mobile.android.gameday.preference.RestorePurchasePreference;
import com.brivovex.mobile.android.gameday.preference.UserCredentialsPreference;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.AudioPlayerHelper;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.LoginUtil;
import com.brivovex.mobile.android.gameday.util.LoginUtil.LoginFlowListener;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Fragment for the device-wide settings view of Gameday. The preference elements,
 * such as keys and summary values, are set up and associated with processing elements in the initialization
 * related methods of this class.
 */
public class SettingsPreferenceFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

	/**
	 * Stored values of the home screen list preference. setHomeScreenPreferenceValues pairs each
	 * value with a label, and offers the favorite-team and postseason values only when their
	 * conditions hold.
	 */
	public static final String HOMESCREEN_VALUE_DEFAULT = "0";
	public static final String HOMESCREEN_VALUE_SCOREBOARD = "1";
	public static final String HOMESCREEN_VALUE_NEWS = "2";
	public static final String HOMESCREEN_VALUE_FAVORITETEAM = "3"; 
	public static final String HOMESCREEN_VALUE_POSTSEASON = "4";
	private static String TAG = "SettingsPreferenceFragment";
	/**
	 * Keys resolved from string resources in initializePreferenceKeys. onSharedPreferenceChanged
	 * compares each changed key against these, so they must be set before onResume registers the
	 * listener; onActivityCreated runs first, which guarantees that.
	 */
	private String preferenceKeyAudioFeed;
	private String preferenceKeyAudioMemory;
	private String preferenceKeyExtras;
	private String preferenceKeyFavoriteTeam;
	private String preferenceKeyPushNotifications;
	private String preferenceKeyMockLocation;
	private String preferenceKeyScoreboardRefresh;
	private String preferenceKeyUserCredentials;
	private String preferenceKeyWidgetRefresh;
	private String preferenceKeyGDKeepAlive;
	private String preferenceKeyFBHashedDeviceId;
	private String preferenceKeyENVSetting;
	private String preferenceKeyRestorePurchase;
	private String preferenceKeyHomescreen;
	private String preferenceKeyMLBTVLanguage;
	private String preferenceKeyScout;
	private String preferenceKeyHighFpsStreaming;
    /**
     * Typed references filled by initializeViewReferences through findPreference. They stay set
     * even after onActivityCreated removes some preferences from the screen, so onResume can still
     * read audioFeedPreference's value.
     */
    private ListPreference mlbTVLanguagePreference;
	private ListPreference audioFeedPreference;
	private ListPreference audioMemoryPreference;
	private EditTextPreference extrasPreference;
	private FavoriteTeamPreference favoriteTeamPreference;
	private NotificationPreference notificationPreference;
	private EditTextPreference mockLocationPreference;
	private OverloadUrlPreference overloadUrlPreference;
	private ListPreference scoreboardRefreshPreference;
	private UserCredentialsPreference userCredentialsPreference;
	private ListPreference widgetRefreshPreference;
	private ListPreference envSettingPreference;
	private RestorePurchasePreference restorePurchasePreference;
	private ListPreference homescreenPreference;
	private CheckBoxPreference gdKeepAlivePreference;
	private EditTextPreference facebookHashedDeviceIdPreference;
	private ListPreference highFpsStreamingPreference;

	/**
	 * Shows an alert notifying the user that they need to update the app after credential-related settings have changed.
	 */
	private Runnable _showFeatureUpdateMessage = new Runnable() {
		// The dialog is built from getActivity() when the post is handled, and its OK button has
		// no listener, so pressing it only dismisses.
		@Override
		public void run() {
			String message = overrideStrings.getString(R.string.settings_feature_update_message);
			AlertDialog updateMessageDialog = new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton(overrideStrings.getString(R.string.dialog_ok), null)
					.create();

			updateMessageDialog.show();
		}
	};
	/**
	 * The host activity cast to SettingsListener. Whichever of onAttach or onActivityCreated runs
	 * first sets it, and it is never replaced afterwards.
	 */
	private SettingsListener listener;

	/**
	 * Future of the in-flight login task, kept so onStop can cancel it with interruption and then
	 * clear it.
	 */
	private Future<?> loginRequest;
	/**
	 * Created in onActivityCreated on the main thread, so runnables posted from the background
	 * login task run on the UI thread.
	 */
	private Handler _handler;
	/**
	 * Read from the credentials preference on change, then read later by processLoginRunnable on
	 * the scheduler thread.
	 */
	private UserCredentials _userCredentials;
	/**
	 * Outcome of the last login attempt. It is reset to NO_ERROR at the start of each attempt, set
	 * from manager.update or onFailure, and read by processLoginFailureRunnable to pick the
	 * summary text.
	 */
	private IdentityError _errorCode;

	/**
	 * Audio feed value captured on each resume. An audio feed change sends the stop broadcast only
	 * when the new value differs from this one.
	 */
	private String previousAudioFeedValue;
	
	/**
	 * The injected fields are filled in onCreate, so they cannot be used before that call.
	 */
	@Inject 
	FeatureManager featureManager;
	
	@Inject 
	PlatformChecker platformChecker;
	
	@Inject
	TeamHelper teamHelper;
	
	@Inject 
	OverrideStrings overrideStrings;

	/**
	 * Use to notify container activity of relevant user interactions.
	 */
	public interface SettingsListener {
		/**
		 * The login path passes the same dialog id to show and dismiss. checkAudioLabelOverride
		 * maps an audio entry label to the label that is displayed.
		 */
		public void dismissProcessDialog(int dialogId);
		public void showProcessDialog(int dialogId);
		public String checkAudioLabelOverride(String currentValue);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreate has already loaded the hierarchy and injected the fields, so
		// getPreferenceScreen and the injected helpers are usable here.
		super.onActivityCreated(savedInstanceState);
		_handler = new Handler();
		// Repeats the onAttach call; the null guard inside makes the second call a no-op.
		setListener(getActivity());

		final PreferenceScreen preferenceScreen = getPreferenceScreen();

		// Keys must be resolved first, because initializeViewReferences looks up each preference
		// by these key fields.
		initializePreferenceKeys();
		initializeViewReferences();
		
		EnvironmentConfiguration envConfig = new EnvironmentConfiguration(getActivity());
		// Outside test mode, the extras, mock location, environment, overload URL and hashed
		// device id entries are removed from the screen, but their field references are kept.
		if (!envConfig.isTestMode()) {
			preferenceScreen.removePreference(extrasPreference);
			preferenceScreen.removePreference(mockLocationPreference);
			preferenceScreen.removePreference(envSettingPreference);
			preferenceScreen.removePreference(overloadUrlPreference);
			preferenceScreen.removePreference(facebookHashedDeviceIdPreference);
		}
		
		// Read once and reused by the notification and widget checks. The restore purchase check
		// instead asks the application object for its market type.
		String marketTypeString = getString(R.string.appMarketType);

		//Hide audio feed preference if HLS audio not supported
		if (!AudioPlayerHelper.supportHLSAudio() ) {
			preferenceScreen.removePreference(audioFeedPreference);
		}

		// remove the notification setting if notifications are disabled or the market is not Google
		if(!ExtrasHelper.getCachedNotificationsEnabled(getActivity().getApplicationContext()) || !MarketType.GOOGLE.equals(MarketType.fromString(marketTypeString))){
			preferenceScreen.removePreference(notificationPreference);
		}

		// remove the widget refresh setting if the market is not Google
		if (!MarketType.GOOGLE.equals(MarketType.fromString(marketTypeString))){
			preferenceScreen.removePreference(widgetRefreshPreference);
		}
		
		//if mlb tv language override is not enabled, then remove the override option from the preference view
		if (!ExtrasHelper.isMlbTVLanguageOverrideEnabled(ContextProvider.getContext())) {
		    preferenceScreen.removePreference(mlbTVLanguagePreference);
		}
		
		//if app is Amazon, then remove the restore purchase option
		if(MarketType.AMAZON == GamedayApplication.getInstance().getMarketType()) {
			preferenceScreen.removePreference(restorePurchasePreference);
		}

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		setListener(activity);
	}

	/**
	 * Maintain reference to hosting activity if we haven't already been provided one and throw exception in
	 * case of class cast, i.e. when the hosting activity does not implement SettingsListener.
	 */
	private void setListener(Context activity) {
		// Keeps the first listener that was set, so a later call with another context does not
		// replace it.
		if (listener != null) {
			// already set up
			return;
		}

		try {
			listener = (SettingsListener) activity;
		}
		catch (ClassCastException e){
			// Rethrows with a message that names the offending host, so a host missing the
			// interface fails at attach time rather than at first use.
			throw new ClassCastException(activity.toString() + " must implement SettingsListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must precede any getPreferenceScreen call. Injection follows so the injected fields are
		// ready by onActivityCreated.
		addPreferencesFromResource(2131099656);
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with the registration in onResume. Changes made while paused are not dispatched
		// here; instead the next resume rebuilds the summaries.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Summaries and home screen choices are rebuilt before the listener is registered. The
		// setValue call inside setHomeScreenPreferenceValues therefore does not re-enter
		// onSharedPreferenceChanged. Favorites or the navigation config may also have changed
		// while the screen was away.
		initializePreferenceSummaries(getPreferenceScreen());
		setHomeScreenPreferenceValues();

		previousAudioFeedValue = audioFeedPreference.getValue();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		LogHelper.d(TAG, "pref changed, key: " + key);

		if (key.equals(preferenceKeyAudioFeed)) {
			// The summary shows the host's override of the selected entry's label. A null entry,
			// meaning the value is not among the entry values, leaves a null summary.
			CharSequence currentEntry = audioFeedPreference.getEntry();
			if (currentEntry != null) {
				final String str = currentEntry.toString();
				final String overriddenEntry = listener.checkAudioLabelOverride(str);
				currentEntry = overriddenEntry;
			}
			audioFeedPreference.setSummary(currentEntry);
			
			//only send a stop command if audio preference changed
			if (!audioFeedPreference.getValue().equals(previousAudioFeedValue)){
				Intent audioBroadcastIntent = new Intent("com.brivovex.mobile.android.gameday.audio.audioservicecommand");
				audioBroadcastIntent.putExtra("command", "stop");
				getActivity().sendBroadcast(audioBroadcastIntent);
			}
			
			// Tracks getEntry() directly, without the second override applied to the summary
			// above.
			AdobeTracker.getInstance().trackSettingAudioSelection((String) audioFeedPreference.getEntry());
			
		} else if (key.equals(preferenceKeyAudioMemory)) {
			audioMemoryPreference.setSummary(audioMemoryPreference.getEntry());
			AdobeTracker.getInstance().trackSettingMemorySelection((String) audioMemoryPreference.getEntry());
		} else if (key.equals(preferenceKeyExtras)) {
			String extrasUrl = extrasPreference.getText();
			// A null or empty URL leaves the summary unchanged and does not reload extras.
			if ((extrasUrl != null) && (extrasUrl.length() > 0)) {
				extrasPreference.setSummary(extrasUrl);

				ExtrasHelper.overloadExtras(extrasUrl, new Handler());
			}
		} else if (key.equals(preferenceKeyFavoriteTeam)) {
			// nothing to do for favorite team changes
		} else if (key.equals(preferenceKeyMockLocation)) {
			String mockLocation = mockLocationPreference.getText();
			if ((mockLocation != null) && (mockLocation.length() > 0)) {
				mockLocationPreference.setSummary(mockLocation);
			}
		} else if (key.equals(preferenceKeyScoreboardRefresh)) {
			scoreboardRefreshPreference.setSummary(scoreboardRefreshPreference.getEntry());
			AdobeTracker.getInstance().trackSettingSBRefreshSelection((String) scoreboardRefreshPreference.getEntry());

		} else if (key.equals(preferenceKeyUserCredentials)) {
			_userCredentials = userCredentialsPreference.getUserCredentials();
			try {
				// Null credentials set the empty email/password error text as the summary;
				// otherwise a background login starts. Exceptions from either branch are only
				// logged.
				if (_userCredentials == null) {
					userCredentialsPreference.setSummary(IdentityError.EMAIL_PASSWORD_EMPTY.getErrorText(overrideStrings));
					credentialRelatedSettingsUpdate();
				} else {
					processLogin();
				}
			} catch (Exception e) {
				LogHelper.e(TAG, "error getting user identity", e);
			}

		} else if (key.equals(preferenceKeyWidgetRefresh)) {
			widgetRefreshPreference.setSummary(widgetRefreshPreference.getEntry());
			AdobeTracker.getInstance().trackSettingWidgetRefreshSelection((String) widgetRefreshPreference.getEntry());
		} else if (key.equals(preferenceKeyENVSetting)) {
			// Switching environment clears the data cache, refreshes data requests, refetches
			// extras and drops every stored identity, and then shows a toast.
			envSettingPreference.setSummary(envSettingPreference.getEntry());
			DataCacher.getInstance().clearCache();
			DataRequestFactory.refreshDataRequests();
			ExtrasHelper.fetchExtras();
			IAPIdentityManager.getInstance().clearAllIdentities();
			Toast.makeText(getActivity(), "updating the env. You might have to backout of the app ", Toast.LENGTH_LONG).show();
		} else if (key.equals(preferenceKeyHomescreen)){
			homescreenPreference.setSummary(homescreenPreference.getEntry());
			AdobeTracker.getInstance().trackSettingHomeScreenSelection((String) homescreenPreference.getEntry());
		} else if (key.equalsIgnoreCase(preferenceKeyMLBTVLanguage)) {
            mlbTVLanguagePreference.setSummary(mlbTVLanguagePreference.getEntry());
		} else if (key.equals(preferenceKeyHighFpsStreaming)) {
			highFpsStreamingPreference.setSummary(highFpsStreamingPreference.getEntry());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (loginRequest != null) {
			// cancel(true) interrupts the task if it is running. The field is then cleared so a
			// later stop does not cancel it again.
			loginRequest.cancel(true);
			loginRequest = null;
		}
	}

	/**
	 * Executes user login on a background thread.
	 */
	public void processLogin() {
		AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Settings : MLB.com Account : Login");
		// The progress dialog is shown before the task is submitted. The success and failure
		// runnables dismiss it with the same id.
		listener.showProcessDialog(100);
		loginRequest = ThreadHelper.getScheduler().submit(processLoginRunnable);
	}

	/**
	 * A credential-related setting has been modified. Currently no action is taken here.
	 */
	public void credentialRelatedSettingsUpdate() {
		if (featureManager.isResponsiveGamedayEnabled()) {
		}
	}

	/**
	 * Process login failure on UI thread.
	 */
	private void processLoginFailure() {
		// Posted because this is reached from the scheduler thread or the login flow's callbacks,
		// while the preference and dialog updates must run on the UI thread.
		_handler.post(processLoginFailureRunnable);
	}

	/**
	 * Process login successful status update which is processed on the UI thread.
	 * 
	 */
	private void processLoginSuccess() {
		
		//Execute lazy load extras on a different thread
		ThreadHelper.getScheduler().schedule(ExtrasHelper.lazyLoadExtrasRunnable, 100, TimeUnit.MILLISECONDS);
		// Extras are lazy-loaded on the scheduler 100 ms later, and the summary update is posted
		// to the UI thread.
		_handler.post(processLoginSuccessRunnable);
	}

	/**
	 * The message is chosen by feature flags in priority order: responsive gameday first, which
	 * also queues the update dialog, then linear-only, else the generic success text. It is
	 * appended after a line break, so a summary holding the email address becomes that address, a
	 * newline, then the message.
	 */
	private Runnable processLoginSuccessRunnable = new Runnable() {

		@Override
		public void run() {

			CharSequence summary;
			String message = null;

			if (featureManager.isResponsiveGamedayEnabled()) {
				message = overrideStrings.getString(R.string.settings_login_gameday_access);
				// Posting rather than showing inline makes the dialog appear after this runnable
				// has finished updating the summary.
				_handler.post(_showFeatureUpdateMessage);
			} else if (featureManager.isCredentialsLinearOnly()) {
				message = overrideStrings.getString(R.string.settings_login_linear_only);
			} else {
				message = overrideStrings.getString(R.string.settings_login_success);
			}

			summary = userCredentialsPreference.getSummary() + "\n" + message;
			userCredentialsPreference.setSummary(summary);

			credentialRelatedSettingsUpdate();

			listener.dismissProcessDialog(100);

		}

	};

	private Runnable processLoginFailureRunnable = new Runnable() {

		@Override
		public void run() {

			// Unlike success, this replaces the whole summary with the error text for _errorCode,
			// which onFailure sets before posting.
			userCredentialsPreference.setSummary(_errorCode.getErrorText(overrideStrings));

			credentialRelatedSettingsUpdate();

			AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Settings : MLB.com Account : Login : Failed");
			listener.dismissProcessDialog(100);

		}

	};

	/**
	 * Runs on the scheduler thread. It compares the entered credentials with the identity in
	 * session and logs in through manager.update only when no identity exists or the credentials
	 * differ.
	 */
	private Runnable processLoginRunnable = new Runnable() {

		@Override
		public void run() {
			IAPIdentityManager manager = IAPIdentityManager.getInstance();
			UserIdentity identity = manager.getUserIdentityInSession(null);

			boolean credentialsChanged = false;
			// Reset so a previous attempt's error does not leak into this one.
			_errorCode = IdentityError.NO_ERROR;

			if (_userCredentials != null) {
				// Check if the email/password entered matches the currently stored identity
				// logged into.
				if (identity != null) {
					// A null activity, meaning the fragment is detached, only logs and skips both
					// the credential comparison and the login.
					final Activity activity = getActivity();
					if (activity != null) {						
						if (manager.compareUserCredentials(_userCredentials, identity)) {
							// Stored identity exists and credentials are the same as user entered
							// Report the existing login as successful.
						} else {
							// Stored identity exists, but user information entered is different from stored.
							credentialsChanged = true;
						}

						// Only login if credentials have changed.
						if (credentialsChanged) {
							// The update result is kept as the error code; the outcome itself is
							// reported through _loginFlowListener's callbacks.
							_errorCode = manager.update(_userCredentials, new LoginUtil(), _loginFlowListener);
						} else {
							// Matching credentials are reported as a success without a new login.
							processLoginSuccess();
						}

					} else {
						LogHelper.v(TAG, "activity is null during _validateUserCredentials");
					}
				} else {
					// No stored identity yet, so log in with the entered credentials.
					_errorCode = manager.update(_userCredentials, new LoginUtil(), _loginFlowListener);
				}
			}
		}
	};

	/**
	 * Receives the login flow's callbacks. Only onFlowSuccess and onFailure lead to a UI update;
	 * the sponsorship and linking callbacks only log or do nothing.
	 */
	private LoginFlowListener _loginFlowListener = new LoginFlowListener() {

		@Override
		public void onSponsorshipRequestSuccess() {
			// nothing to do
		}

		@Override
		public void onFlowSuccess(UserIdentity identity) {
			// The identity is stored and loaded into the session before success is reported, so
			// later lookups see the new login. A null identity is only logged.
			if (identity != null) {
				IAPIdentityManager manager = IAPIdentityManager.getInstance();
				manager.storeUserIdentity(identity, null);
				manager.loadUserIdentityInSession(null);
				processLoginSuccess();
			} else {
				LogHelper.e(TAG, "login flow returned null identity");
			}
		}

		@Override
		public void onFailure(IdentityError error, CalvetraException exception) {

			LogHelper.e(TAG, "login flow failed: " + error.toString());
			// Set before posting so the failure runnable reads this error rather than an earlier
			// one.
			_errorCode = error;
			processLoginFailure();

		}

		@Override
		public void onSponsorshipRequestFailure() {
			LogHelper.e(TAG, "sponsorship request failed during login");
		}

		@Override
		public void onLinkingSuccess() {
			LogHelper.d(TAG, "identities linked during login");
		}

	};

	/**
	 * Load the keys that are used to look up specific preferences within the settings view.
	 */
	private void initializePreferenceKeys() {
		LogHelper.d(TAG, "settings...initialize keys....");
		preferenceKeyAudioFeed = getString(R.string.pref_key_audiofeed);
		preferenceKeyAudioMemory = getString(R.string.pref_key_audiomemory);
		preferenceKeyExtras = getString(R.string.pref_key_extras);
		preferenceKeyFavoriteTeam = getString(R.string.preference_key_favorite_team);
		preferenceKeyPushNotifications = getString(R.string.pref_key_notification);
		preferenceKeyMockLocation = getString(R.string.pref_key_mock_location);
		preferenceKeyScoreboardRefresh = getString(R.string.pref_key_scoreboard_refresh);
		preferenceKeyUserCredentials = getString(R.string.pref_key_user_credentials);
		preferenceKeyWidgetRefresh = getString(R.string.pref_key_widget_refresh);
		preferenceKeyGDKeepAlive = getString(R.string.pref_key_keep_media_player_on);
		preferenceKeyScout = getString(R.string.preference_key_scout_team);
		preferenceKeyENVSetting = getString(R.string.pref_key_environment);
		preferenceKeyRestorePurchase = getString(R.string.pref_key_restore_purchase);
		preferenceKeyHomescreen = getString(R.string.pref_key_homescreen);
		preferenceKeyMLBTVLanguage = getString(R.string.pref_key_mlb_tv);
		preferenceKeyFBHashedDeviceId = getString(R.string.pref_key_facebook_deviceid);
		preferenceKeyHighFpsStreaming = getString(R.string.pref_key_high_framerate_streaming);
	}		

	/**
	 * Iterate through all our preferences and set their summary text. Called each time the view is resumed.
	 */
	private void initializePreferenceSummaries(PreferenceScreen ps) {
		LogHelper.d(TAG, "settings...initialize summaries....");
		// Walks only the screen's direct children. The scout and video language keys are checked
		// before the type checks; otherwise the language ListPreference would fall into the
		// generic entry branch.
		for (int i = 0; i < ps.getPreferenceCount(); ++i) {			
			Preference p = ps.getPreference(i);
			if (p.getKey().equals(getString(R.string.preference_key_scout_team))) {
				String scoutText = "";
        		// Falls back to the title resource when the override lookup throws or returns an
        		// empty string.
        		try {
        			scoutText = overrideStrings.getString(2131231464);
        		} catch (Exception ex) {
        			LogHelper.e(TAG, "problem getting scout text");
        		}
				
        		if ("".equals(scoutText)) {
        			scoutText = getString(R.string.pref_title_scout_team);
        		}
        		p.setSummary(scoutText);
			}
			else if (p.getKey().equals(getString(R.string.pref_key_mlb_tv))) {
				// A stored value of es, in any case, selects the Spanish label. Any other value,
				// including null, selects English.
				if ("es".equalsIgnoreCase(SettingsActivity.getMlbTvLanguagePreference())) {
					mlbTVLanguagePreference.setSummary(getString(R.string.mlb_tv_spanish));
				}
				else {
					mlbTVLanguagePreference.setSummary(getString(R.string.mlb_tv_english));
				}
				
			}
			else if (p instanceof ListPreference) {
				ListPreference lp = (ListPreference) p;
				p.setSummary(lp.getEntry());
			}
			else if (p instanceof EditTextPreference) {
				EditTextPreference etp = (EditTextPreference) p;
				p.setSummary(etp.getText());
			} 
			else if (p instanceof UserCredentialsPreference) {
				// Shows the stored identity's emailAddress credential. With no identity, the
				// summary is left as it is.
				final IAPIdentityManager manager = IAPIdentityManager.getInstance();
				final UserIdentity identity = manager.getUserIdentity(null);
				if (identity != null) {
					final Map<String, String> credentials = identity.getCredentials();
					p.setSummary(credentials.get("emailAddress"));
				}
			}
			else if (p instanceof NotificationPreference) {
				// The notification summary and title both come from override strings.
				p.setSummary(overrideStrings.getString(2131231197));
				p.setTitle(overrideStrings.getString(2131231198));
			}
		}
	}

	/**
	 * Obtain references to all preference view items that needs to be recalled for some reason or another
	 * later on in the life cycle of the settings activity.
	 */
	private void initializeViewReferences() {
		// Each audio label is replaced in place by the host's override before the array is set
		// back. A label is kept when the override returns null or the same text.
		audioFeedPreference = (ListPreference) findPreference(preferenceKeyAudioFeed);
		final CharSequence[] entries = audioFeedPreference.getEntries();
		if (entries != null && entries.length > 0) {
			for (int i=0; i < entries.length; ++i) {
				final CharSequence cs = entries[i];	
				if (cs != null) {
					final String str = cs.toString();
					final String overloadedEntry = listener.checkAudioLabelOverride(str);
					if (!str.equals(overloadedEntry) && (overloadedEntry != null)){
						entries[i] = overloadedEntry;
					}
				}
			}

			audioFeedPreference.setEntries(entries);
		}

		// Each click listener sends a tracking event and returns false, so the preference's
		// default click handling still runs.
		audioFeedPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackPurchasePremiumEntry("mlb:at bat:android:premium:settings", "SETTINGS");

				return false;
			}
			
		});
		
		audioMemoryPreference = (ListPreference) findPreference(preferenceKeyAudioMemory);
		audioMemoryPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackPremiumMemoryEntry();
				return false;
			}
		});
		
		extrasPreference = (EditTextPreference) getPreferenceScreen().findPreference(preferenceKeyExtras);
		favoriteTeamPreference = (FavoriteTeamPreference) findPreference(preferenceKeyFavoriteTeam);
		mockLocationPreference = (EditTextPreference) findPreference(preferenceKeyMockLocation);
		// Looked up by a literal key instead of a resolved resource key.
		overloadUrlPreference = (OverloadUrlPreference) findPreference("overloadDataPrefKey");
		scoreboardRefreshPreference = (ListPreference) findPreference(preferenceKeyScoreboardRefresh);
		
		scoreboardRefreshPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackPremiumScoreboardRefreshEntry();
				return false;
			}
		});
		userCredentialsPreference = (UserCredentialsPreference) findPreference(preferenceKeyUserCredentials);
		userCredentialsPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackCredentialsEntry();
				return false;
			}
		});
		widgetRefreshPreference = (ListPreference) findPreference(preferenceKeyWidgetRefresh);
		widgetRefreshPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackPremiumWidgetRefreshEntry();
				return false;
			}
		});
		gdKeepAlivePreference = (CheckBoxPreference) findPreference(preferenceKeyGDKeepAlive);
		envSettingPreference = (ListPreference) findPreference(preferenceKeyENVSetting);
		restorePurchasePreference = (RestorePurchasePreference) findPreference(preferenceKeyRestorePurchase);
		notificationPreference = (NotificationPreference) findPreference(preferenceKeyPushNotifications);
		homescreenPreference = (ListPreference) findPreference(preferenceKeyHomescreen);
		homescreenPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AdobeTracker.getInstance().trackHomeScreenEntry();
				return false;
			}
		});
		mlbTVLanguagePreference = (ListPreference) findPreference(preferenceKeyMLBTVLanguage);
		facebookHashedDeviceIdPreference = (EditTextPreference) findPreference(preferenceKeyFBHashedDeviceId);
		highFpsStreamingPreference = (ListPreference) findPreference(preferenceKeyHighFpsStreaming);
		
		//set home screen preference dynamically based on feature management
		setHomeScreenPreferenceValues();
	}

	/**
	 * Set the values for the home screen preference option based on enabled features. Certain values in the
	 * preference list will only show if related feature is enabled.
	 */
	private void setHomeScreenPreferenceValues() {
		
		// Labels and values are built in parallel, so the same index pairs a label with its value.
		// On a phone with favorites and no postseason link, the values are 0, 1, 2, 3.
		final List<String> labels = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();

		final Context appContext = ContextProvider.getContext();
		
		labels.add(appContext.getString(R.string.pref_home_lastGame));
		values.add(HOMESCREEN_VALUE_DEFAULT);
		labels.add(appContext.getString(R.string.pref_home_scoreBoard));
		values.add(HOMESCREEN_VALUE_SCOREBOARD);
		labels.add(appContext.getString(R.string.pref_home_mlbNews));
		values.add(HOMESCREEN_VALUE_NEWS);
		
		//Add favorite team unless on a tablet larger than seven inches, and only if favorites are set up
		if ((!platformChecker.isTablet() || platformChecker.isSevenInchTablet()) &&
				teamHelper.favoritesSize() > 0) {
			labels.add(appContext.getString(R.string.pref_home_favoriteTeam));
			values.add(HOMESCREEN_VALUE_FAVORITETEAM);
		}
		else if (HOMESCREEN_VALUE_FAVORITETEAM.equals(homescreenPreference.getValue())) {
			homescreenPreference.setValue(HOMESCREEN_VALUE_DEFAULT);
			homescreenPreference.setSummary(homescreenPreference.getEntry());			
		}
		
		//check for postseason items
		if (hasPostSeasonItem(appContext)) {
			labels.add(appContext.getString(R.string.pref_home_postseason));
			values.add(HOMESCREEN_VALUE_POSTSEASON);
		}
		
		String[] labelArray = labels.toArray(new String[0]);
		String[] valueArray = values.toArray(new String[0]);
		// Replaces the entries and entry values wholesale, so the stored value must be one of
		// valueArray to resolve to a label.
		homescreenPreference.setEntries(labelArray);
		homescreenPreference.setEntryValues(valueArray);
	}
	
	/**
	 * Searches through the navigation menu config to see if any section has a postseason link.
	 */
	public static boolean hasPostSeasonItem(Context context) {
		
		// Scans the navigation menu config and stops at the first section with a postseason link.
		// An empty menu returns false.
		boolean result = false;
		
		final List<NavigationExtrasSection> navigationMenu = ExtrasHelper.getNavigationMenuConfig(context);
		for (int pos=0; pos < navigationMenu.size(); ++pos) {
			final NavigationExtrasSection navigationSectionItem = navigationMenu.get(pos);
			if (navigationSectionItem.hasPostseasonLink()) {
				result = true;
				break;
			}
		}
		
		return result;
	}
}
