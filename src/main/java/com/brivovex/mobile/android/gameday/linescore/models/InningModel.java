package com.brivovex.mobile.android.gameday.linescore.models;

/**
 * One inning of a line score: its number and the runs each team scored in it
 * (empty while not played, "X" if it won't be).
 */
public class InningModel {

    private final String number;
    private final String awayRuns;
    private final String homeRuns;
    /**
     * All three flags start false, so an inning is unmarked until they are set.
     */
    private boolean highlighted;
    /**
     * inTop and inBottom only take effect together with highlighted; the adapter checks both.
     */
    private boolean inTop;
    private boolean inBottom;

    public InningModel(String number, String awayRuns, String homeRuns) {
        this.number = number;
        this.awayRuns = awayRuns;
        this.homeRuns = homeRuns;
    }

    public String getNumber() {
        return number;
    }

    public String getAwayRuns() {
        return awayRuns;
    }

    public String getHomeRuns() {
        return homeRuns;
    }

    /**
     * @return whether this is the inning being played
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * @return whether the top half of this inning is being played
     */
    public boolean isInTop() {
        return inTop;
    }

    public void setInTop(boolean inTop) {
        this.inTop = inTop;
    }

    /**
     * @return whether the bottom half of this inning is being played
     */
    public boolean isInBottom() {
        return inBottom;
    }

    public void setInBottom(boolean inBottom) {
        this.inBottom = inBottom;
    }
}
