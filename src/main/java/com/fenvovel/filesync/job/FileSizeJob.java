/*
 * Finds how much of one file is already on disk and asks the server for the file's length when the
 * request gave none. run sets all three starting counters from the local file length, so both
 * downloading and storing resume after the existing bytes. It then calls downloadAllFiles, which
 * does nothing until every file's size job has run. fetchFileSize always stores a size. An error
 * response or a missing length also sets a final status, so that file's download job fetches
 * nothing.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSyncCallback.Status;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.network.HttpNetwork;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Get file size from server.
 *
 */
class FileSizeJob implements Runnable {

    private FileBean fileBean;
    private FileSyncMeta syncMeta;

    public FileSizeJob(FileBean fileBean, FileSyncMeta syncMeta) {
        this.fileBean = fileBean;
        this.syncMeta = syncMeta;
    }

    @Override
    public void run() {
        File syncedFile = new File(fileBean.path);
        if (syncedFile.exists()) {
            fileBean.beforeDownloadSize = syncedFile.length();
        } else {
            fileBean.beforeDownloadSize = 0;
        }
        // downloadSize and storeSize both start at the bytes already on disk, so the store job
        // appends new data after them.
        fileBean.downloadSize = fileBean.beforeDownloadSize;
        fileBean.storeSize = fileBean.beforeDownloadSize;

        // Long.MIN_VALUE means the request gave no size.
        if (fileBean.getSize() == Long.MIN_VALUE) {
            syncMeta.log(getClass(), LogPriority.debug, fileBean.getUrl() + ": fetch file size from server.");
            fetchFileSize();
        }
        syncMeta.downloadAllFiles();
    }

    void fetchFileSize() {
        DefaultHttpClient httpclient = HttpNetwork.getInstance().newHttpClient();
        // Stays -1 when the header is absent or the request throws an IOException, and is then
        // treated as an unknown length.
        long size = -1;
        try {
            if (httpclient == null) {
                throw new IOException("Network connection is not available");
            }
            // A full GET is sent just to read its headers. The client is shut down in finally
            // without reading the body.
            HttpResponse httpResponse = httpclient.execute(HttpNetwork.getInstance().newHttpGet(fileBean.getUrl()));
            Header lengthHeader = httpResponse.getFirstHeader("Content-Length");
            if (httpResponse.getStatusLine().getStatusCode() < 400) {
                if (lengthHeader != null && lengthHeader.getValue() != null
                        && lengthHeader.getValue().length() > 0) {
                    size = Long.parseLong(lengthHeader.getValue());
                }
            } else {
                size = -2;
            }
            syncMeta.log(getClass(), LogPriority.debug, fileBean.getUrl() + ", size: " + size);
        } catch (IOException e) {
            syncMeta.log(getClass(), LogPriority.error, "get file size status.", e);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // The size is always replaced, even on failure, so it is no longer Long.MIN_VALUE and
        // hasGetAllFileSize can count this file as done.
        fileBean.setSize(size);
        // -2 marks an error response, a non-positive size an unknown length.
        if (size == -2) {
            fileBean.status = Status.notFound;
        } else if (size <= 0) {
            fileBean.status = Status.unknownLength;
        }
    }

}
