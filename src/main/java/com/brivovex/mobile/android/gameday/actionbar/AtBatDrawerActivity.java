package com.brivovex.mobile.android.gameday.actionbar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.SettingsActivity;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerListAdapter;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;
import com.brivovex.mobile.android.gameday.views.AudioPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the app with the navigation drawer: the drawer lists the app's sections (see
 * {@link AtBatActionBarMaker#configureDrawer}) and opens from the action bar's toggle. Screens below the top level
 * disable the drawer and show an up arrow instead.
 */
public abstract class AtBatDrawerActivity extends BaseDeviceActivity {
    /**
     * This extra holds the activity id of the screen. A drawer row with the same id, ignoring
     * case, starts nothing.
     */
    private static final String EXTRA_ACTIVITY_ID = "activityID";

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ViewGroup contentFrame;
    private View content;
    private NavigationDrawerListAdapter drawerAdapter;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private TeamSpinner toolbarSpinner;
    private AudioPopupWindow audioPopupWindow;
    private boolean drawerDisabled;
    /**
     * This starts true: the drawer is usable unless it is disabled or the screen is marked as not
     * a navigation screen.
     */
    private boolean isNavigation = true;
    /**
     * This outlives the popup. onStop dismisses the window without clearing the flag, so the flag
     * can bring the popup back.
     */
    private boolean popupShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes to super because this class's setContentView puts views into contentFrame,
        // which is still null at this point.
        super.setContentView(R.layout.atbat_drawer_activity);

        drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer_layout);
        contentFrame = (ViewGroup) findViewById(R.id.navigation_content_frame);
        drawerList = (ListView) findViewById(R.id.navigation_drawer_list);

        // The adapter starts empty. The rows arrive when the drawer is configured in onPostCreate.
        drawerAdapter = new NavigationDrawerListAdapter(new ArrayList<NavigationDrawerItem>());
        drawerAdapter.setCurrentActivityId(getIntent().getStringExtra(EXTRA_ACTIVITY_ID));
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNavigationItemClicked(drawerAdapter.getItem(position));
            }
        });

        // The toggle is installed through the setter so it is registered as the drawer's listener.
        // Its indicator starts enabled.
        setActionBarDrawerToggle(new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The menu is rebuilt whenever the drawer opens or closes.
                supportInvalidateOptionsMenu();
                drawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with the frame as parent so its layout params resolve. It is not
        // attached here; setContent adds it.
        setContent(getLayoutInflater().inflate(layoutResID, contentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        setContent(view);
    }

    private void setContent(View view) {
        // The frame holds only one content view; a later one replaces the earlier.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        content = view;
    }

    /**
     * @return the screen's own content, inside the drawer
     */
    public View getContent() {
        // Before any content is set, the frame itself is returned.
        return content != null ? content : contentFrame;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so its content and drawer flags are set. The toggle
        // is synced only here, after instance state has been restored.
        GamedayApplication.getInstance().configureDrawer(this);
        configureActionBar();
    }

    /**
     * Shows the drawer toggle in the action bar, or an up arrow when the drawer is disabled or the screen is not a
     * navigation screen.
     */
    protected void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home is always enabled. The toggle's indicator decides whether it shows the drawer
            // icon or the up arrow.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        applyDrawerState();
        actionBarDrawerToggle.syncState();
    }

    private void applyDrawerState() {
        boolean drawerUsable = !drawerDisabled && isNavigation;
        setActionBarToggleEnabled(drawerUsable);
        if (drawerUsable) {
            enableDrawer();
        } else {
            disableDrawer();
        }
    }

    /**
     * Called when the user has opened the drawer.
     */
    protected void drawerOpened() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResource = getActionBarMenuResource();
        // 0 means no menu items, but the menu is still shown.
        if (menuResource != 0) {
            getMenuInflater().inflate(menuResource, menu);
        }
        return true;
    }

    /**
     * @return the menu shown in this screen's action bar
     */
    protected int getActionBarMenuResource() {
        return R.menu.app_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles home only while it shows the drawer icon. Otherwise home falls
        // through to back.
        if (actionBarDrawerToggle.isDrawerIndicatorEnabled() && actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_audio) {
            showAudioPopup();
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // the popup comes back when the screen is started again (see isPopupShowing)
        if (audioPopupWindow != null) {
            // The listener is removed before dismiss so popupShowing stays true.
            audioPopupWindow.setOnDismissListener(null);
            audioPopupWindow.dismiss();
            audioPopupWindow = null;
        }
        super.onStop();
    }

    final void onNavigationItemClicked(NavigationDrawerItem item) {
        // Divider rows do nothing, and the drawer stays open.
        if (item.isDivider()) {
            return;
        }
        drawerLayout.closeDrawer(GravityCompat.START);

        String currentActivityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        // A tap on the current screen's row only closes the drawer. When the screen has no id,
        // every row starts its target.
        if (currentActivityId != null && currentActivityId.equalsIgnoreCase(item.getActivityID())) {
            return;
        }
        Intent intent = item.getIntent(this);
        // A row with no intent but a url opens in the embedded web view. A row with neither starts
        // nothing.
        if (intent == null && item.getUrl() != null) {
            intent = EmbeddedWebViewActivity.intent(this, item.getDisplayName(), item.getUrl(), true, null, false);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Replaces the rows of the navigation drawer.
     */
    public void setNavigationItems(List<NavigationDrawerItem> items) {
        drawerAdapter.setNavigationItems(items);
        // The list redraws only after it is notified.
        drawerAdapter.notifyDataSetChanged();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Replaces the toggle that opens the drawer from the action bar.
     */
    public void setActionBarDrawerToggle(ActionBarDrawerToggle toggle) {
        // The new toggle keeps the old one's indicator state. The old toggle stops listening, so
        // only one toggle follows the drawer.
        boolean indicatorEnabled = true;
        if (actionBarDrawerToggle != null) {
            indicatorEnabled = actionBarDrawerToggle.isDrawerIndicatorEnabled();
            drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        }
        actionBarDrawerToggle = toggle;
        actionBarDrawerToggle.setDrawerIndicatorEnabled(indicatorEnabled);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
    }

    /**
     * Shows the drawer toggle (true) or the up arrow (false) in the action bar.
     */
    public void setActionBarToggleEnabled(boolean enabled) {
        // The toggle is set in onCreate, so this works from then on.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    /**
     * Lets the user open the drawer again.
     */
    public void enableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Closes the drawer and keeps it closed.
     */
    public void disableDrawer() {
        // LOCKED_CLOSED also closes a drawer that is open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Turns the drawer off (or on again) for this screen: a screen without it shows an up arrow.
     */
    public void setDrawerDisabled(boolean drawerDisabled) {
        this.drawerDisabled = drawerDisabled;
        // The state applies at once and is applied again in onPostCreate, so the flag holds
        // whether it is set before or after.
        applyDrawerState();
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * Marks the screen as one of the app's navigation screens (with the drawer) or not (with an up arrow).
     */
    public void setIsNavigation(boolean isNavigation) {
        this.isNavigation = isNavigation;
        applyDrawerState();
    }

    /**
     * @return the toolbar that holds the action bar
     */
    public Toolbar getToolbar() {
        // Returns null when the layout has no appcompat action bar view.
        return (Toolbar) findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    /**
     * Shows a team picker in place of the action bar's title.
     */
    public void showTeamSpinnerToolbar(TeamModel team, TeamSpinner.SpinnerDropdownListener listener) {
        // The picker is created once and reused. Each call replaces its team and listener.
        if (toolbarSpinner == null) {
            toolbarSpinner = new TeamSpinner(this);
            getToolbar().addView(toolbarSpinner);
        }
        toolbarSpinner.setTeam(team);
        toolbarSpinner.setListener(listener);
        toolbarSpinner.setVisibility(View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Removes the team picker and shows the title again.
     */
    public void resetSpinnerToolbar() {
        if (toolbarSpinner != null) {
            getToolbar().removeView(toolbarSpinner);
            // Cleared so the next call creates a new picker.
            toolbarSpinner = null;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * @return the team picker in the action bar, or null when there is none
     */
    public TeamSpinner getToolbarSpinner() {
        return toolbarSpinner;
    }

    /**
     * Shows the audio player under the action bar.
     */
    public void showAudioPopup() {
        // At most one popup shows at a time.
        if (audioPopupWindow != null && audioPopupWindow.isShowing()) {
            return;
        }
        Toolbar toolbar = getToolbar();
        // The popup sits below the toolbar, or at the top when there is none.
        audioPopupWindow = new AudioPopupWindow(this, 0, toolbar != null ? toolbar.getBottom() : 0);
        audioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                audioPopupWindow = null;
            }
        });
        // Set before show, and cleared only by the dismiss listener.
        popupShowing = true;
        audioPopupWindow.show();
    }

    /**
     * @return true while the audio popup is up, or is to come back when the screen starts again
     */
    public boolean isPopupShowing() {
        return popupShowing;
    }

    /**
     * Sets the flag without showing or dismissing any popup.
     */
    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
    }
}
