/*
 * Stream helpers: the close methods accept null and log an IOException instead of throwing it, and
 * readBytes drains an InputStream into a byte array.
 */
package com.fenvovel.foundation.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class IOUtils {

    public static void closeInputStream(InputStream inputStream){
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.w(IOUtils.class.getName(), "close input stream failed.", e);
            }
        }
    }

    public static void closeWriter(Writer writer){
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.w(IOUtils.class.getName(), "close writer failed.", e);
            }
        }
    }

    /**
     * Reads chunks of up to 512 bytes until read returns -1 at end of stream (or 0), collecting
     * them in memory; the caller's stream is left open and read errors reach the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try{
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte buffer[] = new byte[512];
            int dataSize;
            while( (dataSize=inputStream.read(buffer)) > 0){
                byteArrayOutputStream.write(buffer, 0, dataSize);
            }
            // Closing a ByteArrayOutputStream has no effect, so the finally block cannot disturb
            // the returned array.
            return byteArrayOutputStream.toByteArray();
        }catch (IOException e){
            throw e;
        }finally {
            if (byteArrayOutputStream != null){
                try {
                    byteArrayOutputStream.close();
                }catch (IOException e){
                    throw e;
                }
            }
        }
    }
}
