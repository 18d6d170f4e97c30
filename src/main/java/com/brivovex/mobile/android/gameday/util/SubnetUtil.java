package com.brivovex.mobile.android.gameday.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A subnet given as "address/prefix length" (10.0.0.0/8), "address/mask" (10.0.0.0/255.0.0.0) or a single address,
 * IPv4 or IPv6, that tells whether an address lies in it.
 */
public class SubnetUtil {

    private final byte[] network;
    private final byte[] mask;

    private SubnetUtil(byte[] address, byte[] mask) {
        this.mask = mask;
        this.network = new byte[address.length];
        for (int i = 0; i < address.length; i++) {
            network[i] = (byte) (address[i] & mask[i]);
        }
    }

    /**
     * @param range the subnet; its addresses must be literal, no name is looked up
     * @throws UnknownHostException if the range is not a valid subnet
     */
    public static SubnetUtil createInstance(String range) throws UnknownHostException {
        if (range == null || range.trim().length() == 0) {
            throw new UnknownHostException("empty subnet");
        }

        String[] parts = range.trim().split("/", -1);
        if (parts.length > 2) {
            throw new UnknownHostException("invalid subnet: " + range);
        }

        byte[] address = parseLiteral(parts[0]);
        byte[] mask;
        if (parts.length == 1) {
            // Without a prefix or mask the mask is all ones, so only that exact address matches.
            mask = prefixMask(address.length, address.length * 8);
        } else if (parts[1].matches("\\d{1,3}")) {
            int prefixLength = Integer.parseInt(parts[1]);
            // Only digits reach here, so the length is never negative. Over 32 for IPv4 or 128 for
            // IPv6 is rejected.
            if (prefixLength > address.length * 8) {
                throw new UnknownHostException("invalid prefix length: " + range);
            }
            mask = prefixMask(address.length, prefixLength);
        } else {
            mask = parseLiteral(parts[1]);
            if (mask.length != address.length) {
                throw new UnknownHostException("mask does not fit the address: " + range);
            }
        }
        return new SubnetUtil(address, mask);
    }

    private static byte[] parseLiteral(String literal) throws UnknownHostException {
        String text = literal.trim();
        // only literal addresses: IPv4 dotted digits or IPv6 (with a colon)
        if (!text.matches("\\d{1,3}(\\.\\d{1,3}){3}") && text.indexOf(':') < 0) {
            throw new UnknownHostException("not an address: " + literal);
        }
        // 4 bytes for IPv4 and 16 for IPv6; this length fixes the mask length.
        return InetAddress.getByName(text).getAddress();
    }

    private static byte[] prefixMask(int length, int prefixLength) {
        byte[] mask = new byte[length];
        for (int i = 0; i < length; i++) {
            // Bits of this byte that fall within the prefix. For /20 on IPv4: 8, 8, 4, 0, giving
            // ff, ff, f0, 00. At 0 bits the shift gives 0xff00, which the cast cuts to 00.
            int bits = Math.max(0, Math.min(8, prefixLength - i * 8));
            mask[i] = (byte) (0xff << (8 - bits));
        }
        return mask;
    }

    /**
     * @return true if the address lies in this subnet; an address of the other IP version never does
     */
    public boolean isInNet(InetAddress address) {
        byte[] bytes = address.getAddress();
        // An address of the other IP version has a different length and never matches.
        if (bytes.length != network.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Both sides are sign-extended the same way, so comparing them as ints is the same as
            // comparing the bytes.
            if ((bytes[i] & mask[i]) != network[i]) {
                return false;
            }
        }
        return true;
    }
}
