package com.brivovex.mobile.android.gameday.videos.models;

/**
 * Picks the parser for the data source a highlight request was made from.
 */
public class HighlightParserFactory {

    private static final String VIDEO_SEARCH = "videosearch";

    /**
     * @param requestName the name of the data source the highlights came from
     * @return the search feed's parser for a video search, else the parser of the highlight feeds
     */
    public static HighlightParser from(String requestName) {
        // The constant is compared first, so a null request name falls through to the highlight
        // feeds' parser instead of throwing.
        if (VIDEO_SEARCH.equals(requestName)) {
            return new SearchHighlightParser();
        }
        return new HighlightModelParser();
    }
}
