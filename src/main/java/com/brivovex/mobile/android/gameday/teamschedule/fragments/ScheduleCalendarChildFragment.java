/*
 * Shows one month of a team's schedule as a calendar grid and fetches that month's games
 * asynchronously. onAttach takes the host as the TeamScheduleListener and injects dependencies,
 * onCreateView finds the views, and onActivityCreated builds the adapters and starts the first
 * fetch for the month in the "currentDate" argument. The network callback posts to a Handler,
 * whose runnable feeds the response to a TeamScheduleListAdapter, builds a MonthGrid from it and
 * refreshes ScheduleGridAdapter, which draws each cell through a ScheduleCell holder. Tapping a
 * game cell opens a game picker dialog whose choices come back through goToGameday and goToTickets
 * to the listener.
 */
package com.brivovex.mobile.android.gameday.teamschedule.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.calendar.MonthGrid;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleGamePickerAdapter;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleListAdapter;
import com.brivovex.mobile.android.gameday.teamschedule.utils.TeamScheduleUtils;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.ReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ScheduleCalendarChildFragment extends Fragment implements TeamScheduleGamePickerAdapter.ScheduleChooserClickListener {
	/**
	 * View types returned by ScheduleGridAdapter.getItemViewType; getViewTypeCount returns 3 to
	 * match, so GridView recycles a cell view only into a position of the same type.
	 */
	private static final int VIEW_TYPE_FILLER = 0;
	private static final int VIEW_TYPE_GAME_CELL = 1;
	private static final int VIEW_TYPE_NO_GAME_CELL = 2;

	private static final String TAG = ScheduleListChildFragment.class.getSimpleName();

	@Inject OverrideStrings overrideStrings;
	@Inject TeamHelper teamHelper;
	@Inject PreferencesWrapper preferences;

	GridView scheduleGrid;
	ProgressBar progressBar;
	ReloadView reloadView;
	/**
	 * Rebuilt from scheduleListAdapter after each successful fetch; it stays null until then, and
	 * the grid reports zero cells.
	 */
	MonthGrid gridData;
	TeamModel selectedTeam;
	LocalDate currentMonth;
	EZJSONObject scheduleData;
	TeamScheduleListAdapter scheduleListAdapter;
	ScheduleGridAdapter scheduleGridAdapter;
	ScheduleFragment.TeamScheduleListener listener;
	Handler handler;
	/**
	 * Future of the most recent fetch, kept so loadSearchResults can cancel it before starting
	 * another.
	 */
	Future lastRequest;
	Dialog cellDialog;
	TextView footerHome, footerAway, footerDisclaimer;
    RelativeLayout footerContainer;
    View dateHeader;

	/**
	 * Network callback that only stores the response and posts a runnable, so all view work runs
	 * on the thread that created handler in onActivityCreated; a response that is not an
	 * EZJSONObject is handled as a failure.
	 */
	private OnResponse dataOnResponse = new OnResponse() {
		@Override
		public void success(Object response, Map<?, ?> params) {
			if(response instanceof EZJSONObject) {
				scheduleData = (EZJSONObject) response;
				handler.post(successRunnable);
			} else {
				handler.post(failureRunnable);
			}
		}

		@Override
		public void failure(Exception e, Map<?, ?> params) {
			handler.post(failureRunnable);
		}
	};

	private Runnable successRunnable = new Runnable() {
		@Override
		public void run() {

			// Skips UI work once the fragment is no longer attached to its activity and shows the
			// reload view when no data was stored.
			if((isAdded()) && (scheduleData != null)) {
				scheduleListAdapter.replaceData(scheduleData);
				// gridData must be rebuilt before notifyDataSetChanged, because getCount and
				// getItem read it to size and fill the grid.
				gridData = new MonthGrid(scheduleListAdapter);
				scheduleGridAdapter.notifyDataSetChanged();
				showContent();
			} else {
				showReload();
			}
		}
	};

	private Runnable failureRunnable = new Runnable() {
		@Override
		public void run() {

			if(isAdded()) {
				showReload();
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created here, on the main thread, so the runnables posted from the network callback run
		// there.
		handler = new Handler();
		// Month to show, from the argument bundle filled by
		// ScheduleCalendarFragment.getScheduleFragment; any day in the month works because
		// loadSearchResults moves it to day 1.
		currentMonth = (LocalDate) getArguments().getSerializable("currentDate");
		// listener is set in onAttach only when the host implements TeamScheduleListener; with any
		// other host it stays null and this call throws.
		selectedTeam = listener.getCurrentTeam();
		scheduleListAdapter = new TeamScheduleListAdapter(handler, overrideStrings, teamHelper, preferences);
		scheduleListAdapter.setListener(listener);
		// Must exist before any ScheduleCell is made, because each cell's constructor reads the
		// adapter's pixel sizes.
		scheduleGridAdapter = new ScheduleGridAdapter();
		scheduleGrid.setAdapter(scheduleGridAdapter);

		// Month and year go in as strings and are parsed back in loadSearchResults; passing the
		// current values keeps the month and only moves the day to 1.
		loadSearchResults(selectedTeam._teamId, Integer.toString(currentMonth.getMonthOfYear()), Integer.toString(currentMonth.getYear()));

		// A retry uses the same team and month as the first load.
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSearchResults(selectedTeam._teamId, Integer.toString(currentMonth.getMonthOfYear()), Integer.toString(currentMonth.getYear()));
			}
		});

        // Taken at midnight of currentMonth, which loadSearchResults has already moved to day 1,
        // and put into the disclaimer's format placeholder.
        String timeZoneAbbreviation = DateUtil.getAbbreivatedDisplayTimeZoneName(currentMonth.toDateTimeAtStartOfDay());
        String disclaimer = String.format(getString(R.string.fragment_shcedule_footer_disclaimer), timeZoneAbbreviation);
        footerDisclaimer.setText(disclaimer);

        // Set the colors on indicator.
        footerHome.setBackgroundColor(Color.parseColor(selectedTeam._colorCode));
        footerHome.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a host implementing TeamScheduleListener becomes the listener; injection runs
		// either way, so the @Inject fields are filled before onActivityCreated uses them.
		if (context instanceof ScheduleFragment.TeamScheduleListener) {
			listener = (ScheduleFragment.TeamScheduleListener) context;
		}
		injectDaggerMembers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout root's own layout_ attributes are not applied.
		View rootView = inflater.inflate(R.layout.schedule_calendar_child_fragment, null, false);

		scheduleGrid = (GridView) rootView.findViewById(R.id.fragment_schedule_grid);
		progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_schedule_progress);
		reloadView = (ReloadView) rootView.findViewById(R.id.fragment_schedule_reload);
        footerAway = (TextView) rootView.findViewById(R.id.footer_indicator_away);
        footerHome = (TextView) rootView.findViewById(R.id.footer_indicator_home);
        footerDisclaimer = (TextView) rootView.findViewById(R.id.schedule_footer_disclaimer);
        footerContainer = (RelativeLayout) rootView.findViewById(R.id.schedule_footer_container);
        // dateHeader is shown and hidden together with the grid by the show methods.
        dateHeader = rootView.findViewById(R.id.include);

		return rootView;
	}

	/**
	 * Sets currentMonth to day 1 of the given month and year and requests that month's games; the
	 * result arrives through dataOnResponse. Non-numeric strings make Integer.parseInt throw, and
	 * a null month or year leaves currentMonth as it is.
	 */
	private void loadSearchResults(String teamId, String month, String year) {
		showLoading();

		if((month != null) && (year != null)) {
			// Example: a currentMonth on day 17 of month 7, called with "7" and its own year,
			// becomes day 1 of month 7.
			currentMonth = currentMonth.withYear(Integer.parseInt(year)).withMonthOfYear(Integer.parseInt(month)).withDayOfMonth(1);
		}

		String startDate = TeamScheduleUtils.getFirstDateOfMonth(currentMonth);
		String endDate = TeamScheduleUtils.getLastDateOfMonth(currentMonth);

		LogHelper.d(TAG, "startDate is :" + startDate);
		LogHelper.d(TAG, "endDate is :" + endDate);

		// A retry tap while a fetch is pending asks the earlier Future to cancel before a new one
		// replaces it.
		if (lastRequest != null) {
			lastRequest.cancel(true);
		}
		// season is the month's year; startdate and enddate limit the request to this one month.
		lastRequest = DataRequestBuilder.request("teamschedulelookup", GamedayApplication.getLanguageCode())
				.withUrlParam("season", currentMonth.getYear() + "")
				.withUrlParam("teamid1", teamId)
				.withUrlParam("nlteamid", "160")
				.withUrlParam("startdate", startDate)
				.withUrlParam("enddate", endDate)
				.setCallback(dataOnResponse)
				.fetchAsync();
	}

	/**
	 * The three show methods switch between the content, spinner and reload states, and each one
	 * sets all five views so no earlier state lingers.
	 */
	private void showContent() {
		reloadView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		scheduleGrid.setVisibility(View.VISIBLE);
		dateHeader.setVisibility(View.VISIBLE);
        footerContainer.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		reloadView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		scheduleGrid.setVisibility(View.GONE);
		dateHeader.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
	}

	private void showReload() {
		reloadView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		scheduleGrid.setVisibility(View.GONE);
		dateHeader.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
	}

	/**
	 * Called by the picker dialog that ScheduleCell.onClick opens; forwards only when a listener
	 * was attached.
	 */
	@Override
	public void goToGameday(LookupGameFlags gameFlags, String gameDate) {
		if (listener != null) {
			listener.onGameCellClicked(gameFlags, gameDate);
		}
	}

	@Override
	public void goToTickets(TeamModel team, TeamScheduleListAdapter.TeamScheduleModel game) {
		if (listener != null) {
			listener.onTicketsLinkClicked(team, game);
		}
	}

	public void injectDaggerMembers() {
		DaggerInjector
				.getInstance()
				.getComponent()
				.inject(this);
	}

	/**
	 * Adapter over gridData: position i maps to row i / DAYS_PER_WEEK and column i %
	 * DAYS_PER_WEEK, and positions without data are fillers. The constructor scales the dp
	 * constants to pixels for the current density.
	 */
	class ScheduleGridAdapter extends BaseAdapter{

		private static final int LIST_ITEM_HEIGHT = 150;
		private static final int OPPONENT_IMAGE_SIZE = 65;
		private static final int OPPONENT_IMAGE_OFFSET = 16;
		private final int cellSize;
		private final int imageSize;
		private final int imageOffset;

		public ScheduleGridAdapter() {
			float cellScale = getResources().getDisplayMetrics().density;
			// Converts dp to px with rounding. At density 1.5, 150 * 1.5 + 0.5 = 225.5, which
			// truncates to 225; the image size becomes 98 and the offset 24.
			cellSize = (int) ((LIST_ITEM_HEIGHT * cellScale) + 0.5f);
			imageSize = (int) ((OPPONENT_IMAGE_SIZE * cellScale) + 0.5f);
			imageOffset = (int) ((OPPONENT_IMAGE_OFFSET * cellScale) + 0.5f);
		}

		@Override
		public int getCount() {
			// Always a whole number of weeks, and zero until the first successful fetch sets
			// gridData.
			return (gridData == null ? 0 : gridData.getRowCount() * MonthGrid.DAYS_PER_WEEK);
		}

		@Override
		public Object getItem(int cellIndex) {
			// Only called for positions below getCount, so gridData is non-null here. Example, if
			// DAYS_PER_WEEK is 7: index 9 gives row 1, column 2.
			return gridData.getCell(cellIndex/ MonthGrid.DAYS_PER_WEEK,cellIndex % MonthGrid.DAYS_PER_WEEK);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getItemViewType(int position) {
			// null marks a filler, a TeamScheduleModel a game cell, and any other object a no-game
			// cell.
			Object data = getItem(position);
			if(data == null) {
				return VIEW_TYPE_FILLER;
			} else if(data instanceof TeamScheduleListAdapter.TeamScheduleModel) {
				return VIEW_TYPE_GAME_CELL;
			} else {
				return VIEW_TYPE_NO_GAME_CELL;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int cellIndex, View convertView, ViewGroup parent) {

			// A new ScheduleCell and view are built only when no recycled view is offered;
			// otherwise the holder is read back from the view's tag.
			View cellView = convertView;
			ScheduleCell cell;
			Object data = getItem(cellIndex);
			TeamScheduleListAdapter.TeamScheduleModel game = null;

			if (data instanceof TeamScheduleListAdapter.TeamScheduleModel) {
				game = (TeamScheduleListAdapter.TeamScheduleModel) data;
			}

			if(cellView == null) {
				cell = new ScheduleCell();
				cellView = cell.buildView(parent.getContext(), data);
				cellView.setTag(cell);
			} else {
				cell = (ScheduleCell) cellView.getTag();
			}

            if (data == null) {
                cell.actionBtn.setBackgroundColor(Color.WHITE);
            }

			// Fillers are made unclickable and blanked. Every other cell gets its holder as click
			// listener and is refilled, because a recycled view still shows its previous position.
			// For no-game cells game is null, so populateCell clears them too.
			if (getItemViewType(cellIndex) == VIEW_TYPE_FILLER) {
				cellView.setClickable(false);
                cell.cellTextView.setText("");
                cell.transBackgroundView.setVisibility(View.GONE);
			} else {
				cellView.setClickable(true);
				cellView.setOnClickListener(cell);
				cell.populateCell(cellIndex, game, selectedTeam, getResources());
			}

			return cellView;

		}

	}

	/**
	 * View holder and click handler for one grid cell, kept in the cell view's tag; buildView
	 * creates the child views once and populateCell refills them for each position.
	 */
	class ScheduleCell implements View.OnClickListener{
		private TextView cellTextView, matchUpTextView;
		private Button actionBtn;
		private ImageView matchUpImageView;
        private View transBackgroundView;
		private int matchUpImageSize;
		private int matchUpImageOffset;
		private int _cellID;

		public ScheduleCell() {
			// Copies the pixel sizes from scheduleGridAdapter, so the adapter must be built before
			// any cell.
			matchUpImageSize = scheduleGridAdapter.imageSize;
			matchUpImageOffset = scheduleGridAdapter.imageOffset;

		}

		/**
		 * Looks the data up again in gridData using the _cellID that populateCell set, so a
		 * recycled cell acts on the position it now shows. Only game cells open the picker dialog,
		 * and this fragment receives its choices.
		 */
		@Override
		public void onClick(View v) {
			if ((_cellID != -1) && (gridData != null)) {
                if (gridData.getCell(_cellID / MonthGrid.DAYS_PER_WEEK, _cellID % MonthGrid.DAYS_PER_WEEK) instanceof TeamScheduleListAdapter.TeamScheduleModel) {
                    final TeamScheduleListAdapter.TeamScheduleModel game = (TeamScheduleListAdapter.TeamScheduleModel) gridData.getCell(_cellID / MonthGrid.DAYS_PER_WEEK, _cellID % MonthGrid.DAYS_PER_WEEK);
                    TeamScheduleGamePickerAdapter.getScheduleListAdapter(v.getContext(), game, ScheduleCalendarChildFragment.this, 0).show();
                }
            }
		}

		/**
		 * Children stack in the order they are added. actionBtn fills the cell above the logo and
		 * texts, and transBackgroundView, added last, draws over everything; the cell height is
		 * fixed at cellSize.
		 */
		public View buildView(Context context, Object data) {
			RelativeLayout cellView = new RelativeLayout(context);
			GridView.LayoutParams cellParam = new GridView.LayoutParams(0, scheduleGridAdapter.cellSize);
			cellView.setLayoutParams(cellParam);

			matchUpImageView = new ImageView(context);
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(matchUpImageSize, matchUpImageSize);
			relativeLayoutParams.setMargins(0,matchUpImageOffset, 0, 0);
			relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Fixed ids let the RelativeLayout.BELOW rule below place matchUpTextView under the
			// image.
			matchUpImageView.setId(1);
			matchUpImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			matchUpImageView.setLayoutParams(relativeLayoutParams);
			cellView.addView(matchUpImageView);

			matchUpTextView = new TextView(context);
			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.addRule(RelativeLayout.BELOW, matchUpImageView.getId());
			matchUpTextView.setLayoutParams(relativeLayoutParams);
			matchUpTextView.setId(2);
			matchUpTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			matchUpTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			matchUpTextView.setTypeface(Typeface.DEFAULT);
			matchUpTextView.setTextColor(getResources().getColor(R.color.game_status_final));
			matchUpTextView.setMaxLines(1);
			matchUpTextView.setEllipsize(TextUtils.TruncateAt.END);
			cellView.addView(matchUpTextView);

			cellTextView = new TextView(context);
			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cellTextView.setLayoutParams(relativeLayoutParams);
			cellTextView.setGravity(Gravity.CENTER);
			cellTextView.setTypeface(Typeface.DEFAULT_BOLD);
			cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			cellView.addView(cellTextView);

			actionBtn = new Button(context);
			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			actionBtn.setLayoutParams(relativeLayoutParams);
			actionBtn.setGravity(Gravity.CENTER);
            actionBtn.setBackground(getResources().getDrawable(R.drawable.clickstate_white_background));
			actionBtn.setTypeface(Typeface.DEFAULT_BOLD);
			actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			cellView.addView(actionBtn);

            transBackgroundView = new View(context);
            relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            transBackgroundView.setLayoutParams(relativeLayoutParams);
            transBackgroundView.setBackgroundColor(getResources().getColor(R.color.dark_transparent));
            // Hidden and unclickable by default; populateCell shows it for postponed games and for
            // games with a ticket link.
            transBackgroundView.setVisibility(View.GONE);
            transBackgroundView.setClickable(false);
            cellView.addView(transBackgroundView);
			return cellView;
		}

		// Reads the game's date string as a calendar day.
		private LocalDate convertToDate(String date) {
			return new DateTime(date).toLocalDate();
		}

		/**
		 * Resets the date text style first, because a recycled view keeps the styling of its last
		 * position. A null game blanks the cell, a no-game entry shows its status, and a real game
		 * shows the opponent's city, a placeholder logo, the date and time, and an action button
		 * chosen by status.
		 */
		public void populateCell(int cellID, final TeamScheduleListAdapter.TeamScheduleModel game, final TeamModel selectedTeam, Resources resources) {

			// initially set text color to black and gravity to center
			cellTextView.setTextColor(resources.getColor(R.color.black));
			cellTextView.setGravity(Gravity.CENTER);
			cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			// onClick reads this later to find the cell's data in gridData.
			_cellID = cellID;

			if (game == null) {
				// nothing to show
				actionBtn.setText("");
				matchUpImageView.setVisibility(View.GONE);
				matchUpTextView.setText("");
                transBackgroundView.setVisibility(View.GONE);
			} else {
				// Date text for any non-null entry; real games add the time on a second line
				// further down.
				cellTextView.setText(TeamScheduleUtils.parseUtcStringDateForCalendar(game.getcDateDB())+ "");
				if(game.isNoGame()) {
                    actionBtn.setText(game.getStatus());
                    actionBtn.setClickable(false);
					matchUpImageView.setVisibility(View.GONE);
					// Colour by date: today uses primary_base, a past day uses grey_medium, and a
					// future day keeps the black set at the top.
					if (game.isTodaysGame(new LocalDate())) {
						cellTextView.setTextColor(resources.getColor(R.color.primary_base));
					} else if (convertToDate(game.getcDateDB()).isBefore(new LocalDate())) {
						cellTextView.setTextColor(resources.getColor(R.color.grey_medium));
					}
					matchUpTextView.setText(game.getStatus());
                    actionBtn.setTextColor(resources.getColor(R.color.black));
                    transBackgroundView.setVisibility(View.GONE);
                } else {
					matchUpImageView.setVisibility(View.VISIBLE);
					cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

					// Today's or live games get primary_base, and past games that are not
					// postponed get grey_medium, before the status branches below.
					if (game.isTodaysGame(new LocalDate()) || game.isGameNowOrLive()) {
						cellTextView.setTextColor(resources.getColor(R.color.primary_base));
					} else if ( (convertToDate(game.getcDateDB()).isBefore(new LocalDate())) && (!game.getStatus().equalsIgnoreCase("postponed")) ) {
						cellTextView.setTextColor(resources.getColor(R.color.grey_medium));
					}

                    // Postponed takes precedence over a ticket link. Each branch below sets the
                    // date text colour again: white over the dark overlay for postponed games and
                    // ticket links, black otherwise.
                    if(game.getStatus().equalsIgnoreCase("postponed")) {
                        actionBtn.setText(game.getStatus());
                        actionBtn.setVisibility(View.VISIBLE);
                        actionBtn.setClickable(false);
                        cellTextView.setTextColor(resources.getColor(R.color.white));
                        actionBtn.setTextColor(resources.getColor(R.color.black));
                        transBackgroundView.setVisibility(View.VISIBLE);
                    } else if(game.isTicketUrlAvailable()) {
                        actionBtn.setText(game.getPromoCallToAction());
                        actionBtn.setVisibility(View.VISIBLE);
                        actionBtn.setClickable(true);
                        // Opens tickets through the listener, with the team that was passed into
                        // populateCell.
                        actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
								listener.onTicketsLinkClicked(selectedTeam, game);
						}
                    });
                        cellTextView.setTextColor(resources.getColor(R.color.white));
                        actionBtn.setTextColor(resources.getColor(R.color.black));
                        transBackgroundView.setVisibility(View.VISIBLE);
                    } else {
                        actionBtn.setVisibility(View.GONE);
                        cellTextView.setTextColor(resources.getColor(R.color.black));
                        transBackgroundView.setVisibility(View.GONE);
                    }

					Drawable placeHolderLogo = getResources().getDrawable(R.drawable.logo_imagecircle);
					matchUpImageView.setImageDrawable(placeHolderLogo);
					matchUpTextView.setText(game.getTeamCityOpp());
					// Appends the formatted time below the date set earlier, so the date text
					// spans two lines.
					cellTextView.setText(cellTextView.getText().toString() + "\n" + TeamScheduleUtils.parseUtcStringTimeForCalendar(game.getcDateDB(), game.getcTimeDB(), true));
				}
			}
		}
	}
}
