package com.brivovex.mobile.android.gameday.postseason;

/**
 * Keys shared by the postseason screens.
 */
public final class PostseasonConstants {

    /**
     * Result extra of the series selector: the id of the series picked.
     */
    public static final String EXTRA_SERIES_ID = "seriesId";

    /**
     * Result extra of the series selector: the type (WC, DS, LCS, WS) of the series picked.
     */
    public static final String EXTRA_SERIES_TYPE = "seriesType";

    /**
     * Holds only constants, so the private constructor keeps it from being instantiated.
     */
    private PostseasonConstants() {
    }
}
