/*
 * Holds four independent flags, one per feed perspective. The constructor sets them together, and
 * each can be changed on its own through its setter. Nothing ties the flags to one another, so any
 * mix of them, including all false, can be held.
 */
package com.brivovex.mobile.android.gameday.mlbtv.models.transition;

/**
 * Which of a game's feeds (home, away, national, international) the user may watch, as the media framework's
 * catalog answered for them.
 */
public class UsableFeedsModel {

    /**
     * True when the home broadcast may be watched; the three fields below do the same for away,
     * national and international.
     */
    private boolean homeFeedAvailable;
    private boolean awayFeedAvailable;
    private boolean nationalFeedAvailable;
    private boolean internationalFeedAvailable;

    public UsableFeedsModel(boolean homeFeedAvailable, boolean awayFeedAvailable,
                            boolean nationalFeedAvailable, boolean internationalFeedAvailable) {
        this.homeFeedAvailable = homeFeedAvailable;
        this.awayFeedAvailable = awayFeedAvailable;
        this.nationalFeedAvailable = nationalFeedAvailable;
        this.internationalFeedAvailable = internationalFeedAvailable;
    }

    public boolean isHomeFeedAvailable() {
        return homeFeedAvailable;
    }

    /**
     * Each setter changes one flag while the others keep their values.
     */
    public void setHomeFeedAvailable(boolean homeFeedAvailable) {
        this.homeFeedAvailable = homeFeedAvailable;
    }

    public boolean isAwayFeedAvailable() {
        return awayFeedAvailable;
    }

    public void setAwayFeedAvailable(boolean awayFeedAvailable) {
        this.awayFeedAvailable = awayFeedAvailable;
    }

    public boolean isNationalFeedAvailable() {
        return nationalFeedAvailable;
    }

    public void setNationalFeedAvailable(boolean nationalFeedAvailable) {
        this.nationalFeedAvailable = nationalFeedAvailable;
    }

    public boolean isInternationalFeedAvailable() {
        return internationalFeedAvailable;
    }

    public void setInternationalFeedAvailable(boolean internationalFeedAvailable) {
        this.internationalFeedAvailable = internationalFeedAvailable;
    }
}
