/*
 * Appends log lines to a text file in a kontagentLog directory on external storage, and opens that
 * file lazily on the first printToFile. printToFile calls open, which builds a file name from the
 * current time and the sender id, creates the file and wraps an appending stream in an
 * auto-flushing PrintWriter. Three fields hold the shared state: fileLogOpen and writer mark an
 * open file, and fileLogException blocks further open attempts after a failure until close resets
 * all three.
 */
package com.fenvovel.scout.kontagent;

import android.os.Environment;

import com.fenvovel.foundation.util.StringUtil;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KontagentLocalLogger {

    /**
     * Diagnostics about the file itself go to the app-wide "SCOUT/APP" slf4j logger, never into
     * the log file.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private boolean fileLogOpen = false;
    private boolean fileLogException = false;

    private PrintWriter writer = null;

    /**
     * print the log information which will be written into local phone file
     *
     * @param log
     */
    public void printToFile(String log) {

        try {
            // After a failed open, open is not retried, so each later call writes nothing until
            // close clears the flag.
            if (!fileLogException) {
                open();
            }

            // open can return without a writer when external storage is unavailable, so the line
            // is dropped rather than raising an error.
            if (fileLogOpen && null != writer) {
                writer.println(log);
            }
        } catch (Exception e) {
            fileLogException = true;
            logger.error("KontagentTrackingLogger Can't log to file. Reason: ", e.toString(), e);
        }
    }

    /**
     * close the writer process
     */
    protected void close() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (Exception e) {
            logger.error("KontagentTrackingLogger Failed to close log file. Reason: ", e.toString(), e);
        } finally {
            // The finally block resets all three fields even when close throws, so the next
            // printToFile opens a new file with a fresh timestamp.
            fileLogOpen = false;
            writer = null;
            fileLogException = false;
        }
    }

    /**
     * open wrtier to write the log information
     *
     * @throws java.io.IOException
     */
    protected void open() throws IOException {
        // Reuses the current writer, so one file collects every line between an open and the next
        // close.
        if (fileLogOpen == true && writer != null) {
            return;
        }

        // The name is the local time as yyyyMMddHHmmss, an underscore, the sender id and ".log".
        // Two opens within the same second get the same name, and append mode then joins them in
        // one file.
        File file = getSDCardFile(getCurrentDatetime() + "_" + KontagentLogger.INSTANCE.getSenderId() + ".log");
        if (file != null) {

            logger.info("KontagentTrackingLogger getSDCardFile!!!  {}", file.getPath());

            if (!file.exists()) {
                // A false result is only logged; the FileOutputStream below still tries the path
                // and throws if it cannot open it.
                if (!file.createNewFile()) {
                    logger.error("KontagentTrackingLogger Unable to create new log file");
                }
            }

            logger.info("KontagentTrackingLogger create file!!!");

            FileOutputStream fileOutputStream = new FileOutputStream(file, true);

            logger.info("KontagentTrackingLogger fileOutputStream!!!");

            // autoFlush is true, so each println is flushed and lines reach the file without
            // waiting for close.
            writer = new PrintWriter(fileOutputStream, true);
            fileLogOpen = true;

        } else {
            logger.info("KontagentTrackingLogger getSDCardFile is null !!! ");
        }

    }

    /**
     * Returns null when the storage state is not MEDIA_MOUNTED or the helper gives no path;
     * otherwise it creates kontagentLog under that path and returns a File for the name, which
     * need not exist yet.
     */
    private File getSDCardFile(String filename) {

        String state = Environment.getExternalStorageState();

        File file = null;
        String sdCardPath = ScoutContextHelper.getInstance().getExternalStorageDirectory();

        if (state.equals(Environment.MEDIA_MOUNTED) && sdCardPath != null) {
            File dir = new File(sdCardPath, "kontagentLog");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dir, (filename));

        }

        if (file == null) {
            logger.error("KontagentTrackingLogger: Unable to open log file from external storage");
        }

        return file;
    }

    /**
     * Builds the header row: seven labels centred through StringUtil.center at width 15 (25 for
     * the event name), each followed by two spaces.
     */
    protected String getKtEventLogTitle() {

        return StringUtil.center("category(st1)", 15)
                + "  " + StringUtil.center("event(st2)", 15) +
                "  " + StringUtil.center("subEvent(st3)", 15) +
                "  " + StringUtil.center("eventName(n)", 25) +
                "  " + StringUtil.center("level", 15) +
                "  " + StringUtil.center("data", 15) +
                "  " + StringUtil.center("timestamp(ts)", 15) + "  ";
    }

    /**
     * get current local datetime
     *
     * @return
     */
    private static String getCurrentDatetime() {
        // A new formatter is made on each call with the default time zone and locale; its
        // one-second resolution decides how often file names can coincide.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdfDate.format(cal.getTime());
    }
}
