package com.brivovex.mobile.android.gameday.postseason.models;

import android.content.Context;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;

/**
 * from() matches by suffix in declaration order. For example, "ALCS" ends with "LCS" and gives
 * LEAGUE_CHAMPIONSHIP, and "NLWC" gives WILD_CARD. Adding a code that is a suffix of another one
 * makes order decide the result.
 */
public enum PostseasonSeriesFamily {
    INVALID("INVALID", R.string.postseason_invalid_family),
    WILD_CARD("WC", R.string.postseason_wild_card),
    DIVISION("DS", R.string.postseason_division),
    LEAGUE_CHAMPIONSHIP("LCS", R.string.postseason_league_championship),
    WORLD("WS", R.string.postseason_world_series),
    TIE_BREAKER("TB", R.string.postseason_tie_breaker);

    private String _code;

    private int _labelResourceId;

    PostseasonSeriesFamily(String code, int labelResourceId) {
        _code = code;
        _labelResourceId = labelResourceId;
    }

    /**
     * Obtain the enum for this code
     *
     * @param code - A string ending with the code of an enum name to be returned.
     * @return the enum code if found; or the default INVALID otherwise
     */
    public static PostseasonSeriesFamily from(String code) {

        if (!TextUtils.isEmpty(code)) {

            for (PostseasonSeriesFamily family : PostseasonSeriesFamily.values()) {

                if (code.endsWith(family._code)) {
                    return family;
                }
            }
        }
        return INVALID;
    }

    public String getCode() {
        return _code;
    }

    /**
     * Returns null when no context is given instead of throwing.
     */
    public String getLabel(Context context) {

        if (context == null) {
            return null;
        } else {
            return context.getResources().getString(_labelResourceId);
        }
    }
}
