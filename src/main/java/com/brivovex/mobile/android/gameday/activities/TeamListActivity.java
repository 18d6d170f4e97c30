/*
 * Shows the team list fragment from the layout and opens the home page of a team when its row is
 * tapped, with the action bar title set once the activity is created.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.MlbTeamListFragment;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;

/**
 * The list of the teams, favorites first; a team opens its team page.
 */
public class TeamListActivity extends AtBatDrawerActivity {

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list_activity);

        // The fragment comes from the layout, so it exists by the time setContentView returns.
        MlbTeamListFragment teamListFragment = (MlbTeamListFragment) getSupportFragmentManager().findFragmentById(R.id.team_list_activity_fragment);
        teamListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row of the list is expected to hold a TeamModel.
                TeamModel team = (TeamModel) parent.getItemAtPosition(position);
                // Each tap starts a new team page on top of this list, which stays in the back
                // stack.
                startActivity(TeamHomeActivity.getTeamHomeIntent(TeamListActivity.this, team, false));
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, after the layout and the action bar exist.
        GamedayApplication.getInstance().configureInnerActionBar(this, overrideStrings.getString(R.string.team_list_title), null, null);
    }
}
