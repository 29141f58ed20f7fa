/*
 * Builds request hashes for a payment web service. The key, command, var1 and salt are joined with
 * "|", hashed with SHA-512 and written as lower-case hex, using either the production or the
 * staging key and salt.
 */
package com.synera.android.Utils;

import com.synera.android.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for PayU web-service calls made from the app: sha512(key|command|var1|salt).
 */
public class PayuUtils {
    private static final String PRODUCTION_KEY = "synera-payu-key";
    private static final String PRODUCTION_SALT = "synera-payu-salt";
    private static final String STAGING_KEY = "synera-payu-test-key";
    private static final String STAGING_SALT = "synera-payu-test-salt";

    public static String generateWebServiceProductionHashFromSDK(String command, String var1) {
        return sha512(PRODUCTION_KEY + "|" + command + "|" + var1 + "|" + PRODUCTION_SALT);
    }

    public static String generateWebServiceStagingHashFromSDK(String command, String var1) {
        return sha512(STAGING_KEY + "|" + command + "|" + var1 + "|" + STAGING_SALT);
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // %02x writes each byte as two hex digits, with negative bytes as their unsigned value
            // (-1 gives "ff"). A 64-byte digest therefore gives 128 characters.
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // If either exception is thrown, an empty string is returned instead of the exception
            // propagating.
            return "";
        }
    }

    /**
     * The card icon for a PayU issuer name (VISA, MAST, AMEX ...); one generic card icon for all.
     */
    public static int getIssuerImage(String issuer) {
        return R.drawable.icon_card;
    }
}
