package com.brivovex.mobile.android.gameday.auto.model;

/**
 * A name a game can be asked for by voice (a team's name, or its city and name), and whether it names the home
 * team.
 */
public class GameTag {

    /**
     * Fixed at construction. isHome tells which of the node's two teams this tag names.
     */
    private final AutoMediaNode node;
    private final String tag;
    private final boolean isHome;

    public GameTag(AutoMediaNode node, String tag, boolean isHome) {
        this.node = node;
        this.tag = tag;
        this.isHome = isHome;
    }

    public AutoMediaNode getNode() {
        return node;
    }

    public String getTag() {
        return tag;
    }

    public boolean isHome() {
        return isHome;
    }
}
