/*
 * Hosts the game view for a game taken from the application object. onCreate gives up and finishes
 * when the intent does not mark a game launch. Otherwise it inflates the layout, shows the
 * progress bar, sets up the controller's tab host, and defers continueInit by INIT_DELAY ms on the
 * main handler, which in turn calls showGame. A stack of Transition objects drives back
 * navigation. A paywall launched for a result sets a flag so the following onStop does not finish
 * the activity. The controller is paused and unpaused with the activity lifecycle, and ad
 * targeting reports the current tab.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.controllers.GamedayController;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.transitions.Transition;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class GamedayActivity extends AdWrapperActivity {
	private static final String TAG = "GamedayActivity";
	private static final int REQUEST_CODE_PAYWALL = 1;

	/**
	 * Serves both as an extra whose presence marks a game launch and as the key whose string value
	 * is read as the game id.
	 */
	public static final String SHOW_GAME_ACTION = "com.brivovex.mobile.android.gameday.ShowGameView";

	private String lastVisitedTab;
	private String tabId;
	/**
	 * Set by showpaywall so the next onStop leaves the activity alone, and cleared at the end of
	 * every onStop.
	 */
	private boolean activityForResult = false;
	/**
	 * LIFO stack: goForward pushes and runs forward(), and goBack pops the latest entry and runs
	 * back().
	 */
	private Stack<Transition> transitionStack;
	/**
	 * Filled from the application in onCreate, then set to null in continueInit after showGame has
	 * used it.
	 */
	private BaseGameFlags wgame = null;
	private ViewGroup previewLayout;
	ViewGroup webLayout;
	private final Handler handler = new Handler();
	private static final int INIT_DELAY = 100;

	private static final long DIALOG_TIMEOUT = 600000;
	/**
	 * In seconds. showProgressBar converts it to 5000 ms.
	 */
	private static final int HIDE_PROGRESS_BAR_DELAY = 5;
	// views
	ProgressBar progressBar;

	GamedayController gamedayController;

	public GamedayActivity() {
		super();
		this.transitionStack = new Stack<Transition>();
		LogHelper.d(TAG, "onSomething: constructed");
	}

	private void createProgressBar() {
		// Looked up by a numeric resource id, so it only resolves after setContentView has
		// inflated the layout.
		progressBar = (ProgressBar) findViewById(2131755668);
	}

	private Runnable showProgressBarRunnable = new Runnable() {
		@Override
		public void run() {
			// bringToFront makes the bar draw above its sibling views.
			progressBar.bringToFront();
			progressBar.setVisibility(View.VISIBLE);
		}
	};

	private Runnable hideProgressBarRunnable = new Runnable() {
		@Override
		public void run() {
			LogHelper.d(TAG, "hideProgressBarRunnable");
			progressBar.setVisibility(View.GONE);
			progressBar.invalidate();
		}
	};

	/**
	 * Runs INIT_DELAY ms after onCreate. It finds the web layout, starts the controller with the
	 * shared handler, and shows the game only when the intent still carries the launch extra.
	 * wgame is cleared in both branches.
	 */
	public void continueInit(final String finalGameId) {
		webLayout = (ViewGroup) findViewById(R.id.web_layout);
		gamedayController.onCreate(this, handler);

		if (getIntent() != null) {
			LogHelper.d(TAG, "has Intent");
			if (getIntent().hasExtra(SHOW_GAME_ACTION)) {
				showGame(wgame, finalGameId);
				wgame = null;
				
			} else {
				wgame = null;
			}
		} else {
			LogHelper.d(TAG, "No Intent");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * create a GamedayController first, we use this on showGame
		 */
		gamedayController = new GamedayController(featureManager, this.overrideStrings);

		String intentGameId = null;
		if (getIntent() != null) {
			if (getIntent().hasExtra(SHOW_GAME_ACTION)) {
				wgame = GamedayApplication.getInstance().getGameFromContext();
			} else {
				wgame = null;
			}

			try {
				// Any Throwable while reading the extra leaves the id null, and showGame then
				// receives null as its game id.
				intentGameId = getIntent().getStringExtra(SHOW_GAME_ACTION);

			} catch (Throwable t) {
				intentGameId = null;
			}
		}

		LogHelper.d(TAG, "the game from application is:" + wgame);

		// Finishing before setContentView means no layout is inflated. This happens for an intent
		// without the launch extra, and also when the application has no game.
		if (wgame == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_gameday);
		createProgressBar();
		// Called directly rather than posted because onCreate already runs on the main thread, so
		// the bar appears at once.
		showProgressBarRunnable.run();

		final String gameId = intentGameId;
		// finish the init on the main thread after a short delay
		gamedayController.configureTabHost(this);
		// gameId is a final copy of the extra value so the anonymous runnable can capture it.
		// Initialization finishes 100 ms later on the main thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				continueInit(gameId);
			}

		}, INIT_DELAY);
		
		
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		GamedayApplication.getInstance().configureInnerActionBar(this, getTitle(), null, null);
	}

	@Override
	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// nothing to handle here
	}

	@Override
	protected void onStop() {
		super.onStop();
		// activity for result handles an activity result no matter where it is
		// in the stack - don't perform any actions here
		if (!activityForResult) {

			// Defaults to an empty string, so the activity finishes even when there is no
			// controller. Only the "videos" tab keeps it alive after it stops.
			String tabId = "";
			if (gamedayController != null) {
				tabId = gamedayController.getCurrentTabId();
			}
			if (!"videos".equals(tabId)) {
				finish();
			}

		}

		// Reset unconditionally, so only the single stop that follows launching the paywall is
		// skipped.
		activityForResult = false;

	}

	public ViewGroup getPreviewLayout() {
		return previewLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.d(TAG, "onSomething: onDestroy");

		// A failure in controller teardown is only logged, so it cannot break the activity's own
		// destruction.
		try {
			gamedayController.onDestroy();
		} catch (Exception e) {
			// dont' worry about it too much
			LogHelper.e(TAG, "could not destroy gd controller", e);
		}
	}

	/**
	 * Always returns true. With an empty stack it finishes the activity instead of reversing a
	 * transition.
	 */
	public boolean goBack() {
		if (transitionStack.size() > 0) {

			Transition t = transitionStack.pop();

			t.back();

			return true;

		} else {

			finish();

			return true;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogHelper.d(TAG, "onActivityResult : requestCode:" + requestCode + "  resultCode:" + resultCode);

		// Check which request we're responding to
		switch (requestCode) {
			case REQUEST_CODE_PAYWALL:
				switch (resultCode) {

					// RESULT_CANCELED has an empty block and falls into case 100. Both reload
					// lastVisitedTab, or finish when it is null or blank such as "  ".
					case Activity.RESULT_CANCELED: {
					}
					case 100: {
						if (lastVisitedTab != null && lastVisitedTab.trim().length() != 0) {
							gamedayController.loadTab(lastVisitedTab);
						} else {
							finish();
						}
						break;
					}

					// Any other result code refreshes the tab id that showpaywall stored.
					default:
						gamedayController.refreshTab(tabId);
						break;
				}
				break;

			default:
				break;
		}
	}

	public void goForward(Transition t) {

		transitionStack.add(t);

		t.forward();

	}

	/**
	 * Reads the widget and action flags from the intent, shows the progress bar, then shows and
	 * unpauses the game. A null game does nothing, and any exception is logged rather than thrown.
	 */
	public void showGame(BaseGameFlags wgame, String finalGameId) {
		try {
			if (wgame != null) {

				boolean isFromWidget = getIntent().getBooleanExtra("isFromWidget", false);
				boolean flowFromAction = getIntent().getBooleanExtra("flowFromAction", false);

				showProgressBar();

				gamedayController.showGame(wgame, isFromWidget, finalGameId, flowFromAction);
				gamedayController.unpause();
			} else {
				LogHelper.d(TAG, "do nothing...");
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "cannot parse game", e);
		}
	}

	/**
	 * Saves both tab ids for onActivityResult and raises activityForResult before launching, so
	 * the onStop that the paywall triggers does not finish this activity.
	 */
	public void showpaywall(String tabId, String lastVisitedTab) {
		this.tabId = tabId;
		this.lastVisitedTab = lastVisitedTab;
		activityForResult = true;
		Intent paywallIntent = new Intent(GamedayActivity.this, PaywallActivity.class);
		startActivityForResult(paywallIntent, REQUEST_CODE_PAYWALL);
		overridePendingTransition(R.anim.zoom_in_out_fade_in, 0);
	}

	public void hideProgressBar() {
		LogHelper.d(TAG, "hide progress bar....");
		handler.post(hideProgressBarRunnable);

	}

	public void showProgressBar() {
		LogHelper.d(TAG, "show progress bar....");
		// Each call posts the show and also schedules a hide 5000 ms later. hideProgressBar can
		// hide the bar sooner.
		handler.post(showProgressBarRunnable);
		// schedule hide
		handler.postDelayed(hideProgressBarRunnable, TimeUnit.SECONDS.toMillis(HIDE_PROGRESS_BAR_DELAY));
	}

	public void showGameView() {
		webLayout.setVisibility(View.VISIBLE);
		previewLayout.setVisibility(View.GONE);
	}

	public void showPreview() {
		webLayout.setVisibility(View.GONE);
		previewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * When pushed through goForward, its forward() reveals the web layout. Its back() hides the
	 * bar, pauses the controller and closes the activity.
	 */
	public Transition gamedayViewTransition = new Transition() {

		@Override
		public void forward() {
			webLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void back() {
			hideProgressBar();
			gamedayController.pause();
			finish();
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.d(TAG, "onSomething: onResume");

		// Paired with pause() in onPause, so the controller only runs while the activity is in the
		// foreground.
		gamedayController.unpause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogHelper.d(TAG, "onSomething: onPause");
		gamedayController.pause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = getIntent();
		// When started from a widget, up navigation removes the SHOW_GAME_ACTION and
		// continues to the home activity instead of returning to the calling application.
		if (i.getBooleanExtra("isFromWidget", false) && item.getItemId() == android.R.id.home) {
			i.removeExtra(SHOW_GAME_ACTION);
			startActivity(GamedayApplication.getInstance().getHomeActivityIntent(this));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adding required targeting params to identify this view
	 */
	@Override
	public Map<String, String> getAdTargetingParameters() {
		LogHelper.d(TAG, "add targeting params...");

		// With no current tab, "boxscore" is reported. For example, a null tab id yields
		// viewId=boxscore.
		String currentGamedayTab = gamedayController.getCurrentTabId();
		if (currentGamedayTab == null)
			currentGamedayTab = "boxscore";

		Map<String, String> params = super.getAdTargetingParameters();
		// The base class may return null, so a fresh map is created before adding viewId.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("viewId", currentGamedayTab);

		return params;
	}
}
