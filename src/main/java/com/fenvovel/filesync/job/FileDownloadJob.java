/*
 * Downloads the bytes of one file that are not yet on disk over HTTP and passes each chunk to a
 * FileStoreJob, which writes the chunks on its own thread. The two sides share the FileBean: the
 * store side sets status when it fails, and the download loop stops when it sees that status. A
 * failed attempt is retried twice more after one-second pauses. After that the file is marked
 * downloadError and the store job is cancelled.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSyncCallback.Status;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.network.HttpNetwork;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Download file from server.
 *
 */
class FileDownloadJob implements Runnable {

    private FileBean fileBean;
    private FileSyncMeta syncMeta;
    private FileStoreJob fileStoreJob;
    /**
     * Counts retries across the recursive doIt calls and is never reset, so one job makes at most
     * three attempts.
     */
    private int retry;

    public FileDownloadJob(FileBean fileBean, FileSyncMeta syncMeta) {
        this.fileBean = fileBean;
        this.syncMeta = syncMeta;
        fileStoreJob = new FileStoreJob(fileBean, syncMeta);
    }

    @Override
    public void run() {
        if (!syncMeta.isStarted()) {
            return;
        }
        // The store thread starts before any download so that add has a running consumer. It also
        // starts for a file that is already complete, because its run computes that file's MD5 and
        // calls updateFinished.
        fileStoreJob.start();
        doIt();
    }

    private void doIt() {
        DefaultHttpClient httpclient = null;
        try {
            httpclient = HttpNetwork.getInstance().newHttpClient();
            int bufferSize = syncMeta.getDownloadDataBufferSize();

            if (httpclient == null) {
                throw new IOException("Network connection is not available");
            }
            // downloadSize starts at the length of the local file (set by FileSizeJob), so this is
            // the offset where the download resumes.
            long beforeDownloadSize = fileBean.downloadSize;
            long fileSize = fileBean.getSize();
            if (beforeDownloadSize >= fileSize) {
                syncMeta.log(
                        getClass(),
                        LogPriority.debug,
                        fileBean.path + " is done, not need get it from server.");
                return;
            }
            // The status is set when the size lookup failed, or by an earlier store error.
            if (fileBean.status != null) {
                // The file already has a final status, nothing to download.
                syncMeta.log(getClass(), LogPriority.debug, fileBean.path + " is status. " + fileBean.status);
                return;
            }

            long startTime = System.currentTimeMillis();
            // The first download of the run sets the shared start time, so the rate below covers
            // all files since that moment.
            if (syncMeta.downloadStartTime == 0) {
                syncMeta.downloadStartTime = startTime;
            }

            HttpGet get = HttpNetwork.getInstance().newHttpGet(fileBean.getUrl());
            // Asks only for the bytes from the resume offset onward. For example, 4000 bytes on
            // disk gives "bytes=4000-".
            get.setHeader("RANGE", "bytes=" + beforeDownloadSize + "-");
            HttpResponse httpResponse = httpclient.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() >= 400) {
                throw new IllegalStateException("status " + httpResponse.getStatusLine().getStatusCode());
            }
            InputStream is = httpResponse.getEntity().getContent();
            byte[] buf = new byte[bufferSize];
            int read = -1;
            int totalRead = 0;
            // Starting speed estimate of 5120 bytes/s, used until at least one full second has
            // passed.
            int bytesPerSecond = 5 * 1024;
            // Each read asks for at most the bytes still missing. For example, with a 2048 buffer
            // and 1904 bytes left, the read is capped at 1904, so no more than the expected size
            // is ever stored.
            while (((read = is.read(buf, 0, fileSize - beforeDownloadSize > bufferSize ? bufferSize : (int) (fileSize - beforeDownloadSize))) > 0)
                    && beforeDownloadSize < fileSize && syncMeta.isStarted()) {
                if (fileBean.status != null) {
                    // some error occur in FileStoreJob.
                    break;
                }
                fileStoreJob.add(buf, read, bytesPerSecond);
                fileBean.downloadSize += read;
                beforeDownloadSize += read;
                totalRead += read;
                // The run-wide speed is the bytes downloaded by all files in this run divided by
                // whole elapsed seconds. For example, 3,000,000 bytes after 6 s gives 500,000.
                long costTime = (System.currentTimeMillis() - syncMeta.downloadStartTime) / 1000;
                if (costTime > 0) {
                    bytesPerSecond = (int) (syncMeta.getTotalDownloadSize() / costTime);
                }
            }
            syncMeta.log(
                    getClass(),
                    LogPriority.debug,
                    fileBean.path + ", totalRead: " + totalRead + ", downloadTime: "
                            + (System.currentTimeMillis() - startTime) + ", retry: " + retry);
            // A stream that ends short is turned into an exception so that the catch retries it.
            // This does not happen when the sync was stopped or a status was already set.
            if (beforeDownloadSize < fileSize && syncMeta.isStarted() && fileBean.status == null) {
                throw new IOException("Stream ended at " + beforeDownloadSize + " of " + fileSize + " bytes");
            }
        } catch (Throwable ex) {
            // The retry calls doIt again inside this catch. The nested call shuts down its own
            // client in its finally block, and this frame then shuts down the earlier one.
            if (retry < 2) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    syncMeta.log(getClass(), LogPriority.debug, "e1 get file status.", ex);
                }
                retry++;
                doIt();
            } else {
                fileBean.status = Status.downloadError;
                fileStoreJob.cancel();
                syncMeta.log(getClass(), LogPriority.debug, "get file status.", ex);
            }
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

}
