package com.brivovex.mobile.android.lib.calvetra_services.util;

import com.brivovex.mobile.android.lib.calvetra_services.crypto.CalvetraCryption20;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and seed based decryption.
 */
public class CalvetraCrypto {

	private static final String TAG = "CalvetraCrypto";
	private static final String UTF8 = "UTF-8";

	/**
	 * One way hash of a value, so that identifiers can be sent without the value itself.
	 *
	 * @return the hex encoded SHA-256 digest of the value
	 */
	public static String hash(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// SHA-256 always yields 32 digest bytes, whatever the input length.
			return CalvetraCryption20.toHex(digest.digest(value.getBytes(UTF8)));
		} catch (Exception e) {
			LogHelper.e(TAG, "unable to hash", e);
			// A null value also ends up here, through the NullPointerException from getBytes.
			throw new IllegalStateException("SHA-256 unavailable", e);
		}
	}

	/**
	 * Decrypts hex encoded AES content with the key derived from a seed: the first 16 bytes
	 * of the SHA-256 digest of the seed.
	 *
	 * @param seed the seed the content was encrypted with
	 * @param content hex encoded cypher text
	 * @return the clear text
	 * @throws Exception if the content can't be decrypted with this seed
	 */
	public static String decryptSimple(String seed, String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getSimpleKey(seed), "AES"));
		// trim drops surrounding whitespace, such as a trailing newline, before hex decoding. A
		// wrong seed usually fails the padding check.
		return new String(cipher.doFinal(CalvetraCryption20.toByte(content.trim())), UTF8);
	}

	private static byte[] getSimpleKey(String seed) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// Keeps 16 of the 32 digest bytes, which gives an AES-128 key. The seed must match the
		// encrypting seed byte for byte in UTF-8.
		return Arrays.copyOf(digest.digest(seed.getBytes(UTF8)), 16);
	}
}
