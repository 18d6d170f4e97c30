/*
 * Shows one day's scoreboard, either as a list of games downloaded in the background or, when a
 * web URL is configured for the displayed date, as an embedded web page. onStart reads the
 * launching intent to pick a date, a game to scroll to or a game to open, then calls
 * showCurrentScoreboard, which chooses between the list and the web page. updateScoreboard starts
 * a DownloadScoreboardTask and, for today's date only, posts refreshRunnable so the download
 * repeats every scoreboardRefreshRate seconds until stopScoreboardUpdates cancels it.
 * ScoreboardResponseListener stores the sorted games, switches between the loading, empty and list
 * states, and consumes the pending displayGameId and scrollToGameId. The static nested listeners
 * hold the fragment and read and write its private fields directly, so they share all of its
 * state.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.components.scoreboard.DaggerScoreBoardListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.ScoreBoardListModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.OnDateSelectedListener;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardDatePickerFragment;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.GamedayTab;
import com.brivovex.mobile.android.gameday.tasks.DownloadScoreboardTask;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.views.DateNavigationBarView;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import junit.framework.Assert;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Implements OnDateSelectedListener, whose onDateChanged(year, month, day) receives a picked day
 * and moves the navigation bar to it.
 */
public class ScoreboardListFragment extends Fragment implements OnDateSelectedListener {
	
	private static final String TAG = ScoreboardListFragment.class.getSimpleName();

	/**
	 * The 15-second fallback named in this message matches the default used by both parse paths,
	 * in onAttach and in ScoreboardPreferenceListener.
	 */
	private static final String WARNING_FAILED_TO_GET_SCOREBOARD_REFRESH_PREFERENCE = "Unable to get scoreboard refresh preference, defaulting to 15 seconds.";
	private static final String ERROR_GAME_FROM_WIDGET_IS_NULL = "Game data from widget is null, gameday will not be shown.";
	private static final String FRAGMENT_TAG_DATE_PICKER_DIALOG = "datePickerDialog";
	
	/**
	 * Bundle key for the displayed date, saved as the epoch milliseconds of its start of day so
	 * that onActivityCreated can rebuild the same LocalDate.
	 */
	private static final String INSTANCE_STATE_DISPLAYED_DATE = "instanceState_displayedDate";
	private static final String INSTANCE_STATE_RESTORE_DIALOG = "instanceState_restoreDialog";

	/**
	 * Created in onCreate and used both for the repeating refresh timer and for the runnables that
	 * onStart and setDateAndDisplayGameIdFromGameId post.
	 */
	private Handler handler;
	/**
	 * Sorted games from the last successful download; null until the first response arrives, and
	 * hideLoading keeps the list hidden while it is null.
	 */
	private List<JSONObject> games = null;
	private ScoreboardListAdapter adapter;
	private ListView scoreboardList;
	private TextView loadingText;
	private ImageView reloadButton;
	private TextView reloadText;
	private ProgressBar progressSpinner;
	/**
	 * Seconds between automatic reloads of today's scoreboard; set in onAttach and updated by
	 * ScoreboardPreferenceListener when the preference changes.
	 */
	private int scoreboardRefreshRate;
	/**
	 * Set back to true by every showCurrentScoreboard call, so only the first response after a
	 * load tries to scroll to scrollToGameId; the later timed refreshes leave the scroll position
	 * alone.
	 */
	private boolean isFirstScoreboardUpdate = true;
	/**
	 * The download in flight, kept so that stopScoreboardUpdates can cancel it; null when no
	 * request is running.
	 */
	private AsyncTask<LocalDate, Void, JSONObject> lastScoreboardRequest;
	private BannerView sponsorBannerView;
	private DateNavigationBarView dateNavigationBar;
	private ViewGroup scoreboardListContainer;
	/**
	 * Created lazily by showScoreboardWebView and destroyed and set to null by
	 * hideScoreboardWebView, so a null value means the list mode is active.
	 */
	private WebView scoreboardWebView;
	/**
	 * Game to scroll the list to once data arrives; cleared only after that game has been found in
	 * the loaded list.
	 */
	private String scrollToGameId;
	/**
	 * Game whose detail screen opens on the next non-empty response; it is cleared before the
	 * screen opens, so it opens only once.
	 */
	private String displayGameId;
	/**
	 * Mode or tab string taken from the intent; showGameday maps it through
	 * GamedayTab.getGamedayTabForMode when it opens a game.
	 */
	private String displayMode;
	private TextView hideScoresTextView;
	/**
	 * Set when the user changes the date, so that the next non-empty response scrolls the list
	 * back to its first row.
	 */
	private boolean shouldResetListPosition = false;
	/**
	 * Sent with the next game that showGameday opens; the response listener resets it to false
	 * after opening a pending displayGameId.
	 */
	private boolean isFromDeepLink;
	
	private ScoreboardFragmentListener listener;
	
	/**
	 * Filled by initDaggerComponent in onCreateView; onActivityCreated and the response listener
	 * read these, so injection must happen before either runs.
	 */
	@Inject TeamHelper teamHelper;
	@Inject FeatureManager featureManager;
	@Inject OverrideStrings overrideStrings;
	@Inject PlatformChecker platformChecker;
	@Inject PreferencesWrapper preferencesWrapper;
	@Inject AppIndexDispatcher appIndexDispatcher;
	
	/**
	 * One listener shared by every DownloadScoreboardTask this fragment starts, so each response
	 * updates the same fragment state.
	 */
	private OnResponse scoreboardResponse = new ScoreboardResponseListener(this); 
	
	/**
	 * Optional outside observer set through setDataUpdateCallback; it gets the raw data after the
	 * fragment has handled each successful response.
	 */
	private OnResponse dataUpdateCallback; 
	/**
	 * The same instance is registered in onAttach and unregistered in onDetach; replacing it would
	 * leave the first one registered.
	 */
	private OnSharedPreferenceChangeListener scoreboardPreferenceListener = new ScoreboardPreferenceListener(this);
	/**
	 * A single instance, so that handler.removeCallbacks in stopScoreboardUpdates can find and
	 * drop any pending post of it.
	 */
	private Runnable refreshRunnable = new RefreshScoreboardRunnable(this);
	/**
	 * Finds every child view and injects dependencies. The layout is inflated with no parent, so
	 * the container does not supply layout params for the root view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View scoreboardView = inflater.inflate(R.layout.scoreboard_list, null);
		
		sponsorBannerView = (BannerView) scoreboardView.findViewById(R.id.navigation_sponsor_banner);
		dateNavigationBar = (DateNavigationBarView) scoreboardView.findViewById(R.id.dateNavigationBar);
		progressSpinner = (ProgressBar) scoreboardView.findViewById(R.id.scoreboardLoadingProgressSpinner);
		scoreboardList = (ListView) scoreboardView.findViewById(R.id.scoreboard_list);
		loadingText = (TextView) scoreboardView.findViewById(R.id.scoreboardLoadingText);
		reloadButton = (ImageView) scoreboardView.findViewById(R.id.scoreboardRefreshButton);
		reloadText = (TextView) scoreboardView.findViewById(R.id.scoreboardRefreshText);
		scoreboardListContainer = (ViewGroup) scoreboardView.findViewById(R.id.scoreboard_list_container);
		hideScoresTextView = (TextView) scoreboardView.findViewById(R.id.hide_scores_indicator_text_view);
		
		View.OnClickListener reloadScoreboard = new ReloadClickListener(this);
		
		//Establishes that clicking either the image or the reload text will reload the scoreboard
		reloadButton.setOnClickListener(reloadScoreboard);
		reloadText.setOnClickListener(reloadScoreboard);
		
		// Injection runs here, before onActivityCreated builds the adapter from the injected
		// helpers.
		initDaggerComponent();
		return scoreboardView;
	}
	

	/**
	 * Wires up the adapter and the click and date listeners, then restores a saved date. The
	 * actual download waits for onStart, which reads the date that the bar then shows.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts in the loading state, so the empty list is not shown before the first response
		// arrives.
		showLoading();
				
		adapter = new ScoreboardListAdapter(featureManager, overrideStrings, teamHelper, preferencesWrapper);
		scoreboardList.setAdapter(adapter);
		
		scoreboardList.setOnItemClickListener(new ScoreboardItemClickListener(this));
		
		dateNavigationBar.setDateLabelOnClickListener(new DateLabelClickListener(this));
		dateNavigationBar.setOnDateChangedListener(new DateChangedListener(this));
		
		if(savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_DISPLAYED_DATE)) {
			long millis = savedInstanceState.getLong(INSTANCE_STATE_DISPLAYED_DATE);
			
			// A saved value of zero or less is ignored, and the bar keeps its own default date.
			if(millis > 0) {
				LocalDate displayedDate = new LocalDate(millis);
				dateNavigationBar.setDate(displayedDate);
			}
		}
	}
	
	/**
	 * @return The adapter used to fill the ListView with scoreboard data.
	 */
	public ScoreboardListAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Reads the refresh rate, which is stored as a string: "30" gives 30 seconds, while a
	 * non-numeric value falls back to 15. It stores the host as the listener only if the host
	 * implements ScoreboardFragmentListener; otherwise listener stays null and date changes are
	 * not reported.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		try{
			scoreboardRefreshRate = Integer.parseInt(prefs.getString( getString(R.string.scoreboard_refresh_key), "15"));
		} catch(NumberFormatException e) {
			LogHelper.w(TAG, WARNING_FAILED_TO_GET_SCOREBOARD_REFRESH_PREFERENCE);
			scoreboardRefreshRate = 15; //15 seconds by default
		}
		
		prefs.registerOnSharedPreferenceChangeListener( scoreboardPreferenceListener );
		
		if(context instanceof ScoreboardFragmentListener) {
			listener = (ScoreboardFragmentListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument Handler binds to the looper of the thread that calls onCreate, which is
		// the main thread, so posted refreshes run on the UI thread.
		handler = new Handler();
	}
	
	/**
	 * Starts from today in a fixed time zone and replaces the year, then the month, then the day.
	 * Joda clamps an out-of-range day when the month changes, and the final withDayOfMonth then
	 * sets the requested day.
	 */
	@Override
	public void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
		LocalDate date = new LocalDate(DateTimeZone.forID("America/New_York")).withYear(year).withMonthOfYear(monthOfYear).withDayOfMonth(dayOfMonth);
		dateNavigationBar.setDate(date);
	}
	
	/**
	 * Unregisters the same listener instance that onAttach registered, so preference changes stop
	 * reaching a detached fragment.
	 */
	@Override
	public void onDetach(){
		super.onDetach();
		
		//unregister for preference changes
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefs.unregisterOnSharedPreferenceChangeListener( scoreboardPreferenceListener );
	}
	
	/**
	 * Rechecks the hide-scores preference on every resume, so a change made on another screen
	 * shows when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		hideScoresTextView.setVisibility(preferencesWrapper.isHideScoreEnabled() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Stores the start of the displayed day in the default zone; new LocalDate(millis) in
	 * onActivityCreated reads it back in that same zone.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putLong(INSTANCE_STATE_DISPLAYED_DATE, dateNavigationBar.getDisplayedDate().toDateTimeAtStartOfDay().getMillis());
	    
	    super.onSaveInstanceState(outState);
	}
	
	/**
	 * Refreshes the banner, then checks the launching intent in a fixed order: the widget flag, a
	 * data URI with gid and mode, and then the scoreboardGameId, scoreboardDate and gamedayGameId
	 * extras; only the first source found is used. Extras that have been acted on are removed, so
	 * a recreated activity does not repeat them. The host activity must be a ScoreboardActivity,
	 * or the cast throws ClassCastException.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		ScoreboardActivity scoreboardActivity = (ScoreboardActivity) getActivity();
		Map<String, String> additionalTargetingParameters = scoreboardActivity.getFragmentAdTargetingParameters();
		BannerModel bannerModel = new BannerUtil(getActivity(), this.getClass().getSimpleName(), additionalTargetingParameters, featureManager, platformChecker).getBanner();
		sponsorBannerView.updateBanner(bannerModel, null);
		
		Intent intent = getActivity().getIntent();

		boolean isFromWidget = false;
		if (intent != null) {
			isFromWidget = intent.getBooleanExtra("isFromWidget", false);
		}

		// The widget path opens the game straight from data held by the application, without
		// waiting for a download. It is taken only while isAppKilled reports false; otherwise the
		// intent is handled as if the flag were absent.
		if (isFromWidget && !GamedayApplication.getInstance().isAppKilled()) {
			// Widget shortcut to Gameday
			EZJSONObject gameFromWidget = GamedayApplication.getInstance().getGameFromWidget();
			if (gameFromWidget != null) {
				showGameday(new GameFlags(gameFromWidget, featureManager, overrideStrings, teamHelper), intent);
			}
			// The flag is removed whether or not a game was available, so a later onStart takes
			// the normal path.
			intent.removeExtra("isFromWidget");
		} else {

			if (intent != null && intent.getData() != null) {
				Uri data = intent.getData();
				String gameId = data.getQueryParameter("gid");
				data.getQueryParameter("fromNotification");
				String gamedayMode = data.getQueryParameter("mode");
				
				// Only a non-empty gid changes the date or opens a game; a mode parameter on its
				// own is ignored.
				if (!TextUtils.isEmpty(gameId)) {
					setDateAndDisplayGameIdFromGameId(gameId);
					
					if (!TextUtils.isEmpty(gamedayMode)) {
						displayMode = gamedayMode;
					}
					
					// Reset data back to null so showing Gameday doesn't immediately kick in
					intent.setData(null);
				}
			} else if (intent != null) {
				if (intent.hasExtra("scoreboardGameId")) {
					String gameId = intent.getStringExtra("scoreboardGameId");
					
					appIndexDispatcher.startScoreboardAppIndexDispatch(null, null, gameId);

					// A true result means the bar already shows the game's day or has moved to it,
					// so the scroll waits for the first response. A false result means no date
					// could be used, and only a warning is posted.
					if (setDateFromGameId(gameId)) {
						// scrolled to once the scoreboard data has been loaded
						scrollToGameId = gameId;
					} else {
						handler.post(new DelayedScrollRunnable(this));
					}
				} else if (intent.hasExtra("scoreboardDate")) {
					// The date is parsed by DateUtil.extractCalendarFromYYYYMMDD, and the bar is
					// moved only when DateUtil.areSameDayOfMonth reports that it differs from the
					// scoreboard calendar's current day.
					String date = intent.getStringExtra("scoreboardDate");
					LocalDate jodaCal = DateUtil.extractCalendarFromYYYYMMDD(date);
					
					ScoreboardCalendarFactory scoreboardCalendarFactory = new ScoreboardCalendarFactory();
					ScoreboardCalendar todayScoreboardCal = scoreboardCalendarFactory.create();
					boolean isSameDay = DateUtil.areSameDayOfMonth(jodaCal, todayScoreboardCal.getCalendar());
					
					if(!isSameDay) {
						dateNavigationBar.setDate(jodaCal);
					}
				} else if(intent.hasExtra("gamedayGameId")) {
					String gameId = intent.getStringExtra("gamedayGameId");
					
					if (!TextUtils.isEmpty(gameId)) {
						setDateAndDisplayGameIdFromGameId(gameId);
					}
					
					// we don't want Gameday to be shown if this activity is re-created by the system
					intent.removeExtra("gamedayGameId");
					
					// The tab extra is removed after reading, for the same recreation reason as
					// the game id above.
					if (intent.hasExtra("gamedayTab")) {
						displayMode = intent.getStringExtra("gamedayTab");
						intent.removeExtra("gamedayTab");
					}
					
					isFromDeepLink = intent.getBooleanExtra("fromDeepLink", false);
					intent.removeExtra("fromDeepLink");
				}
			}else{
				// With no intent at all, the index dispatch starts with no game id.
				appIndexDispatcher.startScoreboardAppIndexDispatch(null, null, null);
			}
		}
		
		// Runs after every branch, so each start loads whichever date the bar now shows, either as
		// a list or as a web page.
		showCurrentScoreboard();
	}
	
	/**
	 * Cancels the refresh timer and any download, so nothing polls while the fragment is stopped;
	 * onStart starts them again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		stopScoreboardUpdates();

		appIndexDispatcher.stopScoreboardAppIndexDispatch(null, null, null);
	}
	
	private void initDaggerComponent() {
		DaggerScoreBoardListComponent.builder()
			.applicationComponent(DaggerInjector.getInstance().getComponent())
			.scoreBoardListModule(new ScoreBoardListModule())
			.build()
			.inject(this);
	}

	/**
	 * Hides the list and reload button while showing
	 * the message that no games are scheduled.
	 */
	private void showNoGamesScheduled() {
		scoreboardList.setVisibility(View.GONE);
		reloadButton.setVisibility(View.GONE);
		reloadText.setVisibility(View.GONE);
		loadingText.setText(overrideStrings.getString(R.string.no_games_today));
		loadingText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * loop through a list of games and find a game by its gameId and return it
	 * 
	 * @param gameId
	 *            the gameId of the game in question
	 * @return the GameFlags representation of the game requested
	 */
	private GameFlags getGameById(String gameId) {
		Assert.assertTrue(!TextUtils.isEmpty(gameId));
		for ( JSONObject game : games) {
			GameFlags retGame = new GameFlags( (EZJSONObject) game,
					featureManager, overrideStrings, teamHelper);
			if (gameId.equals(retGame.getGameId())) {
				return retGame;
			}
		}
		return null;
	}
	
	/**
	 * Will hide the associated ListView and reload button
	 * while showing the Loading text display.  
	 */
	private void showLoading() {
		scoreboardList.setVisibility(View.GONE);
		reloadButton.setVisibility(View.GONE);
		reloadText.setVisibility(View.GONE);
		loadingText.setText(overrideStrings.getString(R.string.scoreboard_loading_text));
		loadingText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the ListView while showing the reload button
	 * and associated text. This will be called if there
	 * is an error loading the list.
	 */
	private void showReload() {
		scoreboardList.setVisibility(View.GONE);
		reloadButton.setVisibility(View.VISIBLE);
		reloadText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clears the loading and reload views; the list itself appears only once some games have been
	 * stored.
	 */
	private void hideLoading(){
		loadingText.setVisibility(View.GONE);
		reloadButton.setVisibility(View.GONE);
		reloadText.setVisibility(View.GONE);
		
		//if we don't have the array of games, then we're not ready to show the list 
		if(games != null){
			scoreboardList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hands the calendar's date to the navigation bar.
	 */
	public void setDate(ScoreboardCalendar newDate) {
		dateNavigationBar.setDate(newDate.getCalendar());
	}
	
	/**
	 * Opens the Gameday view for the specified game
	 * @param game The specified game for which Gameday should be
	 * viewed.
	 */
	private void showGameday(GameFlags game, Intent incomingIntent) {
		// Stores the game on the application singleton and starts TransitionGamedayActivity. The
		// incoming extras are copied after fromDeepLink is set, so an incoming extra with the same
		// name replaces it. The tab extra is added only when displayMode maps to a tab.
		if (game != null) {
			GamedayApplication.getInstance().setGameFromContext(game);
			Intent intent = new Intent(getActivity(), TransitionGamedayActivity.class);
			intent.putExtra("fromDeepLink", isFromDeepLink);
			if (incomingIntent != null) {
				intent.putExtras(incomingIntent.getExtras());
			}
			String gamedayTab = GamedayTab.getGamedayTabForMode(displayMode);
			if (gamedayTab != null) intent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", gamedayTab);
			startActivity(intent);
		} else {
			LogHelper.e(TAG, ERROR_GAME_FROM_WIDGET_IS_NULL);
		}
	}
	
	/**
	 * Tears the page down in order: stop loading, hide it, remove it from its parent, clear the
	 * cache while keeping disk files, then destroy it. Setting the field to null lets
	 * showScoreboardWebView build a fresh WebView next time.
	 */
	private void hideScoreboardWebView() {
		if(scoreboardWebView != null) {
			scoreboardWebView.stopLoading();
			scoreboardWebView.setVisibility(View.GONE);
			progressSpinner.setVisibility(View.GONE);
			scoreboardListContainer.removeView(scoreboardWebView);
			scoreboardWebView.clearCache(false);
			scoreboardWebView.destroy();
			scoreboardWebView = null;
		}
	}
	
	/**
	 * Scrolls the list to the game specified by scrollToGameId,
	 * if it is among the loaded games.
	 */
	private void scrollToGameIdIfNecessary() {
		// Index i is used as the list position, which works because the adapter received this same
		// games list in this same order.
		if(!TextUtils.isEmpty(scrollToGameId)) {
			int gameCount = games.size();
			GameFlags game;
			
			boolean didFindGameToScrollTo = false;
			for(int i = 0; i < gameCount; i++){

				game = new GameFlags((EZJSONObject)games.get(i), featureManager, overrideStrings, teamHelper);

				if(scrollToGameId.equals(game.getGameId())) {
					scoreboardList.smoothScrollToPositionFromTop(i, 0);
					didFindGameToScrollTo = true;
					break;
				}
			}
			
			// If the game was not found, scrollToGameId stays set. isFirstScoreboardUpdate is
			// already false by then, so the scroll is retried only after the next
			// showCurrentScoreboard.
			if(didFindGameToScrollTo) {
				scrollToGameId = null;
				
				// remove the gameId extra so this doesn't happen if the activity is re-created by the os
				getActivity().getIntent().removeExtra("scoreboardGameId");
			}
		}
	}
	/**
	 * sets the date and the game to display from a gameId
	 * @param gameId the gameId to set from
	 */
	private void setDateAndDisplayGameIdFromGameId(String gameId) {
		// When the date cannot be set, displayGameId stays unset, so no game is opened and only a
		// warning is posted.
		if(setDateFromGameId(gameId)) {
			displayGameId = gameId;
		} else {
			handler.post(new DelayedDisplayGameRunnable(this));
		}
	}
	
	/**
	 * sets the date on the featured scoreboard from a 
	 * gameId
	 * @param gameId the gameId to set from
	 * @return true if the date was set or already is today's date
	 */
	private boolean setDateFromGameId(String gameId) {
		// Returns the bar's setDate result when the game's date differs from the current
		// scoreboard day, true when they match, and false when no date can be read from the id.
		LocalDate jodaCal = DateUtil.extractDateFromGameId(gameId);
		if(jodaCal != null) {
			ScoreboardCalendarFactory scoreboardCalendarFactory = new ScoreboardCalendarFactory();
			ScoreboardCalendar todayScoreboardCal = scoreboardCalendarFactory.create();
			
			if(!DateUtil.areSameDayOfMonth(jodaCal, todayScoreboardCal.getCalendar())) {
				return dateNavigationBar.setDate(jodaCal, false);
			} else {
				//nothing to do, today is already displayed
				return true;
			}
			
		} else {
			//nothing to do, no date could be extracted from the gameId
			return false;
		}
	}
	
	/**
	 * request the scoreboard data from the server
	 */
	private void showCurrentScoreboard() {
		// Asks ExtrasHelper for a web URL for this activity class and the displayed date. A
		// non-empty URL stops polling and shows the page; otherwise any page is torn down and the
		// list download starts. A NullPointerException, for example from getActivity() returning
		// null while detached, puts the view in the reload state instead.
		try {
			isFirstScoreboardUpdate = true;
			String webviewUrl = null;
			String className = getActivity().getClass().getSimpleName();
			
			webviewUrl = ExtrasHelper.getExtrasWebViewUrl(getActivity(), className, dateNavigationBar.getDisplayedDate());
			
			if(webviewUrl != null && webviewUrl.length() > 0) {
				stopScoreboardUpdates();
				showScoreboardWebView(webviewUrl);
			} else {
				hideScoreboardWebView();
				updateScoreboard();
			}
		} catch(NullPointerException npe)   {
			LogHelper.e(TAG, "Failed to show UI elements for today. Will show error state instead.", npe);
			showReload();
		}
	}
	
	/**
	 * The dialog is shown on the child fragment manager under a fixed tag and starts at the
	 * currently displayed date.
	 */
	private void showDatePickerDialog(){
		ScoreboardDatePickerFragment.newInstance(dateNavigationBar.getDisplayedDate())
				.show(getChildFragmentManager(), FRAGMENT_TAG_DATE_PICKER_DIALOG);
	}
	
	/**
	 * Cancels earlier work, starts a download for the displayed date, and, only when that date is
	 * today, schedules refreshRunnable. With a rate of 15 the post runs after 15000 ms and calls
	 * this method again, so the chain continues until stopScoreboardUpdates; past and future dates
	 * load once.
	 */
	private void updateScoreboard() {
		stopScoreboardUpdates();

		LocalDate date = dateNavigationBar.getDisplayedDate();
		lastScoreboardRequest = new DownloadScoreboardTask(scoreboardResponse).execute(date);
		
		//repeat after refreshrate seconds if this is for today's date
		ScoreboardCalendarFactory scoreboardCalendarFactory = new ScoreboardCalendarFactory();
		ScoreboardCalendar todayScoreboardCal = scoreboardCalendarFactory.create();
		boolean isSameDay = DateUtil.areSameDayOfMonth( date, todayScoreboardCal.getCalendar() );
		if(isSameDay){
			handler.postDelayed(refreshRunnable, (scoreboardRefreshRate * 1000));
		}
	}
	
	/**
	 * Drops any pending refresh and cancels the last download with interruption allowed; it also
	 * works when nothing is pending.
	 */
	private void stopScoreboardUpdates() {
		handler.removeCallbacks(refreshRunnable);
		
		//cancel the last scoreboard request if one was running
		if(lastScoreboardRequest != null){
			lastScoreboardRequest.cancel(true);
		}
		lastScoreboardRequest = null;
	}
	
	private void resetListPosition() {
    	scoreboardList.setSelection(0); // Reset to top of list.
	}
	
    /**
     * Called from the ad-hoc scoreboard webview to play a video stream.
     * 
     * @param streamUrl The URL of the stream that we're playing
     */
    @JavascriptInterface
    public void playVideoStream(String streamUrl) {
    	startActivity(AtBatVideoPlayerActivity.createIntentForAdHoVideoPlayer(getContext(), "", "", streamUrl));
    	LogHelper.d(TAG, "Playing video from ad-hoc webview, URL: " + streamUrl);
    }
    
    /**
     * Calls from page script do not arrive on the UI thread, so the reload is posted there; when
     * the fragment is detached nothing happens.
     */
    @JavascriptInterface
    public void reloadAdHocContent() {
		Activity currentActivity = getActivity();
		if(currentActivity != null){
			currentActivity.runOnUiThread(new ReloadAdHocContentRunnable(this));
		}
    }

	/**
	 * Reuses an existing WebView or adds a new one that fills the container. It keeps the URL's
	 * own query parameters and appends showVideo and version after them. Beta and QA builds also
	 * turn on WebView remote debugging on API 19 and later and set an access cookie for the URL's
	 * host.
	 */
	private void showScoreboardWebView(String webviewUrl) {
		scoreboardList.setVisibility(View.GONE);

		if (scoreboardWebView == null) {
			scoreboardWebView = createAdHocWebview(getActivity());
			scoreboardListContainer.addView(scoreboardWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		String showVideo = Boolean.toString(GamedayApplication.getInstance().isMLBtvSupported());

		String appVersion = GamedayApplication.getInstance().getVersionString();

		EnvironmentConfiguration envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
		if (envConfig.isBeta() || envConfig.isQA()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			CookieManager.getInstance().setCookie(Uri.parse(webviewUrl).getHost(), "betaaccess=true; domain=.scores.example");
		}

		Uri scoreboardUri = Uri.parse(webviewUrl);
		Uri appendedScoreboardUri = scoreboardUri.buildUpon().appendQueryParameter("showVideo", showVideo).appendQueryParameter("version", appVersion).build();
		scoreboardWebView.loadUrl(appendedScoreboardUri.toString());
		scoreboardWebView.setVisibility(View.VISIBLE);
		scoreboardWebView.requestFocus();
	}

	/**
	 * Registers the fragment itself as the script object NATIVE, so the page can call
	 * playVideoStream and reloadAdHocContent; the WebView client gets the handler and the progress
	 * spinner.
	 */
	private WebView createAdHocWebview(Context context) {
		WebView adHocWebview = new WebView(context);
		adHocWebview.addJavascriptInterface(this, "NATIVE");
		adHocWebview.getSettings().setJavaScriptEnabled(true);
		adHocWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		adHocWebview.setWebViewClient(new ScoreboardWebViewClient(handler, progressSpinner));
		return adHocWebview;
	}
	
	/**
	 * Replaces any earlier callback rather than adding to it; passing null stops the
	 * notifications.
	 */
	public void setDataUpdateCallback(OnResponse callback) {
		dataUpdateCallback = callback;
	}
	
	/**
	 * Updates the sponsor banner.
	 */
	public void updateSponsorBanner() { 
		
		// The fragment may no longer be attached to an activity
		if (getActivity() == null) {
			return;
		}
		
		// The host must be a ScoreboardActivity, or this cast throws.
		ScoreboardActivity scoreboardActivity = (ScoreboardActivity) getActivity();
		Map<String, String> additionalTargetingParameters = scoreboardActivity.getFragmentAdTargetingParameters();
		BannerModel bannerData = new BannerUtil(getActivity(), this.getClass().getSimpleName(), additionalTargetingParameters, featureManager, platformChecker).getBanner();
		sponsorBannerView.updateBanner(bannerData, null);
	}

	/**
	 * Receives the downloaded scoreboard and fills the list with it.
	 */
	private static class ScoreboardResponseListener extends OnResponse {
		private final ScoreboardListFragment fragment;

		ScoreboardResponseListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Sorts the data with the favorite team ids for the displayed date, then either shows the
		 * empty message or fills the adapter and handles any pending work. The adapter is updated
		 * before the list is reset or scrolled, so positions refer to the new rows. The outside
		 * callback is notified on every success, including an empty result.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void success(Object data, Map<?, ?> params) {
			fragment.games = GamedayUtility.sortData((JSONObject) data, fragment.teamHelper.getFavoriteTeamIdSet().toArray(new String[0]),
					fragment.dateNavigationBar.getDisplayedDate(), fragment.featureManager, fragment.overrideStrings, fragment.teamHelper);

			// A null or empty result both show the no-games message; games may then be null, and
			// hideLoading keeps the list hidden.
			if (fragment.games == null || fragment.games.isEmpty()) {
				fragment.showNoGamesScheduled();
			} else {
				fragment.adapter.update(fragment.games, fragment.dateNavigationBar.getDisplayedDate());
				fragment.hideLoading();

				if (fragment.shouldResetListPosition) {
					fragment.resetListPosition();
					fragment.shouldResetListPosition = false;
				}

				if (!TextUtils.isEmpty(fragment.displayGameId)) {
					GameFlags game = fragment.getGameById(fragment.displayGameId);
					// Cleared before opening, so a later timed refresh does not open the same game
					// again.
					fragment.displayGameId = null;
					fragment.showGameday(game, null);
					fragment.isFromDeepLink = false;
				}

				if (fragment.isFirstScoreboardUpdate) {
					fragment.isFirstScoreboardUpdate = false;
					fragment.scrollToGameIdIfNecessary();
				}
			}

			if (fragment.dataUpdateCallback != null) {
				fragment.dataUpdateCallback.success(data, params);
			}
		}

		/**
		 * Only switches to the reload state; the earlier games and adapter rows stay, and a
		 * refresh already posted by updateScoreboard still runs.
		 */
		@Override
		public void failure(Exception e, Map<?, ?> params) {
			fragment.showReload();
		}
	}

	/**
	 * Picks up changes of the scoreboard refresh rate preference.
	 */
	private static class ScoreboardPreferenceListener implements OnSharedPreferenceChangeListener {
		private final ScoreboardListFragment fragment;

		ScoreboardPreferenceListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Ignores every other key. A new rate takes effect from the next scheduled refresh,
		 * because the post already pending keeps its old delay.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (!fragment.getString(R.string.scoreboard_refresh_key).equals(key)) {
				return;
			}
			try {
				fragment.scoreboardRefreshRate = Integer.parseInt(prefs.getString(key, "15"));
			} catch (NumberFormatException e) {
				LogHelper.w(TAG, WARNING_FAILED_TO_GET_SCOREBOARD_REFRESH_PREFERENCE);
				fragment.scoreboardRefreshRate = 15;
			}
		}
	}

	private static class RefreshScoreboardRunnable implements Runnable {
		private final ScoreboardListFragment fragment;

		RefreshScoreboardRunnable(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * updateScoreboard cancels this post and schedules it again, which forms the polling loop.
		 */
		@Override
		public void run() {
			fragment.updateScoreboard();
		}
	}

	private static class ReloadClickListener implements View.OnClickListener {
		private final ScoreboardListFragment fragment;

		ReloadClickListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Goes through the full load path, so it also resets isFirstScoreboardUpdate and chooses
		 * between the web page and the list again.
		 */
		@Override
		public void onClick(View view) {
			fragment.showLoading();
			fragment.showCurrentScoreboard();
		}
	}

	/**
	 * Opens Gameday for the clicked game.
	 */
	private static class ScoreboardItemClickListener implements AdapterView.OnItemClickListener {
		private final ScoreboardListFragment fragment;

		ScoreboardItemClickListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The click position is used directly as an index into games; clicks outside that range,
		 * or clicks before any data has arrived, are ignored.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (fragment.games == null || position < 0 || position >= fragment.games.size()) {
				return;
			}
			GameFlags game = new GameFlags((EZJSONObject) fragment.games.get(position),
					fragment.featureManager, fragment.overrideStrings, fragment.teamHelper);
			fragment.showGameday(game, null);
		}
	}

	private static class DateLabelClickListener implements View.OnClickListener {
		private final ScoreboardListFragment fragment;

		DateLabelClickListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.showDatePickerDialog();
		}
	}

	/**
	 * Reloads the scoreboard for a newly selected date.
	 */
	private static class DateChangedListener implements DateNavigationBarView.OnDateChangedListener {
		private final ScoreboardListFragment fragment;

		DateChangedListener(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Sets the reset flag before loading, so the response for the new date starts at the top,
		 * and then tells the host about the change.
		 */
		@Override
		public void onDateChanged(LocalDate date) {
			fragment.shouldResetListPosition = true;
			fragment.showLoading();
			fragment.showCurrentScoreboard();
			if (fragment.listener != null) {
				fragment.listener.onScoreboardDateChanged(date);
			}
		}
	}

	private static class DelayedScrollRunnable implements Runnable {
		private final ScoreboardListFragment fragment;

		DelayedScrollRunnable(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Posted when the requested game's date could not be applied; it only logs a warning.
		 */
		@Override
		public void run() {
			LogHelper.w(TAG, "Unable to set the scoreboard date for the requested game.");
		}
	}

	private static class DelayedDisplayGameRunnable implements Runnable {
		private final ScoreboardListFragment fragment;

		DelayedDisplayGameRunnable(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Posted when the date for a game to open could not be applied; it only logs a warning.
		 */
		@Override
		public void run() {
			LogHelper.w(TAG, "Unable to set the scoreboard date for the game to display.");
		}
	}

	private static class ReloadAdHocContentRunnable implements Runnable {
		private final ScoreboardListFragment fragment;

		ReloadAdHocContentRunnable(ScoreboardListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The WebView may have been destroyed by the time the UI thread runs this, so the reload
		 * happens only while it still exists.
		 */
		@Override
		public void run() {
			if (fragment.scoreboardWebView != null) {
				fragment.scoreboardWebView.reload();
			}
		}
	}

	/**
	 * Implemented by a host activity; onAttach stores the host only if it implements this, and
	 * DateChangedListener reports new dates through it.
	 */
	public interface ScoreboardFragmentListener {
		public abstract void shouldLockDrawer(boolean b);

		public abstract void onScoreboardDateChanged(LocalDate date);
	}
}
