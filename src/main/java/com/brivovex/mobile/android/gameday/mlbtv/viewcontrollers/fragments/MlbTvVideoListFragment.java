/*
 * Shows a dialog-style screen listing one game day's videos, with a date navigation bar, a date
 * picker, and loading, error and empty states. The presenter is built with this fragment as its
 * view, so list data and state changes come back through the view methods (updateUIData,
 * showErrorView, scheduleAutoRefresh and the rest). Taps on a game row only expand or collapse it,
 * while taps on a feed child build a TransitionData and start MlbTvTransitionActivity. A weakly
 * referenced Handler posts a one-minute refresh message that asks the presenter to reload. The
 * selected game id and the expand-only flag are used once by the first updateUIData and then
 * cleared.
 */
package com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.PlayVideoHelper;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.BaseRecyclerViewAdapter;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseDialogFragment;
import com.brivovex.mobile.android.gameday.dagger.components.mlbtv.DaggerMlbTvVideoListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.mlbtv.MlbTvVideoListModule;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.OnDateSelectedListener;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardDatePickerFragment;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.LiveLookinFeed;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.adapters.videolist.MlbTvVideoListAdapter;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.LiveLookin;
import com.brivovex.mobile.android.gameday.mlbtv.models.videolist.MlbTvVideo;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist.MlbTvVideoListPresenter;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvTransitionActivity;
import com.brivovex.mobile.android.gameday.mlbtv.views.videolist.MlbTvVideoListView;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.video.util.PlaybackScenarioChooser;
import com.brivovex.mobile.android.gameday.views.DateNavigationBarView;
import com.brivovex.mobile.android.gameday.views.itemdecorations.DividerItemDecoration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * 
 * Fragment for displaying a list of videos for a single game day.
 *
 */

public class MlbTvVideoListFragment extends BaseDialogFragment implements
		OnDateSelectedListener, MlbTvVideoListView {

	/**
	 * Delay for scheduleAutoRefresh; only one delayed message is posted per call, so the list
	 * refreshes again only if scheduleAutoRefresh is called again.
	 */
	private static final int REFRESH_TIME_MILLIS = 60000; // 1 minute

	/**
	 * The message code that RefreshHandler acts on. It is also the code removed from the queue, so
	 * at most one refresh posted by scheduleAutoRefresh is pending at a time.
	 */
	private static final int REFRESH_LIST = 1;

	/**
	 * These keys are shared by the newInstance arguments and the saved state, so initArgs reads
	 * either bundle the same way.
	 */
	private static final String EXTRAS_SELECTED_GAMEDATE = "extras_selected_gamedate";
	private static final String EXTRAS_SELECTED_GAMEID = "extras_selected_gameid";
	private static final String EXTRAS_EXPAND_GAME_ONLY = "extras_expand_game_only";
	/**
	 * Only onSaveInstanceState writes this key, so in the newInstance arguments it is missing and
	 * getLong returns 0.
	 */
	private static final String EXTRAS_CURRENT_DISPLAYED_DATE = "extras_current_displayed_date";

	/**
	 * Tag used by onResume to find a date picker that is still showing.
	 */
	private static final String FRAGMENT_TAG_DATE_PICKER_DIALOG = "date_picker_dialog";

	@Inject
	ConnectivityManager connectivityManager;

	@Inject
	OverrideStrings overrideStrings;

	@Inject
	MlbTvVideoListPresenter videoListPresenter;

	@Inject
	PlaybackScenarioChooser playbackScenarioChooser;

	@Inject
	SharedPreferences sharedPreferences;

	@Inject
	FeatureManager featureManager;

	/**
	 * Passed to the presenter on every fetch, and cleared after the game is expanded or played.
	 * Later fetches and the empty-list message then treat it as absent.
	 */
	private String selectedGameId;
	private String selectedGameDate;

	/**
	 * Replaced as a whole by updateUIData; the adapter is given each new list.
	 */
	private List<MlbTvVideo> videoList = new ArrayList<MlbTvVideo>();
	/**
	 * When true, the next updateUIData expands the matching game instead of starting playback;
	 * expandGame then resets it.
	 */
	private boolean expandGameOnly;
	protected DateNavigationBarView dateNavigationBarView;

	/**
	 * Zero means no saved date, so initDateNavigationBar falls back to the game id or the date
	 * string.
	 */
	private long currentDisplayedDateInMillis = 0L;

	/**
	 * Created in onCreate, and must exist before scheduleAutoRefresh or stopAutoRefresh is called.
	 */
	private RefreshHandler handler;

	MlbTvVideoListAdapter adapter;

	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	View errorView;
	View loadingView;
	View emptyView;

	public MlbTvVideoListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler keeps only a weak reference, so a queued refresh message does not keep this
		// fragment alive.
		handler = new RefreshHandler(this);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature must be requested before the dialog's content is set, which is why it
		// is done here rather than in onViewCreated.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	/**
	 * Set the content view resource.
	 */
	@LayoutRes
	public int getLayoutId() {
		return R.layout.fragment_mlbtv_video_list;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast below requires the layout's empty view to be a TextView.
		emptyView = view.findViewById(R.id.empty);
		((TextView) emptyView).setText(overrideStrings
				.getString(R.string.mlbtv_video_list_empty_screen_message));

		errorView = view.findViewById(R.id.error_view);
		errorView.setOnClickListener(onErrorClickListener);

		loadingView = view.findViewById(R.id.loading_progress);
		dateNavigationBarView = (DateNavigationBarView) view
				.findViewById(R.id.date_navigation_bar);
		dateNavigationBarView.setOnDateChangedListener(onDateChangedListener);
		dateNavigationBarView.setDateLabelOnClickListener(onDateLabelClickListener);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

		// Saved state takes priority over the arguments because it also carries the displayed date
		// and any selection that was already cleared.
		if (savedInstanceState != null) {
			initArgs(savedInstanceState);
		} else if (getArguments() != null) {
			initArgs(getArguments());
		}

		initRecyclerView();
		initDateNavigationBar();

		// Adobe tracking
        AdobeTracker.getInstance().trackState("MLB At Bat : Android : MLB.TV EPG");
	}

	private DateNavigationBarView.OnDateChangedListener onDateChangedListener =
			new DateNavigationBarView.OnDateChangedListener() {
				@Override
				public void onDateChanged(int dayOfMonth, int month, int year) {
					// The bar reports day, month, year, and the presenter takes the same order.
					videoListPresenter.onUpdateGameDate(dayOfMonth, month, year);
				}
			};

	private View.OnClickListener onDateLabelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDatePickerDialog();
		}
	};

	private View.OnClickListener onErrorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry refetches for the date currently shown and the current selection, and shows
			// the spinner straight away.
			videoListPresenter
					.fetchAndDisplayVideoListData(
							dateNavigationBarView.getDisplayedDate(),
							selectedGameId);

			showLoadingView();
		}
	};

	private BaseRecyclerViewAdapter.OnViewItemClickListener<MlbTvVideo> onMlbTvVideoItemClickListener =
			new BaseRecyclerViewAdapter.OnViewItemClickListener<MlbTvVideo>() {
				@Override
				public void onItemClick(View view, MlbTvVideo item) {
					// Tapping a game row only toggles its expansion; playback starts from the feed
					// child rows.
					adapter.toggleExpanded(item);
				}
			};

	private BaseRecyclerViewAdapter.OnViewItemClickListener onMlbTvVideoFeedItemClickListener =
			new BaseRecyclerViewAdapter.OnViewItemClickListener() {
		@Override
		public void onItemClick(View view, Object item) {
			// Child items are either a LiveLookin or a VideoFeed; any other type is ignored.
			if (item instanceof LiveLookin) {
				handleLiveLookin(((LiveLookin) item).getMlbTvVideo(),
						((LiveLookin) item).getLiveLookinFeed());
			} else if (item instanceof VideoFeed) {
				handleVideoClick(((VideoFeed) item).getMlbTvVideo(),
						(VideoFeed) item);
			}
		}
	};

	@Override
	public void injectDaggerMembers() {
		// The module receives this fragment as the view, which links the presenter to the view
		// methods below. The injected fields are unusable until this runs.
		DaggerMlbTvVideoListComponent.builder()
				.applicationComponent(DaggerInjector.getInstance().getComponent())
				.mlbTvVideoListModule(new MlbTvVideoListModule(this))
				.build()
				.inject(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		videoListPresenter.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume refetches the displayed date, so returning to the screen shows fresh data,
		// and then the presenter schedules the auto refresh.
		videoListPresenter
				.fetchAndDisplayVideoListData(
						dateNavigationBarView.getDisplayedDate(),
						selectedGameId);
		videoListPresenter.onScheduleAutoRefresh();

		// reset listener when resumed
		ScoreboardDatePickerFragment pickerDialog =
				(ScoreboardDatePickerFragment) getActivity().getSupportFragmentManager()
						.findFragmentByTag(FRAGMENT_TAG_DATE_PICKER_DIALOG);
		// The picker found by tag can outlive the fragment instance that opened it, so its
		// listener is pointed at the current fragment.
		if (pickerDialog != null) {
			pickerDialog.setOnDateSelectedListener(this);
		}

		videoListPresenter.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		videoListPresenter.onCleanUp();
	}

	/**
	 * The picker reports year, month, day, but the presenter takes day, month, year, so the
	 * arguments are reordered here.
	 */
	@Override
	public void onDateChanged(int year, int month, int dayOfMonth) {
		videoListPresenter.onUpdateGameDate(dayOfMonth, month, year);
	}

	/**
	 * Initialize recycler view
	 */
	private void initRecyclerView() {
		// Drawable.setTint is only available from Lollipop, so older devices keep the default
		// spinner color.
		if (UIUtil.hasLollipop()) {
			((ProgressBar) loadingView).getIndeterminateDrawable()
					.setTint(ContextCompat.getColor(getContext(), R.color.item_positive_stat_color));
		}

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(
				new DividerItemDecoration(
						getContext(),
						1,
						ContextCompat.getColor(getContext(), R.color.mlb_gray_light)));

		// The adapter starts with the empty list; updateUIData rebinds it with real data.
		adapter = new MlbTvVideoListAdapter(
				getActivity(),
				videoList,
				featureManager,
				overrideStrings);
		adapter.setOnViewItemClickListener(onMlbTvVideoItemClickListener)
				.setOnChildViewItemClickListener(onMlbTvVideoFeedItemClickListener);

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Handles user clicking on the video feed
	 *
	 * @param video the video that was clicked
	 * @param videoFeed the video feed that was clicked
	 */
	@Override
	public void handleVideoClick(MlbTvVideo video, @NonNull VideoFeed videoFeed) {
		// The free-game and enhanced-game flags are worked out from the game's program guide with
		// the feature manager, and the multi-angle flag comes from the tapped feed.
		GameFlags gameFlags = video.getGame();
		videoListPresenter.onVideoStarting(gameFlags);
		// The app-wide selected game is set before the transition activity launches.
		GamedayApplication.getInstance().setSelectedGame(gameFlags.getGame());

		TransitionData transitionData = new TransitionData()
				.setSelectedFeed(videoFeed)
				.setBroadcasterAuthFlag(gameFlags.getAuthRequired())
				.setElectronicProgramGuide(gameFlags.getElectronicProgramGuide())
				.setFreeGame(gameFlags.getElectronicProgramGuide().hasFreeGameFeed(featureManager))
				.setEnhancedGame(gameFlags.getElectronicProgramGuide().hasEnhancedFeed(featureManager))
				.setHomeTeamId(gameFlags.getHomeTeamId())
				.setAwayTeamId(gameFlags.getAwayTeamId())
				.setMultiAngleFeed(videoFeed.isMultiAngle());

		startActivity(MlbTvTransitionActivity.newIntent(getActivity(), transitionData));
	}

	/**
	 * Handles user clicking on live look in
	 *
	 * @param video
	 *            the video whose game has the live look-in
	 * @param liveLookinFeed
	 *            live look in feed
	 */
	@Override
	public void handleLiveLookin(MlbTvVideo video, LiveLookinFeed liveLookinFeed) {
		// A null feed, or one with no playable media for the MLB.TV playback scenarios, only logs;
		// nothing starts.
		if (liveLookinFeed != null
				&& liveLookinFeed.hasPlayableMedia(
						PlaybackScenario.getPlaybacksForMLBTV(getContext()))) {
			GameFlags gameFlags = video.getGame();
			videoListPresenter.onVideoStarting(gameFlags);
			GamedayApplication.getInstance().setSelectedGame(gameFlags.getGame());
			AdobeTracker.getInstance().trackAction("MLB At Bat : Android : Live Look-In Click");

			TransitionData transitionData = new TransitionData()
					.setElectronicProgramGuide(gameFlags.getElectronicProgramGuide())
					.setSelectedLiveLookinFeed(liveLookinFeed)
					.setHomeTeamId(gameFlags.getHomeTeamId())
					.setAwayTeamId(gameFlags.getAwayTeamId());

			startActivity(MlbTvTransitionActivity.newIntent(getActivity(), transitionData));
		} else {
			LogHelper.d(TAG, "Can't play live lookin");
		}
	}

	/**
	 * Display the date picker dialog
	 */
	private void showDatePickerDialog() {
		// The picker opens on the date the bar currently shows. Because the transaction is added
		// to the back stack, Back closes the picker.
		ScoreboardDatePickerFragment newFragment =
				ScoreboardDatePickerFragment.newInstance(dateNavigationBarView.getDisplayedDate());
		FragmentTransaction addToBackStack = getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.addToBackStack(null);
		newFragment.show(addToBackStack, FRAGMENT_TAG_DATE_PICKER_DIALOG);
		// The listener is set after show; onResume sets it again if the fragment is recreated.
		newFragment.setOnDateSelectedListener(this);
	}

	private void initArgs(Bundle args) {
		if (args != null) {
			selectedGameDate = args.getString(EXTRAS_SELECTED_GAMEDATE);
			selectedGameId = args.getString(EXTRAS_SELECTED_GAMEID);
			expandGameOnly = args.getBoolean(EXTRAS_EXPAND_GAME_ONLY, false);

			// This is 0 when the bundle has no displayed date, as with the newInstance arguments.
			currentDisplayedDateInMillis = args.getLong(EXTRAS_CURRENT_DISPLAYED_DATE);
		}
	}

	/**
	 * Set the ui for the date navigation bar
	 */
	private void initDateNavigationBar() {
		dateNavigationBarView.setDateBackgroundColor(ContextCompat.getColor(getContext(),  R.color.mlb_blue_dark));
		dateNavigationBarView.setDateTextColor(ContextCompat.getColor(getContext(), R.color.mlb_white));

		// A saved date wins, and the return skips the game-id lookup. For example, after rotation
		// the date the user navigated to is restored, not the original game's date.
		if (currentDisplayedDateInMillis > 0L) {
			LocalDate localDate =
					new LocalDate(
							currentDisplayedDateInMillis,
							DateTimeZone.getDefault());
			dateNavigationBarView.setDate(localDate);
			return;
		}

		// The date is taken from the game id first, with the YYYYMMDD string as fallback. If both
		// give null, the bar keeps whatever date it already had.
		LocalDate localDate = DateUtil.extractDateFromGameId(selectedGameId);

		if (localDate ==  null) {
			localDate = DateUtil.extractCalendarFromYYYYMMDD(selectedGameDate);
		}

		if (localDate != null) {
			// When setDate reports false, the user is told that no games are available for that
			// date.
			if (!dateNavigationBarView.setDate(localDate, false)) {
				showMessage(getString(R.string.no_games_available_for_date));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(EXTRAS_SELECTED_GAMEID, selectedGameId);
		outState.putString(EXTRAS_SELECTED_GAMEDATE, selectedGameDate);
		outState.putBoolean(EXTRAS_EXPAND_GAME_ONLY, expandGameOnly);

		// Stores midnight of the displayed date in the default time zone. On restore,
		// initDateNavigationBar rebuilds a LocalDate from these millis in the same zone, so the
		// same day comes back.
		currentDisplayedDateInMillis =
				dateNavigationBarView
						.getDisplayedDate()
						.toDateTimeAtStartOfDay()
						.getMillis();
		outState.putLong(EXTRAS_CURRENT_DISPLAYED_DATE, currentDisplayedDateInMillis);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Return a new fragment instance
	 *
	 * @param selectedGameDate date string. This is used as default display date.
	 * @param selectedGameId id of the game selected by default.
	 * @param expandGameOnly no play video if set true
	 * @return A {@link MlbTvVideoListFragment} instance.
	 */
	public static MlbTvVideoListFragment newInstance(
			@Nullable String selectedGameDate,
			@Nullable String selectedGameId,
			boolean expandGameOnly) {
		// The arguments carry no displayed date, so the first display derives it from the game id
		// or the date string.
		MlbTvVideoListFragment fragment = new MlbTvVideoListFragment();
		Bundle args = new Bundle();
		args.putString(EXTRAS_SELECTED_GAMEDATE, selectedGameDate);
		args.putString(EXTRAS_SELECTED_GAMEID, selectedGameId);
		args.putBoolean(EXTRAS_EXPAND_GAME_ONLY, expandGameOnly);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@UiThread
	public void showErrorView() {
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	@UiThread
	public void showContentView() {
		// The choice depends on the adapter's count, so this must be called after the adapter has
		// been bound.
		if (adapter.getItemCount() == 0) {
			showNoDataView();
		} else {
			showRecyclerView();
		}
	}

	@UiThread
	public void showRecyclerView() {
		recyclerView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	@UiThread
	public void showNoDataView() {
		recyclerView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);

		// The message only appears when a specific game was requested and the day's list turned
		// out empty.
		if (!TextUtils.isEmpty(selectedGameId)) {
			showMessage(getString(R.string.no_games_available_for_date));
		}
	}

	@Override
	@UiThread
	public void showLoadingView() {
		// The spinner's visibility is set only by this method and hideLoadingView; the other show
		// methods leave it alone.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	@UiThread
	public void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(@NonNull String notificationMessage) {
		showSnackbar(notificationMessage);
	}

	@Override
	public void updateGameDate(LocalDate localDate) {
		dateNavigationBarView.setDate(localDate);
	}

	@Override
	@UiThread
	public void updateUIData(List<MlbTvVideo> videoList, GameFlags gameFlags) {
		// The adapter is rebound before the expand-or-play step, so expandGame works on the same
		// list the adapter shows.
		this.videoList = videoList;
		adapter.onBindAdapterData(this.videoList);

		// Exactly one of these two runs, and both do nothing when gameFlags is null.
		if (expandGameOnly) {
			expandGame(gameFlags);
		} else {
			handlePlayVideoForGameFlags(gameFlags);
		}

		showContentView();
	}

	/**
	 * Expands the videos of the given game in the list
	 * @param gameFlags a game flag to expand
	 */
	private void expandGame(GameFlags gameFlags) {
		if (gameFlags == null) {
			return;
		}

		// Expand selected game
		for (MlbTvVideo video : videoList) {
			// Every video whose game id matches is expanded, not just the first.
			if (video.getGameId().equals(gameFlags.getGameId())) {
				video.setExpanded(true);
			}
		}
		// The list is rebound so the new expanded states are drawn.
		adapter.onBindAdapterData(videoList);
		// Reset expand game only flag
		expandGameOnly = false;
		// Once the selection is cleared, later fetches and refreshes pass a null game id, so the
		// game is not expanded again.
		selectedGameId = null;
	}

	/**
	 * Begin play video based on the provided gameflags
	 *
	 * @param gameFlags a gameflag object for the game to be played
	 */
	private void handlePlayVideoForGameFlags(final GameFlags gameFlags) {
		if (gameFlags != null) {
			// The presenter is notified before the helper starts playback. The selection is then
			// cleared so the next fetch does not play the same game again.
			videoListPresenter.onVideoStarting(gameFlags);
			PlayVideoHelper.playVideoForGameFlags(getActivity(), gameFlags, featureManager);
			selectedGameId = null;
		}
	}

	@Override
	public void scheduleAutoRefresh() {
		// The message is obtained before removeMessages runs, but it is not queued yet, so only
		// older pending refreshes are removed. Calling this again restarts the one-minute wait
		// instead of stacking refreshes.
		Message legacyMessage = Message.obtain(handler, REFRESH_LIST);
		handler.removeMessages(REFRESH_LIST);
		handler.sendMessageDelayed(legacyMessage, REFRESH_TIME_MILLIS);
	}

	@Override
	public void stopAutoRefresh() {
		LogHelper.d(TAG, "stop refresh");
		// Only refresh messages are removed; the handler has no other message type.
		handler.removeMessages(REFRESH_LIST);
	}

	/**
	 * Handler class that handles list refreshing
	 */
	private static class RefreshHandler extends Handler {
		/**
		 * The class is static and holds a weak reference, so it keeps no implicit or strong
		 * reference to the fragment.
		 */
		private WeakReference<MlbTvVideoListFragment> mlbTvVideoListFragmentWeakReference;

		public RefreshHandler(MlbTvVideoListFragment fragment) {
			mlbTvVideoListFragmentWeakReference = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_LIST:

					MlbTvVideoListFragment fragment = mlbTvVideoListFragmentWeakReference.get();

					// If the fragment has already been collected, the refresh is dropped.
					if (fragment == null) {
						return;
					}

					// The reload goes through the presenter; the next cycle depends on
					// scheduleAutoRefresh being called again.
					fragment.videoListPresenter.onRefreshList();
					break;
				default:
					break;
			}
		}
	}
}
