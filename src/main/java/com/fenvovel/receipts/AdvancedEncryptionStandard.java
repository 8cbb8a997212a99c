/*
 * Decrypts bytes with AES in CBC mode with ISO 10126 padding, using as key the SHA-256 digest of a
 * caller-supplied secret and as IV a constant of this class.
 */
package com.fenvovel.receipts;

import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AdvancedEncryptionStandard {

    private static final byte[] initializationVector =
            new byte[]{101, 32, 62, 65,
                    79, 38, 86, 90,
                    17, 21, 45, 11,
                    32, 101, 49, 57,
            };

    /**
     * Hashing always yields a 32-byte key, so a secret of any length gives AES-256. Any failure,
     * such as bad padding from a wrong key, is logged and returns null.
     */
    public static byte[] doDecrypt(byte[] secret, byte[] msg) {
        try {
            Log.d("OFFER:", " doDecrytp initializationVector");
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");

            sha.update(secret);
            byte[] key = sha.digest();
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(initializationVector));
            return cipher.doFinal(msg);
        } catch (Exception exception) {
            UserReceiptManager.logger.debug("{} exception when decrypting response: {}", UserReceiptManager.TAG, exception.getMessage());
        }
        return null;
    }
}
