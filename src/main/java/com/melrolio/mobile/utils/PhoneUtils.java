/*
 * Checks and masks mobile numbers and hashes passwords with MD5. The number pattern is compiled
 * once and shared by every call.
 */
package com.melrolio.mobile.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Mobile numbers and the password form the server expects.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The password as the server takes and stores it: its MD5, in 32 lowercase hex digits. Null
     * stays null.
     */
    public static String encryptPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // A signum of 1 makes BigInteger read the digest as positive, and %032x restores the
            // leading zeros it would drop. For example, a digest whose first byte is 0x0a still
            // gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * An 11-digit number with its middle four digits hidden ("138****5678"); other text is kept.
     */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Only the length is checked, not the digits, so any text of 11 characters is masked:
        // characters 0-2, four stars, then characters 7-10.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
