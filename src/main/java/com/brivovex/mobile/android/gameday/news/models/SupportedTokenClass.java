/*
 * Reads one supported-token description from a JSON object into plain fields and exposes them
 * through read-only accessors.
 */
package com.brivovex.mobile.android.gameday.news.models;

import org.json.JSONObject;

public class SupportedTokenClass {
    String associatedTokenType;
    String attributeClass;
    String attributeTitle;
    boolean compareRequiresExactMatch;
    boolean handlesNatively;

    /**
     * optString gives an empty string and optBoolean gives false for absent keys, so a sparse
     * object still builds without throwing.
     */
    public SupportedTokenClass(JSONObject jsonObj) {

        attributeTitle = jsonObj.optString("attributeTitle");
        attributeClass = jsonObj.optString("attributeClass");
        associatedTokenType = jsonObj.optString("associatedTokenType");
        // The JSON key read here is "compareRequireExactMatch", which differs from the field name.
        compareRequiresExactMatch = jsonObj.optBoolean("compareRequireExactMatch");
        handlesNatively = jsonObj.optBoolean("handlesNatively");
    }

    public boolean compareRequiresExactMatch() {
        return compareRequiresExactMatch;
    }

    public String getAssociatedTokenType() {
        return associatedTokenType;
    }

    public String getAttributeClass() {
        return attributeClass;
    }

    public String getAttributeTitle() {
        return attributeTitle;
    }

    public boolean isHandledNatively() {
        return handlesNatively;
    }
}
