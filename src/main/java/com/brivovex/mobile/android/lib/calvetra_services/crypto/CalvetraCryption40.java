/*
 * Provides AES string encryption with a random 128-bit key that is created once and kept as hex in
 * the "userPreferences" shared preferences, under an entry separate from CalvetraCryption30's. The
 * static field key is shared by every instance; getInstance fills it on the first call, reading
 * the saved value or generating one with CalvetraKeyGenerator.generateKey and saving it. When
 * generation throws, DEFAULT_KEY is saved, and encrypt and decrypt pass text through. encrypt
 * returns lowercase hex, and decrypt accepts the same.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption utility class
 * Generate our own key
 * Store it in key value store preference.
 */
public class CalvetraCryption40 implements CalvetraCryption {

   private static final String HEX = "0123456789abcdef";

   private static final String TAG = "BamnetCryption40";

   private static final String prefKey = "CalvetraCryption40.Key";

   private static final String DEFAULT_KEY = "defaultKey";

   /**
    * Null until getInstance runs fetchOrGenerateKey; both public methods rely on it being set.
    */
   private static String key;

   private static void appendHex(StringBuffer sb, byte b) {
      // Each byte becomes two digits, high nibble first; masking after the shift drops sign bits,
      // so -1 yields "ff".
      sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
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

   private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      LogHelper.d(TAG, "encrypt cipher:" + cipher.getClass().getName());
      LogHelper.d(TAG, "encrypt cipher Algorithm:" + cipher.getAlgorithm());
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(clear);
      return encrypted;
   }

   private static void fetchOrGenerateKey() {

      Context context = ContextProvider.getContext();
      SharedPreferences pref = context.getSharedPreferences("userPreferences",
            Context.MODE_PRIVATE);
      String hexKey = pref.getString(prefKey, null);
      // TextUtils.isEmpty treats null and "" alike, so either one triggers a fresh key.
      if (TextUtils.isEmpty(hexKey)) {

         try {
            byte[] generatedKey = CalvetraKeyGenerator.generateKey();
            hexKey = toHex(generatedKey);
         } catch (NoSuchAlgorithmException ex) {
            LogHelper.e(TAG, "issue while generating encyption key", ex);
            // Storing the sentinel means later launches also skip encryption rather than retrying
            // generation.
            hexKey = DEFAULT_KEY;
         }
         Editor edit = pref.edit();
         edit.putString(prefKey, hexKey);
         // commit returns only after the write, so the stored key matches the one about to be
         // used.
         edit.commit();
      }
      LogHelper.d(TAG,"CalvetraCryption40:from pref");
      if (hexKey != null) {
         key = hexKey;
      } else {
         key = DEFAULT_KEY;
      }

   }

   public static CalvetraCryption40 getInstance() {

      // Only the first call touches preferences; the key then stays cached for the process.
      if (key == null) {
         fetchOrGenerateKey();
      }

      return new CalvetraCryption40();
   }

   public static byte[] toByte(String hexString) {
      // Example: "10ff" gives {16, -1}, since 255 narrows to -1; the last digit of an odd-length
      // string is ignored.
      byte[] result = new byte[hexString.length() / 2];
      for (int i = 0; i < result.length; i++)
         result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16)
               .byteValue();
      return result;
   }

   public static String toHex(byte[] buf) {
      if (buf == null) {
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

      // The sentinel is not real key material, so the input comes back unchanged.
      if (DEFAULT_KEY.equals(key)) {
         LogHelper.d(TAG, "key is default, not decrypting...");
         return cypheredText;
      }

      byte[] cyphered = toByte(cypheredText);
      // The hex key decodes to the 16 generated bytes; new String uses the default charset, as
      // getBytes does in encrypt.
      byte[] result = decrypt(toByte(key), cyphered);
      return new String(result);
   }

   @Override
   public String encrypt(final String clearText) throws Exception {

      if (DEFAULT_KEY.equals(key)) {
         LogHelper.d(TAG, "key is default, not encrypting...");
         return clearText;
      }

      byte[] result = encrypt(toByte(key), clearText.getBytes());
      return toHex(result);
   }

}
