/*
 * Adds pruning of old daily log files to FileAppender's batching. Before each event is passed on
 * to FileAppender.append, append checks whether the next roll-over time has come. If it has,
 * rollOver lists the directory's files of that event's type, sorts them oldest first by the date
 * in their names, and deletes all but the newest max_log_file_count. Only the type of the event
 * that triggers a check is pruned at that time.
 */
package com.fenvovel.foundation.log.appender;

import android.util.Log;

import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEvent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RollingFileAppender extends FileAppender {
    /**
     * how many files to keep
     */
    protected int max_log_file_count = 3; // max file count
    protected long check_interval = 12 * 60 * 60 * 1000L; // half days by default
    /**
     * Time in milliseconds from which the next append runs a roll-over check.
     */
    protected long nextCheck;
    /**
     * Finds the ${month}-${day}-${year} group that FileAppender puts in file names.
     */
    private static final Pattern pattern = Pattern.compile("\\d+-\\d+-\\d+");

    public RollingFileAppender() {
        nextCheck = System.currentTimeMillis() - 1; // trig check rolling over immediately
    }

    @Override
    public void init(LogConfig config) {
        if (config.containsKey("log.appender.file.rolling.interval")) {
            this.check_interval = Long.parseLong(config.getProperty("log.appender.file.rolling.interval"));
        }

        if (config.containsKey("log.appender.file.max.count")) {
            this.max_log_file_count = Integer.parseInt(config.getProperty("log.appender.file.max.count"));
        }

        // super.init sets filePath, which rollOver reads, so init must run before the first
        // append.
        super.init(config);
    }

    @Override
    public void append(LogEvent event) {
        long current = System.currentTimeMillis();
        if (current >= nextCheck) {
            // Advances from the previous check time, not from now. With a 12-hour interval after
            // 30 idle hours, the first append moves nextCheck only 12 hours past its old value,
            // which is still behind, so the next two appends check as well before it passes the
            // current time.
            nextCheck += this.check_interval;
            // A failed roll-over is only logged; the event is still appended below.
            try {
                rollOver(event.getType().name());
            } catch (Exception e) {
                Log.e("RollingFileAppender", "roll over exception", e);
            }
        }

        super.append(event);
    }

    // scan for files to check max log file count
    public void rollOver(final String logType) {
        // A path that is not a directory, including one not yet created, skips pruning.
        File currentFileDir = new File(filePath);
        if (currentFileDir.isDirectory()) {
            // Only this type's dated files, logs_${type}_${date}.log as FileAppender names them.
            final File[] files = currentFileDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    // String.matches needs the whole name to match, so other types' files and
                    // names with extra text are left alone.
                    return filename.matches("logs_" + logType + "_\\d+-\\d+-\\d+\\.log");

                }
            });

            // sort files according to the create date in ascending order: earliest first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    Date createDate1 = null;
                    Date createDate2 = null;

                    createDate1 = parseLogFileDate(file1.getName());
                    createDate2 = parseLogFileDate(file2.getName());

                    int result = 0;
                    // Names with no date sort before dated ones.
                    if (createDate1 == null && createDate2 == null) {
                        result = 0;
                    } else if (createDate1 == null) {
                        result = -1;
                    } else if (createDate2 == null) {
                        result = 1;
                    } else if (createDate1.before(createDate2)) {
                        result = -1;
                    } else if (createDate1.after(createDate2)) {
                        result = 1;
                    }
                    return result;
                }
            });

            // get how many log file exceeds. And delete the earliest
            for (int i = 0; i < Math.max(files.length - max_log_file_count, 0); i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Returns null when no digit-dash-digit-dash-digit group is found. The time of day is midnight.
     */
    private Date parseLogFileDate(final String string) {
        final Matcher matcher = pattern.matcher(string);
        Date date = null;
        if (matcher.find()) {
            String matchString = matcher.group(0);
            String[] dateParts = matchString.split("-");
            if (dateParts != null && dateParts.length == 3) {
                final Calendar cal = Calendar.getInstance();
                cal.clear();
                // Calendar months count from 0, so the name's month is reduced by 1. A digit run
                // too long for an int makes Integer.valueOf throw NumberFormatException, which
                // leaves the sort and is caught in append.
                cal.set(Calendar.MONTH, Integer.valueOf(dateParts[0]) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateParts[1]));
                cal.set(Calendar.YEAR, Integer.valueOf(dateParts[2]));
                date = cal.getTime();
            }
        }
        return date;
    }

}
