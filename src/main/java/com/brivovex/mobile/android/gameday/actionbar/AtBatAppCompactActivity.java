package com.brivovex.mobile.android.gameday.actionbar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;

import javax.inject.Inject;

/**
 * Base of the screens without the navigation drawer: they report their life cycle to analytics and go back with
 * the action bar's up arrow.
 */
public abstract class AtBatAppCompactActivity extends AppCompatActivity {

    @Inject
    public AnalyticsManager analyticsManager;

    /**
     * Injects the screen's members (and those of this class) from the Dagger graph. Called before the screen is
     * created.
     */
    public abstract void injectDaggerMembers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Members are injected before super.onCreate, so they are in place when state, such as
        // fragments, is restored there.
        injectDaggerMembers();
        super.onCreate(savedInstanceState);
        // If injection left analytics unset, reporting is skipped.
        if (analyticsManager != null) {
            analyticsManager.onActivityCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsManager != null) {
            analyticsManager.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        // Pause is reported before super.onPause, mirroring resume, which is reported after
        // super.onResume.
        if (analyticsManager != null) {
            analyticsManager.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
