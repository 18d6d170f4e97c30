package com.brivovex.mobile.android.gameday.drawernavigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * One row of the navigation drawer: a divider, or an entry that leads to a screen or a link.
 */
public class NavigationDrawerItem {
    /**
     * createIntentNavigationItem takes whatever type its caller passes.
     */
    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_WIDE = 3;

    private static final String EXTRA_ACTIVITY_ID = "activityID";

    private final int type;
    private String displayName;
    private Class<?> activityClass;
    private Intent intent;
    private String url;
    private boolean externalLink;
    private String activityID;
    private int imageIconResourceId;
    private int secondaryIconResourceId;
    private String iconUrl;

    private NavigationDrawerItem(int type, String displayName) {
        this.type = type;
        this.displayName = displayName;
    }

    public static NavigationDrawerItem createDividerItem() {
        // A divider has no name, target or intent, so getIntent gives null for it.
        return new NavigationDrawerItem(TYPE_DIVIDER, null);
    }

    /**
     * An entry that starts the given activity.
     */
    public static NavigationDrawerItem createStandardNavigationItem(String displayName, Class<?> activityClass) {
        NavigationDrawerItem item = new NavigationDrawerItem(TYPE_STANDARD, displayName);
        item.activityClass = activityClass;
        return item;
    }

    /**
     * An entry that starts a ready-made intent (a screen with extras, or a link).
     */
    public static NavigationDrawerItem createIntentNavigationItem(int type, String displayName, Intent intent) {
        NavigationDrawerItem item = new NavigationDrawerItem(type, displayName);
        item.intent = intent;
        return item;
    }

    /**
     * An entry that opens a web address, in the browser when externalLink is set and in the app's web view
     * otherwise.
     */
    public static NavigationDrawerItem createLinkNavigationItem(String displayName, String url, boolean externalLink) {
        // Link rows are always TYPE_WIDE.
        NavigationDrawerItem item = new NavigationDrawerItem(TYPE_WIDE, displayName);
        item.url = url;
        item.externalLink = externalLink;
        return item;
    }

    public int getType() {
        return type;
    }

    public boolean isDivider() {
        return type == TYPE_DIVIDER;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternalLink() {
        return externalLink;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public int getImageIconResourceId() {
        return imageIconResourceId;
    }

    public void setImageIconResourceId(int imageIconResourceId) {
        this.imageIconResourceId = imageIconResourceId;
    }

    public int getSecondaryIconResourceId() {
        return secondaryIconResourceId;
    }

    public void setSecondaryIconResourceId(int secondaryIconResourceId) {
        this.secondaryIconResourceId = secondaryIconResourceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Builds the intent that starts what this entry leads to, carrying the entry's activity id so the screen it
     * opens is marked in the drawer. Links shown in the app's web view get their intent from the drawer.
     *
     * @return the intent, or null for a divider or an in-app link
     */
    public Intent getIntent(Context context) {
        Intent result;
        // A ready-made intent wins over a link or an activity class.
        if (intent != null) {
            // The intent is copied so the extra added below leaves the stored one unchanged and
            // each call gets a fresh intent.
            result = new Intent(intent);
        } else if (url != null && externalLink) {
            // External links open with ACTION_VIEW in whichever app handles the address.
            result = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (activityClass != null) {
            result = new Intent(context, activityClass);
        } else {
            // Dividers and in-app links (url set, externalLink false) end here.
            return null;
        }
        // Without an activity id, the intent carries no extra.
        if (activityID != null) {
            result.putExtra(EXTRA_ACTIVITY_ID, activityID);
        }
        return result;
    }
}
