/*
 * Checks that the key generator returns 16-byte keys that differ between two calls, and that the
 * dummy-key path fails with NoSuchAlgorithmException.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.junit.Test;

public class CalvetraKeyGeneratorTest {

    @Test
    public void generatesFreshAes128Keys() throws Exception {
        byte[] first = CalvetraKeyGenerator.generateKey();
        byte[] second = CalvetraKeyGenerator.generateKey();

        // 16 bytes is a 128-bit key. The two results comparing unequal shows that each call draws
        // a fresh key instead of returning a stored one.
        assertEquals(16, first.length);
        assertFalse(Arrays.equals(first, second));
    }

    @Test(expected = NoSuchAlgorithmException.class)
    public void dummyKeyAsksForAnAlgorithmThatDoesNotExist() throws Exception {
        CalvetraKeyGenerator.generateDummyKey();
    }
}
