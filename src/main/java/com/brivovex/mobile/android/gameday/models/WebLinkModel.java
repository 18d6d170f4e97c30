package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

/**
 * Data Model representing a web link section of Extras
 */
public class WebLinkModel extends AbstractExtrasModel {

    /**
     * the url of the link
     */
    private String url;

    /**
     * the text shown for the link
     */
    private String linkText;

    /**
     * title for the embedded web view
     */
    private String embeddedWebViewTitle;

    private boolean enabled;

    /**
     * true if the link opens outside the embedded web view. Default is false
     */
    private boolean externalView;

    private JSONObject srcJSON;

    /**
     * Constructor
     *
     * @param srcJSON json object the link fields are read from
     */
    public WebLinkModel(JSONObject srcJSON) {
        // The superclass reads the same JSON object before the link fields are read.
        super(srcJSON);

        // Missing keys fall back to "" or false, so the getters never return null after
        // construction. The JSON keys "title" and "isExternal" feed embeddedWebViewTitle and
        // externalView.
        url = srcJSON.optString("url", "");

        linkText = srcJSON.optString("linkText", "");

        embeddedWebViewTitle = srcJSON.optString("title", "");

        externalView = srcJSON.optBoolean("isExternal", false);
    }

    public String getEmbeddedWebViewTitle() {
        return embeddedWebViewTitle;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternalView() {
        return externalView;
    }

    public void setEmbeddedWebViewTitle(String embeddedWebViewTitle) {
        this.embeddedWebViewTitle = embeddedWebViewTitle;
    }

    public void setExternalView(boolean externalView) {
        this.externalView = externalView;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
