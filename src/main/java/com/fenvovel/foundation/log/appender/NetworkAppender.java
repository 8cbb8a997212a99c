package com.fenvovel.foundation.log.appender;

import android.util.Log;

import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogEvent;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.foundation.vo.ServiceContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batches events per log type and posts usage and trace batches to their configured URLs. A failed
 * usage batch is appended as JSON lines to a resend cache file, and later usage flushes take lines
 * back out of that file.
 */
public class NetworkAppender extends LogAppender {

    protected String tag = "com.fenvovel.scout"; // default value

    protected int maxLogSize = 25; // Max log count in one appending

    protected long maxInterval = 60 * 1000; // Max log period in one appending

    protected Map<String, List<LogEvent>> queueMap = new HashMap<String, List<LogEvent>>();
    protected Map<String, List<LogEvent>> workerQueueMap = new HashMap<String, List<LogEvent>>();

    /**
     * last flush time
     */
    protected long lastFlushTime;

    /**
     * last flush time of each log type
     */
    protected Map<String, Long> lastFlushTimes = new HashMap<String, Long>();

    @SuppressWarnings("cast")
    protected ThreadPoolExecutor executor;

    /**
     * the service url to send usage data.
     */
    protected String usageUrl;

    /**
     * the service url to send the trace data.
     */
    protected String traceUrl;

    /**
     * the log cache file path.
     */
    protected String cacheFilePath;

    /**
     * full log cache file path.
     */
    protected String fullCacheFilePath;

    /**
     * the log cache file.
     */
    protected File file;


    @Override
    public void init(final LogConfig config) {
        tag = config.getProperty("log.appender.logcat.tag", tag);

        // get properties from config
        if (config.containsKey("log.appender.network.send.size")) {
            this.maxLogSize = Integer.parseInt(config.getProperty("log.appender.network.send.size"));
        }
        if (config.containsKey("log.appender.network.send.interval")) {
            this.maxInterval = Long.parseLong(config.getProperty("log.appender.network.send.interval"));
        }
        cacheFilePath = config.getProperty("log.appender.file.path");
        // Only usage logs have a resend cache.
        fullCacheFilePath = cacheFilePath + "/resend_logs_" + LogEnum.LogType.usage.name() + ".log";

        usageUrl = config.getProperty("log.appender.network.url.usage");

        traceUrl = config.getProperty("log.appender.network.url.trace");

        // create a thread pool for logging
        executor = new ThreadPoolExecutor(1, 2, 150L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        // file is assigned before createNewFile, so it is non-null even if creation throws.
        try {
            new File(cacheFilePath).mkdirs();
            file = new File(fullCacheFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.w(tag, e);
        }
    }

    /**
     * This field is static and is overwritten by every append, so each batch uses the context of
     * the most recent event across all instances at the time the batch is flushed.
     */
    private static ServiceContext serviceContext;

    @Override
    @SuppressWarnings("synthetic-access")
    public void append(final LogEvent event) {
        // get log list of this type
        final String logType = event.getType().name();
        serviceContext = event.getContext();
        List<LogEvent> logList = queueMap.get(logType);
        if (logList == null) {
            // The list should be Synchronized to prevent ConcurrentModificationException
            logList = Collections.synchronizedList(new ArrayList<LogEvent>());
            queueMap.put(logType, logList);
        }

        // add this event to this list
        logList.add(event);

        // flush the queue
        final Long typeFlushTime = lastFlushTimes.get(logType);
        if ((logList.size() >= maxLogSize)
                || ((System.currentTimeMillis() - (typeFlushTime == null ? 0L : typeFlushTime)) >= maxInterval)) {
            flush(logList, logType);
        }
    }

    public void flush(final List<LogEvent> queue, final String logType) {
        List<LogEvent> workerQueue = Collections.synchronizedList(new ArrayList<LogEvent>());
        // synchronize the worker queue, because the log might be too long causing the saving timeout
        // and cause the flush time out causing the append might be blocked for some time
        synchronized (queue) {
            workerQueue.addAll(queue);
            // clear original queue
            queue.clear();
        }

        if (file == null) {
            return;
        }

        String urlToSend = null;
        // get the log type
        if (LogEnum.LogType.usage.name().equals(logType)) {
            urlToSend = usageUrl;
            // read some cached logs to append here
            try {
                // Up to maxLogSize cached events are moved out of the file into this batch, so a
                // usage post can carry about twice maxLogSize events.
                workerQueue.addAll(readCacheLogsFromFile(this.maxLogSize));
            } catch (Exception e) {
                Log.w(tag, e);
            }
        } else if (LogEnum.LogType.trace.name().equals(logType)) {
            urlToSend = traceUrl;
        } else {
            // Types other than usage and trace are dropped after their queue has been cleared.
            return;
        }

        // mark the last flush time
        this.lastFlushTime = System.currentTimeMillis();
        lastFlushTimes.put(logType, this.lastFlushTime);
        executor.execute(new Worker(tag, workerQueue, logType, urlToSend, file));
    }

    @Override
    public void flushAll() {
        for (final String key : queueMap.keySet()) {
            flush(queueMap.get(key), key);
        }
    }

    private static AbstractHttpEntity getCompressedEntity(final byte[] data) throws IOException {
        final AbstractHttpEntity entity;
        // Bodies under 256 bytes are sent raw. Larger ones are gzipped and marked with the gzip
        // content encoding.
        if (data.length < 256) {
            entity = new ByteArrayEntity(data);
        } else {
            final ByteArrayOutputStream arr = new ByteArrayOutputStream();
            final OutputStream zipper = new GZIPOutputStream(arr);
            zipper.write(data);
            zipper.close();
            entity = new ByteArrayEntity(arr.toByteArray());
            entity.setContentEncoding("gzip");
        }
        return entity;
    }

    /**
     * read up to logSize cached logs and remove them from the cache file.
     */
    private List<LogEvent> readCacheLogsFromFile(final int logSize) throws IOException, JSONException {
        final List<LogEvent> logList = Collections.synchronizedList(new ArrayList<LogEvent>());

        // Uses the same File lock as Worker, so truncation never overlaps an append of a failed
        // batch.
        synchronized (file) {
            final RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // read lines from File
                int lineNo = 0;
                String line = null;
                // RandomAccessFile.readLine turns each byte into one char, so the bytes are
                // decoded as UTF-8 afterwards. A line that cannot be parsed is logged and skipped.
                while (lineNo < logSize && (line = raf.readLine()) != null) {
                    line = new String(line.getBytes("ISO-8859-1"), "UTF-8");
                    lineNo++;
                    try {
                        final JSONObject jsonObject = new JSONObject(line);
                        final LogEvent event = new LogEvent();
                        event.fromJSonPacket(jsonObject);

                        logList.add(event);
                    } catch (JSONException e) {
                        Log.w(tag, e);
                    }
                }

                // move remaining lines to the head of the file
                long writeAt = 0;
                long readAt = raf.getFilePointer();
                byte[] bufff = new byte[1024];
                int gotLen;
                while (-1 != (gotLen = raf.read(bufff))) {
                    raf.seek(writeAt);
                    raf.write(bufff, 0, gotLen);
                    readAt += gotLen;
                    writeAt += gotLen;
                    raf.seek(readAt);
                }

                // set the new file size according to how much needed resend
                raf.setLength(writeAt);
            } catch (IOException e) {
                Log.w(tag, e);
            } finally {
                raf.close();
            }
        }
        return logList;
    }

    /**
     * send the logs to the server
     */
    static class Worker implements Runnable {
        private final File file; // if a log can not be sent to network, it will be saved in this file
        private String tag;
        private List<LogEvent> workerQueue;
        private String logType; // the log type
        private String url; // the server to send the log
        private final ServiceContext context; // the context when this batch was flushed

        Worker(final String tag, final List<LogEvent> workerQueue, final String logType, final String url,
                final File file) {
            this.tag = tag;
            this.workerQueue = workerQueue;
            this.logType = logType;
            this.url = url;
            this.context = serviceContext;

            // handle the local cache file
            this.file = file;
        }

        @Override
        public void run() {
            if (workerQueue == null || workerQueue.isEmpty()) {
                return;
            }

            try {
                // The lock is held for the whole HTTP post, so a usage flush blocks in
                // readCacheLogsFromFile until any in-flight send finishes.
                synchronized (file) {
                    AbstractHttpEntity entity = getCompressedEntity(preparePayload(this.workerQueue).getBytes("utf-8"));
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");

                    // send the logs to working server
                    boolean sended = true;
                    NetworkResponse response = null;
                    try {
                        response = HttpNetwork.getInstance().post(url, headers, context,
                            entity, 20000, 1);
                    } catch (IOException e) {
                        sended = false;
                    }

                    // save the failed log to file if this is a usage log
                    if (!sended || response != null && response.status != HttpURLConnection.HTTP_OK) {
                        if (response != null) {
                            Log.w(tag, "send log failed, status: " + response.status);
                        } else {
                            Log.w(tag, "send log failed due to IOException");
                        }

                        // Failed trace batches are not cached and are dropped.
                        if (LogEnum.LogType.usage.name().equals(logType)) {
                            cacheLogsToFile(this.workerQueue, file);
                        }
                    }

                    // clear current queue
                    workerQueue.clear();
                }
            } catch (Exception e) {
                Log.w(tag, e);
            }
        }

        private String preparePayload(final List<LogEvent> queue) {
            final StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"logs\":[");
            for (int i = 0; i < queue.size(); i++) {
                // Payloads are inserted as is, so each must already be JSON text. Two events give
                // {"logs":[p1,p2]}.
                sb.append(queue.get(i).getPayload()).append(i != queue.size() - 1 ? "," : "");
            }
            sb.append("]");
            sb.append("}");

            final String payload = sb.toString();
            Log.d(tag, "[" + UUID.randomUUID().toString() + "] Logshed payload: " + payload);

            return payload;
        }

        /**
         * A JSONException on one event stops caching the rest. The writer is still closed, and the
         * exception reaches the catch in run.
         */
        private void cacheLogsToFile(final List<LogEvent> eventList, final File file) throws JSONException {
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file, true);

                for (final LogEvent obj : eventList) {
                    // The cache stores toJsonPacket output rather than the payload, because
                    // readCacheLogsFromFile rebuilds events with fromJSonPacket.
                    fileWriter.append(obj.toJsonPacket().toString()).append("\n");
                }

                fileWriter.flush();
            } catch (IOException e) {
                Log.w(tag, e);
            } finally {
                IOUtils.closeWriter(fileWriter);
            }
        }

    }
}
