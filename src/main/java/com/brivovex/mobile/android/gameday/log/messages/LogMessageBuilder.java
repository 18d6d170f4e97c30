package com.brivovex.mobile.android.gameday.log.messages;

/**
 * Builds the line a screen sends to the {@link com.brivovex.mobile.android.gameday.log.RemoteLogger}, adding what
 * the screen knows about where the message comes from.
 */
public interface LogMessageBuilder {

    /**
     * Returns the message with what the screen knows of its source put before it.
     */
    String buildMessage(String message);
}
