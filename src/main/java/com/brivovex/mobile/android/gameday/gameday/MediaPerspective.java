package com.brivovex.mobile.android.gameday.gameday;

/**
 * The perspective of a game's media feed (whose broadcast it is), in the order feeds are offered.
 */
public enum MediaPerspective {
    /**
     * Priorities follow declaration order, 0 to 5, with UNKNOWN last.
     */
    HOME(0),
    AWAY(1),
    NATIONAL(2),
    INTERNATIONAL(3),
    ENHANCED(4),
    UNKNOWN(5);

    private final int priority;

    MediaPerspective(int priority) {
        this.priority = priority;
    }

    /**
     * @return the rank of the perspective when feeds are listed; lower comes first
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @param value the perspective of a feed, e.g. "HOME"
     * @return the perspective it names; UNKNOWN for any other value
     */
    public static MediaPerspective fromString(String value) {
        if (value != null) {
            for (MediaPerspective perspective : values()) {
                // Trimmed and case-blind: " away " gives AWAY.
                if (perspective.name().equalsIgnoreCase(value.trim())) {
                    return perspective;
                }
            }
        }
        return UNKNOWN;
    }
}
