package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to capture cookies matching registered filters and store them in
 * shared preferences.
 * 
 * Currently only supports key/value pair (i.e. foo=bar). It can't understand
 * attributes (i.e. domain, max-age, etc...)
 */
@Deprecated
public class HttpCookieHelper {
	/**
	 * Name of the shared preferences file that holds the captured cookies, one entry per filter
	 * key.
	 */
	public static final String COOKIEPREF_KEY = "cookie_prefs";

	private static final String TAG = "HttpCookieHelper";

	private static HttpCookieHelper _instance = null;

	private HashMap<String, String> _fullmap = new HashMap<String, String>();
	private ArrayList<String> _filter = null;
	private SharedPreferences sharedPrefs = null;

	private HttpCookieHelper() {
		_filter = new ArrayList<String>();

		// get cookies from preferences
		try {
			// If reading the stored cookies fails, the error is logged and the helper starts with
			// an empty map but still works.
			sharedPrefs = ContextProvider.getContext().getSharedPreferences(COOKIEPREF_KEY, Activity.MODE_PRIVATE);
			if (sharedPrefs != null) {
				LogHelper.d(TAG, "getting prefs map...");
				Map<String, ?> allEntries = sharedPrefs.getAll();
				if (allEntries != null && allEntries.size() > 0) {
					updateCookieMap(allEntries);
				}
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "error getting cookies from preferences", e);
		}
	}

	/**
	 * Return an instance of HttpCookieHelper so that calling module can work
	 * with it
	 */
	public static HttpCookieHelper getInstance() {
		// The first call reads the stored cookies through ContextProvider, so a context must
		// already be available by then.
		if (_instance == null) {
			_instance = new HttpCookieHelper();
		}
		return _instance;

	}

	/**
	 * Add cookie filter so it becomes available when processSetCookieHeader()
	 * is called.
	 * 
	 * @param key
	 */
	public void addFilter(String key) {
		_filter.add(key);
		LogHelper.d(TAG, "capturing cookie " + key);
	}

	/**
	 * @param key
	 * 
	 * @return complete cookie key/pair joined with '='
	 */
	public String getFullCookie(String key) {
		// Returns null when no cookie has been captured for the key.
		if (_fullmap.containsKey(key)) {
			return key + "=" + _fullmap.get(key);
		}
		return null;
	}

	/**
	 * Used to process entire "Set-Cookie" header. Will detect cookies that have
	 * a corresponding filter added, and internally save it for later retrieval.
	 * 
	 * @param aCookie
	 *            - Set-Cookie header value
	 */
	public void processSetCookieHeader(String aCookie) {
		// Filters are tried in the order they were added. The loop stops after the first filter
		// that yields a value, so one header stores at most one cookie.
		for (String key : _filter) {
			LogHelper.d(TAG, "cookie key: " + key);
			if (aCookie.contains(key)) {
				LogHelper.d(TAG, "found cookie for " + key);
				// The value is taken from the first place the key appears anywhere in the header.
				String sub = aCookie.substring(aCookie.indexOf(key));
				// find the '=' so we can remove everything before and including
				// it
				int pos = sub.indexOf('=');
				// There must be at least one character after '='. "sid=" is skipped, while
				// "sid=abc; Path=/" stores "abc".
				if (pos >= 0 && pos < sub.length() - 1) {
					String finalval = sub.substring(pos + 1);
					// remove anything that may be trailing
					pos = finalval.indexOf(';');
					if (pos >= 0) {
						// just get first part of it
						finalval = finalval.substring(0, pos);
					}

					// if by chance the key already exists then remove it
					if (_fullmap.containsKey(key)) {
						_fullmap.remove(key);
					}
					// save it for later retrieval
					_fullmap.put(key, finalval);
					LogHelper.d(TAG, "saved full cookie " + key + "=" + finalval);
					// The value is written with commit(), which blocks until the preference file
					// has been written.
					storeCookie(key, finalval);

					break;
				}
			}
		}
	}

	public void removeAllCookies() {
		// Clears the captured values both in memory and in preferences. The registered filters are
		// kept.
		_fullmap.clear();

		sharedPrefs = ContextProvider.getContext().getSharedPreferences(COOKIEPREF_KEY, Activity.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.clear();
		editor.commit();
	}

	public void removeAllFilters() {
		_filter.clear();
	}

	/**
	 * Removes the specified cookie filter
	 * 
	 * @param key
	 */
	public void removeFilter(String key) {
		_filter.remove(key);
	}

	public void storeCookie(String key, String value) {
		sharedPrefs = ContextProvider.getContext().getSharedPreferences(COOKIEPREF_KEY, Activity.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Stored entries overwrite the in-memory values. A value that is not a String throws
	 * ClassCastException, which is logged, and that entry is skipped.
	 */
	public void updateCookieMap(Map<String, ?> allEntries) {
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			if (!_fullmap.containsKey(entry.getKey())) {
				try {
					_fullmap.put(entry.getKey(), (String) entry.getValue());
				} catch (Exception e) {
					LogHelper.e(TAG, "trouble with cookie helper...", e);
				}
			} else {
				try {
					_fullmap.put(entry.getKey(), (String) entry.getValue());
				} catch (Exception e) {
					LogHelper.e(TAG, "trouble with cookie helper...", e);
				}
			}
			LogHelper.d(TAG, entry.getKey() + ": " + entry.getValue());
		}
	}
}
