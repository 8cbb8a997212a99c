/*
 * Writes one file's downloaded chunks to disk on a dedicated thread, fed by FileDownloadJob
 * through a lock-free queue. add copies each chunk into the queue and wakes the writer. It blocks
 * the downloader while more than 200 chunks are waiting. run appends chunks to the file, folds
 * them into an MD5 digest that was first seeded with the bytes already on disk, and reports
 * progress. When run ends, for any reason, it calls updateFinished. Whichever store thread first
 * finds every file finished builds the per-file results and calls syncFinished once. Call start
 * before add, because add drops data while the job is not running.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSyncCallback;
import com.fenvovel.filesync.FileSyncCallback.Status;
import com.fenvovel.filesync.FileSyncCallback.SyncResult;
import com.fenvovel.foundation.log.LogEnum.LogPriority;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Store data to file.
 *
 */
class FileStoreJob implements Runnable {

    private FileBean fileBean;
    private FileSyncMeta syncMeta;
    private AbstractQueue<StoreBean> queue;
    /**
     * Guards writing and digesting, and is used to wake the writer from its timed wait when data
     * arrives or on cancel.
     */
    private final Object mutex = new Object();
    private boolean isCancelled;
    private boolean isRunning;
    /**
     * Created only when an expected MD5 was given, so a null digest means no checksum check.
     */
    private MessageDigest md5;

    public FileStoreJob(FileBean fileBean, FileSyncMeta syncMeta) {
        this.fileBean = fileBean;
        this.syncMeta = syncMeta;
        queue = new ConcurrentLinkedQueue<StoreBean>();
        if (this.fileBean.getMd5() != null && !this.fileBean.getMd5().isEmpty()) {
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                syncMeta.log(getClass(), LogPriority.error, "MessageDigest.", e);
            }
        }
    }

    public void start() {
        isRunning = true;
        new Thread(this, "store thread-" + fileBean.path).start();
    }

    /**
     * Add data to queue for store.
     * 
     * @param data buffer holding the downloaded bytes
     * @param byteCount number of bytes to take from the buffer
     * @param bytesPerSecond (bytes/s) download speed.
     */
    public void add(byte[] data, int byteCount, int bytesPerSecond) {
        // Chunks are dropped after a cancel, before start, after the writer has ended, once the
        // sync is stopped, or once the file has a final status.
        if (isCancelled || !isRunning) {
            return;
        }
        if (!syncMeta.isStarted()) {
            return;
        }
        if (fileBean.status != null) {
            // The file already has a final status.
            return;
        }

        // With the default 2048-byte buffer, this caps queued data at about 400 KB. Progress keeps
        // being reported while the downloader waits.
        while (queue.size() > 200) {
            // when store speed less than download speed, make download thread wait.
            syncMeta.log(getClass(), LogPriority.debug, "*************" + fileBean.path + " is full...**********");
            if (!syncMeta.isStarted()) {
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                syncMeta.log(getClass(), LogPriority.debug, "add failed.", e);
            }
            updateProgress(
                    bytesPerSecond,
                    (int) (syncMeta.getTotalStoreSize() * 100 / syncMeta.getTotalSize()),
                    syncMeta.getTotalStoreSize(), syncMeta.getTotalSize());
        }

        synchronized (mutex) {
            StoreBean item = new StoreBean();
            // The caller's buffer is reused for the next read, so the bytes must be copied before
            // queuing.
            item.data = new byte[byteCount];
            System.arraycopy(data, 0, item.data, 0, byteCount);
            item.bytesPerSecond = bytesPerSecond;
            item.length = byteCount;
            queue.offer(item);
            mutex.notify();
        }
    }

    /**
     * Cancel store.
     */
    public void cancel() {
        synchronized (mutex) {
            isCancelled = true;
            mutex.notify();
        }
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            File file = new File(fileBean.path);
            if (!file.exists()) {
                // A failed create sets storeError. The finally block still runs updateFinished.
                if (!file.createNewFile()) {
                    fileBean.status = Status.storeError;
                    return;
                }
            } else {
                // An existing file is hashed first, so that after appending the digest covers the
                // whole file and not just the new bytes.
                updateFileMD5(fileBean.path);
            }
            long beforeStoreSize = fileBean.storeSize;
            long fileSize = fileBean.getSize();

            // Opened in append mode, so a resumed download continues after the bytes already on
            // disk.
            outputStream = new BufferedOutputStream(new FileOutputStream(fileBean.path, true), 16000);
            long start = System.currentTimeMillis();
            int totalWrite = 0;
            // The loop ends when the expected size is reached, on cancel, when the sync stops, or
            // when the file gets a status, for example downloadError from the downloader.
            while (beforeStoreSize < fileSize && !isCancelled && syncMeta.isStarted() && fileBean.status == null) {
                StoreBean item = queue.poll();
                synchronized (mutex) {
                    if (item == null) {
                        // An empty queue waits up to 500 ms or until add or cancel calls notify,
                        // then checks the loop conditions again.
                        mutex.wait(500);
                        continue;
                    }
                    outputStream.write(item.data, 0, item.length);
                    if (md5 != null) {
                        md5.update(item.data, 0, item.length);
                    }
                    beforeStoreSize += item.length;
                    totalWrite += item.length;
                    fileBean.storeSize += item.length;
                    // The percentage is over all files. For example, 250 of 1000 stored bytes
                    // gives 25.
                    int storePercent = (int) (syncMeta.getTotalStoreSize() * 100 / syncMeta.getTotalSize());
                    updateProgress(item.bytesPerSecond, storePercent, syncMeta.getTotalStoreSize(),
                            syncMeta.getTotalSize());
                }
            }
            outputStream.flush();
            // A final report with speed 0 marks that this file's writing has stopped.
            updateProgress(
                    0,
                    (int) (syncMeta.getTotalStoreSize() * 100 / syncMeta.getTotalSize()),
                    syncMeta.getTotalStoreSize(), syncMeta.getTotalSize());
            if (md5 != null) {
                fileBean.downloadMD5 = toHexString();
            }
            syncMeta.log(
                    getClass(),
                    LogPriority.debug,
                    fileBean.path + ", totalWrite: " + totalWrite + ", storeTime: "
                            + (System.currentTimeMillis() - start));
        } catch (Exception ex) {
            // Any write failure becomes storeError. The download loop sees it and stops adding.
            fileBean.status = Status.storeError;
            syncMeta.log(getClass(), LogPriority.error, "store file status.", ex);
        } finally {
            isRunning = false;
            // Runs even after errors. It must come after storeSize and status are final, because
            // isFinished reads them.
            updateFinished();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    syncMeta.log(getClass(), LogPriority.error, "store file status.", e);
                }
            }
        }
    }

    /**
     * Exceptions from the callback are logged, so a failing listener cannot stop the writer.
     */
    private void updateProgress(int bytesPerSecond, int percent, long storedSize, long totalSize) {
        try {
            syncMeta.callback.syncProgress(bytesPerSecond, percent, storedSize, totalSize);
        } catch (Exception e) {
            syncMeta.log(getClass(), LogPriority.error, "update progress status.", e);
        }
    }

    private void updateFinished() {
        // The finished check is done without the lock. The flag is then tested and set under the
        // syncMeta lock, so only one store thread builds and sends the results.
        if (syncMeta.isFinished()) {
            synchronized (syncMeta) {
                if (syncMeta.hasCalledFinished) {
                    return;
                }
                syncMeta.hasCalledFinished = true;
            }
            List<SyncResult> results = new ArrayList<FileSyncCallback.SyncResult>();
            for (FileBean fileBean : syncMeta.files) {
                SyncResult result = new SyncResult();
                // A file with no status is reported as ok, unless the MD5 check below changes
                // that.
                result.status = fileBean.status == null ? Status.ok : fileBean.status;
                result.filePath = fileBean.path;
                result.url = fileBean.getUrl();
                // The MD5 is compared only for files stored to full size that had an expected MD5.
                // The comparison is case-sensitive against the lowercase hex from toHexString. If
                // no digest was produced, the file passes.
                if (fileBean.storeSize >= fileBean.getSize() && fileBean.getMd5() != null
                        && !fileBean.getMd5().isEmpty()) {
                    /**
                     * File is complete status, check md5.
                     */
                    String downloadMD5 = fileBean.downloadMD5;
                    if (downloadMD5 != null && !fileBean.getMd5().equals(downloadMD5)) {
                        result.status = Status.md5NotMatch;
                        syncMeta.log(getClass(), LogPriority.debug, fileBean.path + ", download MD5: " + downloadMD5
                                + ", orginal MD5:" + fileBean.getMd5());
                    } else {
                        syncMeta.log(getClass(), LogPriority.debug, fileBean.path + ", MD5 passed");
                    }
                }
                results.add(result);
            }
            // The time is measured from when FileSyncMeta was created, not from the first
            // download.
            long costTime = System.currentTimeMillis() - syncMeta.startTime;
            syncMeta.log(getClass(), LogPriority.debug, "total cost time is: " + costTime);
            try {
                syncMeta.callback.syncFinished(results, costTime);
            } catch (Exception e) {
                syncMeta.log(getClass(), LogPriority.error, "sync finished status.", e);
            }
        }
    }

    private void updateFileMD5(String path) {
        if (md5 == null) {
            return;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path), 16000);
            byte[] buf = new byte[16000];
            int read = -1;
            while ((read = in.read(buf)) > 0) {
                md5.update(buf, 0, read);
            }
        } catch (Exception e) {
            syncMeta.log(getClass(), LogPriority.error, "get hash failed.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    syncMeta.log(getClass(), LogPriority.error, "get hash failed.", e);
                }
            }
        }
    }

    /**
     * digest() completes the hash, so this is called once, after all writes. Each byte becomes two
     * lowercase hex digits, so an MD5 gives 32 characters.
     */
    private String toHexString() {
        if (md5 == null) {
            return null;
        }
        byte[] messageDigest = md5.digest();
        StringBuilder hexaString = new StringBuilder(2 * messageDigest.length);
        for (byte b : messageDigest) {
            hexaString.append(String.format("%02x", b));
        }
        return hexaString.toString();
    }

    class StoreBean {
        byte[] data;
        int bytesPerSecond;
        int length;
    }

}
