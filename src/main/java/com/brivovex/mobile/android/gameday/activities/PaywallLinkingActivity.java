/*
 * Hosts a PaywallLinkingFragment and handles its three callbacks. Connecting starts the login
 * activity for a result with request code 1, and when that returns this activity reports result
 * code 100 and closes; skipping reports 100 directly. The FAQ link opens an embedded web view
 * whose title and URL come from override strings. Tablets get a fixed-width window and stay in
 * their current orientation family. Phones are locked to portrait and get a titled action bar
 * whose text depends on the TV flag from the intent.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.PaywallLinkingFragment;
import com.brivovex.mobile.android.gameday.util.UIUtil;

import javax.inject.Inject;

public class PaywallLinkingActivity extends AtBatAppCompactActivity implements PaywallLinkingFragment.OnPaywallLinkClicked {
    private static final String INTENT_KEY_USETV = "useTv";
    /**
     * Window width in pixels, applied only on tablets.
     */
    private static final int WINDOW_WIDTH = 800;
    private boolean useTvVariant = false;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    PlatformChecker platformChecker;

    /**
     * The flag ends up in useTvVariant, where it selects both the fragment variant and the phone
     * title.
     */
    public static Intent createIntent(final Context context, final boolean useTvVersion) {
        final Intent intent = new Intent(context, PaywallLinkingActivity.class);
        intent.putExtra(INTENT_KEY_USETV, useTvVersion);
        return intent;
    }

    private void setUpStatusBar() {
        UIUtil.setDefaultStatusBarColor(this);
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled and its result code is not checked, so any return from
        // the login activity ends this screen with result 100.
        switch (requestCode) {
            case 1:
                setResult(100);
                finish();
                break;
        }
    }

    @Override
    public void onConnectLinkClick() {
        final Intent intent = new Intent(this, CalvetraLoginActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (platformChecker.isTablet()) {
            // The current orientation picks the sensor variant to lock to: a tablet opened in
            // landscape can flip between the two landscape directions but cannot turn to portrait.
            int orientation =  getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(2130903088);
        if (platformChecker.isTablet()) {
            // Only the size fields of the attributes object change; the other window attributes
            // are written back as they were read.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WINDOW_WIDTH;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getWindow().setAttributes(params);
        }
        setUpStatusBar();
        // Read here, before onPostCreate, which uses it to pick the title; a missing extra means
        // the standard variant.
        useTvVariant = getIntent().getBooleanExtra(INTENT_KEY_USETV, false);
        final FragmentManager fm = getSupportFragmentManager();

        final PaywallLinkingFragment paywallLinkingFragment = PaywallLinkingFragment.newInstance(useTvVariant);
        fm.beginTransaction()
                .add(R.id.container, paywallLinkingFragment)
                .commit();
    }

    @Override
    public void onFaqLinkClick() {
        final Intent browserIntent = new Intent(this, EmbeddedWebViewActivity.class);
        // These extras are read by EmbeddedWebViewActivity; the title and the page URL both come
        // from override strings.
        browserIntent.putExtra("actionBar_setAsUpEnabled", true);
        browserIntent.putExtra("actionBar_title", overrideStrings.getString(2131231087));
        browserIntent.putExtra("actionBar_suppressActionItems", true);
        browserIntent.putExtra("url", overrideStrings.getString(2131231088));
        startActivity(browserIntent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        // Tablets skip this setup, leaving the action bar as the base activity configured it.
        if (!platformChecker.isTablet()) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            if (!useTvVariant) {
                actionBar.setTitle(overrideStrings.getString(2131231207));
            } else {
                actionBar.setTitle(overrideStrings.getString(2131231208));
            }
        }
    }

    @Override
    public void onSkipClick() {
        // Uses the same result code as a completed login, so the caller cannot tell skipping from
        // linking.
        setResult(100);
        finish();
    }
}
