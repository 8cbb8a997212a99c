/*
 * Computes hexadecimal MD5 and SHA-1 digests of a string's bytes in the platform default charset.
 * A missing algorithm is logged at debug level and yields an empty string instead of an exception.
 */
package com.fenvovel.scout.util;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private HashUtil() { }


    public static String md5Hash(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes());

            byte[] signature = messageDigest.digest();

            // Signum 1 makes the digest bytes read as a non-negative number, so the hex text never
            // gets a minus sign.
            BigInteger bigInteger = new BigInteger(1, signature);
            return bigInteger.toString(16);

        } catch (NoSuchAlgorithmException e) {
            TnLog.log(LogEnum.LogPriority.debug, HashUtil.class, "Md5 hashing error:", e);
        }
        return "";

    }

    public static String sha1Hash(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(content.getBytes());

            byte[] signature = messageDigest.digest();

            BigInteger bigInteger = new BigInteger(1, signature);
            // The width is twice the byte count, 40 for SHA-1's 20 bytes, and the 0 flag left-pads
            // with zeros so the result is always exactly that long.
            return String.format("%0" + (signature.length << 1) + "x", bigInteger);
        } catch (NoSuchAlgorithmException e) {
            TnLog.log(LogEnum.LogPriority.debug, HashUtil.class, "Sha1 hashing error:", e);
        }
        return "";

    }

}
