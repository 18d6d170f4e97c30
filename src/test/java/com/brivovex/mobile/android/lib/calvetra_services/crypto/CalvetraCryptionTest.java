/*
 * Covers the versioned encryption classes and the crypto utility. The factory maps a version
 * string to a cryption class and falls back to NoCryption for null or unknown versions. Each test
 * then drives one version or one utility function. ContextProvider gets the application context
 * before each test, ahead of any cryption being built.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivovex.mobile.android.lib.calvetra_services.util.CalvetraCrypto;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalvetraCryptionTest {

    @Before
    public void setUp() {
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void factoryPicksTheCryptionOfAVersion() {
        assertTrue(CalvetraCryptionFactory.getCalvetraCrytion("2.0") instanceof CalvetraCryption20);
        assertTrue(CalvetraCryptionFactory.getCalvetraCrytion("3.0") instanceof CalvetraCryption30);
        assertTrue(CalvetraCryptionFactory.getCalvetraCrytion("4.0") instanceof CalvetraCryption40);
        assertTrue(CalvetraCryptionFactory.getCalvetraCrytion(null) instanceof NoCryption);
        // An unknown version such as "5.0" falls back the same way as null.
        assertTrue(CalvetraCryptionFactory.getCalvetraCrytion("5.0") instanceof NoCryption);
    }

    @Test
    public void version40RoundTripsWithItsStoredKey() throws Exception {
        CalvetraCryption cryption = CalvetraCryptionFactory.getCalvetraCrytion("4.0");

        String cypher = cryption.encrypt("secret");

        // The output is lowercase hex only. A second instance from the factory decrypts it, so the
        // key outlives the object that encrypted.
        assertFalse(cypher.contains("secret"));
        assertTrue(cypher.matches("[0-9a-f]+"));
        assertEquals("secret", CalvetraCryptionFactory.getCalvetraCrytion("4.0").decrypt(cypher));
    }

    @Test
    public void version30WithoutItsKeyAlgorithmLeavesTextAsItIs() throws Exception {
        CalvetraCryption cryption = CalvetraCryptionFactory.getCalvetraCrytion("3.0");

        // With no key algorithm available here, both directions return their input unchanged.
        assertEquals("secret", cryption.encrypt("secret"));
        assertEquals("cypher", cryption.decrypt("cypher"));
    }

    @Test
    public void version20RefusesToWorkWithoutASeed() {
        // Clearing the seed must make encrypt throw an exception whose message names SEED. fail()
        // throws an AssertionError, which the Exception catch does not swallow.
        CalvetraCryption20.setSeed(null);
        try {
            new CalvetraCryption20().encrypt("secret");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("SEED"));
        }
    }

    @Test
    public void simpleDecryptionUsesTheKeyOfItsSeed() throws Exception {
        // The expected key is the 32-byte SHA-256 of the seed's UTF-8 bytes, cut to its first 16
        // bytes to make an AES-128 key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("seed".getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The ciphertext goes through CalvetraCryption20.toHex, the form decryptSimple takes as
        // input.
        String content = CalvetraCryption20.toHex(cipher.doFinal("{\"overrides\": 1}".getBytes("UTF-8")));

        assertEquals("{\"overrides\": 1}", CalvetraCrypto.decryptSimple("seed", content));
        String withOtherSeed;
        try {
            // With a wrong key, either a throw or a different text counts as failing to decrypt.
            withOtherSeed = CalvetraCrypto.decryptSimple("other seed", content);
        } catch (Exception e) {
            withOtherSeed = null;
        }
        assertFalse("{\"overrides\": 1}".equals(withOtherSeed));
    }

    @Test
    public void hashIsAStableOneWayDigest() {
        String hash = CalvetraCrypto.hash("device-1");

        // The hash is 64 characters long, the same for equal inputs and different for these two.
        assertEquals(64, hash.length());
        assertEquals(hash, CalvetraCrypto.hash("device-1"));
        assertFalse(hash.equals(CalvetraCrypto.hash("device-2")));
    }
}
