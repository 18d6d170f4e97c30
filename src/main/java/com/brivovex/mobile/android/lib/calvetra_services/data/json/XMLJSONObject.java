/*
 * A JSON object that reads and writes its element's text under TEXT_NODE_NAME. The parent link is
 * a plain field, not a mapping, so it never appears in the JSON.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data.json;

import org.json.JSONException;

public class XMLJSONObject extends EZJSONObject {
	public static final String TEXT_NODE_NAME = "__text__";
	
	XMLJSONObject parent;

	public XMLJSONObject() {
		super();
	}

	public XMLJSONObject(String json) throws JSONException {
		super(json);
	}
	
	public XMLJSONObject getParent() {
		return this.parent;
	}
	
	public String getTextNode() {
		return (String) opt(TEXT_NODE_NAME);
	}
	
	public void setParent(XMLJSONObject v) {
		parent = v;
	}
	
	public void setTextNode(String s) {
		try {
			put(TEXT_NODE_NAME, s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
