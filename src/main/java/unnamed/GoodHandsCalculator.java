/*
 * Stateless. calculate joins its three parts with "|", hashes the UTF-8 bytes and hex-encodes the
 * 32-byte digest into 64 characters, so equal inputs always give the same value.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Check value sent with a trip upload (the "GoodHands" field): the SHA-256 digest, as lowercase
 * hex, of "tripId|membershipId|summaryJson", so the server can tell that the summary arrived as it
 * was made for that trip and member.
 */
public final class GoodHandsCalculator {

    private GoodHandsCalculator() {
    }

    /**
     * A null part counts as an empty string.
     */
    public static String calculate(String tripId, String membershipId, String summaryJson) {
        // Null and empty are not told apart: (null, "m", "s") and ("", "m", "s") both hash "|m|s".
        String input = (tripId != null ? tripId : "") + "|"
                + (membershipId != null ? membershipId : "") + "|"
                + (summaryJson != null ? summaryJson : "");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. The masks handle negative
                // bytes and keep leading zeros, so byte -1 gives "ff" and byte 10 gives "0a".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
