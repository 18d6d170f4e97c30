package com.brivovex.mobile.android.gameday.drawernavigation;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasItemModel;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the rows of the navigation drawer: the sections configured to come first, the app's own screens, the
 * user's favorite teams, then the configured extras and bottom sections, each group after a divider.
 */
public class NavigationDrawerBuilder {
    private static final String TAG = NavigationDrawerBuilder.class.getSimpleName();

    private final MarketType marketType;
    private final int sdkVersion;
    private final NavigationDrawerItem postseasonItem;

    /**
     * @param marketType     the store this build is for; items configured for another market are left out
     * @param sdkVersion     the device's SDK level; items with a lower maximum are left out
     * @param postseasonItem the row that configured postseason links turn into, or null to leave them out
     */
    public NavigationDrawerBuilder(MarketType marketType, int sdkVersion, NavigationDrawerItem postseasonItem) {
        this.marketType = marketType;
        this.sdkVersion = sdkVersion;
        this.postseasonItem = postseasonItem;
    }

    public List<NavigationDrawerItem> build(List<NavigationDrawerItem> mainItems,
                                            List<NavigationDrawerItem> teamItems,
                                            List<NavigationExtrasSection> sections) {
        List<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();
        // The order of these calls is the order on screen: top sections, main items, teams,
        // extras, then bottom.
        addSections(items, sections, NavigationExtrasSection.Section.TOP);
        addGroup(items, mainItems);
        addGroup(items, teamItems);
        addSections(items, sections, NavigationExtrasSection.Section.EXTRAS);
        addSections(items, sections, NavigationExtrasSection.Section.BOTTOM);
        return items;
    }

    private void addSections(List<NavigationDrawerItem> items, List<NavigationExtrasSection> sections,
                             NavigationExtrasSection.Section type) {
        // Each matching section becomes its own group with its own divider, in list order.
        for (NavigationExtrasSection section : sections) {
            if (section.getType() == type) {
                addGroup(items, getSectionItems(section));
            }
        }
    }

    private static void addGroup(List<NavigationDrawerItem> items, List<NavigationDrawerItem> group) {
        // An empty group adds no divider, so dividers never sit together and never lead or trail
        // the list.
        if (group.isEmpty()) {
            return;
        }
        if (!items.isEmpty()) {
            items.add(NavigationDrawerItem.createDividerItem());
        }
        items.addAll(group);
    }

    /**
     * @return the rows for the section's items that this device and market can use
     */
    public List<NavigationDrawerItem> getSectionItems(NavigationExtrasSection section) {
        List<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();
        for (NavigationExtrasItemModel model : section.getNavItemList()) {
            if (!isAvailable(model)) {
                continue;
            }
            NavigationDrawerItem item = null;
            switch (model.getAction()) {
                case WEBVIEW:
                    item = NavigationDrawerItem.createLinkNavigationItem(model.getTitle(), model.getUrl(), false);
                    break;
                case BROWSER:
                    item = NavigationDrawerItem.createLinkNavigationItem(model.getTitle(), model.getUrl(), true);
                    break;
                case POSTSEASON:
                    // Every postseason entry gets this same row object, and when it is null they
                    // are all dropped.
                    item = postseasonItem;
                    break;
                default:
                    // An unknown action is logged and its entry skipped.
                    LogHelper.w(TAG, "Unknown navigation action for " + model.getTitle());
                    break;
            }
            if (item == null) {
                continue;
            }
            // The shared postseason row keeps its own icon, since setting one here would change it
            // everywhere it appears.
            if (item != postseasonItem && !TextUtils.isEmpty(model.getIconUrl())) {
                item.setIconUrl(model.getIconUrl());
            }
            items.add(item);
        }
        return items;
    }

    /**
     * An item is available when it names no market or this build's market, and no maximum SDK level or one the
     * device does not pass. Links need an address.
     */
    boolean isAvailable(NavigationExtrasItemModel model) {
        String market = model.getMarket();
        if (!TextUtils.isEmpty(market)) {
            try {
                // fromString throws for an unknown name, and such items are hidden instead of
                // shown in every market.
                if (MarketType.fromString(market) != marketType) {
                    return false;
                }
            } catch (IllegalArgumentException e) {
                LogHelper.w(TAG, "Unknown market " + market + " for " + model.getTitle());
                return false;
            }
        }
        String maxSdk = model.getMaxSDKVersion();
        if (!TextUtils.isEmpty(maxSdk)) {
            try {
                // The maximum is inclusive: with a maximum of 19, a level 19 device sees the item
                // and a level 21 device does not.
                if (sdkVersion > Integer.parseInt(maxSdk.trim())) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // An unreadable maximum is logged and ignored, so it does not hide the item.
                LogHelper.w(TAG, "Bad maximum SDK level " + maxSdk + " for " + model.getTitle());
            }
        }
        NavigationExtrasItemModel.Action action = model.getAction();
        // Only link actions need an address. Postseason entries don't.
        if ((action == NavigationExtrasItemModel.Action.WEBVIEW || action == NavigationExtrasItemModel.Action.BROWSER)
                && TextUtils.isEmpty(model.getUrl())) {
            return false;
        }
        return true;
    }
}
