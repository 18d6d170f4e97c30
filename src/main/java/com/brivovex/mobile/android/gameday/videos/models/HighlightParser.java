/*
 * Contract for turning a JSON response into a list of highlight models, given an Android context.
 */
package com.brivovex.mobile.android.gameday.videos.models;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.List;

public interface HighlightParser {

    List<HighlightModel> parse(EZJSONObject json, Context context);
}
