/*
 * Wraps a JSON object, keeping it as given and reading one enabled flag from it; setters can later
 * replace both values.
 */
package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

public class AbstractExtrasModel
{

    private boolean enabled;
    private JSONObject srcJSON;

    public AbstractExtrasModel(JSONObject jsonObject)
    {
        this.srcJSON = jsonObject;

        // A missing "isEnabled" key yields false; a null object fails here with
        // NullPointerException.
        enabled = jsonObject.optBoolean("isEnabled", false);

    }

    public JSONObject getSrcJSON()
    {
        return srcJSON;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setSrcJSON(JSONObject srcJSON)
    {
        this.srcJSON = srcJSON;
    }

}
