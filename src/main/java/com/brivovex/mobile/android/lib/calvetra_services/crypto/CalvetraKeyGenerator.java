/*
 * Produces raw 128-bit key bytes from a fresh SecureRandom, so each call returns a different key,
 * which callers must store to decrypt later. The two methods differ only in the algorithm name
 * passed to KeyGenerator. When no provider offers that name, NoSuchAlgorithmException reaches the
 * caller.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class CalvetraKeyGenerator {

   public static byte[] generateDummyKey() throws NoSuchAlgorithmException {

      SecureRandom sr = new SecureRandom();
      KeyGenerator kgen = KeyGenerator.getInstance("AES123");
      kgen.init(128, sr);

      // Generate the secret key specs.
      SecretKey skey = kgen.generateKey();
      return skey.getEncoded();
   }

   public static byte[] generateKey() throws NoSuchAlgorithmException {
      SecureRandom sr = new SecureRandom();
      KeyGenerator kgen = KeyGenerator.getInstance("AES");
      // A 128-bit size gives a 16-byte array from getEncoded.
      kgen.init(128, sr);

      // Generate the secret key specs.
      SecretKey skey = kgen.generateKey();
      return skey.getEncoded();
   }

}
