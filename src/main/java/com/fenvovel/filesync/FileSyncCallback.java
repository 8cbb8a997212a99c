package com.fenvovel.filesync;

import java.util.List;

public interface FileSyncCallback {

    /**
     * Reports the per-file results and the time the sync took.
     */
    public void syncFinished(List<SyncResult> resultList, long costTime);

    /**
     * Gives the download speed in bytes per second (0 once a file is stored), the percent of all
     * bytes stored, and bytes stored versus the expected size of all files.
     */
    public void syncProgress(int bytesPerSecond, int percent, long storedFileBytes, long fileSizeBytes);

    enum Status {
        /**
         * The sync operation has been finished without error
         */
        ok,
        /**
         * The whole sync finished, however one of the files is not in server
         */
        notFound,

        /**
         * One or all of files does not have length and cannot be checked
         */
        unknownLength,
        /**
         * Error when check md5 digest
         */
        md5NotMatch,
        /**
         * Error when download files
         */
        downloadError,
        /**
         * Error when store files
         */
        storeError,
    }

    /**
     * Outcome for one file: its url or key, the path it was stored at, and its Status.
     */
    public class SyncResult {
        /**
         * File url or key
         */
        public String url;
        /**
         * The path that the file is stored at
         */
        public String filePath;
        /**
         * The status of the file. it might be one of the above status
         */
        public Status status;
    }
}
