/*
 * Reads files bundled in the app's assets through the Application's AssetManager. Results come
 * back as a Bitmap, raw bytes, a UTF-8 string, or a list of child names. Each reader catches any
 * exception, logs a warning through TnLog and returns null, so callers must null-check.
 * getAssetForString builds on getAssetForBytes, which drains the stream through readBytes.
 */
package com.fenvovel.scout.util;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileUtil {

    /**
     * Read the specified file in assets folder as Bitmap.
     */
    public static Bitmap getAssetForBitmap(Application context, String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream inStream = null;
        try {
            inStream = assetManager.open(filename);
            // BitmapFactory.decodeStream returns null for data it cannot decode, so a null result
            // can also mean an unreadable image. The finally block closes the stream through
            // IOUtils so it is released on the exception path too.
            Bitmap bitmap = BitmapFactory.decodeStream(inStream);
            inStream.close();
            return bitmap;

        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, AssetFileUtil.class, "read asset file failed.", e);
            return null;
        } finally {
            IOUtils.closeInputStream(inStream);
        }
    }

    /**
     * list the child files in a specified path.
     */
    public static String[] getChildAssetsFromPath(Application context, String path) {
        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list(path);
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, AssetFileUtil.class, "list path failed", e);
            return null;
        }
        return files;
    }

    /**
     * Read the specified file in assets folder as byte arrays.
     */
    public static byte[] getAssetForBytes(Application context, String filename) {
        AssetManager assetManager = context.getAssets();
        byte[] bytes;
        InputStream inStream = null;
        try {
            inStream = assetManager.open(filename);
            // readBytes reads to the end of the stream, so bytes holds the whole asset.
            bytes = readBytes(inStream);
            inStream.read(bytes);
            inStream.close();
            return bytes;
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, AssetFileUtil.class, "read asset file failed.", e);
            return null;
        } finally {
            IOUtils.closeInputStream(inStream);
        }
    }

    /**
     * Read the specified file in assets folder as string.
     */
    public static String getAssetForString(Application context, String filename) {
        String rv;
        try {
            byte[] bytes = getAssetForBytes(context, filename);
            // If getAssetForBytes returns null, the String constructor throws; the catch turns
            // that into a null return as well.
            rv = new String(bytes, "utf-8");
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, AssetFileUtil.class, "read asset file failed.", e);
            return null;
        }
        return rv;
    }

    /**
     * Copies the stream in 512-byte chunks into a growing buffer until read returns -1 or 0, then
     * returns every byte read. The caller keeps ownership of inputStream and must close it.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            int bufferSize = 512;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } finally {
            byteBuffer.close();
        }
    }
}
