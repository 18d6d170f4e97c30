/*
 * Checks SubnetUtil's range parsing and its membership test. Ranges are given with a prefix
 * length, a dotted mask, a single address, or an IPv6 prefix. Malformed ranges make createInstance
 * throw UnknownHostException instead of returning an instance.
 */
package com.brivovex.mobile.android.gameday.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.Test;

public class SubnetUtilTest {

    /**
     * Parses the range and asks whether the address falls inside it; a literal address resolves
     * without any name lookup.
     */
    private static boolean inNet(String range, String address) throws UnknownHostException {
        return SubnetUtil.createInstance(range).isInNet(InetAddress.getByName(address));
    }

    @Test
    public void anAddressIsInTheSubnetOfItsPrefix() throws UnknownHostException {
        assertTrue(inNet("10.20.0.0/16", "10.20.255.1"));
        assertFalse(inNet("10.20.0.0/16", "10.21.0.1"));
        // A /26 leaves 6 host bits, which is 64 values, so the block that starts at 64 runs to
        // 127, and 128 begins the next block.
        assertTrue(inNet("192.168.1.64/26", "192.168.1.127"));
        assertFalse(inNet("192.168.1.64/26", "192.168.1.128"));
        assertTrue(inNet("0.0.0.0/0", "8.8.8.8"));
    }

    @Test
    public void masksSingleAddressesAndIpv6() throws UnknownHostException {
        assertTrue(inNet("172.16.0.0/255.240.0.0", "172.31.1.1"));
        assertFalse(inNet("172.16.0.0/255.240.0.0", "172.32.1.1"));
        // A range with no prefix matches that one address only.
        assertTrue(inNet("127.0.0.1", "127.0.0.1"));
        assertFalse(inNet("127.0.0.1", "127.0.0.2"));
        assertTrue(inNet("2001:db8::/32", "2001:db8:1::1"));
        assertFalse(inNet("2001:db8::/32", "2001:db9::1"));
        // an address of the other IP version is never in the subnet
        assertFalse(inNet("0.0.0.0/0", "::1"));
    }

    @Test
    public void invalidRangesAreRefused() {
        // Each of these is refused: an empty range, a prefix longer than 32 bits, two slashes, a
        // host name, and an IPv6 mask on an IPv4 address.
        for (String range : new String[]{"", "10.0.0.0/33", "10.0.0.0/8/8", "example.com/8", "10.0.0.0/ffff::"}) {
            try {
                SubnetUtil.createInstance(range);
                fail("accepted " + range);
            } catch (UnknownHostException expected) {
                // refused
            }
        }
    }
}
