package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.gameday.R;

/**
 * A screen that lists (indexes) content the user can search, such as videos: its action bar offers search and
 * casting.
 */
public abstract class BaseIndexActivity extends AdWrapperActivity {

    @Override
    protected int getActionBarMenuResource() {
        // Replaces the default action bar menu for every indexing screen.
        return R.menu.index_menu;
    }
}
