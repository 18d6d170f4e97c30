/*
 * Enumerates four fixed video type constants with no fields or behaviour.
 */
package com.brivovex.mobile.android.gameday.video.models;

public enum AtBatVideoType
{
    MLBTV_LIVE,
    MLBTV_ARCHIVE,
    MLBN,
    GENERIC
}
