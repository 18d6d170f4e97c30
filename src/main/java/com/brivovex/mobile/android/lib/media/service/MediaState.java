package com.brivovex.mobile.android.lib.media.service;

/**
 * An enum to define the states of the audio media player
 * <ul>
 * <li><code>STATE_INITIALISED</code></li>
 * <li><code>STATE_UNINITIALISED</code></li>
 * <li><code>STATE_STOPPED</code></li>
 * <li><code>STATE_BUFFERING</code></li>
 * <li><code>STATE_PREPARING</code></li>
 * <li><code>STATE_PLAYING</code></li>
 * <li><code>STATE_PAUSED</code></li>
 * <li><code>STATE_ERROR</code></li>
 * <li><code>STATE_COMPLETED</code></li>
 * <li><code>STATE_RETRYING</code></li>
 * <li><code>STATE_DUCKED</code></li>
 * </ul>
 *
 */
enum MediaState {
    /**
     * Declaration order fixes ordinal() and compareTo(), so reordering or inserting constants
     * changes any comparison or stored ordinal based on them.
     */
    STATE_INITIALISED,
    STATE_UNINITIALISED,
    STATE_STOPPED,
    STATE_BUFFERING,
    STATE_PREPARING,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_ERROR,
    STATE_COMPLETED,
    STATE_RETRYING,
    STATE_DUCKED
}
