package com.fenvovel.foundation.log.appender;

import android.util.Log;

import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEvent;
import com.fenvovel.foundation.util.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Buffers events per log type and hands each batch to an executor, which appends each payload as
 * one line in a per-type file under filePath.
 */
public class FileAppender extends LogAppender {

    protected String tag = "com.fenvovel.scout"; // default value

    protected int maxLogSize = 25; // Max log count in one appending

    protected long maxInterval = 60 * 1000; // Max log period in one appending

    protected Map<String, List< LogEvent >> queueMap = new HashMap< String, List< LogEvent > >();

    /**
     * log file of each log type.
     */
    protected Map<String, File> logFileMap = new HashMap<String, File>();

    /**
     * log file dir
     */
    protected String filePath;

    /**
     * last flush time
     */
    protected long lastFlushTime;

    /**
     * last flush time of each log type
     */
    private final Map<String, Long> lastFlushTimeMap = new HashMap<String, Long>();

    @SuppressWarnings("cast")
    protected ThreadPoolExecutor executor;

    public void init(final LogConfig config) {
        tag = config.getProperty("log.appender.logcat.tag", tag);

        // handle: log.appender.file.path
        filePath = config.getProperty("log.appender.file.path");

        // handle log size and interval
        if (config.containsKey("log.appender.file.save.size")) {
            // A non-numeric value throws here and aborts init before the executor is created.
            this.maxLogSize = Integer.parseInt(config.getProperty("log.appender.file.save.size"));
        }
        if (config.containsKey("log.appender.file.save.interval")) {
            this.maxInterval = Long.parseLong(config.getProperty("log.appender.file.save.interval"));
        }

        // create a thread pool for logging
        executor = new ThreadPoolExecutor(1, 2, 150L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @SuppressWarnings("synthetic-access")
    public void append(final LogEvent event) {
        // get log list of this type
        final String logType = event.getType().name();
        List< LogEvent > logList = queueMap.get(logType);
        if (logList == null) {
            // The list should be Synchronized to prevent ConcurrentModificationException
            logList = Collections.synchronizedList(new ArrayList< LogEvent >());
            queueMap.put(logType, logList);
        }

        // add this event to this list
        logList.add(event);

        // flush the queue
        final Long typeFlushTime = lastFlushTimeMap.get(logType);
        if ((logList.size() >= maxLogSize)
                || ((System.currentTimeMillis() - (typeFlushTime == null ? 0L : typeFlushTime)) >= maxInterval)) {
            // A type with no recorded flush time counts from 0, so its first append always flushes.
            // Each type's interval is measured from its own last flush.
            flush(logList, logType);
        }
    }

    /**
     * This flushes empty lists too, which can create that day's file.
     */
    public void flushAll() {
        for (final String key : queueMap.keySet()) {
            flush(queueMap.get(key), key);
        }
    }

    private void flush(final List<LogEvent> queue, final String logType) {
        // Copying and clearing under the list's own lock lets appends continue while the executor
        // does the slow file write.
        List<LogEvent> workerQueue = Collections.synchronizedList(new ArrayList<LogEvent>());
        // synchronize the worker queue, because the log might be too long causing the saving timeout
        // and cause the flush time out causing the append might be blocked for some time
        synchronized (queue) {
            workerQueue.addAll(queue);
            // clear original queue
            queue.clear();
        }
        // The file is cached per type once created, and replaced when the day changes.
        File logFile = logFileMap.get(logType);
        // create the log file of this type if there is none yet or it is from an earlier day
        if (logFile == null || !logFile.getName().endsWith("_" + currentDateSuffix() + ".log")) {
            logFile = null;
            try {
                logFile = createLogFile(logType);
            } catch (IOException e) {
                Log.w(tag, e);
            }
            // When no file can be created, this batch is discarded because the source list was
            // already cleared.
            if (logFile == null) {
                return;
            }

            logFileMap.put(logType, logFile);
        }
        // mark the last flush time
        this.lastFlushTime = System.currentTimeMillis();
        lastFlushTimeMap.put(logType, this.lastFlushTime);
        // The work queue is unbounded, so the pool never grows past its single core thread, and
        // batches are written in submission order.
        executor.execute(new Worker(tag, workerQueue, logFile));
    }

    /**
     * today's date as used in log file names: ${month}-${day}-${year}
     */
    private static String currentDateSuffix() {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR);
    }

    /**
     * create a new File and return it, or null if it could not be created.
     */
    private File createLogFile(final String logType) throws IOException {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // file name will be logs_${type}_${month}-${day}-${year}.log
        final String fileName =
                ((cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.YEAR));

        // create the log file when the File is not exist
        final File dir = new File(filePath);
        dir.mkdirs();

        final File file = new File(filePath + "/logs_" + logType + "_" + fileName + ".log");
        if (!file.exists()) {
            // createNewFile returns false only if the file now exists, and that case still yields
            // null here.
            if (file.createNewFile()) {
                return file;
            } else {
                return null;
            }
        }

        return file;
    }

    /**
     * write the log to file
     */
    static class Worker implements Runnable {
        private final File file;
        private String tag;
        private List<LogEvent> workerQueue;

        Worker(final String tag, final List<LogEvent> workerQueue, final File file) {
            this.tag = tag;
            this.workerQueue = workerQueue;
            this.file = file;
        }

        @Override
        public void run() {
            if (workerQueue == null || workerQueue.isEmpty()) {
                return;
            }
            try {
                // Every Worker for a type gets the same File instance from logFileMap, so their
                // writes never interleave.
                synchronized (file) {
                    FileWriter fileWriter = new FileWriter(file, true);
                    try {
                        for (final LogEvent event : workerQueue) {
                            fileWriter.append(event.getPayload()).append("\n");
                        }

                        fileWriter.flush();
                    } catch (IOException e) {
                        Log.e(tag, e.getMessage());
                    } finally {
                        IOUtils.closeWriter(fileWriter);
                    }

                    workerQueue.clear();
                }
            } catch (Exception e) {
                Log.w(tag, e);
            }
        }
    }
}
