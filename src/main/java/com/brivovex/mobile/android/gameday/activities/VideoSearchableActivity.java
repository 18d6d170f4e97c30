/*
 * Runs video highlight searches and shows the results in a list with a progress bar, a failure
 * message and a tap-to-retry line. Each incoming intent goes to handleIntent, which resets the
 * views and configures the adapter; for search intents it then calls loadSearchResults.
 * loadSearchResults picks a request by the TYPE extra (team, player, postseason or free text) and
 * fetches asynchronously. The response arrives in dataOnResponse, which parses it and posts
 * successRunnable or failureRunnable through the handler made in onCreate. The handler and views
 * must exist before the first search starts, so onCreate sets them up before calling handleIntent.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.adapters.HighlightAdapter;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.models.SearchHighlightParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

public class VideoSearchableActivity extends BaseIndexActivity {
	private static final String TAG = "VideoSearchableActivity";
	/**
	 * Intent extra key whose value selects the search kind; the is*Search helpers compare it
	 * case-insensitively against the TYPE_ constants below.
	 */
	public static final String TYPE = "TYPE";
	@SuppressWarnings("unused")
    public static final String TYPE_ALL_VIDEOS = "ALLVIDEOS";
	public static final String TYPE_PLAYER_ID = "PLAYERID";
	public static final String TYPE_TEAM_ID = "TEAMID";
	public static final String TYPE_POSTSEASON_VIDEOS = "POSTSEASON";

	@SuppressWarnings("unused")
    public static final String EXTRA_SERIES_NAME = "SERIES_NAME";
	public static final String EXTRA_TEAM_NAME = "TEAM_NAME";
	public static final String EXTRA_PLAYER_NAME = "PLAYER_NAME";
	
	@SuppressWarnings("unused")
    public static final String QUERY_POSTSEASON_KEY_VALUE = "postseason_2010";

	ListView videoList;
	@SuppressWarnings("unused")
    Handler handler;
	@SuppressWarnings("unused")
    RelativeLayout searchTabsHeaderLayout;
	@SuppressWarnings("unused")
    ViewGroup videoLayout;
	/**
	 * Last raw response object, kept until onDestroy clears it; the postseason branch replaces it
	 * with an empty object when there is no query.
	 */
	EZJSONObject data = null;
	/**
	 * Search text from the latest ACTION_SEARCH intent; the retry tap reuses it and item clicks
	 * pass it to the player.
	 */
	String query;
	@SuppressWarnings("unused")
    String queryPrefill;
	ProgressBar progressBar;
	SearchView searchView;
	@SuppressWarnings("unused")
	AlertDialog dialog;
	@SuppressWarnings("unused")
    String teamId;
	@SuppressWarnings("unused")
	List<HighlightModel> highlightModels;
	@SuppressWarnings("unused")
	HighlightAdapter videoSearchListAdapter;
	/**
	 * Runs on the handler's thread after a parse succeeds: it shows the list, hides the failure
	 * views and loads highlightModels into the adapter. With zero rows only the no-results title
	 * is shown again, and the retry line stays hidden.
	 */
	@SuppressWarnings("unused")
	Runnable successRunnable = new Runnable() {
		public void run() {
			Log.d(TAG, "successRunnable");
			videoList.setVisibility(View.VISIBLE);
			setFailureViewVisibility(View.INVISIBLE);
			videoSearchListAdapter.setData(highlightModels);
			hideLoadingInCurrentThread();
			if (videoSearchListAdapter.getCount() == 0) {
				((TextView)findViewById(R.id.failure_title_msg)).setText(overrideStrings.getString(R.string.search_nresult));
				findViewById(R.id.failure_title_msg).setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Shared by network failures and parse exceptions: it hides the list and shows the error title
	 * together with the retry line.
	 */
	Runnable failureRunnable = new Runnable() {
		public void run() {
			hideLoadingInCurrentThread();
			((TextView)findViewById(R.id.failure_title_msg)).setText(overrideStrings.getString(R.string.Capability_ERROR_TITLE));
			setFailureViewVisibility(View.VISIBLE);
			findViewById(R.id.video_list).setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Future of the most recent fetch; loadSearchResults cancels it before starting another, and
	 * onDestroy cancels it too.
	 */
	Future<?> lastRequest;

	/**
	 * The callback parses the response where it arrives and only touches views through
	 * handler.post. A parser exception takes the same failure path as a network error.
	 */
	private OnResponse dataOnResponse = new OnResponse() {

		@Override
		@SuppressWarnings("rawtypes")
		public void success(Object o, Map params) {
			Log.d(TAG, "success!");
			data = (EZJSONObject) o;
			SearchHighlightParser parser = new SearchHighlightParser();
			try {
				highlightModels = parser.parse(data, VideoSearchableActivity.this);
				handler.post(successRunnable);
			} catch (Exception e) {
				handler.post(failureRunnable);
			}
		}
		
		@Override
		@SuppressWarnings("rawtypes")
		public void failure(Exception e, Map params) {
			Log.d(TAG, "failure!");
			handler.post(failureRunnable);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videosearchresults_layout);

		((TextView)findViewById(R.id.failure_title_msg)).setText(overrideStrings.getString(R.string.search_nresult));
		((Spinner)findViewById(R.id.spinner_item)).setVisibility(View.GONE);
		handler = new Handler();
		searchTabsHeaderLayout = (RelativeLayout) findViewById(R.id.search_tabs_layout);

		/* VIDEO RELATED CODE */

		videoList = (ListView) findViewById(R.id.video_list);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		createDialogBox();

		videoSearchListAdapter = new HighlightAdapter();
		videoList.setAdapter(videoSearchListAdapter);
		// Row taps either open the player index (view type 1) or try to play the tapped highlight.
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				LogHelper.d(TAG, "Position of the element clicked:" + position);
				// view type 1 is the player index row, which opens the player list
				if (videoSearchListAdapter.getItemViewType(position) == 1) {
					Intent playerIndexIntent = new Intent(VideoSearchableActivity.this, PlayerListActivity.class);
					// The query extra carries teamId, which may be null; the club code and team
					// model are only added when teamId is set.
					playerIndexIntent.putExtra("query", teamId);
					if (teamId != null) {
						TeamModel team = teamHelper.getTeamModelByTeamId(teamId);
						playerIndexIntent.putExtra("fileCode", team._clubId);
						playerIndexIntent.putExtra("team", team);
					}
					playerIndexIntent.putExtra("teamtitle", overrideStrings.getString(R.string.player_title));
					startActivity(playerIndexIntent);
				} else {

					HighlightModel model = videoSearchListAdapter.getItem(position);
					// no playback url is resolved for search results
					String videoUrl = "";

					// When a URL is present, an audio-service stop command is broadcast before the
					// player starts, and the headline, id and search term go along as extras. With
					// an empty URL the alert dialog is shown instead.
					if (!TextUtils.isEmpty(videoUrl)) {
						Intent trackVideosIntent = new Intent(VideoSearchableActivity.this, VideoPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("videoUrl", videoUrl);
						bundle.putString("video_title", model.getHeadline());
						bundle.putString("content_id", model.getId());
						bundle.putInt("video_type", 0);
						bundle.putString("video_search_term", query);
						trackVideosIntent.putExtras(bundle);
						LogHelper.d(TAG, "Going to send broadcast audioservicecommand");
						Intent intent = new Intent("com.brivovex.mobile.android.gameday.audio.audioservicecommand");
						intent.putExtra("command", "stop");
						sendBroadcast(intent);
						startActivity(trackVideosIntent);
					} else {
						dialog.setMessage("Video not supported");
						dialog.show();
					}
				}
			}
		});

		// Retry re-runs the last query with the same intent type, so no new intent is needed.
		findViewById(R.id.taphere_msg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				showLoadingInCurrentThread();
				setFailureViewVisibility(View.INVISIBLE);
				loadSearchResults(query);
			}
		});

		// Get the intent, verify the action and get the query
		Intent intent = getIntent();

		/* SEARCH CODE */
		handleIntent(intent);
	}

	/**
	 * Builds the single alert dialog once, for reuse by item clicks; onPause and onDestroy dismiss
	 * it, so it must exist before either runs.
	 */
	private void createDialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert Window");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing but close the dialog
			}
		});
		dialog = builder.create();
	}

	/**
	 * The views and adapter are reset on every call, because onNewIntent reuses this activity for
	 * a new search. Only ACTION_SEARCH intents actually load results; any other action leaves the
	 * progress bar showing.
	 */
	private void handleIntent(Intent intent) {
		showLoadingInCurrentThread();
		setFailureViewVisibility(View.INVISIBLE);
		videoList.setVisibility(View.INVISIBLE);
		videoSearchListAdapter.setShowPlayerSearch(false);
		videoSearchListAdapter.setSearchQuery(null, null);
		if (getIntent().hasExtra("hasClose")) {
			Bundle bundle = getIntent().getExtras();
			boolean hasTracking = bundle.getBoolean("hasClose");
		}
		// For a team search with no query text, the adapter shows the player-search row instead of
		// a team-scoped query.
		if (isTeamSearch()) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			teamId = getIntent().getStringExtra(TYPE_TEAM_ID);
			if (TextUtils.isEmpty(query)) {
				videoSearchListAdapter.setShowPlayerSearch(true);
			} else {
				TeamModel team = teamHelper.getTeamModelByTeamId(teamId);
				videoSearchListAdapter.setSearchQuery(team, intent.getStringExtra(SearchManager.QUERY));
			}
			
			this.queryPrefill = intent.getStringExtra(EXTRA_TEAM_NAME);

		} else if (!isPlayerSearch() && !isPostseasonVideoSearch()) {
			searchTabsHeaderLayout.setVisibility(View.GONE);
			videoSearchListAdapter.setSearchQuery(null, intent.getStringExtra(SearchManager.QUERY));
		}
		LogHelper.d(TAG, "Type:" + intent.getStringExtra(TYPE));
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			// Clears the prefill, so the team name set above is kept only for non-search intents.
			queryPrefill = "";
			loadSearchResults(query);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first so that the is*Search helpers, which read getIntent(), see the new
		// intent. For search intents the APP_DATA bundle is merged into the extras, so the TYPE
		// and team id travel with a search started from the search UI.
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			Bundle b = getIntent().getBundleExtra(SearchManager.APP_DATA);
			if (b != null) {
				intent.putExtras(b);
			}
			setIntent(intent);
		}

		handleIntent(intent);
	}

	// for showing hide the progress bar. when we get the data or network
	// failure we need to hide it.
	final void showLoadingInCurrentThread() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Together with showLoadingInCurrentThread, this must run on the UI thread; the callbacks
	 * reach it through handler.post.
	 */
	final void hideLoadingInCurrentThread() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	@Inject
	TeamHelper teamHelper;
	
	@Inject
	MLBCastHelper mlbCastHelper;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the request for the current intent type and fires it asynchronously; the result
	 * arrives in dataOnResponse. Every call, including a retry, is reported to the tracker at the
	 * end.
	 */
	final void loadSearchResults(String query) {
		// if last request is present we cancel it
		if (lastRequest != null) {
			lastRequest.cancel(true);
		}

		Map lazyParamsMap = new HashMap();
		Map conReqParamsMap = new HashMap();
		EnvironmentConfiguration env;

		// These go on the connection as request properties, meaning HTTP headers; the cookie is
		// only added in beta environments.
		conReqParamsMap.put("referer", "mlb.com");
        env = new EnvironmentConfiguration(ContextProvider.getContext());
		if (env.isBeta()) {
			conReqParamsMap.put("Cookie", "betaaccess=true; domain=.mlb.com");
		}

		// The query is URL-encoded as UTF-8, so "home run" becomes "home+run"; a null query or an
		// encoding error leaves an empty string.
		String encodedQuery = "";
		if (query != null) {
			try {
				encodedQuery = URLEncoder.encode(query, "UTF-8");
				
			} catch (Exception e) {
				LogHelper.e(TAG, "trouble encoding url string");
				encodedQuery = "";
			}
		}

		if (isTeamSearch()) {
			// handle the team query
			LogHelper.d(TAG, "Search by team id:" + encodedQuery);
			if (!TextUtils.isEmpty(encodedQuery)) {

				lazyParamsMap.put("query", encodedQuery);		
			}
			lazyParamsMap.put("team_id", teamId);
			TeamModel model = teamHelper.getTeamModelByTeamId(teamId);
			// With query text this is a team-scoped keyword search; without it the team's video
			// index is fetched, keyed by the club id from the team model.
			if (!TextUtils.isEmpty(encodedQuery)) {
				lastRequest = DataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode()).withUrlParam("extraparams", createExtraParamString(lazyParamsMap))
						.setConnRequestPropertyParamsMap(conReqParamsMap).setCallback(dataOnResponse).fetchAsync();
			} else {
				// we should search the videoindex file here.
				lastRequest = DataRequestBuilder.request("videoTeamIndex", GamedayApplication.getLanguageCode()).withUrlParam("extraparams", model._clubId)
						.setConnRequestPropertyParamsMap(conReqParamsMap).setCallback(dataOnResponse).fetchAsync();
			}

		} else if (isPlayerSearch()) {
			// handle the player query
			LogHelper.d(TAG, "Search by player id:" + encodedQuery);
			lazyParamsMap.put("player_id", encodedQuery);
			lastRequest = DataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode()).withUrlParam("extraparams", createExtraParamString(lazyParamsMap)).setConnRequestPropertyParamsMap(conReqParamsMap)
					.setCallback(dataOnResponse).fetchAsync();
		} else if (isPostseasonVideoSearch()) {
			// Post seasons special search
			LogHelper.d(TAG, "Search Post season videos:");
			// The raw, unencoded query goes under the key that createExtraParamString appends
			// without "key=".
			lazyParamsMap.put("queryStringAppended", query);
			
			// A blank postseason query sends no request; the success path runs at once with no
			// models.
			if (query == null || query.trim().length() == 0) {
				data = new EZJSONObject();
				highlightModels = null;
				handler.post(successRunnable);
			} else {
				lastRequest = DataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode()).withUrlParam("extraparams", createExtraParamString(lazyParamsMap)).
						setConnRequestPropertyParamsMap(conReqParamsMap).setCallback(dataOnResponse).fetchAsync();
			}
		} else {
			// handle normal case - text search
			LogHelper.d(TAG, "Search by text:" + encodedQuery);
			lazyParamsMap.put("query", encodedQuery);
			lastRequest = DataRequestBuilder.request("videosearch", GamedayApplication.getLanguageCode()).withUrlParam("extraparams", createExtraParamString(lazyParamsMap))
					.setConnRequestPropertyParamsMap(conReqParamsMap).setCallback(dataOnResponse).fetchAsync();
		}		
		AdobeTracker.getInstance().trackSearchClick(query);
	}

	/**
	 * Joins the map into a string that starts with "&" and has the trailing "&" cut off:
	 * {query=abc, team_id=7} gives "&query=abc&team_id=7" or the reverse, since HashMap order is
	 * not fixed. The queryStringAppended value is appended bare, without its key. An empty map
	 * yields "".
	 */
	private String createExtraParamString(Map lazyParamsMap) {
		StringBuffer buffer = new StringBuffer();
		String strAmpersand = "&";
		buffer.append(strAmpersand);	
		final String VALUE_CAPTURE_KEY = "queryStringAppended";
		
		for (Object key : lazyParamsMap.keySet()) {
			if ( key.toString().equals(VALUE_CAPTURE_KEY) ){
				buffer.append(lazyParamsMap.get(key)).append(strAmpersand);
				continue;		
			}
			buffer.append(key.toString()).append("=").append(lazyParamsMap.get(key)).append(strAmpersand);
		}
		return buffer.substring(0, buffer.length() - 1);
	}

	/**
	 * Cancels any pending fetch and drops the dialog and query state; dialog is null after this.
	 */
	@Override
	public void onDestroy() {
		LogHelper.d(TAG, "inside onDestroy");
		super.onDestroy();
		if (lastRequest != null)
			lastRequest.cancel(true);
		lastRequest = null;
		dialog.dismiss();
		dialog = null;
		data = null;
		query = null;
		queryPrefill = null;
	}

	/**
	 * The app menu is used only when neither a club id nor a player name came in the intent;
	 * otherwise the base class picks the menu.
	 */
	@Override
	protected int getActionBarMenuResource() {
		String clubId = getIntent().getStringExtra("club_id");
		String playerName = getIntent().getStringExtra("PLAYER_NAME");
		if (TextUtils.isEmpty(clubId) && TextUtils.isEmpty(playerName)) {
			return R.menu.app_menu;
		} else {
			return super.getActionBarMenuResource();
		}
	}

	/**
	 * Starts this activity again with ACTION_SEARCH, scoped to the current team if teamId is set
	 * and to all videos otherwise.
	 */
	final void launchSearchActivity(String query) {
		Intent intent = new Intent(VideoSearchableActivity.this, VideoSearchableActivity.class);
		intent.setAction(Intent.ACTION_SEARCH);
		intent.putExtra(SearchManager.QUERY, query);
		if (TextUtils.isEmpty(teamId)) {
			intent.putExtra(TYPE, TYPE_ALL_VIDEOS);
		} else {
			intent.putExtra(TYPE, TYPE_TEAM_ID);
			intent.putExtra(TYPE_TEAM_ID, teamId);
		}
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The SearchView is only wired on Honeycomb and later, and only if the menu has a search
		// item.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
			if (searchMenuItem != null) {
				searchView = (SearchView) searchMenuItem.getActionView();
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
				searchView.setOnSearchClickListener(new View.OnClickListener() {
					// The hint is chosen when the search box opens, so it reflects teamId at that
					// moment; the team hint formats in the team name.
					public void onClick(View v) {
						if (TextUtils.isEmpty(teamId)) {
							searchView.setQueryHint(overrideStrings.getString(R.string.search_hint_all));
						} else {
							TeamModel model = teamHelper.getTeamModelByTeamId(teamId);
							searchView.setQueryHint(String.format(overrideStrings.getString(R.string.search_hint_team), model._teamName));
						}
					}
				});
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					public boolean onQueryTextChange(String newText) {
						return false;
					}

					// Returning true means the listener handled the submit; the search is started
					// through launchSearchActivity after the soft keyboard is hidden.
					public boolean onQueryTextSubmit(String query) {

						// hide the softkeyboard on launching a new search
						InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

						launchSearchActivity(query);

						return true;
					}
				});
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The cast menu item is kept only when both cast flags are enabled.
		if((!mlbCastHelper.isCastVodEnabled())||(!mlbCastHelper.isCastEnabled())) {
			menu.removeItem(R.id.menu_chromecast);
		}
		return true;
	}

	/**
	 * Both the failure title and the retry line always change visibility together.
	 */
	final void setFailureViewVisibility(int visibility) {
		findViewById(R.id.failure_title_msg).setVisibility(visibility);
		findViewById(R.id.taphere_msg).setVisibility(visibility);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideLoadingInCurrentThread();
		// The dialog is dismissed so it does not stay attached while the activity is paused.
		dialog.dismiss();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Intent intent = getIntent();
		String clubId = intent.getStringExtra("club_id");
		String playerName = intent.getStringExtra(EXTRA_PLAYER_NAME);
		// A club id other than "mlb" (compared case-insensitively) gives a team-styled action bar
		// titled "<short name> <atbat string>", replaced by the player name when one is given.
		// That case also tracks the video index view.
		if (clubId != null && clubId.length() > 0 && !clubId.equalsIgnoreCase("mlb")) {
			setIsNavigation(false);
			TeamModel track = teamHelper.getTeamModelByClubCode(clubId);
			String atBatName = getString(R.string.atbat);
			String actionBar = null;
			actionBar = track._teamShortname + " " + atBatName;
			if (playerName != null && playerName.length() > 0) {
				actionBar = playerName;
			}
			AtBatActionBarMaker.configureTeamActionBar(this, actionBar, track);
			AdobeTracker.getInstance().trackVideoIndex(clubId);
		} else if (playerName != null && playerName.length() > 0) {
			GamedayApplication.getInstance().configureInnerActionBar(this,
					playerName, null, null);
		} else {
			GamedayApplication.getInstance().configureInnerActionBar(this,
					getString(R.string.Videos), null, null);
		}
	}

	/**
	 * Each helper re-reads TYPE from the current intent, so it reflects whatever onNewIntent last
	 * set; a missing TYPE makes all of them false.
	 */
	private boolean isAllVideoSearch() {
		String targetType = getIntent().getStringExtra(TYPE);
		return TYPE_ALL_VIDEOS.equalsIgnoreCase(targetType);
	}

	private boolean isTeamSearch() {
		String targetType = getIntent().getStringExtra(TYPE);
		return TYPE_TEAM_ID.equalsIgnoreCase(targetType);
	}

	private boolean isPlayerSearch() {
		String targetType = getIntent().getStringExtra(TYPE);
		return TYPE_PLAYER_ID.equalsIgnoreCase(targetType);
	}

	private boolean isPostseasonVideoSearch() {
		String targetType = getIntent().getStringExtra(TYPE);
		return TYPE_POSTSEASON_VIDEOS.equalsIgnoreCase(targetType);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogHelper.d(TAG, "configuration change");
		// Only logs the hardware-keyboard state; the configuration is still passed to the
		// superclass.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			LogHelper.d(TAG, "keyboard open");
		}
		super.onConfigurationChanged(newConfig);
	}

}
