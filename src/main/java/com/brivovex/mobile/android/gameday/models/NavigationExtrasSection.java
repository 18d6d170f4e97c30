/*
 * Groups the drawer items of one section with the place they go. The type starts as UNKNOWN and
 * the item list as an empty list, and the setters can replace either.
 */
package com.brivovex.mobile.android.gameday.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the navigation drawer configured under extras.navigation.
 */
public class NavigationExtrasSection {

    /**
     * Where the section's items go in the drawer.
     */
    public enum Section {
        TOP("top"),
        EXTRAS("extras"),
        BOTTOM("bottom"),
        UNKNOWN("");

        private final String value;

        Section(String value) {
            this.value = value;
        }

        /**
         * Same lookup as the item action: case is ignored and UNKNOWN is only the fallback, so
         * "Bottom" gives BOTTOM and "" gives UNKNOWN.
         */
        public static Section from(String value) {
            for (Section section : values()) {
                if (section != UNKNOWN && section.value.equalsIgnoreCase(value)) {
                    return section;
                }
            }
            return UNKNOWN;
        }
    }

    private Section type = Section.UNKNOWN;
    private List<NavigationExtrasItemModel> navItemList = new ArrayList<NavigationExtrasItemModel>();

    public Section getType() {
        return type;
    }

    public void setType(Section type) {
        this.type = type;
    }

    public List<NavigationExtrasItemModel> getNavItemList() {
        return navItemList;
    }

    /**
     * The list given here is kept as is, and hasPostseasonLink iterates it, so it must not be
     * null.
     */
    public void setNavItemList(List<NavigationExtrasItemModel> navItemList) {
        this.navItemList = navItemList;
    }

    /**
     * @return true if one of the section's items leads to the postseason screens
     */
    public boolean hasPostseasonLink() {
        // Stops at the first item whose action is POSTSEASON; an empty list gives false.
        for (NavigationExtrasItemModel item : navItemList) {
            if (item.getAction() == NavigationExtrasItemModel.Action.POSTSEASON) {
                return true;
            }
        }
        return false;
    }
}
