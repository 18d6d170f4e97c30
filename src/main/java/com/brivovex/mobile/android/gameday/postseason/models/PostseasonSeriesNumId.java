/*
 * Maps composite ids made of a game type, an underscore and a number to enum constants, each
 * tagged with its series family. The one-argument lookup checks each explicit id in turn. Any
 * other id containing "R_" becomes TIEBREAKER, and everything else becomes INVALID. The
 * constructor asserts that every constant has a non-empty id and a family.
 */
package com.brivovex.mobile.android.gameday.postseason.models;

import android.text.TextUtils;

import junit.framework.Assert;

public enum PostseasonSeriesNumId {
    INVALID("invalid", PostseasonSeriesFamily.INVALID),
    TIEBREAKER("R_T", PostseasonSeriesFamily.TIE_BREAKER),
    // Wild Card series
    F_1("F_1", PostseasonSeriesFamily.WILD_CARD),
    F_2("F_2", PostseasonSeriesFamily.WILD_CARD),
    // Division series
    D_1("D_1", PostseasonSeriesFamily.DIVISION),
    D_2("D_2", PostseasonSeriesFamily.DIVISION),
    D_3("D_3", PostseasonSeriesFamily.DIVISION),
    D_4("D_4", PostseasonSeriesFamily.DIVISION),
    // LCS
    L_1("L_1", PostseasonSeriesFamily.LEAGUE_CHAMPIONSHIP),
    L_2("L_2", PostseasonSeriesFamily.LEAGUE_CHAMPIONSHIP),
    // WORLD
    W_1("W_1", PostseasonSeriesFamily.WORLD);

    private PostseasonSeriesFamily _family;

    private String _id;

    PostseasonSeriesNumId(String id, PostseasonSeriesFamily family) {

        Assert.assertTrue(!TextUtils.isEmpty(id) && family != null);

        _id = id;
        _family = family;
    }

    public static PostseasonSeriesNumId from(String id) {

        // The match is exact and case-sensitive, so "d_1" falls through to INVALID.
        if (F_1.getId().equals(id)) {
            return F_1;
        } else if (F_2.getId().equals(id)) {
            return F_2;
        } /* DIVISION */ else if (D_1.getId().equals(id)) {
            return D_1;
        } else if (D_2.getId().equals(id)) {
            return D_2;
        } else if (D_3.getId().equals(id)) {
            return D_3;
        } else if (D_4.getId().equals(id)) {
            return D_4;
        } /* LEAGUE CHAMPIONSHIP */ else if (L_1.getId().equals(id)) {
            return L_1;
        } else if (L_2.getId().equals(id)) {
            return L_2;
        } /* WORLD  */
        else if (W_1.getId().equals(id)) {
            return W_1;
        } else if (id.contains("R_")) {

            return TIEBREAKER;
        } else {

            return PostseasonSeriesNumId.INVALID;
        }
    }

    /**
     * For example, ("l", "2") becomes "L_2", which maps to L_2. A null numberId becomes "D_null"
     * through string concatenation and maps to INVALID.
     */
    public static PostseasonSeriesNumId from(String gameType, String numberId) {

        String compositeId = "invalid";

        try {
            // If gameType is null, toUpperCase throws here and compositeId keeps "invalid", which
            // maps to INVALID.
            compositeId = gameType.toUpperCase() + "_" + numberId;
        } catch (Exception e) {
            // eat the exception and go with "invalid".
        }
        return from(compositeId);
    }

    public PostseasonSeriesFamily getFamily() {
        return _family;
    }

    public String getId() {
        return _id;
    }
}
