/*
 * Lets the user pick a team for a home-screen widget the host is placing. onCreate reads the
 * widget id from the launching intent and lists team models from TeamsParser, sorted by
 * TeamModel.FavoriteTeamComparator. A tap saves a preference string linking widget id, team id and
 * team code, pushes a freshly built widget view, and returns RESULT_OK with the id. The menu and
 * action-bar hooks strip the drawer, the up arrow and the settings and help items, so the screen
 * stands alone.
 */
package com.brivovex.mobile.android.gameday.widget.config;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.adapters.TeamListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser;
import com.brivovex.mobile.android.gameday.widget.MLBTeamWidget;

import java.util.Collections;
import java.util.List;

public class TeamWidgetConfigurationActivity extends AtBatDrawerActivity {

	private ListView _teamlist;
	private TeamListAdapter _teamlistAdapter;

	/**
	 * Stays INVALID_APPWIDGET_ID until read from the intent; the click handler uses it both in the
	 * saved string and in the result.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void injectDaggerMembers() {
       DaggerInjector.getInstance().getComponent().inject(this);
    }

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving by Back, or finishing early, reports a cancelled configuration
		// to the widget host.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (intent != null) {
			mAppWidgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		setContentView(R.layout.team_widget_configuration_activity);
		_teamlist = (ListView) findViewById(R.id.lvTeamList);
		TeamsParser tp = new TeamsParser(this, teamHelper);
		List<TeamModel> team_ids = tp.generateTeamModels();
		// Drops the first model the parser returns, so it is neither sorted nor offered as a
		// choice.
		team_ids.remove(0);
		Collections.sort(team_ids, new TeamModel.FavoriteTeamComparator());
		_teamlistAdapter = new TeamListAdapter(team_ids, teamHelper);

		_teamlist.setAdapter(_teamlistAdapter);
		_teamlist
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> lv, View item,
							int postiton, long id) {

						// create app result
						final AppWidgetManager appWidgetManager = AppWidgetManager
								.getInstance(TeamWidgetConfigurationActivity.this);
						TeamModel t = (TeamModel) lv
								.getItemAtPosition(postiton);
                        // "~~:widgetId_#_teamId_#_teamCode"
                        String newWidgetId = "~~:" + mAppWidgetId + "_#_" + t._teamId+ "_#_" +t._teamCode;
                        // Example: widget 42 with team id 7 and code xyz gives "~~:42_#_7_#_xyz",
                        // stored under teamwidgetids_sm.
                        GamedayApplication.getInstance().savePreference("teamwidgetids_sm", newWidgetId, true);
						// Android sends no first update broadcast when a configuration activity is
						// used, so the initial view is built and applied here.
						appWidgetManager.updateAppWidget(
								mAppWidgetId,
                                MLBTeamWidget.buildView(TeamWidgetConfigurationActivity.this, t._teamId, teamHelper, platformChecker));
						Intent result = new Intent();
						result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
								mAppWidgetId);
						// RESULT_OK with the same widget id tells the host to keep the widget.
						setResult(RESULT_OK, result);
						finish();
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu selection as handled without acting on it.
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();

		ab.setDisplayShowTitleEnabled(true);

		ab.setTitle(getTitle());

		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		ab.setDisplayHomeAsUpEnabled(false);
		// Turns off the drawer toggle and then the drawer itself, leaving no navigation away from
		// the choice.
		setActionBarToggleEnabled(false);

		disableDrawer();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Removing an item that is absent does nothing, so this is harmless whichever items the
		// menu holds.
		menu.removeItem(R.id.settings);
		menu.removeItem(R.id.help);

		return super.onPrepareOptionsMenu(menu);
	}
}
