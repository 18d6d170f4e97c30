package com.brivovex.mobile.android.gameday.postseason;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.util.ImageHelper;

/**
 * Builds the launch intent and the drawer item for the postseason section, choosing the same
 * activity for both so either entry point opens the same screen.
 */
public class PostseasonIntentHelper {

    private String activityId;

    public PostseasonIntentHelper() {
        this.activityId = "postSeasonActivity";
    }

    /**
     * Gets an intent to launch the postseason section of gameday
     *
     * @param context - The context which the intent is used in
     */
    public Intent getPostseasonIntent(@NonNull Context context, @NonNull PlatformChecker platformCheck) {
        //Display different post season activity if you are on a 10 inch tablet
        Intent intent;
        if(platformCheck.isTenInchTablet()){
            intent = new Intent(context, PostseasonGamedayActivity.class);
        }else{
            intent = new Intent(context, PostseasonSummaryActivity.class);
        }
        intent.putExtra("activityID", activityId);

        return intent;
    }

    /**
     * Keep the tablet check and activity classes in step with getPostseasonIntent, or the drawer
     * and the intent will open different screens.
     */
    public NavigationDrawerItem getPostseasonNavigationItem(String title, PlatformChecker platformChecker) {
        NavigationDrawerItem item;
        //Display different post season activity if you are on a 10 inch tablet
        if(platformChecker.isTenInchTablet()) {
            item = NavigationDrawerItem.createStandardNavigationItem(title, PostseasonGamedayActivity.class);
        } else {
            item = NavigationDrawerItem.createStandardNavigationItem(title, PostseasonSummaryActivity.class);
        }

        // Tags the item with the same ID the intent carries as "activityID".
        item.setActivityID(activityId);
        item.setImageIconResourceId(ImageHelper.getSVGResourceId("navigation_postseason"));
        return item;
    }
}
