/*
 * Singleton appender that writes log lines to a file at the external storage root, "tnlink.log" by
 * default, with level WARN and overwrite mode until the config changes them. The stream opens
 * lazily on the first message that passes the level check, and a three-line banner is written on
 * each open. Each message becomes "[LEVEL]", tag and message separated by tabs, followed by any
 * stack trace. setFilename closes the open stream so that the next message reopens under the new
 * name.
 */
package com.fenvovel.carconnect.logging;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class FileAppender extends AppenderBase {
    private static final String TAG = "Tnlink-Logger";

    private static final String LOG_SEPERATOR = "\t";

    private static FileAppender instance;

    public static FileAppender getInstance() {
        return instance;
    }

    static {
        instance = new FileAppender();
    }

    private FileOutputStream fos;
    private String filename = "tnlink.log";
    /**
     * This field hides AppenderBase.mIsAppendMode; the overridden setAppendMode and
     * getOutputStream both use this copy.
     */
    private boolean mIsAppendMode = true;

    private FileAppender() {
        fos = null;
        mLogLevel = Log.WARN;
        // With false, the first open truncates any existing file; setting "append_mode" true in
        // the config keeps earlier contents.
        mIsAppendMode = false;
    }

    @Override
    protected void finalize() throws Throwable {
        if (fos != null) {
            fos.close();
        }
        super.finalize();
    }

    public void setFilename(String filename) {
        // The reference comparison treats two nulls as equal before the value comparison runs; an
        // unchanged name keeps the current stream open.
        if (filename == this.filename || (filename != null && filename.equals(this.filename))) {
            return;
        }

        this.filename = filename;

        // If close throws, fos still points to the old stream, which later messages keep using.
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first messages open only one stream. The append flag is read
     * only at open time, so changing it after the first write has no effect until the stream is
     * reopened.
     */
    private synchronized FileOutputStream getOutputStream() {
        if (fos == null) {
            String ext_str = Environment.getExternalStorageDirectory().getAbsolutePath();
            android.util.Log.i(TAG, "sdcard dir = " + ext_str);
            android.util.Log.i(TAG, "path separator = " + File.pathSeparator);
            android.util.Log.i(TAG, "separator = " + File.separator);

            String filepath = ext_str + File.separator + filename;

            try {
                // If the file cannot be opened, fos stays null, so every later message retries the
                // open.
                fos = new FileOutputStream(filepath, mIsAppendMode);
                android.util.Log.i(TAG, "fos : " + fos);

                try {
                    // The banner is written even when the file was truncated, so it marks every
                    // open, not only appends.
                    String appendMarker = "";
                    appendMarker = "======================================\n";
                    fos.write(appendMarker.getBytes());

                    appendMarker = "=============== append ===============\n";
                    fos.write(appendMarker.getBytes());

                    appendMarker = "======================================\n";
                    fos.write(appendMarker.getBytes());
                }
                catch (IOException e) {
                    android.util.Log.e(TAG, "io exception : " + e);
                    e.printStackTrace();
                }
            }
            catch (FileNotFoundException e) {
                android.util.Log.e(TAG, "file not found exception : " + e);
                e.printStackTrace();
            }
        }
        return fos;
    }

    @Override
    public void println(int priority, String tag, String message, Throwable t) {
        // This is the same filter as the console's: with the default WARN (5), INFO and lower
        // messages are never written and never open the file.
        if (mLogLevel > priority) {
            return;
        }

        FileOutputStream fos = getOutputStream();
        if (fos != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append('[').append(getLogLevel(priority)).append(']');
                sb.append(LOG_SEPERATOR);
                sb.append(tag);
                sb.append(LOG_SEPERATOR);
                sb.append(message);
                sb.append('\n');

                if (t != null) {
                    StringWriter errors = new StringWriter();
                    t.printStackTrace(new PrintWriter(errors));
                    sb.append("\n").append(errors.toString());
                }

                // Each message is one unbuffered write in the platform default charset. A stack
                // trace follows the line after an extra "\n", which leaves a blank line before it.
                fos.write(sb.toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return;
    }

    @Override
    public void setAppendMode(boolean isAppendMode) {
        mIsAppendMode = isAppendMode;
    }
}
