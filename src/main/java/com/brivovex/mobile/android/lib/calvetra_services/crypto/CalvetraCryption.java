package com.brivovex.mobile.android.lib.calvetra_services.crypto;

/**
 * Interface which provides methods for encryption and decryption
 */
public interface CalvetraCryption {
   /**
    * Encrypts the input and gives the cypher text
    *
    * @param clearText the value to encrypt
    * @return encrypted value of the input text
    * @throws Exception anything went wrong
    */
   public String encrypt(final String clearText) throws Exception;

   /**
    * Decrypts the input cypher text and returns plain text
    *
    * @param cypheredText encrypted value
    * @return plain text from the encrypted value
    * @throws Exception anything went wrong
    */
   public String decrypt(final String cypheredText) throws Exception;
}
