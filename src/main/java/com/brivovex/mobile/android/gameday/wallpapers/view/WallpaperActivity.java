/*
 * Shows a two-tab pager of wallpaper lists, American league first and national second, each
 * created with the fromApp flag carried by the launching intent. newIntent writes that flag as an
 * extra, and onCreate reads it before building the pager because the adapter reads
 * activity.fromApp whenever it creates a fragment. A page-change listener reports the shown league
 * to a tracker singleton; it is added in setUpViewPager and removed in onDestroy. Activity results
 * are passed on to every attached fragment.
 */
package com.brivovex.mobile.android.gameday.wallpapers.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.UIUtil;

public class WallpaperActivity extends AppCompatActivity {

    private static final String TAG = WallpaperActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private WallpaperPagerAdapter adapter;
    /**
     * Stays false when the intent has no extras or lacks the key.
     */
    boolean fromApp = false;


    private void initArgs(Bundle arg) {
        if (arg != null) {
            fromApp = arg.getBoolean(EXTRAS_FROM_APP, false);
        }
    }

    private static final String EXTRAS_FROM_APP = "extras_from_app";

    /**
     * Builds the intent that carries fromApp to initArgs; pass true when launching from inside the
     * app.
     */
    public static Intent newIntent(Context context, boolean fromApp) {
        Intent intent = new Intent(context, WallpaperActivity.class);
        intent.putExtra(EXTRAS_FROM_APP, fromApp);
        return intent;
    }

    /**
     * Must run after setSupportActionBar, since getSupportActionBar returns null until a toolbar
     * is set.
     */
    private void setUpToolbar() {
        final ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.wallpaper_title));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dodger_blue)));
        UIUtil.setDefaultStatusBarColor(this);
    }

    private void setUpViewPager() {
        adapter = new WallpaperPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected is not called for the initial page, so report it here
        if (viewPager.getCurrentItem() == 0) {
            onPageChangeListener.onPageSelected(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments receive results through the host here; null entries in the fragment list are
        // skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without other back handling; Up in onOptionsItemSelected goes through
        // here too.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions need API 21, so the one-second fade is set only on Lollipop and
        // later.
        if(UIUtil.hasLollipop()){
            Transition mTransition = new Fade();
            mTransition.setDuration(1000);
            getWindow().setEnterTransition(mTransition);
            getWindow().setExitTransition(mTransition);
            getWindow().setReenterTransition(mTransition);

        }
        setContentView(R.layout.activity_viewpager);
        toolbar = (Toolbar) findViewById(R.id.standard_toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        if (getIntent().getExtras() != null) {
            initArgs(getIntent().getExtras());
        }
        setSupportActionBar(toolbar);
        setUpToolbar();
        setUpViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addOnPageChangeListener call in setUpViewPager.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Initialised when the activity is constructed, so it exists before onCreate calls
     * setUpViewPager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new PageChangeListener(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two fixed pages: position 0 is the American league list and any other position the national
     * one, each built with the activity's current fromApp.
     */
    static class WallpaperPagerAdapter extends FragmentPagerAdapter {

        public WallpaperPagerAdapter(WallpaperActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return WallpaperListFragment.newInstance(League.AMERICAN, activity.fromApp);
            }
            return WallpaperListFragment.newInstance(League.NATIONAL, activity.fromApp);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return activity.getString(R.string.league_american);
            }
            return activity.getString(R.string.league_national);
        }

        /**
         * Used for title strings and for reading fromApp when fragments are created.
         */
        final WallpaperActivity activity;
    }

    /**
     * Reports the league of each selected page; scroll callbacks are left empty.
     */
    static class PageChangeListener implements ViewPager.OnPageChangeListener {

        final WallpaperActivity activity;

        PageChangeListener(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Same mapping as the adapter: position 0 is American, any other position national.
            if (position == 0) {
                AdobeTracker.getInstance().trackStateWallpaperLeague(activity.getString(R.string.league_american));
            } else {
                AdobeTracker.getInstance().trackStateWallpaperLeague(activity.getString(R.string.league_national));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
