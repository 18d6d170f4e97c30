package com.brivovex.mobile.android.lib.calvetra_services.exception.service;

import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * Carries the HTTP status code and the URL of a failed request so that the
 * caller can handle errors accordingly.
 */
public class DataFetcherException extends CalvetraException {
	private int statusCode;
	private String url;

	public DataFetcherException(int statusCode, String message) {
		// The URL stays null with this constructor.
		super(message);
		this.statusCode = statusCode;
	}

	public DataFetcherException(int statusCode, String url, String message) {
		// An empty or null message is replaced by the status and URL, for example 404 and "/items"
		// give "404 /items".
		super(TextUtils.isEmpty(message) ? statusCode + " " + url : message);
		this.url = url;
		this.statusCode = statusCode;
	}

	/**
	 * Get the HTTP status code of the exception
	 * 
	 * @return HTTP status code
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Get the URL that caused the error
	 * 
	 * @return URL
	 */
	public String getUrl() {
		return this.url;
	}
}
