/*
 * Encrypts and decrypts strings with AES under a key rebuilt on each call from the static seed
 * _seed. setSeed must run first; until then both public methods throw. The key comes from a
 * KeyGenerator driven by a SHA1PRNG SecureRandom seeded with the seed's bytes, so encrypt and
 * decrypt agree only while that generator yields the same bytes for the same seed. Ciphertext
 * leaves encrypt as lowercase hex, and decrypt expects that same form.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption utility class.
 */
public class CalvetraCryption20 implements CalvetraCryption {

   private static final String HEX = "0123456789abcdef";

   private static final String TAG = "BamnetCryption20";

   /**
    * Static, so one setSeed call applies to every instance in the process.
    */
   public static String _seed;

   private static void appendHex(StringBuffer sb, byte b) {
      // Writes the high nibble, then the low one; the mask removes sign extension, so byte -1
      // (0xff) gives "ff" rather than a negative index.
      sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
   }

   private static String decrypt(String seed, String cypheredText)
         throws Exception {
      byte[] rawKey = getRawKey(seed.getBytes());
      byte[] cyphered = toByte(cypheredText);
      byte[] result = decrypt(rawKey, cyphered);
      // new String uses the default charset, matching getBytes in encrypt, so a round trip returns
      // the original text.
      return new String(result);
   }

   private static byte[] decrypt(byte[] raw, byte[] clear) throws Exception {
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      LogHelper.d(TAG, "encrypt cipher:" + cipher.getClass().getName());
      LogHelper.d(TAG, "encrypt cipher Algorithm:" + cipher.getAlgorithm());
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(clear);
      return encrypted;
   }

   private static String encrypt(String seed, String clearText)
         throws Exception {
      byte[] rawKey = getRawKey(seed.getBytes());
      byte[] result = encrypt(rawKey, clearText.getBytes());
      return toHex(result);
   }

   private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      LogHelper.d(TAG, "encrypt cipher:" + cipher.getClass().getName());
      LogHelper.d(TAG, "encrypt cipher Algorithm:" + cipher.getAlgorithm());
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(clear);
      return encrypted;
   }

   /**
    * Derives a 128-bit, 16-byte AES key from the seed bytes through the seeded SecureRandom rather
    * than drawing random bytes.
    */
   private static byte[] getRawKey(byte[] seed) throws Exception {
      KeyGenerator kgen = KeyGenerator.getInstance("AES");

      // Apply the specified seed to the Cryptographically Strong Random Number
      // Generator
      SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
      // The seed is applied before kgen.init draws any bytes, so the generated key follows from
      // the seed alone.
      sr.setSeed(seed);
      kgen.init(128, sr);

      // Generate the secret key specs.
      SecretKey skey = kgen.generateKey();
      byte[] raw = skey.getEncoded();
      return raw;
   }

   public static void setSeed(String seed) {
      _seed = seed;
   }

   public static byte[] toByte(String hexString) {
      // Two hex digits per byte: "0aff" gives {10, -1}, since 255 narrows to -1; an odd trailing
      // digit is dropped, and a non-hex pair throws NumberFormatException.
      byte[] result = new byte[hexString.length() / 2];
      for (int i = 0; i < result.length; i++)
         result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16)
               .byteValue();
      return result;
   }

   public static String toHex(byte[] buf) {
      if (buf == null) {
         // Null yields an empty string rather than an exception.
         return "";
      }
      StringBuffer result = new StringBuffer(2 * buf.length);
      for (int i = 0; i < buf.length; i++) {
         appendHex(result, buf[i]);
      }
      return result.toString();
   }

   @Override
   public String decrypt(final String cypheredText) throws Exception {

      if (_seed == null) {
         throw new Exception("You need to set the SEED before you can decrypt");
      }
      return decrypt(_seed, cypheredText);
   }

   @Override
   public String encrypt(final String clearText) throws Exception {
      if (_seed == null) {
         throw new Exception(
               "You need to set the SEED before encrypting");
      }
      return encrypt(_seed, clearText);
   }

}
