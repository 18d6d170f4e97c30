/*
 * Returns its input unchanged from both decrypt and encrypt, a pass-through form of the cryption
 * interface.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

public class NoCryption implements CalvetraCryption {

	@Override
	public String decrypt(String dataToDecrypt) throws Exception {
		return dataToDecrypt;
	}

	@Override
	public String encrypt(String dataToEncrypt) throws Exception {
		return dataToEncrypt;
	}

}
