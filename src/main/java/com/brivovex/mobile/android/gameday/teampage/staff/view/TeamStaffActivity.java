/*
 * Hosts the team staff list. It takes a TeamModel from the launching intent or saved state, colors
 * the action bar and status bar from the team, and on first creation adds a TeamStaffListFragment
 * built from the same model. The model is written back to saved state so a recreated activity can
 * still color its toolbar. newIntent builds the launching intent with the model under the key that
 * initArgs reads.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.UIUtil;

public class TeamStaffActivity extends AtBatAppCompactActivity {
    private static final String EXTRAS_TEAM_MODEL = "extras_team_model";

    private TeamModel teamModel;

    /**
     * Container view that receives the staff fragment.
     */
    private int getContentViewId() {
        return R.id.topFragmentContainer;
    }

    private int getLayoutId() {
        return 2130903103;
    }

    /**
     * Leaves teamModel unchanged when the bundle is null; the cast assumes the extra holds a
     * TeamModel.
     */
    private void initArgs(Bundle args){
        if(args != null) {
            teamModel = (TeamModel)args.get(EXTRAS_TEAM_MODEL);
        }
    }

    public static Intent newIntent(Context context, TeamModel teamModel){
        Intent intent = new Intent(context, TeamStaffActivity.class);
        intent.putExtra(EXTRAS_TEAM_MODEL, teamModel);
        return intent;
    }

    private void setUpToolbar(){
        // Requires teamModel to be set and its color code to be a string that Color.parseColor
        // accepts; otherwise this throws before the bar is styled.
        int colorCode = Color.parseColor(teamModel._colorCode);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setBackgroundDrawable(new ColorDrawable(colorCode));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(2131231673));
        UIUtil.setTeamStatusBarColor(this, teamModel);
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Intent extras win over saved state, so saved state is read only when the intent carries
        // no extras.
        if(getIntent().getExtras() != null) {
            initArgs(getIntent().getExtras());
        } else if(savedInstanceState != null) {
            initArgs(savedInstanceState);
        }

        setUpToolbar();

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it only on first creation keeps a single list.
        if(null == savedInstanceState) {
            TeamStaffListFragment fragment = TeamStaffListFragment.newInstance(teamModel);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(getContentViewId(), fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the model under the same key initArgs reads, so either bundle restores it.
        outState.putSerializable(EXTRAS_TEAM_MODEL, teamModel);
        super.onSaveInstanceState(outState);
    }
}
