/*
 * Runs a game screen made of a tab host, a main WebView, a player-card dialog with its own
 * WebView, and a highlights controller. onCreate must run first: it creates the shared
 * WebViewClient, sets up both WebViews, loads the application's HTML into them and exposes this
 * object to page script as NATIVE_GAMEDAY_CONTROLLER. The public showGame stores the game flags
 * and the requested tab, but the tab switch only happens once ReusableWebViewClient reports that
 * the main page has finished loading; it then replays the saved request. Every tab change goes
 * through processTab. processTab either shows the paywall or tells the page script to reinitialize
 * for the chosen view. onDestroy destroys the views and clears the references.
 */
package com.brivovex.mobile.android.gameday.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.GamedayActivity;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.tabs.CustomTabView;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class GamedayController implements Controller{

	/**
	 * Used by getTab to check the "mobile.gameday" feature, and by processTab to check access to a
	 * tab for the current game state.
	 */
	private FeatureManager featureManager;
	/**
	 * Only passed on to the HighlightsController built in onCreate.
	 */
	private OverrideStrings overrideStrings;

	GamedayActivity _activity;
	Handler _handler;
	TabHost _gamedayTabHost;
	/**
	 * Game currently shown. It is null before the public showGame and after onDestroy, and
	 * processTab and showGame return early while it is null.
	 */
	BaseGameFlags _gameFlags;
	ViewGroup _buttonsView;
	ViewGroup _webLayout;
	ViewGroup _playerLayout;
	WebView _webview;
	WebView _playerWebview;
	WebView _previewWebView;
	TextView _nopbp;

	HighlightsController _highlightsController;

	private static final String TAG = "GamedayController";

	AlertDialog _playerCardDialog;
	GamedayController.ReusableWebViewClient webViewClient;
	String _webViewContents;
	/**
	 * _requestedTab and _fromWidget keep the last showGame request so the no-argument showGame can
	 * replay it after the main page loads.
	 */
	String _requestedTab;
	boolean _fromWidget;
	/**
	 * Gates the tab switch in showGame. Only ReusableWebViewClient sets it, when a view other than
	 * the player or preview WebView finishes loading.
	 */
	boolean _isWebViewLoaded = false;
	boolean _isPlayerWebviewLoaded = false;
	boolean _isPreviewWebviewLoaded = false;
	/**
	 * Starts as an empty string rather than null, so unpause can call equals on it before any tab
	 * has been processed.
	 */
	String _currentTabId = "";
	String _playerId;

	public GamedayController(FeatureManager featureManager, OverrideStrings overrideStrings) {
		this.featureManager = featureManager;
		this.overrideStrings = overrideStrings;
	}
	
	/**
	 * These Runnables are built once and posted to _handler by the JavaScript bridge methods.
	 * Dialog work then runs on the handler's thread instead of the thread that calls the bridge.
	 */
	final Runnable _showPlayerCardRunnable = new Runnable() {
		@Override
		public void run() {
			showPlayerCardInCorrectThread();
		}
	};
	final Runnable _dismissPlayerCardRunnable = new Runnable() {
		@Override
		public void run() {
			dismissPlayerCardInCorrectThread();
		}
	};
	/**
	 * Both loader Runnables dereference _playerCardDialog, so they assume createPlayerCardWebView
	 * has already run.
	 */
	final Runnable _hidePlayerCardLoader = new Runnable() {
		@Override
		public void run() {
			_playerCardDialog.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	};
	
	final Runnable _showPlayerCardLoader = new Runnable() {
		@Override
		public void run() {
			_playerCardDialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Builds the player-card dialog around an inflated layout. The WebView inside gets the same
	 * client, bridge, base URL and HTML as the main view. When its first load finishes,
	 * _isPlayerWebviewLoaded is set, which lets showPlayerCardInCorrectThread switch the page into
	 * the player-card view.
	 */
	private void createPlayerCardWebView() {
		_playerLayout = (ViewGroup) LayoutInflater.from(_activity).inflate(
				R.layout.view_player_webview, null);
		AlertDialog.Builder playerCardBuilder = new AlertDialog.Builder(_activity);
		playerCardBuilder.setIcon(R.drawable.gd_icon_plchld);
		playerCardBuilder.setTitle("Player Card");
		playerCardBuilder.setView(_playerLayout);
		_playerCardDialog = playerCardBuilder.create();
		_playerWebview = (WebView)_playerLayout.findViewById(R.id.player_webview);
		// webViewClient is created in onCreate before this runs. One client instance serves every
		// WebView and tells them apart by comparing the view with these fields.
		_playerWebview.setWebViewClient(this.webViewClient);
		_playerWebview.getSettings().setJavaScriptEnabled(true);
		_playerWebview.addJavascriptInterface(this, "NATIVE_GAMEDAY_CONTROLLER");	
		_playerWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		_playerWebview.loadDataWithBaseURL(_activity.getString(R.string.window_location),
				getWebViewContents(), "text/html", "UTF-8", "about:blank");
		
		// Hides the spinner whenever the dialog closes, so a loader left visible by an unfinished
		// load does not linger.
		_playerCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				_playerCardDialog.findViewById(R.id.loading).setVisibility(View.GONE);
				
			}
		});
	}

	/**
	 * Uses the WebView from the activity's layout. This is the page whose load completion triggers
	 * the deferred showGame replay.
	 */
	private void createWebView() {
		LogHelper.d(TAG, "......createWebView.......");
		this._webLayout = (ViewGroup)_activity.findViewById(R.id.webviewlayout);
		_webview = (WebView) _activity.findViewById(R.id.webview);
		_webview.setWebViewClient(webViewClient);
		_webview.getSettings().setJavaScriptEnabled(true);
		_webview.addJavascriptInterface(this, "NATIVE_GAMEDAY_CONTROLLER");
		LogHelper.d(TAG, "gameday base url: "
				+ _activity.getString(R.string.window_location));
		
		// The string resource serves as the page's base URL, so relative references in the HTML
		// resolve against it.
		_webview.loadDataWithBaseURL(_activity.getString(R.string.window_location),
				getWebViewContents(), "text/html", "UTF-8", "about:blank");
	}
	
	private void dismissPlayerCardInCorrectThread() {
		_playerCardDialog.dismiss();
	}

	/**
	 * Picks the tab to open. If game view is disabled, the result is "boxscore" whatever was
	 * asked. If the gameday feature is off and "game" was asked, an ended game keeps "game"
	 * (labelled as reporter by showGame) and an ongoing one gets "boxscore". Any other id passes
	 * through unchanged. tabId must be non-null unless game view is disabled.
	 */
	private String getTab(BaseGameFlags gameFlags, String tabId) {
		if (gameFlags.disableGameView()) {
			tabId = "boxscore";
		} else {
			// if mobile.gameday feature is enabled, then any old tab id is
			// fine.
			// if its not enabled, the game tab falls back to the boxscore
			// unless the game has ended.
			boolean gamedayFeature = featureManager
					.isAndroidFeatureAvailable("mobile.gameday");
			// Reads the _gameFlags field, not the argument; the public showGame sets the field to
			// the same object before calling this.
			if (!gamedayFeature && tabId.equals("game")) {
				// this is the failed feature case.
				if (_gameFlags.gameEnd()) {
					// go here for gameday reporter
				} else {
					// go here for the boxscore
					tabId = "boxscore";
				}
			}
		}
		return tabId;
	}

	private String getWebViewContents() {
		return GamedayApplication.getInstance().getWebViewContents();
	}

	/**
	 * Stops the page's heartbeat through script on the main WebView only; unpauseWebviews restarts
	 * it.
	 */
	private void pauseWebviews() {
		if (_webview != null) {
			_webview.loadUrl("javascript:PageController.stopHeartbeat()");
		}
	}

	/**
	 * Handles every tab change. It returns at once if no game is set. When access is denied, it
	 * shows the paywall with the requested and current tab and returns, leaving _currentTabId
	 * unchanged. Otherwise it hides the paywall and the no-play-by-play text, then either loads
	 * highlights for "videos" or reinitializes the page script for the tab.
	 */
	private void processTab(String tabId) {
		LogHelper.d(TAG, "inside processTab with tabId :"+tabId);
		if (_gameFlags == null) return;
		LogHelper.d(TAG, "tab going to be updated is :"+tabId);
		boolean gameEnd = _gameFlags.gameEnd(); 

		if (!featureManager.checkGamedayFeatureAccess(tabId, gameEnd)) {
			_activity.findViewById(R.id.paywall_webview).setVisibility(View.VISIBLE);
			_activity.showpaywall(tabId, _currentTabId);
			return;
		}

		// This ends up as the negation of disableGameView.
		boolean isNativePlayerAvailable = false;
		if (_gameFlags.disableGameView()) {
			isNativePlayerAvailable = false;
		} else {
			isNativePlayerAvailable = true;
		}

		_activity.findViewById(R.id.paywall_webview).setVisibility(View.GONE);

		// Highlight updates are paused on every tab change. They resume only when the videos tab
		// shows highlights again, or through unpause while on videos.
		_highlightsController.pauseHighlightUpdates();

		LogHelper.d(TAG, "tabId=" + tabId);
		_nopbp.setVisibility(View.GONE);
		// The main page is not shown on the videos tab, so its heartbeat is stopped. Highlights
		// are then loaded with the game object, its id and the game's "game_pk" value.
		if (tabId.equals("videos")) {
			_currentTabId = tabId;
			pauseWebviews();

			if (_gameFlags != null) {
					((GamedayApplication) _activity.getApplication()).getMLBTVPlaybackScenario();
					_highlightsController.showHighlightsForGame(_gameFlags.getGame(),
							_gameFlags.getGameId(),_gameFlags
									.getGame().optString("game_pk"));
			}
		} else {
			// not videos
			if (_gameFlags != null) {
				// With game view disabled, the "game" tab reloads the page with view=preview, for
				// example gameId=gid_<id>,loc=<loc>,view=preview. The no-play-by-play text is then
				// laid over the page.
				if (tabId.equals("game") && !isNativePlayerAvailable) {
					_currentTabId = tabId;
					LogHelper.d(TAG, "here 1");
					String url = "javascript:PageController.reinitialize('gameId=gid_"
							+ _gameFlags.getGameId()
							+ ",loc="
							+ _gameFlags.getLoc() + ",view=preview" + "')";
					_webview.loadUrl(url);
					_nopbp.setVisibility(View.VISIBLE);
					_nopbp.bringToFront();
				} else {
					_currentTabId = tabId;
					LogHelper.d(TAG, "here 2");
					// Other tabs pass their tag as the view; for example, "plays" yields
					// ...,loc=<loc>,view=plays. The tags are the ones registered in
					// configureTabHost.
					String url = "javascript:PageController.reinitialize('gameId=gid_"
							+ _gameFlags.getGameId()
							+ ",loc="
							+ _gameFlags.getLoc()
							+ ",view="
							+ tabId
							+ "')";
					_webview.loadUrl(url);
				}
			}
		}
		// Reached after both the videos branch and the page branch, but not after the early
		// returns.
		_activity.updateBanner();
	}

	/**
	 * To be invoked by the reusable webview client that we created when the
	 * page is loaded.
	 */
	private void showGame() {
		LogHelper.d(TAG, "show game after onPageFinished");
		// _isWebViewLoaded is now true, so this replay actually selects or refreshes the tab.
		showGame(_fromWidget, _requestedTab);
	}

	/**
	 * A null tab defaults to "boxscore". Tab 0 is relabelled as reporter for an ended game and as
	 * game otherwise. Until the main page has loaded, the method stops after the transition and
	 * the label. If the tab is already current, selecting it again would fire no change event, so
	 * refreshTab reprocesses it. Otherwise, selecting the tab fires the listener, which runs
	 * processTab.
	 */
	private void showGame(boolean fromWidget, String tabId) {
		tabId = (tabId != null) ? tabId : "boxscore";
		this._fromWidget = fromWidget;
		this._requestedTab = tabId;

		if (_gameFlags == null) {
			// SANITY CHECK - _gameFlags is set when you view a particular game.
			// if not set, nothing to do
			return;
		}
		LogHelper.d(TAG, "gameId=" + _gameFlags.getGameId());
		_activity.goForward(_activity.gamedayViewTransition);

		String tabToLoad;

		CustomTabView tabview0;
		String thingLabel;
		if (_gameFlags.gameEnd()) {
			thingLabel = _activity.getResources().getString(R.string.gd_tab_reporter);
		} else {
			thingLabel = _activity.getResources().getString(R.string.gd_tab_game);
		}
		tabview0 = (CustomTabView)_gamedayTabHost.getTabWidget().getChildTabViewAt(0);
		tabview0.setLabel(thingLabel);

		if (_isWebViewLoaded) {
			LogHelper.d(TAG, "webview loaded for tab:" + tabId);
			if (_gamedayTabHost.getCurrentTabTag().equals(tabId)) {
				LogHelper.d(TAG, "refresh...");
				refreshTab(_gamedayTabHost.getCurrentTabTag());
			} else {
				LogHelper.d(TAG, "set tab...");
				tabToLoad = tabId;
				_gamedayTabHost.setCurrentTabByTag(tabToLoad);
			}
		}
	}

	/**
	 * Always shows the dialog with its spinner visible. The page is switched to the player card
	 * only after the player WebView's first load; before that, only the initially loaded page is
	 * displayed. Example URL: gameId=gid_<id>,loc=<loc>,view=playerCard,player=<id>.
	 */
	private void showPlayerCardInCorrectThread() {
		LogHelper.d("GamedayController", "showPlayerCard, player=" + _playerId);
		
		_playerCardDialog.show();
		_playerCardDialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		
		if (_isPlayerWebviewLoaded) {
			String gameId = _gameFlags.getGameId();
			String url = "javascript:PageController.reinitialize('gameId=gid_"
					+ gameId + ",loc=" + _gameFlags.getLoc()
					+ ",view=playerCard," + "player=" + _playerId + "')";
			
			LogHelper.d("GamedayController", "player card url: " + url);
			_playerWebview.loadUrl(url);	
		}
	}

	private void unpauseWebviews() {
		if (_webview != null) {
			_webview.loadUrl("javascript:PageController.unStopHeartbeat()");
		}
	}

	/**
	 * Must run before showGame, loadTab or refreshTab, which use _gamedayTabHost. It registers
	 * five tabs tagged game, field, boxscore, plays and videos. The first four share
	 * gameday_layout; videos uses highlight_webview. The listener is attached before the tabs are
	 * added, and processTab returns at once while no game flags are set.
	 */
	public void configureTabHost(GamedayActivity act) {
		TabHost tabHost = _gamedayTabHost = (TabHost) act.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				processTab(tabId);

			}
		});

		Resources resources = act.getResources();
		CustomTabView tabview;
		String label;

		// ************************************************************************
		// TAB 0
		// ************************************************************************
		tabview = new CustomTabView(tabHost.getContext());
		label = resources.getString(R.string.gd_tab_game);
		tabview.setLabel(label);
		tabHost.addTab(tabHost.newTabSpec("game").setIndicator(tabview)
				.setContent(R.id.gameday_layout));

		// ************************************************************************
		// TAB 1
		// ************************************************************************
		tabview = new CustomTabView(tabHost.getContext());
		label = resources.getString(R.string.gd_tab_field);
		tabview.setLabel(label);
		tabHost.addTab(tabHost.newTabSpec("field").setIndicator(tabview)
				.setContent(R.id.gameday_layout));

		// ************************************************************************
		// TAB 2
		// ************************************************************************
		tabview = new CustomTabView(tabHost.getContext());
		label = resources.getString(R.string.gd_tab_boxscore);
		tabview.setLabel(label);
		tabHost.addTab(tabHost.newTabSpec("boxscore").setIndicator(tabview)
				.setContent(R.id.gameday_layout));

		// ************************************************************************
		// TAB 3
		// ************************************************************************
		tabview = new CustomTabView(tabHost.getContext());
		label = resources.getString(R.string.gd_tab_plays);
		tabview.setLabel(label);
		tabHost.addTab(tabHost.newTabSpec("plays").setIndicator(tabview)
				.setContent(R.id.gameday_layout));

		// ************************************************************************
		// TAB 4
		// ************************************************************************
		tabview = new CustomTabView(tabHost.getContext());
		label = resources.getString(R.string.gd_tab_video);
		tabview.setLabel(label);
		tabHost.addTab(tabHost.newTabSpec("videos").setIndicator(tabview)
				.setContent(R.id.highlight_webview));
	}

	/**
	 * Besides tab tags, this can hold "player", "preview" or "about:blank", which onPageFinished
	 * sets.
	 */
	public String getCurrentTabId() {
		return _currentTabId;
	}

	/**
	 * Valid only after showGame has set the game flags.
	 */
	public EZJSONObject getGame() {
		return _gameFlags.getGame();
	}

	/**
	 * Called from page script. While the player card is showing, the dialog's spinner is hidden
	 * through the handler; otherwise the activity's progress bar is hidden. Exceptions are logged
	 * and swallowed, so script never sees them.
	 */
	@JavascriptInterface
	public void hideLoading() {
		try {
			LogHelper.d(TAG, "hideloading");
			LogHelper.d(TAG, "hideloading");
			
			if (_playerCardDialog.isShowing()) {
				LogHelper.d(TAG, "hideloading for playercard");
				_handler.post(_hidePlayerCardLoader);
			} else {
				_activity.hideProgressBar();
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "hideloading error:  ", e);
		}

	}

	/**
	 * Ignores null or blank ids. Selecting a tab that is not current fires the listener, which
	 * runs processTab; re-selecting the current tab does nothing.
	 */
	public void loadTab(String tabId) {
		LogHelper.d(TAG, "load tab for tab:" + tabId);
		if (tabId == null || tabId.trim().length() == 0)
			return;
		_gamedayTabHost.setCurrentTabByTag(tabId);
	}
	
	public void onBack() {
		LogHelper.d(TAG, "onBack");
	}
	
	/**
	 * Order matters: the client must exist before the WebViews are configured, and _activity and
	 * _nopbp must be set before the views are built.
	 */
	@Override
	public void onCreate(Activity activity, Handler handler) {
		LogHelper.d(TAG, "onSomething: onCreate....");
		webViewClient = new GamedayController.ReusableWebViewClient();
		_highlightsController = new HighlightsController(overrideStrings);
		this._activity = (GamedayActivity)activity;
		this._handler = handler;
		_nopbp = (TextView) _activity.findViewById(R.id.nopbp);
		createWebView();
		createPlayerCardWebView();
		
		_highlightsController.onCreate(activity, handler);
	}

	/**
	 * Destroys both WebViews, detaches the tab listener and clears the references. Methods that
	 * use these fields will fail until onCreate runs again.
	 */
	@Override
	public void onDestroy() {
		LogHelper.d(TAG, "onSomething: onDestroy.......");
		if (_webview != null) {
			_webview.stopLoading();
			_webview.destroy();
		}
		if (_gamedayTabHost != null) {
			_gamedayTabHost.destroyDrawingCache();
			_gamedayTabHost.setOnTabChangedListener(null);
		}
		if (_playerWebview != null) {
			_playerWebview.stopLoading();
			_playerWebview.destroy();
		}
		if (_highlightsController != null) {
			_highlightsController.onDestroy();
		}
		
		_activity = null;
		_handler = null;
		_webLayout = null;
		_playerLayout = null;
		_buttonsView = null;
		_gamedayTabHost = null;
		_gameFlags = null;
		webViewClient = null;
		_nopbp = null;
	}
	/**
	 * Stops the page heartbeat and highlight updates. unpause restarts the heartbeat, but resumes
	 * highlights only on the videos tab, since other tabs keep them paused.
	 */
	public void pause() {
		pauseWebviews();
		if (_highlightsController != null) {
			_highlightsController.pauseHighlightUpdates();
		}
	}

	/**
	 * Unlike loadTab, this processes the tab even when it is already current, and it makes
	 * gameday_layout visible first.
	 */
	public void refreshTab(String tabId) {
		LogHelper.d(TAG, "refresh tab for tab:" + tabId);
		if (tabId == null || tabId.trim().length() == 0)
			return;
		_activity.findViewById(R.id.gameday_layout).setVisibility(View.VISIBLE);
		processTab(tabId);
		
	}

	/**
	 * Shows the given game. When the tab is not resolved yet, it is first
	 * adjusted to what the game and the available features allow.
	 */
	public void showGame(BaseGameFlags gameFlags, boolean fromWidget, String tabId, boolean tabResolved) {
		// The flags must be stored before getTab runs, because getTab reads the field.
		this._gameFlags = gameFlags;
		if (!tabResolved) {
			tabId = getTab(_gameFlags, tabId);
			showGame(fromWidget, tabId);
		} else {
			showGame(fromWidget, tabId);
		}
	}

	/**
	 * Mirror of hideLoading: it shows the dialog's spinner or the activity's progress bar, and
	 * swallows errors.
	 */
	@JavascriptInterface
	public void showLoading() {
		try {
			LogHelper.d(TAG, "showloading");
			if (_playerCardDialog.isShowing()) {
				LogHelper.d(TAG, "showloading for playercard");
				_handler.post(_showPlayerCardLoader);
			} else {
				_activity.showProgressBar();
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "showloading error:  ", e);
		}
	}

	/**
	 * The id is read only when the Runnable runs, so two quick calls both show the later id.
	 */
	@JavascriptInterface
	public void showPlayerCard(String playerId) {
		this._playerId = playerId;
		
		_handler.post(_showPlayerCardRunnable);
	}

	/**
	 * Bridge method available to page script; it does nothing.
	 */
	@JavascriptInterface
	public void track() {
		
	}

	public void unpause() {
		unpauseWebviews();
		if (_currentTabId.equals("videos"))
			if (_highlightsController != null) {
				_highlightsController.unPauseHighlighUpdates();
			}

	}

	/**
	 * A single instance serves the main, player and preview WebViews, told apart by identity.
	 */
	private class ReusableWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			LogHelper.d("ReusableWebViewClient", "Page finished, url: " + url);
			// Matches URLs containing the player and preview id resources joined by a comma, or
			// exactly "about:blank". _currentTabId then becomes "player" if the URL contains the
			// player id, else "preview" if it contains the preview id, else "about:blank". History
			// is cleared for the main and preview views.
			if (url.contains(TextUtils.join(",", Arrays.asList(_activity.getString(R.string.id_player), _activity.getString(R.string.id_preview)))) || url.equals("about:blank")) {
				_currentTabId = ((url.contains(_activity.getString(R.string.id_player))) ? "player" : ((url.contains(_activity.getString(R.string.id_preview))) ? "preview" : "about:blank"));
				LogHelper.d(TAG, "tabId: " + _currentTabId);		

				if (view == _webview || view == _previewWebView) {
					view.clearHistory();
				}
			}

			// Player and preview loads only set their own flags. Any other view marks the main
			// page loaded and replays the saved showGame request.
			if(view == _playerWebview) {
				_isPlayerWebviewLoaded = true;
				return;
			}
			if (view == _previewWebView) {
				_isPreviewWebviewLoaded = true;
				return;
			}

			_isWebViewLoaded = true;
			 
			showGame();
		}
	}
}
