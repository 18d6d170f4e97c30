/*
 * Hosts one team's schedule, showing either a calendar fragment (picker position 0) or a list
 * fragment (position 1) in schedule_container. onCreate takes the team from the intent and picks
 * the first fragment from saved state or, failing that, from the date and state extras.
 * onPostCreate then builds the action bar picker. The picker's adapter and listener read and write
 * this activity's package-private fields directly. The fragments call back through
 * ScheduleFragment.TeamScheduleListener: date changes are kept in calendar and handed to whichever
 * fragment is shown next, and game and ticket taps start other activities.
 */
package com.brivovex.mobile.android.gameday.teamschedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleListAdapter.TeamScheduleModel;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListFragment;
import com.brivovex.mobile.android.gameday.util.DialogUtil;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class TeamScheduleActivity extends AdWrapperActivity implements ScheduleFragment.TeamScheduleListener {
    private static final String KEY_SAVED_PICKER_POSITION = "position";
    private static final String KEY_SAVED_CALENDAR = "date";

    /**
     * Read from the intent extra and possibly null, which is why configureActionBar checks it
     * before using it.
     */
    protected TeamModel currentTeam;

    /**
     * Both fragment fields are replaced by TeamScheduleNavigationListener on each switch, so they
     * hold the most recently created instance, not necessarily the one on screen.
     */
    ScheduleCalendarFragment calendarFragment;
    ScheduleListFragment listFragment;
    @Inject
    TeamHelper teamHelper;
    /**
     * The last date a fragment reported, or the intent's date. It stays null when neither is set,
     * and it is passed along as is.
     */
    LocalDate calendar;
    /**
     * 0 for calendar and 1 for list. The navigation listener compares it with the selected item to
     * decide whether to swap fragments.
     */
    int currentPosition;

    /**
     * Also read by SchedulePickerAdapter for its two labels.
     */
    @Inject
    OverrideStrings overrideStrings;

    /**
     * These extra keys are what TeamScheduleIntentBuilder writes and onCreate reads.
     */
    public static final String INTENT_DATA_SCHEDULE_DATE = "scheduleDate";
    public static final String INTENT_DATA_SCHEDULE_STATE = "scheduleState";
    public static final String INTENT_DATA_TEAM = "team";

    @Override
    protected void configureActionBar() {
        // The team-styled action bar is applied only for a team whose club id is non-empty and not
        // "mlb". Otherwise the default bar is configured.
        if (currentTeam != null && !TextUtils.isEmpty(currentTeam._clubId) && !"mlb".equals(currentTeam._clubId)) {
            AtBatActionBarMaker.configureTeamActionBar(this, "", currentTeam);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // List mode shows SchedulePickerAdapter as a spinner in place of the title, which is
        // hidden above.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        this.setActionBarToggleEnabled(false);
        actionBar.setListNavigationCallbacks(new SchedulePickerAdapter(this), new TeamScheduleNavigationListener(this));
        // Reselects the position chosen in onCreate. If the listener is called for it, the equal
        // currentPosition makes it return without replacing the fragment onCreate already added.
        actionBar.setSelectedNavigationItem(currentPosition);
    }

    @Override
    public TeamModel getCurrentTeam() {
        return this.currentTeam;
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amoeba_activity_team_schedule);
        Intent intent = getIntent();
        // Read here, before onPostCreate configures the action bar that depends on it.
        this.currentTeam = (TeamModel)intent.getSerializableExtra(INTENT_DATA_TEAM);

        currentPosition = 0;
        calendarFragment = new ScheduleCalendarFragment();
        listFragment = new ScheduleListFragment();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On recreation the saved picker position decides the fragment, and the saved date
        // overrides any intent date.
        if (savedInstanceState != null) {
            this.calendar = (LocalDate)savedInstanceState.getSerializable(KEY_SAVED_CALENDAR);
            this.currentPosition = savedInstanceState.getInt(KEY_SAVED_PICKER_POSITION);
            if (currentPosition == 0) {
                transaction.replace(R.id.schedule_container, calendarFragment, "calendar");
                // The date is handed to the new fragment right after the replace is queued, before
                // commit runs it.
                calendarFragment.setSelectedCalendarDate(this.calendar);
            } else {
                transaction.replace(R.id.schedule_container, listFragment, "calendar");
                listFragment.setSelectedCalendarDate(this.calendar);
            }
            transaction.commit();
            // Returning here means a recreated activity ignores the intent's date and state
            // extras.
            return;
        } else {
            // The date extra is optional, and without it calendar remains null.
            if (intent.hasExtra(INTENT_DATA_SCHEDULE_DATE)) {
                this.calendar = (LocalDate)intent.getSerializableExtra(INTENT_DATA_SCHEDULE_DATE);
            }
            String state = intent.getStringExtra(INTENT_DATA_SCHEDULE_STATE);
            // Only the exact value "list" opens the list view. Null, empty or any other value
            // falls back to the calendar at position 0.
            if (!TextUtils.isEmpty(state) && "list".equals(state)) {
                currentPosition = 1;
                transaction.replace(R.id.schedule_container, listFragment, "list");
                listFragment.setSelectedCalendarDate(this.calendar);
            } else {
                currentPosition = 0;
                transaction.replace(R.id.schedule_container, calendarFragment, "calendar");
                calendarFragment.setSelectedCalendarDate(this.calendar);
            }
            transaction.commit();
        }

    }

    @Override
    public void onDateChanged(LocalDate date) {
        // Stored so onSaveInstanceState and the navigation listener can hand the same date to the
        // next fragment.
        this.calendar = date;
    }

    @Override
    public void onGameCellClicked(LookupGameFlags gameFlags, String gameView) {
        Intent gameDayIntent = new Intent(this, TransitionGamedayActivity.class);
        gameDayIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", gameView);
        // An empty or missing game view is replaced with "boxscore" before the activity starts.
        if (TextUtils.isEmpty(gameView)) {
            gameDayIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", "boxscore");
        } else {
            gameDayIntent.putExtra("com.brivovex.mobile.android.gameday.ShowGameView", gameView);
        }
        // The selected game is passed through the application instance rather than the intent, so
        // it must be set before startActivity.
        GamedayApplication.getInstance().setGameFromContext(gameFlags);
        this.startActivity(gameDayIntent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so currentTeam and currentPosition are already set when the picker
        // is built.
        this.configureActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // calendar may be null here, and onCreate casts it back unchanged on restore.
        outState.putSerializable(KEY_SAVED_CALENDAR, this.calendar);
        outState.putInt(KEY_SAVED_PICKER_POSITION, this.currentPosition);
    }

    /**
     * When tickets is clicked from a schedule cell, this method
     * will try and figure out the home team of the game and put up a dialog
     * if it doesn't match. If the home team matches the current 'selected team',
     * there is no dialog and the intent is sent immediately 
     * @param team the team from which this schedule cell was accessed
     * @param gameSchedule the game info
     */
    @Override
    public void onTicketsLinkClicked(TeamModel team, TeamScheduleModel gameSchedule) {
    	// The passed team's code is the fallback when the schedule row has no readable home team
    	// code.
    	String teamCode = team._teamCode;
    	try {
    		// Lowercased so the lookup and the later comparison with currentTeam's code use the
    		// home code in lower case.
    		teamCode = gameSchedule.getHomeTeamCode().toLowerCase();
    	} catch (Exception e) {
    		LogHelper.w(this.getClass().getName(), "Schedule model couldn't retrieve home team code:"+e.getMessage(), e);
    	}
    	TeamModel homeTeam = teamHelper.getTeamModelByTeamCode(teamCode.toLowerCase());
    	String teamTicketsParam = homeTeam._ticketsURLParam;
    	// A home team without its own tickets parameter gets the default parameter from override
    	// strings.
    	if(TextUtils.isEmpty(teamTicketsParam)){
    		teamTicketsParam = overrideStrings.getString(R.string.ticketingTeamParam);
    	}
    	String ticketsUrlTemplate = overrideStrings.getString(R.string.teamTicketsTemplate);
        // The template is filled with the team parameter, and the game pk is appended after it.
        // optGamePk reads the row without throwing.
        String ticketsUrl = String.format(ticketsUrlTemplate, teamTicketsParam)+gameSchedule.optGamePk();
        Intent intent = new Intent(this, EmbeddedWebViewActivity.class);
        intent.putExtra("title", getString(R.string.button_label_tickets));
        intent.putExtra("hasClose", true);
        intent.putExtra("actionBar_setAsUpEnabled", true);
        intent.putExtra("actionBar_title", getString(R.string.actionbar_ticket));
        intent.putExtra("team", team);
        intent.putExtra("url", ticketsUrl);       
        // A home team that differs from the schedule's team first shows an interstitial dialog
        // that is given the intent. Otherwise the web view opens at once.
        if(!teamCode.equals(currentTeam._teamCode)){
        	Dialog dialog = DialogUtil.createTicketsInterstitial(this, intent);
        	dialog.show();
    	} else {
    		startActivity(intent);
    	}
        
    }
}
