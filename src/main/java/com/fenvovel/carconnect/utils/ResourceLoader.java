/*
 * Reads a whole file into a byte array, either from a file-system path or from the app's assets.
 * Both methods size the buffer from available(), then call read repeatedly until the buffer is
 * full or available() reports zero. They return null when the stream reports no bytes or an
 * IOException occurs. Neither method keeps state between calls.
 */
package com.fenvovel.carconnect.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.fenvovel.carconnect.logging.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    private static final String TAG = ResourceLoader.class.getSimpleName();

    public static byte[] loadFromFile(String filename) {
        InputStream input;
        try {
            input = new FileInputStream(filename);
            int totalLen = 0;
            int remainLen = 0;
            int readLen = 0;
            // available() is taken as the full length, so the buffer is allocated once; an empty
            // file gives null rather than a zero-length array.
            totalLen = input.available();
            if (totalLen <= 0) {
                Log.e(TAG, "no data available. " + filename);
                input.close();
                return null;
            }
            byte[] byteBuffer = new byte[totalLen];
            remainLen = totalLen;
            int offset = 0;
            // A single read may return fewer bytes than asked, so offset and remainLen move by
            // readLen each pass: with totalLen 10 and a first read of 6, the next read asks for 4
            // bytes at offset 6.
            while ((remainLen > 0) && (input.available() > 0)) {
                readLen = input.read(byteBuffer, offset, remainLen);
                if (readLen == -1) {
                    Log.e(TAG, "read inputstream error . filename = " + filename + ". total length = " + totalLen + " bytes. read "
                            + offset + " btyes.");
                    break;
                }

                offset += readLen;
                remainLen -= readLen;
            }
            input.close();
            return byteBuffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as loadFromFile, but the stream comes from the context's AssetManager and
     * messages go through android.util.Log.
     */
    public static byte[] loadFromAssets(Context context, String filename) {
        AssetManager am = context.getAssets();
        InputStream input;
        try {
            input = am.open(filename);
            if (input == null) {
                android.util.Log.e(TAG, "can not open " + filename);
                return null;
            }

            int totalLen = 0;
            int remainLen = 0;
            int readLen = 0;
            totalLen = input.available();

            if (totalLen <= 0) {
                android.util.Log.e(TAG, "no data available. " + filename);
                input.close();
                return null;
            }
            byte[] byteBuffer = new byte[totalLen];
            remainLen = totalLen;
            int offset = 0;
            while ((remainLen > 0) && (input.available() > 0)) {
                readLen = input.read(byteBuffer, offset, remainLen);
                if (readLen == -1) {
                    android.util.Log.w(TAG, "read inputstream error . filename = " + filename + ". total length = " + totalLen + " bytes. read "
                            + offset + " btyes.");
                    break;
                }

                offset += readLen;
                remainLen -= readLen;
            }
            input.close();
            return byteBuffer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
