/*
 * Produces "applicationId:timestamp:hash", with the timestamp in whole Unix seconds and the hash
 * the lowercase hex MD5 digest of "applicationId:timestamp:secretKey", so the secret key goes into
 * the hash but is never emitted; any failure is printed and yields null.
 */
package com.fenvovel.foundation.util;

import java.security.MessageDigest;

public final class ApplicationSignature {
    private ApplicationSignature(){}

    public static final String generateSignature(String applicationId, String secretKey){
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String signatureString = applicationId + ":" + timestamp + ":" + secretKey;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signatureString.getBytes("utf8"));
            byte[] digest = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b: digest){
                // Masking makes the byte unsigned and a single digit gets a leading zero, so 0x0A
                // gives "0a" and the hash part is always 32 hex characters.
                String h = Integer.toHexString(b & 0xFF);
                if (h.length() == 1){
                    builder.append('0');
                }
                builder.append(h);
            }
            return applicationId + ":" + timestamp + ":" + builder.toString();
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return null;
        }
    }
}
