package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that start with the prefix but do not end with the suffix.
 */
final class DataFetcherXUnusedBundleFilter implements FilenameFilter {

	final String prefix, suffix;

	DataFetcherXUnusedBundleFilter(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// For example, with prefix "a" and suffix ".x", "a1.y" passes and "a1.x" fails.
		if (filename.startsWith(prefix) && !filename.endsWith(suffix)) {
			return true;
		}
		return false;
	}

}
