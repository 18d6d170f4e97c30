package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

/**
 * The gameday of a seven inch tablet: the views of the game alone, without the day's games.
 */
public class TabletGameday600Activity extends TabletGamedayActivity {

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * This layout has no games list. The parent then shows the game from context itself in
     * onPostCreate.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tablet_gameday_600;
    }
}
