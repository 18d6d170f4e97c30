/*
 * Parses a JSON object into the settings for a subscription button and the web view it leads to:
 * whether the button shows, its label, the page URL and title, and the loadInternal flag. The
 * no-argument constructor leaves the strings null and both flags false. Setters let callers fill
 * in or override each value after parsing.
 */
package com.brivovex.mobile.android.gameday.data;

import org.json.JSONObject;

public class MonthlySubscriptionData {

	private String subscriptionBtnText;
	private boolean subscriptionBtnEnabled;
	private String webViewTitle;
	private String webViewUrl;
	private boolean loadInternal;

	public MonthlySubscriptionData(JSONObject jObject) {
		super();

		// The flag is read as text and compared case-insensitively, so "true" and "TRUE" both
		// enable the button. A JSON boolean true also counts, because optString turns it into
		// "true". A missing key or any other value leaves the flag false.
		String buttonEnabled = jObject.optString("shouldShowBtn", null);

		if (buttonEnabled != null && buttonEnabled.equalsIgnoreCase("true")) {
			subscriptionBtnEnabled = true;
		} else {
			subscriptionBtnEnabled = false;
		}

		// Uses the same case-insensitive text test as the button flag.
		String loadInternal = jObject.optString("loadInternal", null);

		if (loadInternal != null && loadInternal.equalsIgnoreCase("true")) {
			this.loadInternal = true;
		} else {
			this.loadInternal = false;
		}

		// When built from JSON, missing keys become empty strings rather than null.
		subscriptionBtnText = jObject.optString("buttonText", "");
		webViewUrl = jObject.optString("url", "");
		webViewTitle = jObject.optString("webviewTitle", "");
	}

	public MonthlySubscriptionData() {
	}

	public String getSubscriptionBtnText() {
		return subscriptionBtnText;
	}

	public String getWebViewTitle() {
		return webViewTitle;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public boolean isLoadInternal() {
		return loadInternal;
	}

	public boolean isSubscriptionBtnEnabled() {
		return subscriptionBtnEnabled;
	}

	public void setLoadInternal(boolean loadInternal) {
		this.loadInternal = loadInternal;
	}

	public void setSubscriptionBtnEnabled(boolean subscriptionBtnEnabled) {
		this.subscriptionBtnEnabled = subscriptionBtnEnabled;
	}

	public void setSubscriptionBtnText(String subscriptionBtnText) {
		this.subscriptionBtnText = subscriptionBtnText;
	}

	public void setWebViewTitle(String webViewTitle) {
		this.webViewTitle = webViewTitle;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

}
