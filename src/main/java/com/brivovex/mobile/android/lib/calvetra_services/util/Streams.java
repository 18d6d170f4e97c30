/*
 * Reads a whole file or stream into a StringBuilder line by line, returning null instead of
 * throwing on failure. The File overload opens a stream, passes it to the InputStream overload,
 * and closes it.
 */
package com.brivovex.mobile.android.lib.calvetra_services.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Streams {

	public static StringBuilder read(File file) {

		StringBuilder builder = null;

		// A null or missing file returns null without opening anything.
		if (file != null && file.exists()) {
			FileInputStream fis = null;

			try {
				fis = new FileInputStream(file);

				builder = read(fis);
			} catch (Exception e) {
				// nothing
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						// nothing
					}
				}
			}
		}

		return builder;
	}

	public static StringBuilder read(InputStream source) {

		StringBuilder builder = null;

		BufferedReader reader = null;
		try {
			// Bytes are decoded with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(source));

			String line;
			builder = new StringBuilder();

			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so every line gets '\n' appended, e.g. "a\r\nb"
				// becomes "a\nb\n".
				builder.append(line).append('\n');
			}
		} catch (Exception e) {
			// Partial text is discarded, so null always signals a failed read.
			builder = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					// nothing
				}
			}
		}

		return builder;
	}
}
