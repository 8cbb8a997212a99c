/*
 * Runs one file sync request. start builds a fixed-size thread pool and submits a FileSyncMetaJob,
 * which receives this object for its config, request and callback, plus the pool for further work.
 */
package com.fenvovel.filesync;

import com.fenvovel.filesync.job.FileSyncMetaJob;
import com.fenvovel.filesync.vo.FileSyncRequest;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileSync {

    private FileSyncConfig config;
    private FileSyncRequest fileSyncRequest;
    private FileSyncCallback callback;

    private ThreadPoolExecutor syncThreadExecutor;
    private boolean isStarted = false;

    public FileSync(FileSyncConfig config, FileSyncRequest fileSyncRequest, FileSyncCallback callback) {
        this.config = config;
        this.fileSyncRequest = fileSyncRequest;
        this.callback = callback;
    }

    public synchronized void start() {
        // Under the object's lock, only the first call proceeds; later calls return without
        // creating another pool.
        if (!isStarted) {
            isStarted = true;
        } else {
            return;
        }
        int coreThreadNum = Integer.parseInt(config.getProperty("filesync.thread.count", "5"));
        long baseTimeoutSec = 15;
        // Core and maximum sizes are equal, so the 15000 ms keep-alive does not retire core
        // threads. The unbounded queue holds every task beyond the thread count instead of
        // rejecting it.
        syncThreadExecutor =
            new ThreadPoolExecutor(coreThreadNum, coreThreadNum, baseTimeoutSec * 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        FileSyncMetaJob fileSyncMetaJob = new FileSyncMetaJob(this, syncThreadExecutor);
        syncThreadExecutor.execute(fileSyncMetaJob);

    }

    public FileSyncConfig getConfig() {
        return config;
    }

    public FileSyncRequest getFileSyncRequest() {
        return fileSyncRequest;
    }

    public FileSyncCallback getCallback() {
        return callback;
    }

    public boolean isStarted() {
        return isStarted;
    }
}
